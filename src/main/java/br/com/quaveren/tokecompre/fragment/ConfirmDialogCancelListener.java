package br.com.quaveren.tokecompre.fragment;

import android.content.DialogInterface;

/**
 * Only closes the dialog; the user stays on the payment screen to edit the CPF.
 */
final class ConfirmDialogCancelListener
    implements android.content.DialogInterface.OnClickListener
{
    final ConfirmPaymentClickListener listener;

    ConfirmDialogCancelListener(ConfirmPaymentClickListener confirmpaymentclicklistener)
    {
        listener = confirmpaymentclicklistener;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }
}
