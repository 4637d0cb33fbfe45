package br.com.quaveren.tokecompre.fragment;

import android.view.View;

final class ConfirmationCloseListener implements View.OnClickListener {
    final ConfirmationOrderFragment fragment;

    ConfirmationCloseListener(ConfirmationOrderFragment confirmationOrderFragment) {
        fragment = confirmationOrderFragment;
    }

    @Override
    public final void onClick(View view) {
        // Cancels first, selects the first tab, then dismisses. onDetach is called directly after
        // these steps.
        fragment.presenter.cancel();
        fragment.tabLayout.getTabAt(0).select();
        fragment.presenter.dismiss();
        fragment.onDetach();
    }
}
