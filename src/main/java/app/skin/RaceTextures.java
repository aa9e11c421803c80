/*
 * Supplies race-screen graphics from one atlas in three forms: raw AtlasRegions for code that
 * draws regions itself, TextureRegionDrawables for scene2d widgets, and one nine-patch drawable.
 * The region getters return null without a warning of their own when a name is missing, while the
 * drawable getters log one first. Until the atlas is loaded, every getter returns null.
 */
package app.skin;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class RaceTextures extends TextureAtlasBase {

    public RaceTextures(FileHandleResolver fileHandleResolver) {
        super(fileHandleResolver, "graphics/textures/raceTextures.atlas");
    }

    public AtlasRegion getBalanceIcon() {
        return findRegion("balanceIcon");
    }

    public AtlasRegion getCameraChange() {
        return findRegion("cameraChange");
    }

    public AtlasRegion getCheckpointBackground() {
        return findRegion("checkpointBackgroundImage");
    }

    public AtlasRegion getEndRace() {
        return findRegion("endRace");
    }

    public AtlasRegion getGreenPixel() {
        return findRegion("greenPixel");
    }

    public AtlasRegion getTrackMini() {
        return findRegion("trackMini");
    }

    public AtlasRegion getPauseButton() {
        return findRegion("pauseButton");
    }

    public AtlasRegion getResumeRace() {
        return findRegion("resumeRace");
    }

    public AtlasRegion getSteerArrow() {
        return findRegion("steerArrow");
    }

    public AtlasRegion getTutorialTextBackground() {
        return findRegion("tutorialTextBackground");
    }

    public AtlasRegion getZoomIn() {
        return findRegion("zoomIn");
    }

    public AtlasRegion getZoomOut() {
        return findRegion("zoomOut");
    }

    /**
     * From here on, getters wrap regions in new drawables through getTextureDrawable, which logs a
     * warning when a name is missing.
     */
    public TextureRegionDrawable getClockIcon() {
        return getTextureDrawable("clockIcon");
    }

    /**
     * Compares with ==, so only the Color constants themselves match. A new Color holding red's
     * values falls through to null, as does any color outside the five listed.
     */
    public Drawable getHelmetIcon(Color color) {
        if (color == Color.RED)
            return getTextureDrawable("helmetRedIcon");

        if (color == Color.BLUE)
            return getTextureDrawable("helmetBlueIcon");

        if (color == Color.YELLOW)
            return getTextureDrawable("helmetYellowIcon");

        if (color == Color.WHITE)
            return getTextureDrawable("helmetWhiteIcon");

        if (color == Color.GRAY)
            return getTextureDrawable("helmetGrayIcon");

        return null;
    }

    /**
     * Fills the array in reverse, so index i holds region lap(3 - i): index 0 is lap3 and index 3
     * is lap0. Each call builds a new four-slot array, and a missing region leaves its slot null.
     */
    public TextureRegionDrawable[] getLapIcons() {
        TextureRegionDrawable[] lapDrawables = new TextureRegionDrawable[4];
        lapDrawables[3] = getTextureDrawable("lap0");
        lapDrawables[2] = getTextureDrawable("lap1");
        lapDrawables[1] = getTextureDrawable("lap2");
        lapDrawables[0] = getTextureDrawable("lap3");
        return lapDrawables;
    }

    public TextureRegionDrawable getLightAmber() {
        return getTextureDrawable("lightAmber");
    }

    public TextureRegionDrawable getLightGray() {
        return getTextureDrawable("lightGray");
    }

    public TextureRegionDrawable getLightGreen() {
        return getTextureDrawable("lightGreen");
    }

    public TextureRegionDrawable getLightRed() {
        return getTextureDrawable("lightRed");
    }

    public TextureRegionDrawable getSpectatorCameraChange() {
        return getTextureDrawable("spectatorCameraChange");
    }

    public TextureRegionDrawable getSpectatorCameraNextRider() {
        return getTextureDrawable("spectatorCameraNextRider");
    }

    public TextureRegionDrawable getSpectatorCameraPreviousRider() {
        return getTextureDrawable("spectatorCameraPreviousRider");
    }

    public TextureRegionDrawable getSpectatorCameraZoomIn() {
        return getTextureDrawable("spectatorCameraZoomIn");
    }

    public TextureRegionDrawable getSpectatorCameraZoomOut() {
        return getTextureDrawable("spectatorCameraZoomOut");
    }

    public TextureRegionDrawable getSpectatorStopRace() {
        return getTextureDrawable("spectatorStopRace");
    }

    public Drawable getWhiteCircle() {
        // Built through createPatch, so the region must carry nine-patch split data in the atlas.
        // The drawable can then stretch to any size while its borders keep their size.
        return getNinePatchDrawable("whiteCircle");
    }

    public AtlasRegion getBalanceArrow() {
        return findRegion("balanceArrow");
    }
}
