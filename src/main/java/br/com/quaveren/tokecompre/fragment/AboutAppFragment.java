/*
 * Builds the app tab of the about screen in code, with no layout. It returns one padded TextView
 * showing the app's label and its versionName.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The "App" tab of the about screen: the app's name and version.
 */
public class AboutAppFragment extends Fragment {

	/**
	 * The Bundle is empty, and the fragment reads nothing from its arguments.
	 */
	public static AboutAppFragment newInstance() {
		Bundle args = new Bundle();
		AboutAppFragment fragment = new AboutAppFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		PackageManager packageManager = getActivity().getPackageManager();
		// Starts empty, so a failed package lookup still shows the "Versão" line, just without a
		// number.
		String version = "";
		try {
			// Flag 0 asks for the basic package info, which includes versionName.
			version = packageManager.getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Puts the label first, then a line break, then "Versão " followed by the version name.
		view.setText(getActivity().getApplicationInfo().loadLabel(packageManager) + "\nVersão " + version);
		// Same pixel indent as the opening-hours list of AboutFragment.
		view.setPadding(50, 50, 0, 0);
		return view;
	}
}
