package br.com.quaveren.tokecompre.fragment;

import android.view.View;

import br.com.quaveren.tokecompre.util.BadgeHolder;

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
        // The cart is empty now, so its badge goes, as the old screen's quit button does.
        if (BadgeHolder.getInstance().getBadge().isShown())
            BadgeHolder.getInstance().getBadge().hide();
        fragment.tabLayout.getTabAt(0).select();
        fragment.presenter.dismiss();
        fragment.onDetach();
    }
}
