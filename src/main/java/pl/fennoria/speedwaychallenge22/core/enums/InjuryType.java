package pl.fennoria.speedwaychallenge22.core.enums;

/**
 * Each constant holds a recovery break in weeks, minimum first; in every row the minimum is not
 * above the maximum.
 */
public enum InjuryType {
  Battered(1, 2),        // Potłuczenie
  Concussion(1, 2),      // Wstrząśnienie mózgu
  BrokenCollarbone(3, 5),  // Złamanie obojczyka
  BrokenLeg(5, 10),       // Złamanie nogi
  BrokenFinger(1, 3),        // Złamanie palca
  BrokenWrist(2, 8),         // Złamanie nadgarstka
  BrokenPelvis(6, 12),    // Złamanie miednicy
  SpineInjury(20, 100),    // Uraz kręgosłupa
  BrokenAnkle(3, 5),    // Złamana kostka
  BrokenFoot(2, 4),    // Złamana stopa
  BrokenArm(5, 10),    // Złamana ręka
  SprainedShoulder(2, 3),  // Skręcony bark
  SprainedLeg(2, 3),       // Skręcona noga
  SprainedFinger(1, 2),       // Skręcony palec
  SprainedWrist(1, 2),         // Skręcony nadgarstek
  SprainedAnkle(1, 2),        // Skręcona kostka
  SprainedFoot(1, 2),         // Skręcona stopa
  SprainedArm(1, 2);          // Skręcona ręka

  private int _minBreakInWeeks;
  private int _maxBreakInWeeks;

  InjuryType(int minBreakInWeeks, int maxBreakInWeeks) {
    _minBreakInWeeks = minBreakInWeeks;
    _maxBreakInWeeks = maxBreakInWeeks;
  }

  /**
   * SpineInjury spans 20–100 weeks, by far the widest; every other type stays within 1–12.
   */
  public int getMaxBreakInWeeks() {
    return _maxBreakInWeeks;
  }

  public int getMinBreakInWeeks() {
    return _minBreakInWeeks;
  }
}
