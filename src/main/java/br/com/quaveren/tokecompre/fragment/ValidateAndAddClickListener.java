package br.com.quaveren.tokecompre.fragment;

import android.view.View;

/**
 * The order button: validates the selection and adds the item, vibrating once it is saved.
 */
final class ValidateAndAddClickListener implements View.OnClickListener {
    final ItemDetailWithComplementsFragment fragment;

    ValidateAndAddClickListener(final ItemDetailWithComplementsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // This button always passes false; what the flag changes is decided in validateAndAddItem.
        fragment.validateAndAddItem(false);
    }
}
