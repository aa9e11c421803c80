package pl.fennoria.speedwaychallenge22.core.enums;

/**
 * NotSet is first, so its ordinal() is 0; Over is last.
 */
public enum RaceState {
  NotSet, BeforePositioning, Positioning, AfterPositioning, WaitingForRiders, Countdown, Race, Stopped, Over;

  /**
   * A heat is finished once it is stopped or over.
   */
  public boolean isFinished() {
    return this == Stopped || this == Over;
  }
}
