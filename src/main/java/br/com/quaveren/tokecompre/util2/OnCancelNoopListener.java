/*
 * Ignores cancel of the no-connection dialog, leaving the activity open.
 */
package br.com.quaveren.tokecompre.util2;

import android.content.DialogInterface;

final class OnCancelNoopListener implements DialogInterface.OnCancelListener
{
    public final void onCancel(final DialogInterface dialog)
    {
    }
}
