package br.com.quaveren.tokecompre.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard action of the CEP field searches it, as the menu's "done" does in CEP mode.
 */
final class CepEditorActionListener implements TextView.OnEditorActionListener {
    final AddressFragment fragment;

    CepEditorActionListener(final AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        fragment.searchCep();
        return true;
    }
}
