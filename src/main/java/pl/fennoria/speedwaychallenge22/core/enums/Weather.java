/*
 * Picks a random weather type, then draws cloud coverage and rain amount uniformly within the
 * ranges set for that type.
 */
package pl.fennoria.speedwaychallenge22.core.enums;

import java.util.Random;

public enum Weather {
  BoilingHot(0, 0, 0, 0),
  Hot(0, 0.2f, 0, 0),
  Sunny(0.2f, 0.4f, 0, 0),
  SunAndClouds(0.4f, 0.6f, 0, 0),
  Cloudy(0.6f, 0.8f, 0, 0),
  Rain(0.8f, 1, 0, 0.8f);


  private static final Weather[] _weathers = Weather.values();
  // Cloud coverage (0-1)
  private float _minCloud;
  private float _maxCloud;
  // Rain amount (0-1)
  private float _minRain;
  private float _maxRain;

  Weather(float minCloud, float maxCloud, float minRain, float maxRain) {
    _minCloud = minCloud;
    _maxCloud = maxCloud;
    _minRain = minRain;
    _maxRain = maxRain;
  }

  /**
   * The first roll gives each of the six types 1/6. After the reroll Rain ends at 1/36 overall and
   * every other type at 1/6 + 1/36 = 7/36.
   */
  public static Weather random(Random random) {
    Weather weather = _weathers[random.nextInt(_weathers.length)];
    // Rain is rolled a second time, which makes it less likely
    if (weather == Rain) {
      weather = _weathers[random.nextInt(_weathers.length)];
    }
    return weather;
  }

  public float cloudCoverage(Random random) {
    // A zero upper bound returns 0 without consuming a random number, so BoilingHot draws nothing.
    // Otherwise nextFloat gives min up to but not including max, for example 0.6 to 0.8 for
    // Cloudy.
    if (_maxCloud == 0) {
      return 0;
    }
    return random.nextFloat() * (_maxCloud - _minCloud) + _minCloud;
  }

  public float rainAmount(Random random) {
    // Only Rain has a nonzero maximum, giving 0 up to 0.8; every other type returns 0 without
    // using the Random.
    if (_maxRain == 0) {
      return 0;
    }
    return random.nextFloat() * (_maxRain - _minRain) + _minRain;
  }
}
