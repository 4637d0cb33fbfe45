/*
 * Receives the whole seconds left on each tick; CountdownTimer ignores the returned value.
 */
package br.com.quaveren.tokecompre.util2;

public interface TickListener
{
    long onTick(long secondsLeft);
}
