package br.com.quaveren.tokecompre.fragment;

import android.content.DialogInterface;

/**
 * Moves the focus on to the city once the state picker closes, so focusing the state field again
 * opens the picker again.
 */
final class StateDialogDismissListener implements DialogInterface.OnDismissListener {
    final AddressFragment fragment;

    StateDialogDismissListener(final AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // Without this, the state field would keep focus and a later focus event would never fire.
        fragment.edtCidade.requestFocus();
    }
}
