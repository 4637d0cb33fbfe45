/*
 * Handles the payment confirm button by checking, in order, that a network is available and that a
 * payment method has been chosen. If a CPF was typed, it asks the user to confirm it in a dialog
 * whose OK and cancel buttons are served by ConfirmDialogOkListener and
 * ConfirmDialogCancelListener. Both get this listener and reach the fragment through it. An empty
 * CPF field skips the dialog and confirms at once. Each failed check shows a short toast instead.
 */
package br.com.quaveren.tokecompre.fragment;

import android.view.View;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.NetworkUtils;

final class ConfirmPaymentClickListener
    implements View.OnClickListener
{
    final PaymentFragment fragment;

    ConfirmPaymentClickListener(PaymentFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(View view)
    {
        if(NetworkUtils.isNetworkAvailable(fragment.getActivity()))
        {
            if(fragment.selectedPaymentMethod != null)
            {
                if(fragment.edtCPFNota.getText().toString().length() > 0)
                {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(fragment.getActivity());
                    builder.setTitle(fragment.getString(R.string.title_dialog_cpf));
                    // The typed CPF is appended to the localized message, so the user sees the
                    // exact value that will be sent.
                    builder.setMessage(fragment.getString(R.string.message_dialog_cpf) + fragment.edtCPFNota.getText().toString());
                    builder.setCancelable(true);
                    builder.setPositiveButton(android.R.string.ok, new ConfirmDialogOkListener(this));
                    builder.setNegativeButton(android.R.string.cancel, new ConfirmDialogCancelListener(this));
                    builder.create().show();
                } else
                {
                    // An empty CPF field needs no confirmation, so payment proceeds directly.
                    fragment.confirmPayment();
                }
            } else
            {
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.message_payment_required), Toast.LENGTH_SHORT).show();
            }
        } else
        {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.message_error_comunication), Toast.LENGTH_SHORT).show();
        }
    }
}
