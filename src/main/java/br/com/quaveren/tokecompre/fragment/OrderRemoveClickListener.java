package br.com.quaveren.tokecompre.fragment;

import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.ItenOrder;
import br.com.quaveren.tokecompre.util.BadgeHolder;
import br.com.quaveren.tokecompre.util.Cart;

final class OrderRemoveClickListener implements View.OnClickListener {
    final ItemDetailWithComplementsFragment fragment;

    OrderRemoveClickListener(final ItemDetailWithComplementsFragment complementsFragment) {
        this.fragment = complementsFragment;
    }

    @Override
    public final void onClick(final View view) {
        // The item is read before removal because its amount is still needed below to update the
        // badge.
        ItenOrder removedItem = Cart.getItems().get(fragment.position);
        Cart.removeItem(removedItem);

        // The badge is only adjusted outside QR-code ordering.
        if(!fragment.getActivity().getIntent().getBooleanExtra("ORDER_BY_QRCODE", false)) {
            if (BadgeHolder.getInstance().getBadge().isShown()) {
                BadgeHolder.getInstance().getBadge().increment(-removedItem.getAmount());
                fragment.getView().findViewById(R.id.fragment_order_txt_total);
                // Hides the badge once the count reaches zero, so an empty cart shows no counter.
                if (BadgeHolder.getInstance().getBadge().getText().equals("0")) {
                    BadgeHolder.getInstance().getBadge().hide();
                }
            }
        }

        // Runs on both paths: after the delete the screen goes to the cart or back, as after a pizza delete.
        ItemDetailWithComplementsFragment.returnToPreviousScreen(fragment);
    }
}
