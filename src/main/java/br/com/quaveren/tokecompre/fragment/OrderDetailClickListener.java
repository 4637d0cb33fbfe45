/*
 * Click handler for the detail button: opens a CloseOrderFragment for the current Order singleton
 * in R.id.fragment_container.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.Order;

final class OrderDetailClickListener implements View.OnClickListener {

    final OrderConfirmationFragment fragment;

    OrderDetailClickListener(OrderConfirmationFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View view) {
        CloseOrderFragment closeOrderFragment = CloseOrderFragment.newInstance(Order.getInstance(), true);
        FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, closeOrderFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Adding the transaction to the back stack lets Back bring the confirmation screen back.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
