package br.com.quaveren.tokecompre.fragment;

import android.view.View;

/**
 * "Finish" button; it starts order verification only once.
 */
final class FinalizeClickListener implements View.OnClickListener {
    final OrderFragment fragment;

    FinalizeClickListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // paymentTask is never reset here, so later taps do nothing while the task object remains.
        if (this.fragment.paymentTask == null) {
            this.fragment.paymentTask = new VerifyOrderTask(this.fragment, ((byte) 0));
            this.fragment.paymentTask.execute();
        }
    }
}
