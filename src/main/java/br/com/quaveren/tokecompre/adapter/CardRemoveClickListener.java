/*
 * Handles the remove button on a card row: the card captured at bind time goes to the adapter's
 * listener, which is then told the cards changed before the list redraws.
 */
package br.com.quaveren.tokecompre.adapter;

import android.view.View;

import br.com.quaveren.tokecompre.model.CardInfo;

final class CardRemoveClickListener implements View.OnClickListener {
    final CardItemAdapter.ViewHolder holder;
    final CardInfo card;

    CardRemoveClickListener(CardItemAdapter.ViewHolder viewHolder, CardInfo cardInfo) {
        this.holder = viewHolder;
        this.card = cardInfo;
    }

    @Override
    public final void onClick(View v) {
        this.holder.adapter.listener.onCardRemoved(this.card);
        this.holder.adapter.listener.onCardsChanged(this.holder.adapter.context);
        this.holder.adapter.notifyDataSetChanged();
    }
}
