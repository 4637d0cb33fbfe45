/*
 * Dialog button listener whose click handler takes no action, so the button has only whatever
 * effect the dialog itself applies.
 */
package br.com.quaveren.tokecompre.ui;

import android.content.DialogInterface;

final class DismissAddressListener implements DialogInterface.OnClickListener {
    final ListAddressActivity activity;

    DismissAddressListener(ListAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
