package br.com.quaveren.tokecompre.ui;

import android.content.DialogInterface;

/**
 * Used for the dialog's negative choice; closing the dialog is all it does.
 */
final class DeliveryDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final QProDeliveryFragmentActivity deliveryActivity;

	DeliveryDismissListener(QProDeliveryFragmentActivity qprodeliveryfragmentactivity) {
		deliveryActivity = qprodeliveryfragmentactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
