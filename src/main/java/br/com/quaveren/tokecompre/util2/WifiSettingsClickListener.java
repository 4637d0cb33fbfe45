/*
 * Opens the system Wi-Fi settings when the dialog button is clicked.
 */
package br.com.quaveren.tokecompre.util2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class WifiSettingsClickListener implements DialogInterface.OnClickListener
{
    final Context context;

    WifiSettingsClickListener(final Context context)
    {
        this.context = context;
    }

    public final void onClick(final DialogInterface dialog, final int which)
    {
        final Intent wifiIntent = new Intent( "android.settings.WIFI_SETTINGS" );
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an Activity,
        // such as an application context.
        wifiIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        this.context.startActivity( wifiIntent );
    }
}
