/*
 * Timer job that starts a RefreshFiliaisTask on each tick unless one is still pending. That task
 * clears refreshTask when it completes, which lets the next tick start another.
 */
package br.com.quaveren.tokecompre.ui;

import android.util.Log;

import java.util.TimerTask;

final class PollFiliaisTask extends TimerTask {
    final ListFiliaisActivity activity;

    PollFiliaisTask(ListFiliaisActivity listFiliaisActivity) {
        this.activity = listFiliaisActivity;
    }

    @Override
    public final void run() {
        if (this.activity.refreshTask == null) {
            Log.d(ListFiliaisActivity.TAG, "polling merchant...");
            this.activity.refreshTask = new RefreshFiliaisTask(this.activity);
            this.activity.refreshTask.execute("&page");
        }
    }
}
