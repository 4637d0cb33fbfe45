/*
 * A click on the terms screen's floating button hides it, and the hide callback then finishes the
 * screen.
 */
package br.com.quaveren.tokecompre.ui;

import android.view.View;

final class TermsFabClickListener implements View.OnClickListener {
    final TermsOfServiceActivity activity;

    TermsFabClickListener(TermsOfServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.fab.hide(new FinishOnHideCallback(this));
    }
}
