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
        // verifyTask is never reset here, so later taps do nothing while the task object remains.
        if (this.fragment.verifyTask == null) {
            this.fragment.verifyTask = new VerifyOrderTask(this.fragment, ((byte) 0));
            this.fragment.verifyTask.execute();
        }
    }
}
