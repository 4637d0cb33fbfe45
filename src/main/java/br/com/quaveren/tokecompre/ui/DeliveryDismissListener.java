/*
 * Dialog button listener that keeps the delivery activity it was built with and does nothing when
 * a button is clicked.
 */
package br.com.quaveren.tokecompre.ui;

import android.content.DialogInterface;

final class DeliveryDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final QProDeliveryFragmentActivity deliveryActivity;

	DeliveryDismissListener(QProDeliveryFragmentActivity activity) {
		deliveryActivity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
