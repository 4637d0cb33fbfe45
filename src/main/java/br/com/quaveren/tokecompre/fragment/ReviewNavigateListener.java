/*
 * Click handler that swaps fragment_container to a CloseOrderFragment built from the current Order
 * with true as its flag, where PaymentNavigateListener passes false.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.Order;

final class ReviewNavigateListener implements View.OnClickListener {
    final ConfirmationOrderFragment fragment;

    ReviewNavigateListener(ConfirmationOrderFragment confirmationOrderFragment) {
        fragment = confirmationOrderFragment;
    }

    @Override
    public final void onClick(View view) {
        CloseOrderFragment closeOrderFragment = CloseOrderFragment.newInstance(Order.getInstance(), true);
        FragmentTransaction fragmentTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, closeOrderFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The back stack entry lets Back return to the confirmation screen, and commit applies the
        // swap on a later main-thread pass.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
