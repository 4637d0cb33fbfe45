/*
 * Callback that runs once the terms screen's floating button has finished hiding, then closes that
 * screen, so the close comes after the hide animation.
 */
package br.com.quaveren.tokecompre.ui;

import android.support.design.widget.FloatingActionButton;

final class FinishOnHideCallback extends FloatingActionButton.OnVisibilityChangedListener {
    final TermsFabClickListener listener;

    FinishOnHideCallback(TermsFabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onHidden(FloatingActionButton fab) {
        super.onHidden(fab);
        this.listener.activity.finish();
    }
}
