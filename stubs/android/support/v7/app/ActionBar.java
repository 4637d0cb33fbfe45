// Stands in for the Android support library (v7): ActionBar. Hands on to the activity's framework
// android.app.ActionBar; its navigation tabs are the activity's TabLayout (the first in its views).
package android.support.v7.app;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

public class ActionBar {

    private final android.app.ActionBar actionBar;
    private final Activity activity;

    ActionBar(android.app.ActionBar actionBar, Activity activity) {
        this.actionBar = actionBar;
        this.activity = activity;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeAsUpIndicator(int resId) {
        actionBar.setHomeAsUpIndicator(resId);
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void show() {
        actionBar.show();
    }

    public void hide() {
        actionBar.hide();
    }

    /**
     * This reads the first TabLayout under the window's decor view, not action-bar navigation
     * tabs. When no TabLayout is shown, this line and setSelectedNavigationItem throw
     * NullPointerException.
     */
    public int getSelectedNavigationIndex() {
        return tabs(activity.getWindow().getDecorView()).getSelectedTabPosition();
    }

    public void setSelectedNavigationItem(int position) {
        tabs(activity.getWindow().getDecorView()).getTabAt(position).select();
    }

    private static TabLayout tabs(View view) {
        if (view instanceof TabLayout) return (TabLayout) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TabLayout tabs = tabs(((ViewGroup) view).getChildAt(i));
            if (tabs != null) return tabs;
        }
        return null;
    }
}
