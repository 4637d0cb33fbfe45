/*
 * Click handler that starts a LoadFiliaisTask for the filiais list when the activity holds no load
 * task, passing the merchant_id resource string.
 */
package br.com.quaveren.tokecompre.ui;

import android.view.View;

import br.com.ntk.shoppingntk.demo.R;

final class LoadFiliaisClickListener implements View.OnClickListener {
    final ListFiliaisActivity activity;

    LoadFiliaisClickListener(ListFiliaisActivity listFiliaisActivity) {
        this.activity = listFiliaisActivity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.loadTask == null) {
            this.activity.loadTask = new LoadFiliaisTask(this.activity);
            this.activity.loadTask.execute(this.activity.getResources().getString(R.string.merchant_id));
            // The reference is cleared right after the task starts, so a later click can start
            // another load even while this one is running.
            this.activity.loadTask = null;
        }
    }
}
