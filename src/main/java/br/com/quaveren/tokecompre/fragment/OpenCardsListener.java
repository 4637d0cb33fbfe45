/*
 * Opens the card list screen on click, launched through the close-order fragment so the result
 * returns to it.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.Intent;
import android.view.View;

import br.com.quaveren.tokecompre.ui.ListCardsActivity;

final class OpenCardsListener implements View.OnClickListener {

	private final CloseOrderFragment fragment;
	OpenCardsListener(final CloseOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getContext(), ListCardsActivity.class);
		// The fragment's onActivityResult receives request code 1 for this launch.
		fragment.startActivityForResult(intent, 1);
	}
}
