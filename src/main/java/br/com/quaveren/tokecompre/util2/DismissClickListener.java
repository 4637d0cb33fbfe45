/*
 * Ignores clicks; the AlertDialog still closes after any button press.
 */
package br.com.quaveren.tokecompre.util2;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
    public final void onClick(final DialogInterface dialog, final int which)
    {
    }
}
