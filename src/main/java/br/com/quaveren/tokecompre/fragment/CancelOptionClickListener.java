package br.com.quaveren.tokecompre.fragment;

import android.view.View;

/**
 * Cancelling passes false to validateAndAddItem instead of skipping validation.
 */
final class CancelOptionClickListener implements View.OnClickListener {
    final ItemDetailWithComplementsFragment fragment;

    CancelOptionClickListener(final ItemDetailWithComplementsFragment complementsFragment) {
        this.fragment = complementsFragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.validateAndAddItem(false);
    }
}
