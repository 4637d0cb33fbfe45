/*
 * Counts a remaining time down in one-second steps on a Timer thread and hands each step to the
 * Handler's thread. There, TickRunnable updates the TextView and calls the TickListener.
 */
package br.com.quaveren.tokecompre.util2;

import android.os.Handler;
import android.widget.TextView;

import java.util.TimerTask;

public class CountdownTimer extends TimerTask
{
    private static final String tag;

    private static CountdownTimer instance = null;

    private TickListener        listener;
    private Handler             handler;

    long                        millisLeft;
    TextView                    timerView;
    long                        seconds;

    static
    {
        tag = CountdownTimer.class.getSimpleName();
    }

    /**
     * new Handler() binds to the Looper of the constructing thread, so construct this on the
     * thread that owns timerView.
     */
    public CountdownTimer()
    {
        this.handler = new Handler();
    }

    public CountdownTimer(final long restante, final TextView timerView)
    {
        this.handler = new Handler();
        this.millisLeft = restante;
        this.timerView = timerView;
    }

    public void run()
    {
        // Each run subtracts a fixed 1000 ms whatever the schedule period: starting from 3000, the
        // runs leave 2000, 1000 and 0, each of which is posted, and the fourth run reaches -1000
        // and cancels.
        this.millisLeft -= 1000L;

        try
        {
            if ( this.millisLeft < 0L )
            {
                this.cancel();
            }
            else
            {
                this.handler.post( new TickRunnable( this ) );
            }
        }
        catch ( Exception ex )
        {
            this.cancel();
        }
    }

    public boolean cancel()
    {
        return super.cancel();
    }

    public final void setListener(final TickListener newListener)
    {
        this.listener = newListener;
    }

    /**
     * Chama onTick do TickListener com os segundos restantes; sem listener, cancela o timer
     */
    protected final void notifyListener()
    {
        try
        {
            if ( this.listener != null )
            {
                this.listener.onTick( this.seconds );
            }
            else
            {
                this.cancel();
            }
        }
        catch ( Exception ex )
        {
            // Exceptions thrown by onTick are swallowed and the timer is not cancelled.
            return;
        }
    }
}
