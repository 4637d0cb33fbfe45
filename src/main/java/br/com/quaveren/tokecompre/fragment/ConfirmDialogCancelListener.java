/*
 * Closes the CPF confirmation dialog without paying when its negative button is pressed, leaving
 * the payment screen as it was.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.DialogInterface;

final class ConfirmDialogCancelListener
    implements DialogInterface.OnClickListener
{
    final ConfirmPaymentClickListener listener;

    ConfirmDialogCancelListener(ConfirmPaymentClickListener listener)
    {
        this.listener = listener;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
