package pl.fennoria.speedwaychallenge22.core.others;

/**
 * Kind of career a save-file slot belongs to.
 */
public enum SaveFileSlotType {
  PLAYER_CAREER, TEAM_CAREER;

  private static final SaveFileSlotType[] _slotTypes = SaveFileSlotType.values();

  public static SaveFileSlotType fromIndex(int index) {
    return _slotTypes[index];
  }
}
