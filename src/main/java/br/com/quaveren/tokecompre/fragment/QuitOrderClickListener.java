/*
 * Click handler for the quit button: empties the cart, drops the Order singleton, hides the cart
 * badge when the emptied cart sums to zero items, and switches to the first tab.
 */
package br.com.quaveren.tokecompre.fragment;

import android.view.View;

import br.com.quaveren.tokecompre.model.Order;
import br.com.quaveren.tokecompre.merchant.OrderStorage;
import br.com.quaveren.tokecompre.util.BadgeHolder;
import br.com.quaveren.tokecompre.util.Cart;

final class QuitOrderClickListener implements View.OnClickListener {

    final OrderConfirmationFragment fragment;

    QuitOrderClickListener(OrderConfirmationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Cart.clearItems();
        // onDestroy checks Order for null before saving, so the dropped order is not written
        // again.
        Order.setInstance(null);

        if (BadgeHolder.getInstance().getBadge().isShown() && OrderStorage.sumItenOrders(Cart.getItems()) == 0)
           BadgeHolder.getInstance().getBadge().hide();

        fragment.tabLayout.getTabAt(0).select();
        fragment.onDetach();
    }
}
