/*
 * Click listener that passes a debounced view click on to the add-card screen's onViewClicked
 * handler.
 */
package br.com.quaveren.tokecompre.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AddCardClickListener extends DebouncingOnClickListener {
    final AddCardActivity_ViewBinding binding;
    final AddCardActivity activity;
    AddCardClickListener(AddCardActivity_ViewBinding binding, AddCardActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * ButterKnife's debouncing base class calls this, so quick repeat taps are dropped before they
     * reach the activity.
     */
    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked();
    }
}
