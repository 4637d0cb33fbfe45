/*
 * Dialog item listener that records the chosen card brand on the add-card screen and then closes
 * the dialog.
 */
package br.com.quaveren.tokecompre.ui;

import android.content.DialogInterface;

import br.com.quaveren.tokecompre.util.CardBrands;

final class BankSelectListener implements DialogInterface.OnClickListener {
    final AddCardActivity activity;

    BankSelectListener(AddCardActivity addCardActivity) {
        this.activity = addCardActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The tapped index is looked up in CardBrands.brandNames(), so the dialog items must be
        // listed in the same order.
        this.activity.selectedBrand = CardBrands.brandNames().get(which);
        dialog.dismiss();
    }
}
