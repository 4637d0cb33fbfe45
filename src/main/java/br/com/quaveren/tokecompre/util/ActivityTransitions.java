/*
 * Sets paired enter and exit animations for an activity; backward uses the mirrored resource pair.
 * Call right after startActivity or finish.
 */
package br.com.quaveren.tokecompre.util;

import android.app.Activity;

import br.com.ntk.shoppingntk.demo.R;

public final class ActivityTransitions
{
    public static void slideForward(Activity activity)
    {
        activity.overridePendingTransition(R.anim.open_main, R.anim.close_next);
    }

    public static void slideBackward(Activity activity)
    {
        activity.overridePendingTransition(R.anim.open_next, R.anim.close_main);
    }
}
