/*
 * When its Timer fires, it creates a new StoreStatusTask for the owning AboutFragment, stores it
 * in the fragment's refreshTask and starts it.
 */
package br.com.quaveren.tokecompre.fragment;

import java.util.TimerTask;

final class DelayedStartTask extends TimerTask {
    final AboutFragment owner;

    DelayedStartTask(AboutFragment owner){
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.refreshTask = new StoreStatusTask(owner);
        owner.refreshTask.execute();
    }
}
