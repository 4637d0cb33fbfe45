/*
 * Handles the delete button on the item detail screen: it removes the selected cart line, lowers
 * the cart badge by that line's quantity, and then leaves the detail screen, either for the order
 * list or back to the previous screen.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.ItenOrder;
import br.com.quaveren.tokecompre.util.BadgeHolder;
import br.com.quaveren.tokecompre.util.Cart;

final class DeleteOrderClickListener implements View.OnClickListener {

    final ItemDetailFragment fragment;

    DeleteOrderClickListener(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick (View v) {
        // The line is read before it is removed so its amount is still at hand for the badge.
        ItenOrder itenOrder = Cart.getItems().get(fragment.position);

        Cart.removeItem(itenOrder);

        if (!fragment.getActivity().getIntent().getBooleanExtra("ORDER_BY_QRCODE", false)) {
            // The badge drops by the removed line's quantity, e.g. a badge of 5 minus an amount of
            // 2 shows 3, and a badge reading "0" is hidden; QR-code orders skip the badge
            // entirely.
            if (BadgeHolder.getInstance().getBadge().isShown()) {
                BadgeHolder.getInstance().getBadge().increment(-itenOrder.getAmount());
                if (BadgeHolder.getInstance().getBadge().getText().equals("0")) {
                    BadgeHolder.getInstance().getBadge().hide();
                }
            }
        }
        // From navigation tab 1 the order screen replaces the container and tab 2 is selected;
        // from any other tab the detail screen is just popped.
        if (fragment.actionBar.getSelectedNavigationIndex() == 1) {
            FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, OrderFragment.newInstance());
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);
            transaction.commit();
            fragment.actionBar.setSelectedNavigationItem(2);
        } else {
            fragment.getActivity().getSupportFragmentManager().popBackStack();
        }
    }

}
