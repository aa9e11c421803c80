/*
 * Pairs each supported language with a Locale and maps an ordinal index back to its constant.
 */
package pl.fennoria.speedwaychallenge22.core.enums;

import java.util.Locale;

public enum Language {
  POLISH(new Locale("pl", "PL")), ENGLISH(Locale.ENGLISH);


  private static final Language[] _languages = Language.values();
  private Locale _locale;

  Language(Locale locale) {
    _locale = locale;
  }

  public static Language fromIndex(int index) {
    return _languages[index];
  }

  /**
   * Uses Locale.equals, so en_US does not match ENGLISH, which holds the language-only
   * Locale.ENGLISH.
   */
  public boolean matchesLocale(Locale locale) {
    return locale.equals(_locale);
  }


}
