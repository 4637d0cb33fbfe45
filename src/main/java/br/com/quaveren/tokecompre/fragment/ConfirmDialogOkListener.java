/*
 * Handles the positive button of the CPF confirmation dialog by running the payment confirmation
 * and then closing the dialog.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.DialogInterface;

final class ConfirmDialogOkListener
    implements DialogInterface.OnClickListener
{
    final ConfirmPaymentClickListener listener;

    ConfirmDialogOkListener(ConfirmPaymentClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Confirmation runs through the click listener's fragment before the dialog is cancelled, so
     * the dialog stays up while confirmPayment starts its work.
     */
    public final void onClick(DialogInterface dialog, int which)
    {
        listener.fragment.confirmPayment();
        dialog.cancel();
    }
}
