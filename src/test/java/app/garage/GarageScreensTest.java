/*
 * Each test starts the game through GameHost, creates a career with CareerFixture in a slot no
 * other test here uses, opens it as the loading screen would, and drives the screens by tapping
 * buttons by name and counting frames. When the host is closed, the career is reopened from its
 * slot, and the test checks what the taps saved: cash, parts and their levels, bikes, van
 * contents, managers and skins. Whether a screen refused an action is checked by looking for a
 * message key among the texts on screen.
 */
package app.garage;

import static org.junit.Assert.*;

import app.garage.part.Bike;
import app.garage.part.EquipmentPart;
import app.garage2.PartProgress;
import app.match.CareerFixture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge22.game.screens.career.BikePartsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.BikeScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.BikeSkinScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.CareerMenuScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.ManagersScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.RiderGearScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.RiderScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.StoreScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.TransportScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.TransportScreen2;
import pl.fennoria.speedwaychallenge22.game.screens.start.StatsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.TutorialScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.ProgressBarItem;
import pl.fennoria.speedwaychallenge22.gameModel.enums.BudgetIncomeType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge22.google.GameHost;

/**
 * The garage of a rider career through the game's screens: from the season hub to the bike, its
 * parts, the equipment store, the transport and the looks editors.
 */
@RunWith(RobolectricTestRunner.class)
public class GarageScreensTest {

    /** Starts the game, makes a career in the slot and opens it as its loading screen does, past the hub's intro. */
    private static GameHost hub(int slot) throws Exception {
        // A cash bonus of 0 skips the sponsor income entirely, so the career keeps its starting
        // cash.
        return hub(slot, 0);
    }

    /** The same, with the given cash added to the career's starting cash. */
    private static GameHost hub(int slot, int cash) throws Exception {
        GameHost host = GameHost.launchBehindLicenceCheck();
        // After launch the game stops at the tutorial screen, and the career is opened from there.
        assertTrue(host.waitFor(TutorialScreen.class, 1500));
        CareerFixture career = new CareerFixture(slot);
        if (cash > 0) {
            // The extra cash is booked as sponsor income on the fixture's own controller settings.
            // This happens before the screen is built, so the screen loads a balance that already
            // includes it.
            career.cash.addCash(career.controller.copySettings(), BudgetIncomeType.MeetingWithSponsor, cash);
        }
        // Without this, the hub would open under its intro, and the first taps would not reach its
        // buttons.
        host.game.getContext().getProfile().markIntroSeen();
        // The career database builds the screen that loads the career, so the game goes through
        // the same loading path a player's saved career does.
        host.game.showScreen(career.database.createScreen(host.game));
        assertTrue(host.waitFor(CareerMenuScreen.class, 600));
        host.frames(5);
        return host;
    }

    private static void open(GameHost host, String button, Class<?> screen) {
        // Both assertions carry the button name as their message, so a failure shows which step of
        // the walk broke.
        assertTrue(button, host.tap(button));
        assertTrue(button, host.waitFor(screen, 300));
        host.frames(3);
    }

