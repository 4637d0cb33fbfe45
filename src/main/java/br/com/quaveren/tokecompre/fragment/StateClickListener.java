package br.com.quaveren.tokecompre.fragment;

import android.view.View;

/**
 * Opens the state picker when the already focused state field is tapped.
 */
final class StateClickListener implements View.OnClickListener {
    final AddressFragment fragment;

    StateClickListener(final AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // Tapping a field that already has focus fires no focus change, so the click opens the
        // picker.
        AddressFragment.showStatesDialog(fragment);
    }
}
