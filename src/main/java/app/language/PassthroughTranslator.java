/*
 * A Translator that returns every input unchanged.
 */
package app.language;

import pl.fennoria.speedwaychallenge22.core.others.Translator;

public class PassthroughTranslator implements Translator {

    @Override
    public String translate(String text) {
        return text;
    }
}
