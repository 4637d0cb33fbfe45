package br.com.quaveren.tokecompre.ui;

import android.content.DialogInterface;

/**
 *	OnCancelListener for a dialog of the delivery screen; cancelling does nothing.
 */
final class DeliveryCancelListener implements DialogInterface.OnCancelListener {
	final QProDeliveryFragmentActivity activity;
	
	DeliveryCancelListener(final QProDeliveryFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {}
}
