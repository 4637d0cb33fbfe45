/*
 * Runs on the timer's Handler thread. It shows the formatted remaining time, then stores whole
 * seconds (1500 ms gives 1) before notifying the listener.
 */
package br.com.quaveren.tokecompre.util2;

import br.com.quaveren.tokecompre.formatting.DateTimeUtils;

final class TickRunnable implements Runnable
{
    final CountdownTimer timer;

    TickRunnable(final CountdownTimer timer)
    {
        this.timer = timer;
    }

    public final void run()
    {
        this.timer.timerView.setText( DateTimeUtils.formatDuration( this.timer.millisLeft ) );
        this.timer.seconds = this.timer.millisLeft / 1000L;
        this.timer.notifyListener();
    }
}
