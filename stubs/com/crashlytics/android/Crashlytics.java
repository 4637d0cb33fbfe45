// Stand-in for Crashlytics (crash reporting): a logged line goes to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    /**
     * The line goes only to logcat; Crashlytics also keeps it to send with the next crash report.
     */
    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
