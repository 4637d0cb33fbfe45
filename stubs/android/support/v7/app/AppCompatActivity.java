// Stands in for the Android support library (v7): AppCompatActivity. Hands on to the framework's Activity:
// its action bar (android.app.ActionBar) and setActionBar for a toolbar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        // A new wrapper on each call, where the support class keeps returning the same one.
        return actionBar == null ? null : new ActionBar(actionBar, this);
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
