package br.com.quaveren.tokecompre.fragment;

import android.content.DialogInterface;

/**
 * Proceeds to the order summary once the user confirms the CPF, then closes the dialog.
 */
final class ConfirmDialogOkListener
    implements android.content.DialogInterface.OnClickListener
{
    final ConfirmPaymentClickListener listener;

    ConfirmDialogOkListener(ConfirmPaymentClickListener confirmpaymentclicklistener)
    {
        listener = confirmpaymentclicklistener;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        listener.fragment.confirmPayment();
        dialoginterface.cancel();
    }
}
