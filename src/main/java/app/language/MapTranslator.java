/*
 * Translates keys through a string map parsed from JSON text. Keys missing from the map are
 * returned unchanged, and loadTranslations replaces the whole map.
 */
package app.language;

import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.others.Translator;

public class MapTranslator implements Translator {

    private HashMap<String, String> translations;

    public MapTranslator(String mapData) {
        loadTranslations(mapData);
    }

    @Override
    public String translate(String key) {
        if (translations.containsKey(key)) {
            return translations.get(key);
        } else {
            return key;
        }
    }

    public void loadTranslations(String mapData) {
        Json json = new Json();
        //noinspection unchecked
        translations = json.fromJson(HashMap.class, mapData.trim());
    }
}
