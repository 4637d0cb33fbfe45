/*
 * Click handler that drops any page task, resets paging on the activity and starts a fresh
 * MerchantPageTask with "&page".
 */
package br.com.quaveren.tokecompre.ui;

import android.view.View;

final class ReloadMerchantsClickListener implements View.OnClickListener {
    final ListMerchantActivity activity;

    ReloadMerchantsClickListener(ListMerchantActivity listMerchantActivity) {
        this.activity = listMerchantActivity;
    }

    @Override
    public final void onClick(View v) {
        // Forgetting the old task first means each click starts a new load, even while one is
        // still running.
        this.activity.pageTask = null;
        if (this.activity.pageTask == null) {
            this.activity.resetPaging();
            this.activity.pageTask = new MerchantPageTask(this.activity);
            this.activity.pageTask.execute("&page");
        }
    }
}
