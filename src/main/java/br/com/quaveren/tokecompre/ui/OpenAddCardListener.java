/*
 * Click handler that opens the add-card screen for a result under AddCardActivity.REQUEST_CODE, so
 * the card list can recognise the reply when that screen returns.
 */
package br.com.quaveren.tokecompre.ui;

import android.content.Intent;
import android.view.View;

final class OpenAddCardListener implements View.OnClickListener {
    final ListCardsActivity activity;

    OpenAddCardListener(ListCardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.startActivityForResult(new Intent(this.activity, AddCardActivity.class), AddCardActivity.REQUEST_CODE);
    }
}
