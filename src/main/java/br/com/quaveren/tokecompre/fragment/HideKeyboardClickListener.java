/*
 * Dialog button handler whose only job is to close the soft keyboard.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardClickListener implements DialogInterface.OnClickListener {
    final CloseOrderFragment fragment;
    final InputMethodManager imm;

    HideKeyboardClickListener(CloseOrderFragment closeOrderFragment, InputMethodManager inputMethodManager) {
        fragment = closeOrderFragment;
        imm = inputMethodManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // toggleSoftInput flips the keyboard between shown and hidden. The code therefore treats
        // isActive() as a sign that the keyboard is currently showing.
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
