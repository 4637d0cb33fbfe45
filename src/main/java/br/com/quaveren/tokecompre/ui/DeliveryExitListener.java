/*
 * Dialog button listener that leaves the delivery flow: it empties a non-empty cart, finishes the
 * given activity, clears the merchant and delivery stacks kept by QProRetailApplication, and drops
 * the current Merchant.
 */
package br.com.quaveren.tokecompre.ui;

import android.app.Activity;
import android.content.DialogInterface;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.util.Cart;

final class DeliveryExitListener implements android.content.DialogInterface.OnClickListener {
	final QProDeliveryFragmentActivity deliveryActivity;
	final Activity activity;

	DeliveryExitListener(QProDeliveryFragmentActivity deliveryActivity, Activity activity) {
		this.deliveryActivity = deliveryActivity;
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (Cart.getItemCount() > 0) {
			Cart.clearItems();
		}
		activity.finish();
		QProRetailApplication.clearMerchantStack();
		QProRetailApplication.clearDeliveryStack();
		// Set right after finish, so the closing uses these animations instead of the default
		// transition.
		deliveryActivity.overridePendingTransition(R.anim.open_main, R.anim.close_next);
		Merchant.setInstance(null);
	}

}
