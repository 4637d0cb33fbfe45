package br.com.quaveren.tokecompre.fragment;

import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.ApiParams;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.Order;

import java.util.Calendar;

/**
 * One polling step, run on the main thread. It starts a new status request and then acts on the
 * answer left by an earlier request, because confirmation is filled in asynchronously.
 */
final class StatusPollRunnable implements Runnable {

    final OrderConfirmationFragment fragment;
    /**
     * This is true when polling was started with offerRetry, and it decides whether a cancellation
     * offers the retry layout.
     */
    final boolean offerRetry;

     StatusPollRunnable(OrderConfirmationFragment fragment, boolean offerRetry) {
         this.fragment = fragment;
         this.offerRetry = offerRetry;
     }

    @Override
    public final void run() {
        fragment.statusTask = new OrderStatusPoller(fragment);
        fragment.statusTask.execute();
         
        // Every run sets the waiting flag to true again, until a CANCELADO or CONFIRMADO answer
        // clears it.
        ApiParams.waitingConfirmation = true;

        if (fragment.confirmation != null && fragment.confirmation.getOrderStatus() != null) {
            switch (fragment.confirmation.getOrderStatus()) {
                case "CANCELADO":
                    fragment.statusTask.cancel(true);
                    fragment.statusTask = null;

                    ApiParams.waitingConfirmation = false;
                    fragment.verifyProgressBar.setVisibility(View.GONE);
                    Order.getInstance().setNumberOrder(fragment.confirmation.getOrdeNumber());
                    Order.getInstance().setStatus(Order.STATUS_CANCELED);
                    fragment.saveOrder();
                    fragment.showCancelledState();

                    if(offerRetry) fragment.showTryAgainLayout();
                    break;

                // Pending payment only keeps navigation hidden, and polling goes on.
                case "PAGAMENTO PENDENTE":
                    fragment.actionBar.hide();
                    fragment.tabLayout.setVisibility(View.GONE);
                    break;

                case "ABERTO":
                    // For an open order the request just started is cancelled and the countdown
                    // restarts with the full timeout. The poll timer keeps running.
                    if (fragment.statusTask != null)
                        fragment.statusTask.cancel(true);

                    fragment.verifyProgressBar.setVisibility(View.GONE);
                    fragment.showWaitingState();
                    fragment.startCountdown(Merchant.getCancellationTimeOutFromSharedPref(fragment.getActivity()));
                    break;

                case "CONFIRMADO":
                    fragment.verifyProgressBar.setVisibility(View.GONE);
                    ApiParams.waitingConfirmation = false;
                    Order.getInstance().setNumberOrder(fragment.confirmation.getOrdeNumber());
                    fragment.showStatusImage(R.drawable.status_checkmark);
                    Order.getInstance().setStatus(Order.STATUS_CONFIRMED);
                    Calendar cal = Calendar.getInstance();
                    Order.getInstance().setDateConfirmationOrder(cal.getTimeInMillis());

                    fragment.saveOrder();
                    fragment.showConfirmedState();
                    break;
             }
        }
    }
}
