/*
 * Click handler for the retry button. Orders with online payment go back to a PaymentFragment in
 * retry mode, added to the back stack. The others switch the fragment to its waiting view and send
 * the order again with SendOrderTask, which starts a new countdown on success.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.Order;

final class RetryOrderClickListener   implements View.OnClickListener {

    final OrderConfirmationFragment fragment;

    RetryOrderClickListener(OrderConfirmationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        
        if (Order.getInstance().isHasPaymentOnline()) {
            PaymentFragment paymentFragment = PaymentFragment.newInstanceForRetry(true);
            FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, paymentFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);
            transaction.commit();
        }else {
            // The waiting view shows before the send finishes; on failure SendOrderTask only shows
            // a toast.
            fragment.showWaitingState();
            new SendOrderTask(fragment).execute();
        }
    }
}
