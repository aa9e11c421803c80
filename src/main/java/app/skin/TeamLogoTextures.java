/*
 * Finds team logos in one atlas by turning each team's short name into a region name, and can log
 * teams whose logo region is missing.
 */
package app.skin;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.log.Logger;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;

import java.text.Normalizer;
import java.util.Collection;
import java.util.Locale;

public class TeamLogoTextures extends TextureAtlasBase {
    /**
     * A fixed locale keeps lowercasing independent of the device's default locale.
     */
    private static final Locale polishLocale = new Locale("pl", "PL");

    public TeamLogoTextures(FileHandleResolver fileHandleResolver) {
        super(fileHandleResolver, "graphics/textures/teamLogo.atlas");
    }

    // Strips diacritics, spaces and dots so the team name matches an atlas region name
    private static String toFileName(Team team) {
        // NFD splits accented letters into a base letter plus a mark so \p{M} can drop the marks.
        // ł has no such decomposition and needs its own replace. For example, Łąka K. becomes łąka
        // k., then łaka k., laka k., laka_k. and finally laka_k.
        return Normalizer.normalize(team.getShortName().toLowerCase(polishLocale), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "")
                .replace("ł", "l")
                .replace(" ", "_")
                .replace(".", "");
    }

    public void checkLogos(Collection<? extends Team> teams) {
        for (Team team : teams) {
            // The region lookup does not log per name, so each missing logo gives one warning; if
            // the atlas is not loaded, every team is reported.
            if (getLogoRegion(team) == null) {
                Logger.warn("Cannot find logo:" + toFileName(team) + " for team: " + team.getShortName());
            }
        }
    }

    public Drawable getLogoDrawable(Team team) {
        return getTextureDrawable(toFileName(team));
    }

    public Image getLogoImage(Team team) {
        return createImage(toFileName(team));
    }

    public AtlasRegion getLogoRegion(Team team) {
        return findRegion(toFileName(team));
    }
}
