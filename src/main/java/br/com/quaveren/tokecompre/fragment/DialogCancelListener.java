/*
 * Dialog button handler that cancels the dialog it is attached to, whichever button was pressed.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    final CloseOrderFragment fragment;

    DialogCancelListener(CloseOrderFragment closeOrderFragment) {
        fragment = closeOrderFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
