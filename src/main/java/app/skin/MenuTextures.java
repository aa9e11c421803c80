/*
 * Hands out menu-screen images, buttons and drawables from one texture atlas. Each getter names a
 * region and passes it to the base class lookups. Every call builds a new Image, Button,
 * ButtonStyle or drawable around a region of the shared atlas, so callers own the wrapper while
 * the atlas stays with the base class's asset manager. All lookups need the atlas to have finished
 * loading; before that, the helpers log a warning and yield null, except where noted below. Some
 * region names are built from enum constant names or a reward's name, so the atlas must hold
 * regions with exactly those names.
 */
package app.skin;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.Weather;
import pl.fennoria.speedwaychallenge22.game.screens.base.RewardInfo;

/**
 * Adds a scale factor to the base atlas lookups; only the tiled menu background uses it.
 */
public class MenuTextures extends TextureAtlasBase {

    /**
     * Passed to the tiled background drawable as its tile scale. For example, 2f draws each tile
     * at twice the region's size; no other getter reads it.
     */
    private final float scale;

    /**
     * The atlas path is fixed, but load must still be called and isReady polled until true before
     * any getter here returns a region.
     */
    public MenuTextures(FileHandleResolver fileHandleResolver, float scale) {
        super(fileHandleResolver, "graphics/textures/menuTextures.atlas");
        this.scale = scale;
    }

    /**
     * Color.equals compares the packed RGBA value, so a separate Color with the same components as
     * one of the four constants still selects that helmet.
     */
    public Image getHelmetImage(Color color) {

        String textureKey = "";

        if (color.equals(Color.WHITE))
            textureKey = "helmet_white";
        else if (color.equals(Color.BLUE))
            textureKey = "helmet_blue";
        else if (color.equals(Color.YELLOW))
            textureKey = "helmet_yellow";
        else if (color.equals(Color.RED))
            textureKey = "helmet_red";

        return createImage(textureKey);
    }

