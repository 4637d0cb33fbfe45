/*
 * Click handler of the state picker. The index which is the tapped row and is used to index
 * States.list(), so the dialog's items must be that same array in the same order.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.DialogInterface;

import br.com.quaveren.tokecompre.helper.States;

/**
 * Writes the picked state code into the state field.
 */
final class StateSelectedListener implements DialogInterface.OnClickListener {
    final AddressFragment fragment;

    StateSelectedListener(final AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        fragment.edtEstado.setText(States.list()[which]);
    }
}
