package br.com.quaveren.tokecompre.fragment;

import java.util.TimerTask;

/**
 * Timer callback that posts the poll runnable to the main-thread handler. Once onStop has set the
 * handler to null, the post throws and the exception is swallowed here.
 */
final class StatusPollTask extends TimerTask {

    final OrderConfirmationFragment fragment;

    StatusPollTask(OrderConfirmationFragment fragment) {
        this.fragment = fragment;
         
    }

    @Override
    public final void run() {
        try {
            fragment.handler.post(fragment.statusRunnable);
        } catch (Exception ex) {
            if (fragment.handler != null)
                fragment.handler.removeCallbacks(fragment.statusRunnable);
        }
    }
}
