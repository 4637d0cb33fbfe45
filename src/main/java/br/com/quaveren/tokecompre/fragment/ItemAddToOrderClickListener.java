/*
 * Handles the order button on the item detail screen: it saves the line through saveOrder, gives a
 * 100 ms vibration, discards the stored current order and the in-memory Order singleton, and then
 * navigates.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.Context;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.merchant.OrderStorage;
import br.com.quaveren.tokecompre.model.Order;

final class ItemAddToOrderClickListener implements View.OnClickListener {

    final ItemDetailFragment fragment;

    ItemAddToOrderClickListener(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick (View v) {
        // saveOrder maps 0 to 1 as well, so either check alone gives a quantity of at least 1.
        int quantity = this.fragment.amount == 0 ? 1 : this.fragment.amount;
        this.fragment.saveOrder(quantity);
        ((Vibrator) this.fragment.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
        OrderStorage.clearCurrentOrder(this.fragment.getActivity());
        if (Order.getInstance() != null)
            Order.setInstance(null);
        // Updates go back to the cart screen; new items drop the screens opened before and show
        // the category list, as the menu tab does.
        if (this.fragment.action.equals("atualizar")) {
            this.fragment.getActivity().getSupportFragmentManager().popBackStack();
        } else {
            // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every entry on the
            // back stack; the category list then replaces the container without adding a
            // back-stack entry.
            this.fragment.getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction transaction = this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, ListCategoriesFragment.newInstance(), ListCategoriesFragment.class.getSimpleName());
            transaction.commit();
        }


   }
}
