/*
 * Dialog button handler for the failed-login alert: pressing it cancels the dialog and does
 * nothing more.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final LoginCallback loginCallback;

    CancelClickListener(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
