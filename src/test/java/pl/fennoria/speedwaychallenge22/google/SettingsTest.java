/*
 * Opens settings from the main menu, changes widgets found by walking the stage's actor tree,
 * leaves with Back, closes the game, launches again and reads the same widgets back. Widgets are
 * picked by type and by position in that walk, so the order of the screen's select boxes, sliders
 * and check boxes matters.
 */
package pl.fennoria.speedwaychallenge22.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.core.enums.Language;
import pl.fennoria.speedwaychallenge22.game.enums.Camera3DType;
import pl.fennoria.speedwaychallenge22.game.screens.career.MainMenuScreen;
import pl.fennoria.speedwaychallenge22.google.settings.VibrationSettings;

/**
 * Settings opened from the main menu: changes made on its widgets are saved on Back and read
 * back after the game starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Walks the whole tree from the stage root, not just its top-level actors.
     */
    private static <T extends Actor> List<T> all(GameHost host, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(host.stage().getRoot(), type, found);
        return found;
    }

    /**
     * Depth-first: an actor is added before its children are searched, so the list follows the
     * tree's order.
     */
    private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
        if (type.isInstance(actor)) {
            found.add(type.cast(actor));
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, type, found);
            }
        }
    }

    private static GameHost openSettings(GameHost host) {
        // The Settings text must be tappable at once; the settings screen then gets up to 300
        // frames.
        assertTrue(host.tap("Settings"));
        assertTrue(host.waitFor(VibrationSettings.class, 300));
        return host;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void settingsAreSavedOnBackAndReadAfterARestart() {
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.toMainMenu());
        openSettings(host);

        Object before = host.screen();
        ((SelectBox<Language>) all(host, SelectBox.class).get(0)).setSelected(Language.POLISH);
        host.frames(2);
        assertNotSame(before, host.screen());
        assertTrue(host.screen() instanceof VibrationSettings);

        // Looked up after the rebuild; 40 and 60 show as percentages and 0.5 shows as 50%.
        List<Slider> sliders = all(host, Slider.class);
        sliders.get(0).setValue(40);
        sliders.get(1).setValue(60);
        ((SelectBox<Camera3DType>) all(host, SelectBox.class).get(1)).setSelected(Camera3DType.TOP_VIEW);
        sliders.get(2).setValue(0.5f);
        List<CheckBox> boxes = all(host, CheckBox.class);
        // Exactly five boxes, and toggling each flips its state.
        assertEquals(5, boxes.size());
        for (CheckBox box : boxes) {
            box.toggle();
        }
        host.frames(2);
        assertTrue(host.texts().containsAll(List.of("40%", "60%", "50%")));
        host.back();
        assertTrue(host.waitFor(MainMenuScreen.class, 100));
        host.close();

        host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.waitFor(MainMenuScreen.class, 1500));
        openSettings(host);
        List<SelectBox> selects = all(host, SelectBox.class);
        assertEquals(Language.POLISH, selects.get(0).getSelected());
        assertEquals(Camera3DType.TOP_VIEW, selects.get(1).getSelected());
        sliders = all(host, Slider.class);
        // A delta of 0 means the slider value must come back exactly.
        assertEquals(40, sliders.get(0).getValue(), 0);
        assertEquals(60, sliders.get(1).getValue(), 0);
        assertEquals(0.5f, sliders.get(2).getValue(), 0.001f);
        boxes = all(host, CheckBox.class);
        // After one toggle each, four read unchecked and quick start checked, so quick start began
        // unchecked and the other four checked.
        assertFalse("trails", boxes.get(0).isChecked());
        assertFalse("dust", boxes.get(1).isChecked());
        assertTrue("quick start", boxes.get(2).isChecked());
        assertFalse("race arrows", boxes.get(3).isChecked());
        assertFalse("vibration", boxes.get(4).isChecked());
        // The navigator follows the saved race arrows setting.
        assertFalse(host.game.getNavigator().areArrowsShown());
        host.close();
    }
}
