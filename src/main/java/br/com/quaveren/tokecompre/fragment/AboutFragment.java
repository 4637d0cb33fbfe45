/*
 * Builds the merchant's about screen. onCreateView inflates the layout, hides the phone and
 * delivery-fee rows, and wires the more-hours button. onActivityCreated sets the fee label from
 * the "merchant" shared preferences and starts a Timer that runs a DelayedStartTask at once and
 * then every 5000 ms. onResume starts a new OpeningHoursLoadTask on each resume. onDestroyView and
 * onDestroy both cancel running tasks and the timer. buildOpeningHoursView renders the Merchant
 * singleton's opening hours as HTML, with today's entry in bold.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;

import com.androidquery.AQuery;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class AboutFragment extends Fragment {
	/**
	 * AQuery wrapper around the inflated root, created in onCreateView. onActivityCreated uses it
	 * to find the fee label, so the view must exist before that callback runs.
	 */
	AQuery viewFinder;

	TextView activeOpeningHoursText;
	StoreStatusTask refreshTask;
	private OpeningHoursLoadTask openingHoursTask;
	String street;
	String number;
	String neighborhood;
	String city;
	String state;

	LinearLayout activeOpeningHoursLayout;
	private LinearLayout merchantPhoneLayout;
	private LinearLayout taxaCentsLayout;
	/**
	 * Stays null until onActivityCreated, which is why both teardown callbacks check it for null.
	 */
	private Timer refreshTimer = null;
	Display defaultDisplay;
	private TimerTask refreshTimerTask = null;
	private Button moreHoursButton;

	/**
	 * Builds a view listing the merchant's opening hours, with today's entry in bold.
	 */
	static View buildOpeningHoursView(AboutFragment fragment) {
		StringBuilder builder = new StringBuilder("<html>");
		for (int i = 0; i < Merchant.getInstance().getOpeningHours().size(); i++) {
			builder.append("<br/>");
			// An entry is bold only when its weekday equals currentWeekday(), so entries must use
			// the same 0 to 6, Sunday-first numbering. For example, on a Monday currentWeekday()
			// returns 1, and only the entry with weekday 1 is wrapped in b tags.
			if (currentWeekday() == Merchant.getInstance().getOpeningHours().get(i).getWeekday()) {
				builder.append("<b>");
			}
			builder.append(Merchant.getInstance().getOpeningHours().get(i).getWeekdaytoString());
			builder.append("<br/>");
			builder.append(Merchant.getInstance().getOpeningHours().get(i).getOpeningHours());
			// The same test is repeated to close the tag, so every opening b has a matching
			// closing b.
			if (currentWeekday() == Merchant.getInstance().getOpeningHours().get(i).getWeekday()) {
				builder.append("</b>");
			}
			builder.append("<br/>");
		}
		builder.append("<br/>");
		builder.append("</html>");
		TextView view = new TextView(fragment.getContext());
		// From API 24 the flags overload is used in legacy mode. Older releases only have the
		// single-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			view.setText(Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY));
		} else {
			view.setText(Html.fromHtml(builder.toString()));
		}
		view.setPadding(50, 0, 0, 0);
		return view;
	}

	/**
	 * Creates a new instance of this fragment with an empty arguments bundle.
	 */
	public static AboutFragment newInstance() {
		Bundle args = new Bundle();

		AboutFragment fragment = new AboutFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_about, container, false);
		activeOpeningHoursLayout = (LinearLayout) root.findViewById(R.id.fragment_about_ll_active_opening_hours);

		merchantPhoneLayout = (LinearLayout) root.findViewById(R.id.fragment_about_ll_merchant_phone);
		merchantPhoneLayout.setVisibility(View.GONE);

		taxaCentsLayout = (LinearLayout) root.findViewById(R.id.fragment_about_ll_taxa_cents);
		taxaCentsLayout.setVisibility(View.GONE);
		activeOpeningHoursText = (TextView) root.findViewById(R.id.fragment_about_txt_active_opening_hours);
		moreHoursButton = (Button) root.findViewById(R.id.btn_more_hours);
		moreHoursButton.setOnClickListener(new StoreHoursClickListener(this));

		viewFinder = new AQuery(root);

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
		// Lifts all StrictMode thread checks for the calling thread, the main thread here, so disk
		// or network work on it no longer triggers StrictMode penalties.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Label Taxa entrega
		SharedPreferences prefs = getActivity().getSharedPreferences("merchant", Context.MODE_PRIVATE);
		// When the key is absent this defaults to false, and the ordinary delivery-fee label is
		// shown.
		boolean onlyEvents = prefs.getBoolean("only_events", false);
		if (onlyEvents) {
			viewFinder.id(R.id.fragment_about_label_taxa_cents).text(getString(R.string.fragment_close_order_txt_title_taxa_events));
		} else {
			viewFinder.id(R.id.fragment_about_label_taxa_cents).text(getString(R.string.fragment_close_order_txt_title_taxa));
		}

		refreshTimer = new Timer();
		refreshTimerTask = new DelayedStartTask(this);
		// With a delay of 0 and a period of 5000, the first run is immediate and later runs come
		// every 5 seconds until refreshTimer is cancelled.
		refreshTimer.schedule(refreshTimerTask, 0, 5000);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {

		// Monitoring Analytics
		QProRetailApplication.getInstance().analytics.setCurrentScreen(getActivity(), "Sobre o estabelecimento", null);

		// A new task is built on every resume because an AsyncTask instance can be executed only
		// once.
		openingHoursTask = new OpeningHoursLoadTask(this, (byte) 0);
		openingHoursTask.execute();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only tasks in RUNNING state are cancelled, and cancel(true) also interrupts the worker
		// thread.
		if ((this.openingHoursTask != null) && (this.openingHoursTask.getStatus() == AsyncTask.Status.RUNNING)) {
			this.openingHoursTask.cancel(true);
		}
		if ((this.refreshTask != null) && (this.refreshTask.getStatus() == AsyncTask.Status.RUNNING)) {
			this.refreshTask.cancel(true);
		}
		// Timer.cancel stops all further runs of refreshTimerTask, and purge removes cancelled
		// tasks from the timer's queue.
		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
			this.refreshTimer.purge();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Repeats the teardown from onDestroyView. A second Timer.cancel has no effect, and
		// finished tasks are no longer RUNNING, so running the teardown twice does no extra work.
		if ((this.openingHoursTask != null) && (this.openingHoursTask.getStatus() == AsyncTask.Status.RUNNING)) {
			this.openingHoursTask.cancel(true);
		}
		if ((this.refreshTask != null) && (this.refreshTask.getStatus() == AsyncTask.Status.RUNNING)) {
			this.refreshTask.cancel(true);
		}
		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
			this.refreshTimer.purge();
		}
	}

	/**
	 * Returns the day of the week from 0 to 6. Calendar.DAY_OF_WEEK counts from Sunday = 1, so
	 * subtracting 1 gives Sunday = 0 and Saturday = 6.
	 */
	public static int currentWeekday() {
		Calendar now = Calendar.getInstance();
		int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
		dayOfWeek--;
		return dayOfWeek;
	}

}
