/*
 * Extends the timing HUD with a wide spectator stop button and five helmet-colour buttons on the
 * same row, by which a spectator stops the race and names a rider. Input code asks isSpectatorHit
 * or colorAt for a touch point, opens or closes the colour row with toggleColorButtons, and passes
 * the chosen colour string to sendRaceStop, which forwards it to the online client and closes the
 * row. createActors must run before layoutActors and the visibility methods, because every button
 * field stays null until it does.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.LabelStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.MenuSkin;
import pl.fennoria.speedwaychallenge22.game.screens.race.RaceStandings;
import pl.fennoria.speedwaychallenge22.game.screens.race.ResultBanner;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import app.assets.GameResources;
import app.cloudsync.OnlineClient;

public class ColorButtonHud extends TimeHud {
    private ResultBanner spectatorButton;
    private ResultBanner redButton, blueButton, yellowButton, whiteButton, grayButton;
    /**
     * The same OnlineClient the base class gets as its timer, kept here so that stop requests can
     * be sent.
     */
    private final OnlineClient client;

    public ColorButtonHud(MenuSkin skinData, GameResources assets, Translator translator, SpriteBatch spriteBatch, RaceStandings raceStandings, OnlineClient timer) {
        super(skinData, assets, translator, spriteBatch, raceStandings, timer);
        this.client = timer;
    }

    /**
     * Every colour button shares the white circle background, normal label style and accent
     * colour, and differs only in its helmet icon. At 74 wide with an 84 step in layoutActors,
     * neighbouring buttons keep a 10 pixel gap.
     */
    private ResultBanner createColorButton(Drawable drawable) {
        ResultBanner button = new ResultBanner(assets.getWhiteCircle(), drawable,
                skinData.getSkin().getLabelStyle(LabelStyleType.NORMAL), 64, 16, WidgetFactory.ACCENT_ALT);
        button.setSize(74f, 74f);
        return button;
    }

    /**
     * The five colour buttons are always shown or hidden together, which is why toggleColorButtons
     * can read the red button alone.
     */
    private void setColorButtonsVisible(boolean visible) {
        redButton.setVisible(visible);
        blueButton.setVisible(visible);
        whiteButton.setVisible(visible);
        yellowButton.setVisible(visible);
        grayButton.setVisible(visible);
    }

    @Override
    protected void layoutActors() {
        super.layoutActors();
        float y = 94f;
        placeActor(spectatorButton, getRightX() - 534f, y);
        // The red button sits 168 from the right edge and each next button is 84 further left, so
        // gray ends up at getRightX() - 504.
        placeActor(redButton, getRightX() - 168f, y);
        placeActor(blueButton, getRightX() - 168f - 84f, y);
        placeActor(whiteButton, getRightX() - 168f - 2f * 84f, y);
        placeActor(yellowButton, getRightX() - 168f - 3f * 84f, y);
        placeActor(grayButton, getRightX() - 168f - 4f * 84f, y);
    }

    @Override
    public void setSpectatorButtonsVisible(boolean visible) {
        super.setSpectatorButtonsVisible(visible);
        // The spectator button follows the base class spectator buttons, so it shows and hides
        // with them.
        spectatorButton.setVisible(visible);
    }

    @Override
    public void resetButtonLabels() {
        super.resetButtonLabels();
        // 74 matches the height set in createActors, while showWithSlide in updateSpectatorLabels
        // uses the full 524 width.
        spectatorButton.hideWithSlide(74f);
    }

    @Override
    protected void createActors() {
        super.createActors();

        spectatorButton = new ResultBanner(assets.getWhiteCircle(), assets.getSpectatorStopRace(), skinData.getSkin().getLabelStyle(LabelStyleType.NORMAL), 64, 16, WidgetFactory.ACCENT_ALT);
        spectatorButton.setSize(524f, 74f);

        redButton = createColorButton(assets.getHelmetIcon(Color.RED));
        blueButton = createColorButton(assets.getHelmetIcon(Color.BLUE));
        yellowButton = createColorButton(assets.getHelmetIcon(Color.YELLOW));
        whiteButton = createColorButton(assets.getHelmetIcon(Color.WHITE));
        grayButton = createColorButton(assets.getHelmetIcon(Color.GRAY));
        // The colour row starts hidden and only appears through toggleColorButtons.
        setColorButtonsVisible(false);
    }

    /**
     * Buttons are tested in a fixed order (red, blue, white, yellow, gray) and the first hit wins.
     * The result is the libGDX Color hex string, or null when no colour button is hit.
     */
    public String colorAt(int x, int y) {
        if (isActorHit(x, y, redButton))
            return Color.RED.toString();
        else if (isActorHit(x, y, blueButton))
            return Color.BLUE.toString();
        else if (isActorHit(x, y, whiteButton))
            return Color.WHITE.toString();
        else if (isActorHit(x, y, yellowButton))
            return Color.YELLOW.toString();
        else if (isActorHit(x, y, grayButton))
            return Color.GRAY.toString();
        else
            return null;
    }

    @Override
    public void updateSpectatorLabels() {
        super.updateSpectatorLabels();
        spectatorButton.showWithSlide(524f, translator.translate("SpectatorSendRaceStop"));
    }

    public boolean isSpectatorHit(int x, int y) {
        return isActorHit(x, y, spectatorButton);
    }

    public boolean isColorHit(int x, int y) {
        // Delegates to colorAt, so both methods agree on which area counts as a hit.
        return colorAt(x, y) != null;
    }

    /**
     * The spectator stops the race naming the rider at fault by his helmet colour (gray names no
     * one); the colour buttons close.
     */
    public void sendRaceStop(String color) {
        // The string is the one colorAt returned for the touched button.
        client.sendSpectatorStopsRace(color);
        setColorButtonsVisible(false);
    }

    public void toggleColorButtons() {
        // Inverts the red button's visibility and applies it to the whole row, so the five buttons
        // stay in step.
        setColorButtonsVisible(!redButton.isVisible());
    }

}
