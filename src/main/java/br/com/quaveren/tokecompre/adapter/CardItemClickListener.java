/*
 * Sends the card under a tapped row to the adapter's listener, reading the holder's position at
 * click time so recycled rows report the right card.
 */
package br.com.quaveren.tokecompre.adapter;

import android.view.View;

final class CardItemClickListener implements View.OnClickListener {
    final CardItemAdapter adapter;
    final AdapterViewHolder holder;

    CardItemClickListener(CardItemAdapter cardItemAdapter, AdapterViewHolder holder) {
        this.adapter = cardItemAdapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Failures, such as an index of -1 during layout, are printed and the tap ignored.
        try {
            this.adapter.listener
                    .onCardSelected(this.adapter.cards
                            .get(this.holder.getAdapterPosition()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
