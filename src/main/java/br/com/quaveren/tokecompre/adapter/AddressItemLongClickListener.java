/*
 * Reports a long press on an address row to an OnItemEventListener, using the position fixed when
 * this listener was built.
 */
package br.com.quaveren.tokecompre.adapter;

import android.view.View;

final class AddressItemLongClickListener implements View.OnLongClickListener {
    final AddressAdapter.ViewHolder holder;
    final OnItemEventListener listener;
    /**
     * Captured once, so if the holder is rebound to another row a fresh listener must be set or
     * the old position is reported.
     */
    final int position;

    AddressItemLongClickListener(AddressAdapter.ViewHolder viewHolder, OnItemEventListener onItemEventListener,
            int position) {
        this.holder = viewHolder;
        this.listener = onItemEventListener;
        this.position = position;
    }

    /**
     * Consumed, so lifting the finger does not also count as a click.
     */
    @Override
    public final boolean onLongClick(View v) {
        this.listener.onItemLongClicked(this.position);
        return true;
    }
}
