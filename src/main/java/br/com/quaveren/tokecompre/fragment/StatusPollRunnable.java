/*
 * Main-thread step of the 5-second status poll. Each run starts a new OrderStatusPoller, marks the
 * app as waiting, and then acts on the status held in the fragment's confirmation field. A
 * cancelled or confirmed status is written to the Order singleton, saved and shown; a pending
 * payment hides navigation; an open order switches to the waiting view with a full countdown.
 */
package br.com.quaveren.tokecompre.fragment;

import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.ApiParams;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.Order;

import java.util.Calendar;

final class StatusPollRunnable implements Runnable {

    final OrderConfirmationFragment outer;
    /**
     * The startPolling argument: it decides whether a cancellation offers the retry layout.
     */
    final boolean offerRetry;

     StatusPollRunnable(OrderConfirmationFragment fragment, boolean offerRetry) {
         outer = fragment;
         this.offerRetry = offerRetry;
     }

    @Override
    public final void run() {
        // Stored on the fragment so onPause and onStop can cancel it.
        outer.statusTask = new OrderStatusPoller(outer);
        outer.statusTask.execute();
         
        ApiParams.waitingConfirmation = true;

        // No confirmation yet, or any status outside these four, leaves only the new poll running.
        if (outer.confirmation != null && outer.confirmation.getOrderStatus() != null) {
            switch (outer.confirmation.getOrderStatus()) {
                case "CANCELADO":
                    // Only this run's task is cancelled; the poll timer itself keeps firing.
                    outer.statusTask.cancel(true);
                    outer.statusTask = null;

                    ApiParams.waitingConfirmation = false;
                    outer.verifyProgressBar.setVisibility(View.GONE);
                    Order.getInstance().setNumberOrder(outer.confirmation.getOrdeNumber());
                    Order.getInstance().setStatus(Order.STATUS_CANCELED);
                    outer.saveOrder();
                    outer.showCancelledState();

                    // offerRetry is true only for polls started after a timeout, on a pending
                    // payment or by the tick listener, so a cancellation seen on first load shows
                    // no retry layout.
                    if(offerRetry) outer.showTryAgainLayout();
                    break;

                case "PAGAMENTO PENDENTE":
                    outer.actionBar.hide();
                    outer.tabLayout.setVisibility(View.GONE);
                    break;

                // Open, not yet answered: a full timeout is counted down, though an existing
                // countdownTask is reused with its own time because startCountdown only builds one
                // when none is set.
                case "ABERTO":
                    if (outer.statusTask != null)
                        outer.statusTask.cancel(true);

                    outer.verifyProgressBar.setVisibility(View.GONE);
                    outer.showWaitingState();
                    outer.startCountdown(Merchant.getCancellationTimeOutFromSharedPref(outer.getActivity()));
                    break;

                // Same record as in CountdownTickListener, except that the merchant flags and the
                // cancellation reason are left as they are.
                case "CONFIRMADO":
                    outer.verifyProgressBar.setVisibility(View.GONE);
                    ApiParams.waitingConfirmation = false;
                    Order.getInstance().setNumberOrder(outer.confirmation.getOrdeNumber());
                    outer.showStatusImage(R.drawable.status_checkmark);
                    Order.getInstance().setStatus(Order.STATUS_CONFIRMED);
                    Calendar cal = Calendar.getInstance();
                    Order.getInstance().setDateConfirmationOrder(cal.getTimeInMillis());

                    outer.saveOrder();
                    outer.showConfirmedState();
                    break;
             }
        }
    }
}
