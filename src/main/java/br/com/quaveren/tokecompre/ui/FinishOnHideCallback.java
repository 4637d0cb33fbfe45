package br.com.quaveren.tokecompre.ui;

import android.support.design.widget.FloatingActionButton;

final class FinishOnHideCallback extends FloatingActionButton.OnVisibilityChangedListener {
    final TermsFabClickListener listener;

    FinishOnHideCallback(TermsFabClickListener tfcl) {
        this.listener = tfcl;
    }

    @Override
    public final void onHidden(FloatingActionButton fab) {
        super.onHidden(fab);
        this.listener.activity.finish();
    }
}
