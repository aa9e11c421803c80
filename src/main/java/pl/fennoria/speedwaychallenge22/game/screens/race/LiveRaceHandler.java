/*
 * Race handler for the colour-button hud. The hooks that RaceHandler answers with empty defaults
 * (label, overlay and highlight hit tests, race end, colour pick) are passed on to a
 * ColorButtonHud.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race;

import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.ColorButtonHud;

public class LiveRaceHandler extends RaceHandler {

    private final ColorButtonHud colorHud;

    public LiveRaceHandler(RaceStandings model, ColorButtonHud hud)
    {
        super(model, hud);
        // The same hud object also serves as the parent's general view; this field keeps its
        // narrower type.
        this.colorHud = hud;
    }

    @Override
    public String getLabel(int screenX, int screenY) {
        return colorHud.colorAt(screenX, screenY);
    }

    @Override
    public boolean isOverlayVisible(int screenX, int screenY) {
        return colorHud.isSpectatorHit(screenX, screenY);
    }

    @Override
    public boolean isHighlighted(int screenX, int screenY) {
        return colorHud.isColorHit(screenX, screenY);
    }

    @Override
    public void onRaceEnd() {
        colorHud.toggleColorButtons();
    }

    @Override
    public void onColorPicked(String color) {
        colorHud.sendRaceStop(color);
    }
}