    /**
     * Matches substrings rather than whole texts, so a key such as "1 / 4 BikePlusParts" is found
     * inside a longer label.
     */
    private static boolean shows(GameHost host, String text) {
        for (String shown : host.texts()) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the index-th visible actor of the type, in drawing order. */
    private static void tapNth(GameHost host, Class<?> type, int index) {
        // Only visible actors are counted, in the depth-first order collect walks them. An index
        // past the last match fails with IndexOutOfBoundsException rather than tapping nothing.
        List<Actor> found = new ArrayList<>();
        collect(host.stage().getRoot(), type, found);
        Actor target = found.get(index);
        Stage stage = host.stage();
        // The actor's centre is turned from its local coordinates into stage coordinates and then
        // into screen coordinates, because Stage.touchDown and touchUp expect screen coordinates.
        Vector2 point = stage.stageToScreenCoordinates(target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2)));
        // Pointer 0 with button 0 is a single left-button tap. Down and up at the same point count
        // as a click, and the two frames after it let the screen react.
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
        host.frames(2);
    }

    private static void collect(Actor actor, Class<?> type, List<Actor> found) {
        // A hidden actor ends the walk for its whole subtree, so children of a hidden group are
        // never collected even if they are visible themselves.
        if (!actor.isVisible()) {
            return;
        }
        // The parent is added before its children, which gives the drawing order tapNth relies on.
        if (type.isInstance(actor)) {
            found.add(actor);
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, type, found);
            }
        }
    }

    @Test
    public void aPartIsBoughtUpgradedAndFittedAndTheStoreRefusesShortCash() throws Exception {
        GameHost host = hub(1);
        open(host, "Bike", BikeScreen.class);
        open(host, "Shop", StoreScreen.class);
        assertTrue(host.tap("Buy"));
        // The shop's first Buy is refused for short cash, and the cash read back from the save
        // below is still the starting 4000.
        assertTrue(host.describe(), shows(host, "NotEnoughSCC"));
        assertTrue(host.tap("OK"));
        host.frames(30);
        host.back();
        assertTrue(host.describe(), host.waitFor(BikeScreen.class, 100));
        // The save is read while the game is still running. That is why the refusal is checked
        // against stored data and not just the screen.
        assertEquals(4000, CareerFixture.reopen(1).cash.getAmount());

        open(host, "Garage", BikePartsScreen.class);
        // Selecting the clutch slot first makes the shop open on clutches, as the "Clutch
        // Standard" check confirms.
        assertTrue(host.tap("BarButtClutchOn"));
        open(host, "BarButtonShopUp", StoreScreen.class);
        assertTrue(host.describe(), shows(host, "Clutch Standard"));
        assertTrue(host.tap("Buy"));
        assertTrue(host.tap("Yes"));
        host.frames(30);
        host.back();
        assertTrue(host.waitFor(BikePartsScreen.class, 100));
        assertTrue(host.tap("buttonArrowRightUp"));
        assertTrue(host.describe(), shows(host, "InTransport"));
        assertTrue(host.tap("upgradeEquipmentUp"));
        assertTrue(host.tap("Yes"));
        host.frames(90);
        // Fitting the part shows the bike it went to, "Bike 1".
        assertTrue(host.tap("mountEquipmentToBikeUp"));
        assertTrue(host.describe(), shows(host, "Bike 1"));
        host.close();

        CareerFixture career = CareerFixture.reopen(1);
        // The clutch purchase and its one upgrade together take 2000 + 250 from the starting 4000,
        // leaving 1750.
        assertEquals(4000 - 2000 - 250, career.cash.getAmount());
        Bike bike = career.garage.currentBike();
        EquipmentPart clutch = bike.getPart(EquipmentComponentType.Clutch);
        // The career owns two clutches: the one the bike started with and the one bought. The loop
        // requires the fitted clutch to have the highest part id of the two.
        assertEquals(2, career.garage.getPartsOfType(EquipmentComponentType.Clutch).size());
        for (EquipmentPart part : career.garage.getPartsOfType(EquipmentComponentType.Clutch)) {
            assertTrue(part.getPartId() <= clutch.getPartId());
        }
        assertEquals(1, clutch.getUpgradeLevel());
    }

    @Test
    public void aSecondBikeIsBoughtAndNamedButTheFullVanRefusesIt() throws Exception {
        // 10000 is added to the starting cash. The final balance of 4000 therefore means the
        // second bike cost exactly the 10000 added.
        GameHost host = hub(6, 10000);
        open(host, "Bike", BikeScreen.class);
        assertTrue(host.tap("buyBikeUp"));
        assertTrue(host.tap("Yes"));
        host.frames(90);
        assertTrue(host.tap("buttonArrowRightUp"));
        List<Actor> fields = new ArrayList<>();
        collect(host.stage().getRoot(), TextField.class, fields);
        // The first visible text field is the bike's name field, which starts as "Bike 2" for the
        // second bike.
        TextField name = (TextField) fields.get(0);
        assertEquals("Bike 2", name.getText());
        // The second visible check box in drawing order is the one whose tap is answered with the
        // no-space message, since the van has no room for another bike.
        tapNth(host, CheckBox.class, 1);
        assertTrue(host.describe(), shows(host, "ThereIsNoSpaceInTransport"));
        assertTrue(host.tap("OK"));
        host.frames(30);
        // The name field is typed into through the stage's keyboard focus, with the cursor moved
        // past the last character. The typed 'X' is therefore appended, giving "Bike 2X".
        host.stage().setKeyboardFocus(name);
        name.setCursorPosition(name.getText().length());
        host.stage().keyTyped('X');
        host.frames(2);
        host.close();

        CareerFixture career = CareerFixture.reopen(6);
        assertEquals(4000, career.cash.getAmount());
        Bike second = career.garage.findBikeById(2);
        assertEquals("Bike 2X", second.getName());
        // The van that refused the second bike still takes the first one, so the refusal is about
        // this bike, not a broken van.
        assertFalse(career.garage.rackBike(second));
        assertTrue(career.garage.rackBike(career.garage.findBikeById(1)));
    }

    @Test
    public void theVanIsLoadedFromItsFreePartsAndUpgraded() throws Exception {
        GameHost host = hub(2);
        open(host, "Bike", BikeScreen.class);
        open(host, "Garage", BikePartsScreen.class);
        // Choosing the rear tyre slot makes the shop sell a rear tyre. The bought tyre is the one
        // part in the van, shown as 1 of 4.
        assertTrue(host.tap("BarButtRTyreOn"));
        open(host, "BarButtonShopUp", StoreScreen.class);
        assertTrue(host.tap("Buy"));
        assertTrue(host.tap("Yes"));
        host.frames(30);
        host.back();
        assertTrue(host.waitFor(BikePartsScreen.class, 100));
        host.back();
        assertTrue(host.waitFor(BikeScreen.class, 100));
        open(host, "UserTransport", TransportScreen2.class);
        assertTrue(host.describe(), shows(host, "1 / 4 BikePlusParts"));

        // Selecting the first item and removing it empties the van, 0 of 4. Adding a spare part
        // then lists the free parts, and picking the first one brings the count back to 1.
        tapNth(host, ProgressBarItem.class, 0);
        assertTrue(host.tap("RemoveFromTransport"));
        host.frames(30);
        assertTrue(host.describe(), shows(host, "0 / 4 BikePlusParts"));
        assertTrue(host.tap("addSparePartToBusUp"));
        assertTrue(host.describe(), shows(host, "SelectSparePart"));
        tapNth(host, ProgressBarItem.class, 0);
        host.frames(30);
        assertTrue(host.describe(), shows(host, "1 / 4 BikePlusParts"));

        assertTrue(host.tap("upgradeTransportUp"));
        assertTrue(host.tap("Yes"));
        host.frames(30);
        // One transport upgrade raises the capacity from 4 to 8 and leaves the loaded part where
        // it is.
        assertTrue(host.describe(), shows(host, "1 / 8 BikePlusParts"));
        host.close();

        CareerFixture career = CareerFixture.reopen(2);
        assertEquals(1, career.garage.currentRack().getLevel());
        assertEquals(1, career.garage.currentRack().partCount());
        // Cash is the starting 4000 minus 250 for the tyre and 25000 for the van upgrade.
        assertEquals(4000 - 250 - 25000, career.cash.getAmount());
    }

    @Test
    public void aSkinItemIsBoughtWithCoinsOnlyAndWornAfterARestart() throws Exception {
        GameHost host = hub(3);
        open(host, "Rider", RiderScreen.class);
        host.frames(30);
        // The rider's look editor is opened and left before the bike's one is used.
        open(host, "Look", RiderGearScreen.class);
        host.back();
        assertTrue(host.waitFor(RiderScreen.class, 100));
        host.back();
        assertTrue(host.waitFor(CareerMenuScreen.class, 100));

        open(host, "Bike", BikeScreen.class);
        open(host, "Look", BikeSkinScreen.class);
        assertTrue(host.tap("coverButtonUp"));
        // The cover's free tier fills the first row of three; the first 5000-coin item starts the second.
        host.tapAt(1509, 770);
        assertTrue(host.describe(), shows(host, "5 000 SCP"));
        // Another part's items take the price away: none of them is picked.
        assertTrue(host.tap("gripsButtonUp"));
        // Switching to the grips hides the cover item's price, which shows that no grips item was
        // picked. Tapping the cover tier again then reselects the paid item.
        assertFalse(host.describe(), shows(host, "5 000 SCP"));
        assertTrue(host.tap("coverButtonUp"));
        host.tapAt(1509, 770);
        assertTrue(host.tap("buttonUnlockGarageItemUp"));
        // Skin items are paid in coins, not career cash, so the starting cash of this career does
        // not help, and the buy is refused until coins are granted.
        assertTrue(host.describe(), shows(host, "NotEnoughSCP"));
        assertTrue(host.tap("OK"));
        host.frames(30);
        host.game.getContext().getProfile().grantCredit(5000);
        assertTrue(host.tap("buttonUnlockGarageItemUp"));
        assertTrue(host.tap("Yes"));
        host.frames(30);
        // Exactly 5000 coins were granted, and the wallet ends at 0, so the item cost all of them.
        assertEquals(0, host.game.getContext().getProfile().getWalletBalance());
        host.back();
        assertTrue(host.waitFor(BikeScreen.class, 100));
        host.close();

        GameHost again = GameHost.launchBehindLicenceCheck();
        // A fresh launch still reads 0 coins, which shows the spend was saved and not just held in
        // memory.
        assertEquals(0, again.game.getContext().getProfile().getWalletBalance());
        again.close();
        SkinStore skins = (SkinStore) CareerFixture.reopen(3).controller.getRoster();
        // The skin id has to be chosen before getBikeSkin is read.
        skins.setBikeSkinId(0);
        // Cover index 3 is the first item after the free row of three, the one tapped at 1509,
        // 770.
        assertEquals(3, skins.getBikeSkin().getValue(UserSkinItemType.COVER));
        assertEquals(0, skins.getBikeSkin().getMaxValue(UserSkinItemType.COVER));
    }

    @Test
    public void managersAreHiredUpgradedAndReleasedForTheirCash() throws Exception {
        // The career starts with 4000 + 16000 = 20000, and every step below must spend it down to
        // exactly 0.
        GameHost host = hub(4, 16000);
        open(host, "Contracts", ContractsScreen.class);
        open(host, "hireManagerUp", ManagersScreen.class);
        assertTrue(host.describe(), shows(host, "Marek Zawisza"));
        assertTrue(host.tap("hireManagerUp"));
        assertTrue(host.tap("Yes"));
        host.frames(90);
                assertTrue(host.describe(), shows(host, "1 / 5"));
        assertTrue(host.tap("upgradeManagerUp"));
        assertTrue(host.tap("Yes"));
        host.frames(90);
                assertTrue(host.describe(), shows(host, "2 / 5"));
        assertTrue(host.tap("hireManagerUp"));
        assertTrue(host.tap("Yes"));
        host.frames(90);
                assertTrue(host.tap("upgradeManagerUp"));
        // The third action, upgrading right after the second hire, is refused for short cash
        // before the release.
        assertTrue(host.describe(), shows(host, "NotEnoughSCC"));
        assertTrue(host.tap("OK"));
        host.frames(30);
        assertTrue(host.tap("buttonReleaseManagerUp"));
        assertTrue(host.tap("Yes"));
        host.frames(30);
        host.close();

        CareerFixture career = CareerFixture.reopen(4);
        // Managers are read back as PartProgress entries from the reopened career's tactics. The
        // first ends at level 0 and the second at level 1.
        ArrayList<PartProgress> managers = career.controller.getTactics().getEntries();
        assertEquals(0, managers.get(0).getLevel());
        assertEquals(1, managers.get(1).getLevel());
        assertEquals(0, career.cash.getAmount());
    }

    /**
     * The transport screen of a competition (the test ride's settings button opens it through its
     * loading screen): a spare part dragged from the van onto the bike's slot of its type is fitted,
     * and the part it replaces goes to the van.
     */
    @Test
    public void aSparePartIsDraggedFromTheVanOntoTheBike() throws Exception {
        GameHost host = hub(5);
        // This is a second, separately loaded copy of the saved career. The screens are built from
        // its controller, so the drag changes this copy's objects, and the later assertSame checks
        // compare against them.
        CareerFixture career = CareerFixture.reopen(5);
        EquipmentPart tyre = career.store.getPartsOfType(EquipmentComponentType.RearTire).get(0);
        // One rear tyre is bought at level 0. It becomes the van's part at index 1, the spare read
        // on the next line.
        career.controller.setRiderSpeed(tyre, 0, 1, 0);
        EquipmentPart spare = career.garage.currentRack().partAt(1);
        EquipmentPart fitted = career.garage.currentBike().getPart(EquipmentComponentType.RearTire);
        // Replacing the screen with the stats screen of this controller leads on to the transport
        // screen, which the wait below requires.
        host.game.replaceScreen(new StatsScreen(host.game, career.controller));
        assertTrue(host.waitFor(TransportScreen.class, 300));
        host.frames(30);
        assertTrue(host.tap("OK"));
        // The cash change shown on entering flies over the bike's slots for a while.
        host.frames(90);

        Actor from = null;
        Actor to = null;
        List<Actor> items = new ArrayList<>();
        collect(host.stage().getRoot(), ProgressBarItem.class, items);
        for (Actor item : items) {
            // Items are matched to parts by identity of their user object, the part itself, so the
            // spare and the fitted tyre are found even if they share a name.
            if (item.getUserObject() == spare) from = item;
            if (item.getUserObject() == fitted) to = item;
        }
        Stage stage = host.stage();
        Vector2 start = stage.stageToScreenCoordinates(from.localToStageCoordinates(new Vector2(from.getWidth() / 2, from.getHeight() / 2)));
        Vector2 end = stage.stageToScreenCoordinates(to.localToStageCoordinates(new Vector2(to.getWidth() / 2, to.getHeight() / 2)));
        stage.touchDown((int) start.x, (int) start.y, 0, 0);
        for (int step = 1; step <= 10; step++) {
            // Ten steps move the pointer in a straight line. Step s puts x at start + (end -
            // start) * s / 10, so with start 100 and end 300, step 5 is at 200, and step 10 lands
            // exactly on the end point.
            stage.touchDragged((int) (start.x + (end.x - start.x) * step / 10), (int) (start.y + (end.y - start.y) * step / 10), 0);
            host.frames(1);
            if (step == 1) {
                // A drop counts only once the drag has lasted the drag time.
                Thread.sleep(300);
            }
        }
        stage.touchUp((int) end.x, (int) end.y, 0, 0);
        host.frames(5);
        host.close();

        // After the drop, the spare sits on the bike and the old tyre has taken its place in the
        // van.
        assertSame(spare, career.garage.currentBike().getPart(EquipmentComponentType.RearTire));
        assertSame(fitted, career.garage.currentRack().partAt(1));
        Bike again = CareerFixture.reopen(5).garage.currentBike();
        // The reopened career has new objects, so the saved fit is checked by part id rather than
        // identity.
        assertEquals(spare.getPartId(), again.getPart(EquipmentComponentType.RearTire).getPartId());
    }
}