    /**
     * ButtonStyle takes the up, down and checked drawables in that order; a null checked drawable
     * means the button has no separate checked look.
     */
    public Button.ButtonStyle getNextUserRaceButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonNextUserRaceUp"), getTextureDrawable("buttonNextUserRaceDown"), null);
    }

    public Image getLoadingCircle() {
        // Each getter of this form returns a new Image, or null after a logged warning when the
        // region is missing or the atlas is not loaded.
        return createImage("loadingCircle");
    }

    public Image getLoadingPixel() {
        return createImage("loadingPixel");
    }

    public Image getLogoBackgroundAway() {
        return createImage("logoBackgroundAway");
    }

    public Image getLogoBackgroundHome() {
        return createImage("logoBackgroundHome");
    }

    public Image getLogoBackground() {
        return createImage("logoBackground");
    }

    public Image getMainMenuScreenLogo() {
        return createImage("mainMenuScreenLogo");
    }

    /**
     * Poland, GreatBritain and Sweden each have their own map region; every other Country goes to
     * the default branch and gets mapEU.
     */
    public Image getMap(Country country) {
        switch (country) {
            case Poland:
                return createImage("mapPL");
            case GreatBritain:
                return createImage("mapGB");
            case Sweden:
                return createImage("mapSW");
            default:
                return createImage("mapEU");
        }
    }

    public Image getMenuScreenLogo() {
        return createImage("menuScreenLogo");
    }

    public Image getMenuScreenBackgroundImage() {
        // Unlike the other images, this one tiles its region to fill whatever size the Image is
        // given, with the tiles scaled by the constructor's scale.
        return createTiledImage("menuScreenBackgroundImage", scale);
    }

    /**
     * Builds a fresh style on each call, so two buttons made here never share a ButtonStyle
     * instance.
     */
    public Button getBarBikeLookButton() {
        return new Button(getBarBikeLookButtonStyle());
    }

    public Button.ButtonStyle getBarBikeLookButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("BarButtonBikeLookUp"), getTextureDrawable("BarButtonBikeLookDown"), null);
    }

    public Image getNominateScreenGateBackground() {
        return createImage("nominateScreenGateBackground");
    }

    public Button.ButtonStyle getOnlineFriendsGameButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonOnlineFriendsGameUp"), getTextureDrawable("buttonOnlineFriendsGameDown"), null);
    }

    public Button.ButtonStyle getOnlineInvitationsButtonStyle() {
        // The only style here with a checked drawable, so a button using it can show a distinct
        // look while it is checked.
        return new Button.ButtonStyle(getTextureDrawable("buttonOnlineInvitationsUp"), getTextureDrawable("buttonOnlineInvitationsDown"), getTextureDrawable("buttonOnlineInvitationsChecked"));
    }

    public Button.ButtonStyle getOnlineRankingGameButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonOnlineRankingGameUp"), getTextureDrawable("buttonOnlineRankingGameDown"), null);
    }

    public Button.ButtonStyle getOnlineShowRankingButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonOnlineShowRankingUp"), getTextureDrawable("buttonOnlineShowRankingDown"), null);
    }

    public Image getOnlineSpectatorImage() {
        return createImage("onlineSpectatorImage");
    }

    public Button.ButtonStyle getPlayButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonPlayUp"), getTextureDrawable("buttonPlayDown"), null);
    }

    public Button getProfileButton() {
        return new Button(getProfileButtonStyle());
    }

    public Button.ButtonStyle getProfileButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonProfileUp"), getTextureDrawable("buttonProfileDown"), null);
    }

    public Button.ButtonStyle getProfileRaceButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonProfileRaceUp"), getTextureDrawable("buttonProfileRaceDown"), null);
    }

    public Button.ButtonStyle getProfileStarsButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonProfileStarsUp"), getTextureDrawable("buttonProfileStarsDown"), null);
    }

    public Button.ButtonStyle getRaceAfterRaceButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonRaceAfterRaceUp"), getTextureDrawable("buttonRaceAfterRaceDown"), null);
    }

    public Button.ButtonStyle getRestorePurchasesButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonRestorePurchasesUp"), getTextureDrawable("buttonRestorePurchasesDown"), null);
    }

    public Button getRiderButton() {
        return new Button(getRiderButtonStyle());
    }

    public Button.ButtonStyle getRiderButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("riderLookUp"), getTextureDrawable("riderLookDown"), null);
    }

    public Image getMapRing() {
        return createImage("mapRing");
    }

    public Image getScpIcon() {
        return createImage("SCPicon");
    }

    public Button.ButtonStyle getScoresButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonScoresUp"), getTextureDrawable("buttonScoresDown"), null);
    }

    public Button getSettingsButton() {
        return new Button(getSettingsButtonStyle());
    }

    public Button.ButtonStyle getSettingsButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonSettingsUp"), getTextureDrawable("buttonSettingsDown"), null);
    }

    public Button.ButtonStyle getShopButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonShopUp"), getTextureDrawable("buttonShopDown"), null);
    }

    public Image getSilverCup() {
        return createImage("silverCup");
    }

    /**
     * The region name is exactly what getName returns, with no prefix, so each reward needs an
     * atlas region of that name.
     */
    public Image getScreenImage(RewardInfo rewardInfo) {
        return createImage(rewardInfo.getName());
    }

    public Image getStartRaceBlankController() {
        // Wraps the drawable in an Image directly instead of using createImage, so a missing
        // region yields an Image with no drawable rather than null.
        return new Image(getTextureDrawable("startRaceScreenBlankController"));
    }

    public Button getAcceptLogoButton() {
        // The two-drawable Button constructor builds its own style with no checked drawable, so
        // this button has no separate style getter.
        return new Button(getTextureDrawable("buttonAcceptLogoUp"), getTextureDrawable("buttonAcceptLogoDown"));
    }

    public Image getStartRaceControllerSelected() {
        // Built the same direct way as the blank controller, so both controller images handle a
        // missing region alike.
        return new Image(getTextureDrawable("startRaceScreenControllerSelected"));
    }

    public Button getAcceptNickNameButton() {
        return new Button(getTextureDrawable("buttonAcceptNickNameUp"), getTextureDrawable("buttonAcceptNickNameDown"));
    }

    public Button.ButtonStyle getProfileStatsButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonProfileStatsUp"), getTextureDrawable("buttonProfileStatsDown"), null);
    }

    public Image getIconPublic() {
        return createImage("IconPublic");
    }

    public Image getIconCapacity() {
        return createImage("IconCapacity");
    }

    public Image getBronzeCup() {
        return createImage("bronzeCup");
    }

    public Image getIconCornerWidth() {
        return createImage("IconCornerWidth");
    }

    public Button.ButtonStyle getCleanLineupButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonCleanLineupUp"), getTextureDrawable("buttonCleanLineupDown"), null);
    }

    public Image getIconTrackLength() {
        return createImage("IconTrackLength");
    }

    public Image getFlag(Country country) {
        // The region name comes from the enum constant name. For example, Country.Poland looks up
        // flag_Poland; a country without such a region logs a warning and returns null.
        return createImage("flag_" + country.name());
    }

    public Button.ButtonStyle getTrackPreviewButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonTrackPreviewUp"), getTextureDrawable("buttonTrackPreviewDown"), null);
    }

    public Drawable getMiniFlag(Country country) {
        // Returns the drawable rather than an Image. For example, Country.Sweden gives region
        // miniFlag_Sweden; getFlagImage builds on this.
        return getTextureDrawable("miniFlag_" + country.name());
    }

    public Image getIconStraightWidth() {
        return createImage("IconStraightWidth");
    }

    public Image getFlagImage(Country country) {
        // Wraps the mini flag region, not the one getFlag uses. Like the controller images, it
        // gives an empty Image rather than null when the region is missing.
        return new Image(getMiniFlag(country));
    }

    public Image getTransportEmptySlot() {
        return createImage("transportEmptySlot");
    }

    public Image getCupPlace() {
        return createImage("cupPlace");
    }

    public Button.ButtonStyle getUnlockTrackButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonUnlockTrackUp"), getTextureDrawable("buttonUnlockTrackDown"), null);
    }

    public Button.ButtonStyle getDrawTrackButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonDrawTrackUp"), getTextureDrawable("buttonDrawTrackDown"), null);
    }

    public Button getUnlockLogoButton() {
        return new Button(getTextureDrawable("buttonUnlockLogoUp"), getTextureDrawable("buttonUnlockLogoDown"));
    }

    public Drawable getFullScreenLoadingCircleBackground() {
        // Returned as a Drawable rather than an Image, so it can be handed to any widget or style
        // that takes a Drawable.
        return getTextureDrawable("fullScreenLoadingCircleBackground");
    }

    public Button.ButtonStyle getRacePreviewButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonRacePreviewUp"), getTextureDrawable("buttonRacePreviewDown"), null);
    }

    public Drawable getFullScreenProgressBarBackground() {
        return getTextureDrawable("fullScreenProgressBarBackground");
    }

    public Image getWeatherImage(Weather weather) {
        // Looks up a region named exactly after the Weather constant, with no prefix.
        return createImage(weather.name());
    }

    public Button.ButtonStyle getGatesButtonStyle() {
        return new Button.ButtonStyle(getTextureDrawable("buttonGatesUp"), getTextureDrawable("buttonGatesDown"), null);
    }

    public Image getMainMenuBar() {
        return createImage("mainMenuBar");
    }

    public Image getGoldCup() {
        return createImage("goldCup");
    }

    public Button createTournamentButton() {
        // Despite its create prefix, this works like the get-prefixed button getters: each call
        // returns a new Button with its own style.
        return new Button(getTextureDrawable("buttonOnlineTournamentUp"), getTextureDrawable("buttonOnlineTournamentDown"));
    }

    public Button createChallengeButton() {
        return new Button(getTextureDrawable("buttonOnlineChallengeUp"), getTextureDrawable("buttonOnlineChallengeDown"));
    }

    /**
     * One region per round number, e.g. round 3 gives "roundBadge3".
     */
    public Image createRoundBadge(int round) {
        return createImage("roundBadge" + round);
    }

    public Image getHelmetGray() {
        // Gray has its own getter because getHelmetImage maps only white, blue, yellow and red.
        return createImage("helmet_gray");
    }
}
