/*
 * Listener that startCountdown attaches to the fragment's CountdownTimer, called on each tick with
 * the time left. It counts ticks in the fragment's shared tickCount, and on each fourth one starts
 * an OrderStatusPoller and acts on the status held in the fragment's confirmation field, recording
 * a confirmation or cancellation in the Order singleton and saving it. When the time left reaches
 * zero it polls once more, switches to the 5-second poll with retry enabled, and stops the
 * countdown.
 */
package br.com.quaveren.tokecompre.fragment;

import android.util.Log;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.ApiParams;
import br.com.quaveren.tokecompre.util2.NetworkUtils;
import br.com.quaveren.tokecompre.util2.TickListener;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.Order;

import java.util.Calendar;

final class CountdownTickListener implements TickListener {

    final OrderConfirmationFragment outer;

    CountdownTickListener(OrderConfirmationFragment fragment) {
        outer = fragment;
    }

    @Override
    public final long onTick(long millisUntilFinished) {
        
        // tickCount lives on the fragment and is reset to 0 after each check below, so the cycle
        // restarts at 1.
        outer.tickCount++;
        // One timestamp per tick, used as the confirmation or cancellation date.
        Calendar cal = Calendar.getInstance();

        // every fourth tick, query the order status
        if (outer.tickCount == 4) {

            // When offline the poll is skipped, but tickCount is still reset and the last known
            // confirmation is still checked.
            if (NetworkUtils.isNetworkAvailable(outer.getActivity()))
                new OrderStatusPoller(outer).execute();

            outer.tickCount = 0;

            if (outer.confirmation != null) {
                Log.d(OrderConfirmationFragment.TAG, "---> " + outer.confirmation.getOrderStatus());

                // Confirmed: the Order singleton gets the order number, confirmation time,
                // merchant flags and STATUS_CONFIRMED, any earlier cancellation reason is cleared
                // to an empty string, and the order is saved.
                if (outer.confirmation.getOrderStatus().equals("CONFIRMADO")) {
                    outer.showConfirmedState();
                    ApiParams.waitingConfirmation = false;

                    Order.getInstance().setNumberOrder(outer.confirmation.getOrdeNumber());
                    outer.showStatusImage(R.drawable.status_checkmark);
                    Order.getInstance().setDateConfirmationOrder(cal.getTimeInMillis());
                    Order.getInstance().setMerchantOnlyEvents(Merchant.getInstance().getOnlyEvents());
                    Order.getInstance().setHasSchedule(Merchant.getInstance().hasSchedule());
                    Order.getInstance().setStatus(Order.STATUS_CONFIRMED);
                    Order.getInstance().setCancelationReason("");
                    outer.saveOrder();

                } else if (outer.confirmation.getOrderStatus().equals("CANCELADO")) {
                    // Cancelled: the reply's cancellation reason is stored, so showCancelledState
                    // shows it instead of the timeout text, and the retry layout is offered.
                    Order.getInstance().setStatus(Order.STATUS_CANCELED);
                    Order.getInstance().setNumberOrder(outer.confirmation.getOrdeNumber());
                    Order.getInstance().setDateCancelationOrder(cal.getTimeInMillis());
                    Order.getInstance().setCancelationReason(outer.confirmation.getCancellationReason());
                    outer.showStatusImage(R.drawable.status_checkmark);
                    outer.saveOrder();
                    outer.showCancelledState();
                    outer.showTryAgainLayout();
                }
            }

        }

        // Countdown ran out: one last poll, then the 5 s poll with offerRetry true takes over so a
        // later cancellation still offers retry, and countdownTask is nulled so the next
        // startCountdown builds a fresh one.
        if (millisUntilFinished == 0) {
            new OrderStatusPoller(outer).execute();

            if (outer.countdownTask != null) {
                outer.startPolling(true);
                outer.countdownTask.cancel();
                outer.countdownTask = null;
            }
            ApiParams.waitingConfirmation = false;
        }

        return millisUntilFinished;
    }
}
