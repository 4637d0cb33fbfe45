// Stands in for the Android support library (v4): ContextCompat. Hands on to the framework's Context.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    /**
     * Needs API 23, where Context.checkSelfPermission first appears; the support class works on
     * older levels too.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
