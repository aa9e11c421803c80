package app.league;

/**
 * An online event the game takes part in; RaceSession is the online race.
 */
public abstract class Event
{
}
