/*
 * Forwards a tap on an address row to an OnItemEventListener with the row position captured at
 * construction, so a rebound row needs a new listener to report its new position.
 */
package br.com.quaveren.tokecompre.adapter;

import android.view.View;

final class AddressItemClickListener implements View.OnClickListener {
    final AddressAdapter.ViewHolder holder;
    final OnItemEventListener listener;
    final int position;

    AddressItemClickListener(AddressAdapter.ViewHolder viewHolder, OnItemEventListener onItemEventListener,
            int position) {
        this.holder = viewHolder;
        this.listener = onItemEventListener;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        this.listener.onItemClicked(this.position);
    }
}
