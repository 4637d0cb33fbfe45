// Stands in for the Android support library (v4): FragmentActivity. Hands on to the framework's
// android.app.Activity and its FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return FragmentManager.of(getFragmentManager());
    }

    /** Back first pops the fragments' back stack, as the support library's FragmentActivity does. */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().isStateSaved() || !getFragmentManager().popBackStackImmediate())
            super.onBackPressed();
    }
}
