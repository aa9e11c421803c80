/*
 * Splits a 0..1 grip fraction into three bands and also maps a stored integer code to a band.
 */
package pl.fennoria.speedwaychallenge22.core.enums;

public enum TrackGrip {
  Hard(1, 0, 0.35f),
  Normal(2, 0.35f, 0.65f),
  Grip(3, 0.65f, 1f);

  private int _intType;
  private float _minValue;
  private float _maxValue;

  TrackGrip(int intType, float minValue, float maxValue) {
    _intType = intType;
    _minValue = minValue;
    _maxValue = maxValue;
  }

  /**
   * Adjacent bands share an edge and the first match in declaration order wins, so 0.35 gives Hard
   * and 0.65 gives Normal. Values outside 0..1, or NaN, give null.
   */
  public static TrackGrip fromValue(float fraction) {
    for (TrackGrip type : values()) {
      if (type.contains(fraction)) {
        return type;
      }
    }
    return null;
  }

  /**
   * Codes 1 to 3 map to Hard, Normal and Grip; any other code gives null.
   */
  public static TrackGrip fromIntType(int intType) {
    for (TrackGrip type : values()) {
      if (type._intType == intType) {
        return type;
      }
    }
    return null;
  }

  public boolean contains(float fraction) {
    return fraction >= _minValue && fraction <= _maxValue;
  }
}
