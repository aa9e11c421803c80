/*
 * Serves icons from the online-play atlas. It offers fixed icons, level badges picked by number,
 * store badges picked by distribution store, and any region by name.
 */
package app.skin;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import pl.fennoria.speedwaychallenge22.core.enums.DistributionStore;

public class OnlineLogoTextures extends TextureAtlasBase {

    public OnlineLogoTextures(FileHandleResolver fileHandleResolver) {
        super(fileHandleResolver, "graphics/textures/onlineLogo.atlas");
    }

    public Image getOnlineCompetitionsCountIcon() {
        return createImage("iconOnlineCompetitionsCount");
    }

    public TextureRegionDrawable getLevelIcon(int level) {
        // %02d pads to at least two digits. Level 5 reads level05, level 12 reads level12, and
        // level 100 reads level100.
        return getTextureDrawable("level" + String.format("%02d", level));
    }

    public TextureRegionDrawable getNamedDrawable(String name) {
        return getTextureDrawable(name);
    }

    public TextureRegionDrawable getStoreIcon(DistributionStore store) {
        // Only the four listed stores map to a region name. Any other store, or null, leaves name
        // null and returns null without touching the atlas or logging.
        String name = null;
        if (store == DistributionStore.APP_STORE) {
            name = "ios";
        } else if (store == DistributionStore.GOOGLE_PLAY) {
            name = "android";
        } else if (store == DistributionStore.STEAM) {
            name = "steam";
        } else if (store == DistributionStore.HUAWEI) {
            name = "huawei";
        }
        if (name != null) return getTextureDrawable(name);
        else return null;
    }

    public Image getOnlinePingIcon() {
        return createImage("iconOnlinePing");
    }

    public Image getOnlinePlayersCountIcon() {
        return createImage("iconOnlinePlayersCount");
    }
}
