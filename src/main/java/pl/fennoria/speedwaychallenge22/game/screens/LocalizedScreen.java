/*
 * Base for text output that goes through a replaceable translator: showTranslated() looks up a key
 * and passes the result to the subclass's display(). The translator starts as a passthrough, and
 * setTranslator() ignores null, so it is never null.
 */
package pl.fennoria.speedwaychallenge22.game.screens;

import app.language.PassthroughTranslator;

import pl.fennoria.speedwaychallenge22.core.others.Translator;

public abstract class LocalizedScreen
{
    private Translator m_translator = new PassthroughTranslator();

    public void setTranslator(Translator translator)
    {
        if (translator != null)
        {
            m_translator = translator;
        }
    }

    public void showTranslated(String key)
    {
        String message = translate(key);
        display(message);
    }

    public String translate(String key)
    {
        return m_translator.translate(key);
    }

    public abstract void display(String text);
}
