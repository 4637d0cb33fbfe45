/*
 * TimerTask run every 5 s on the poll timer's thread; it only posts the fragment's statusRunnable
 * to the main-thread handler.
 */
package br.com.quaveren.tokecompre.fragment;

import java.util.TimerTask;

final class StatusPollTask extends TimerTask {

    final OrderConfirmationFragment outer;

    StatusPollTask(OrderConfirmationFragment fragment) {
        outer = fragment;
         
    }

    @Override
    public final void run() {
        try {
            outer.handler.post(outer.statusRunnable);
        } catch (Exception ex) {
            if (outer.handler != null)
                outer.handler.removeCallbacks(outer.statusRunnable);
        }
    }
}
