/*
 * Days of the week, declared from Monday through Sunday.
 */
package pl.fennoria.speedwaychallenge22.core.enums;

public enum WeekDay {
  Monday,
  Tuesday,
  Wednesday,
  Thursday,
  Friday,
  Saturday,
  Sunday
}
