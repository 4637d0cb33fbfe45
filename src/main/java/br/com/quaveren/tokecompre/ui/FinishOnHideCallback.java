package br.com.quaveren.tokecompre.ui;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.ba;

final class FinishOnHideCallback extends ba {
    final TermsFabClickListener listener;

    FinishOnHideCallback(TermsFabClickListener tfcl) {
        this.listener = tfcl;
    }

    @Override
    public final void a(FloatingActionButton fab) {
        super.a(fab);
        this.listener.activity.finish();
    }
}
