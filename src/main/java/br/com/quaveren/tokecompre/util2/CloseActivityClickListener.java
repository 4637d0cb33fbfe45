/*
 * Finishes the Activity given at construction when its dialog button is clicked;
 * showNoConnectionDialog uses it for the cancel button.
 */
package br.com.quaveren.tokecompre.util2;

import android.app.Activity;
import android.content.DialogInterface;

final class CloseActivityClickListener implements DialogInterface.OnClickListener
{
    final Activity activity;

    CloseActivityClickListener(final Activity activity)
    {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialog, final int which)
    {
        activity.finish();
    }
}
