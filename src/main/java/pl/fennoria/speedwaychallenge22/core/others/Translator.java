package pl.fennoria.speedwaychallenge22.core.others;

/**
 * Turns a text key into the text of the current language.
 */
public interface Translator {
    String translate(String key);
}
