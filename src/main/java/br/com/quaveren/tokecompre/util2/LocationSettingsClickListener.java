/*
 * Opens the system location settings screen when the dialog button is clicked.
 */
package br.com.quaveren.tokecompre.util2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsClickListener implements DialogInterface.OnClickListener
{
    final Context context;

    LocationSettingsClickListener(final Context context)
    {
        this.context = context;
    }

    public final void onClick(final DialogInterface dialog, final int which)
    {
        // No FLAG_ACTIVITY_NEW_TASK is set here, unlike the Wi-Fi listener, so context must be an
        // Activity for startActivity to work.
        final Intent settingsIntent = new Intent( "android.settings.LOCATION_SOURCE_SETTINGS" );
        this.context.startActivity( settingsIntent );
    }
}
