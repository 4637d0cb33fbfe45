package br.com.quaveren.tokecompre.fragment;

import android.view.View;

/**
 * The state is picked from a list, never typed: focusing the field opens the picker.
 */
final class StateFocusListener implements View.OnFocusChangeListener {
    final AddressFragment fragment;

    StateFocusListener(final AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        // Losing focus also calls this method, but only gaining focus opens the picker.
        if (hasFocus) {
            AddressFragment.showStatesDialog(fragment);
        }
    }
}
