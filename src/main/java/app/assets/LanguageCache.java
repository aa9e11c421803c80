/*
 * Loads a language JSON file as text through its own asset manager and turns it into a translator.
 * This happens either asynchronously (loadLanguage, then updateLoading until it returns true, then
 * parseLanguage) or in one blocking call with readLanguageInto. The selected language is kept
 * between the queue and the read so both derive the same file name, and each read unloads the file
 * afterwards.
 */
package app.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Disposable;

import app.language.MapTranslator;
import app.log.Logger;

import pl.fennoria.speedwaychallenge22.core.enums.Language;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

public class LanguageCache implements Disposable {
    private final AssetManager assets;
    private Language language;

    public LanguageCache(FileHandleResolver resolver) {
        // Default loaders are disabled, so only the text loader registered next can load anything
        // here.
        assets = new AssetManager(resolver, false);
        assets.setLoader(String.class, new TextFileLoader(resolver));
    }

    private String languageFileName() {
        return "language/" + language.name().toLowerCase() + ".json";
    }

    public Translator parseLanguage() {
        if (language == null) return null;
        String filename = languageFileName();
        try {
            String json = assets.get(filename, String.class);
            return new MapTranslator(json);
        } catch (Exception e) {
            Logger.error("Unable to parse language file", e);
        } finally {
            // Runs whether parsing succeeds or fails, so the text is released after one read;
            // another parseLanguage needs a new loadLanguage first.
            assets.unload(filename);
        }
        return null;
    }

    public void loadLanguage(Language language) {
        this.language = language;
        assets.load(languageFileName(), String.class);
    }

    public void readLanguageInto(Language language, MapTranslator translator) {
        loadLanguage(language);
        assets.finishLoading();
        String filename = languageFileName();
        try {
            String json = assets.get(filename, String.class);
            translator.loadTranslations(json);
        } catch (Exception e) {
            Logger.error("Unable to parse language file", e);
        } finally {
            assets.unload(filename);
        }
    }

    @Override
    public void dispose() {
        assets.dispose();
    }

    public boolean updateLoading() {
        return assets.update();
    }
}
