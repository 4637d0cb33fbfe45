// Stand-in for Firebase Analytics: nothing is reported anywhere, the current screen name is kept.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();
    private String currentScreen;

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName;
    }

    /**
     * Firebase Analytics has no such getter.
     */
    public String getCurrentScreen() {
        return currentScreen;
    }
}
