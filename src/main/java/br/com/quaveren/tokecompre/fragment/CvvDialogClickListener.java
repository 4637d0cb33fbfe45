/*
 * Button handler for the CVV dialog. It stores the typed CVV on the fragment, then either sends
 * the order through the presenter or shows a toast, and it closes the keyboard in both cases.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

final class CvvDialogClickListener implements DialogInterface.OnClickListener {
    final CloseOrderFragment fragment;
    final EditText cvvCreditCard;
    final InputMethodManager imm;

    CvvDialogClickListener(CloseOrderFragment closeOrderFragment, EditText cvvCreditCard, InputMethodManager inputMethodManager) {
        fragment = closeOrderFragment;
        this.cvvCreditCard = cvvCreditCard;
        imm = inputMethodManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        fragment.cvv = cvvCreditCard.getText().toString();
        // The trimmed text must be at least 3 characters: "12" shows the toast, while "123" sends
        // the order. The untrimmed text is what gets stored in fragment.cvv.
        if (fragment.cvv.trim().length() > 2) {
            fragment.presenter.sendOrder(fragment.getContext());
        } else {
            Toast.makeText(fragment.getContext(), "CVV n\u00e3o informado!", Toast.LENGTH_SHORT).show();
        }
        // Toggling the soft keyboard closes the keyboard that the CVV field opened.
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
