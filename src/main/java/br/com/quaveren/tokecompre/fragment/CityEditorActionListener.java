package br.com.quaveren.tokecompre.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard action of the city field saves the address, as the menu's "done" does in full mode.
 */
final class CityEditorActionListener implements TextView.OnEditorActionListener {
    final AddressFragment fragment;

    CityEditorActionListener(final AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        fragment.saveAddress();
        return true;
    }
}
