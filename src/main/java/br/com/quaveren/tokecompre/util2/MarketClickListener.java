/*
 * Sends the user to the store listing of a package and finishes the calling Activity.
 */
package br.com.quaveren.tokecompre.util2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class MarketClickListener implements DialogInterface.OnClickListener
{
    final String packageId;
    final Context context;
    final Activity activity;

    MarketClickListener(final String packageId, final Context context, final Activity activity)
    {
        this.packageId = packageId;
        this.context = context;
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialog, final int which)
    {
        final Intent marketIntent = new Intent( "android.intent.action.VIEW", Uri.parse( "market://details?id=" + this.packageId ) );
        final Intent finishedIntent = new Intent( marketIntent );
        Log.i( "Dialogs", "Clear activity" );
        this.context.startActivity( finishedIntent );
        // Because finish runs after the launch, returning from the store does not land back on
        // this screen.
        this.activity.finish();
    }
}
