/*
 * Single callback with no arguments and no result, invoked through run().
 */
package pl.fennoria.speedwaychallenge22.game.screens;

public interface ScreenAction
{
    void run();
}
