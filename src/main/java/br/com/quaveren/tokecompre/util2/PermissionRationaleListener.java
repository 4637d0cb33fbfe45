/*
 * Handles both buttons of the permission rationale dialog: OK asks again through the helper, whose
 * answer comes back through onRequestPermissionsResult, while Cancelar only closes the dialog.
 */
package br.com.quaveren.tokecompre.util2;

import android.content.DialogInterface;

final class PermissionRationaleListener implements DialogInterface.OnClickListener
{
    final PermissionHelper helper;

    PermissionRationaleListener(final PermissionHelper helper)
    {
        this.helper = helper;
    }

    public final void onClick(final DialogInterface dialog, final int which)
    {
        switch ( which )
        {
            case DialogInterface.BUTTON_POSITIVE:
            {
                this.helper.requestLocationPermissions();
                break;
            }
        }
    }
}
