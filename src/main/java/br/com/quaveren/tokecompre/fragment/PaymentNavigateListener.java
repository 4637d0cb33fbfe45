/*
 * Click handler on ConfirmationOrderFragment that dismisses through the presenter and then
 * replaces the fragment_container content. If the order has online payment, it shows a retry
 * PaymentFragment. Otherwise it shows a CloseOrderFragment for the current Order with false as its
 * flag.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.Order;

final class PaymentNavigateListener implements View.OnClickListener {
    final ConfirmationOrderFragment fragment;

    PaymentNavigateListener(ConfirmationOrderFragment confirmationOrderFragment) {
        fragment = confirmationOrderFragment;
    }

    @Override
    public final void onClick(View view) {
        // dismiss runs before the branch, so it happens on both paths.
        fragment.presenter.dismiss();
        if (Order.getInstance().isHasPaymentOnline()) {
            FragmentTransaction fragmentTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, PaymentFragment.newInstanceForRetry(true));
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The back stack entry lets Back undo the replace and return to the confirmation
            // screen.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else {
            CloseOrderFragment closeOrderFragment = CloseOrderFragment.newInstance(Order.getInstance(), false);
            FragmentTransaction fragmentTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, closeOrderFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack(null);
            // commit is asynchronous, so the new fragment appears on a later pass of the main
            // thread, not during this click.
            fragmentTransaction.commit();
        }
    }
}
