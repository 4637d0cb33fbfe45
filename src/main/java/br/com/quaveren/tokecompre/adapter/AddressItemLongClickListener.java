package br.com.quaveren.tokecompre.adapter;

import android.view.View;

final class AddressItemLongClickListener implements View.OnLongClickListener {
    final AddressAdapter$ViewHolder holder;
    final OnItemEventListener listener;
    final int position;

    AddressItemLongClickListener(AddressAdapter$ViewHolder viewHolder, OnItemEventListener onItemEventListener,
            int position) {
        this.holder = viewHolder;
        this.listener = onItemEventListener;
        this.position = position;
    }

    /**
     * Returning false leaves the long press unconsumed, so the view's click listener may still
     * fire when the finger lifts.
     */
    @Override
    public final boolean onLongClick(View v) {
        OnItemEventListener itemListener = this.listener;
        View itemView = this.holder.itemView;
        itemListener.onItemLongClicked(this.position);
        return false;
    }
}
