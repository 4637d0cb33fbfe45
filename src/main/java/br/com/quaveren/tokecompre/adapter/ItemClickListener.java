/*
 * Forwards a tap on an item row to the adapter's clickListener with the item at the captured
 * position and that position.
 */
package br.com.quaveren.tokecompre.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

	final ItemAdapter adapter;
	final int position;

	ItemClickListener(ItemAdapter _adapter, int _position) {
		adapter = _adapter;
		position = _position;
	}

	@Override
	public void onClick(View view) {
		adapter.clickListener.onItemSelected(adapter.items
				.get(position), position);
	}
}
