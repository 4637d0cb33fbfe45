// Stands in for the Android support library (v4): Fragment. Hands on to the framework's android.app.Fragment:
// each support fragment rides in a framework fragment (Host) that the framework FragmentManager adds, replaces,
// pops and takes through the activity's lifecycle; the Host passes every callback on to the support fragment.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the support library's Fragment, which its own FragmentManager runs, this stub keeps no
 * lifecycle state: each getter and call goes to its Host framework fragment, so behaviour follows
 * android.app.Fragment.
 */
public class Fragment {

    Host host = new Host(this);

    static Fragment of(android.app.Fragment f) {
        return f == null ? null : ((Host) f).fragment;
    }

    public final FragmentActivity getActivity() { return (FragmentActivity) host.getActivity(); }
    public Context getContext() { return host.getContext(); }
    public final Resources getResources() { return host.getResources(); }
    public final String getString(int resId) { return host.getString(resId); }
    public final String getString(int resId, Object... formatArgs) { return host.getString(resId, formatArgs); }
    public void setArguments(Bundle args) { host.setArguments(args); }
    public final Bundle getArguments() { return host.getArguments(); }
    public View getView() { return host.getView(); }
    public final FragmentManager getChildFragmentManager() { return FragmentManager.of(host.getChildFragmentManager()); }
    public final Fragment getParentFragment() { return of(host.getParentFragment()); }
    public void setHasOptionsMenu(boolean hasMenu) { host.setHasOptionsMenu(hasMenu); }
    public void setMenuVisibility(boolean menuVisible) { host.setMenuVisibility(menuVisible); }
    public void setUserVisibleHint(boolean isVisibleToUser) { host.setUserVisibleHint(isVisibleToUser); }
    public void setRetainInstance(boolean retain) { host.setRetainInstance(retain); }
    public void startActivity(Intent intent) { host.startActivity(intent); }
    public void startActivityForResult(Intent intent, int requestCode) { host.startActivityForResult(intent, requestCode); }

    public void onAttach(Context context) {
        if (host.getActivity() != null) onAttach(host.getActivity());
    }
    public void onAttach(Activity activity) {}
    public void onAttachFragment(Fragment childFragment) {}
    /**
     * These callbacks are empty, as in the library, but the library's FragmentManager also throws
     * when a subclass skips the super call; this stub never checks that.
     */
    public void onCreate(Bundle savedInstanceState) {}
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }
    public void onViewCreated(View view, Bundle savedInstanceState) {}
    public void onActivityCreated(Bundle savedInstanceState) {}
    public void onViewStateRestored(Bundle savedInstanceState) {}
    public void onStart() {}
    public void onResume() {}
    public void onSaveInstanceState(Bundle outState) {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroyView() {}
    public void onDestroy() {}
    public void onDetach() {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {}
    public boolean onOptionsItemSelected(MenuItem item) { return false; }
    public void onDestroyOptionsMenu() {}

    /** The framework fragment that carries a support fragment; public and static so the framework can re-create it. */
    public static class Host extends android.app.Fragment {
        private static final String CLASS = "android.support.v4.app.Fragment";
        Fragment fragment;

        public Host() {}

        Host(Fragment fragment) { this.fragment = fragment; }

        @Override public void onAttach(Context context) {
            super.onAttach(context);
            if (fragment != null) fragment.onAttach(context);
        }
        @Override public void onAttachFragment(android.app.Fragment childFragment) {
            super.onAttachFragment(childFragment);
            fragment.onAttachFragment(of(childFragment));
        }
        @Override public void onCreate(Bundle savedInstanceState) {
            if (fragment == null) { // re-created by the framework: make the support fragment anew
                try {
                    fragment = (Fragment) Class.forName(savedInstanceState.getString(CLASS)).newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                fragment.host = this;
                fragment.onAttach(getContext());
            }
            super.onCreate(savedInstanceState);
            fragment.onCreate(savedInstanceState);
        }
        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return fragment.onCreateView(inflater, container, savedInstanceState);
        }
        @Override public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            fragment.onViewCreated(view, savedInstanceState);
        }
        @Override public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            fragment.onActivityCreated(savedInstanceState);
        }
        @Override public void onViewStateRestored(Bundle savedInstanceState) {
            super.onViewStateRestored(savedInstanceState);
            fragment.onViewStateRestored(savedInstanceState);
        }
        @Override public void onStart() { super.onStart(); fragment.onStart(); }
        @Override public void onResume() { super.onResume(); fragment.onResume(); }
        @Override public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString(CLASS, fragment.getClass().getName());
            fragment.onSaveInstanceState(outState);
        }
        @Override public void onPause() { super.onPause(); fragment.onPause(); }
        @Override public void onStop() { super.onStop(); fragment.onStop(); }
        @Override public void onDestroyView() { super.onDestroyView(); fragment.onDestroyView(); }
        @Override public void onDestroy() { super.onDestroy(); fragment.onDestroy(); }
        @Override public void onDetach() { super.onDetach(); fragment.onDetach(); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            fragment.onCreateOptionsMenu(menu, inflater);
        }
        @Override public boolean onOptionsItemSelected(MenuItem item) {
            return fragment.onOptionsItemSelected(item);
        }
        @Override public void onDestroyOptionsMenu() { fragment.onDestroyOptionsMenu(); }
    }
}
