/*
 * Timer job that starts a MerchantSearchTask with "&page" on each tick, and skips the tick while
 * the activity still holds a pollTask.
 */
package br.com.quaveren.tokecompre.ui;

import java.util.TimerTask;

final class PollMerchantsTask extends TimerTask {
    final ListMerchantActivity activity;

    PollMerchantsTask(ListMerchantActivity listMerchantActivity) {
        this.activity = listMerchantActivity;
    }

    @Override
    public final void run() {
        if (this.activity.pollTask == null) {
            this.activity.pollTask = new MerchantSearchTask(this.activity);
            this.activity.pollTask.execute("&page");
        }
    }
}
