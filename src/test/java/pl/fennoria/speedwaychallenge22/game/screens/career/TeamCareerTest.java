/*
 * Drives the team career through the running game as a player would, by tapping buttons by their
 * text and waiting for screens, while reading the SeasonController behind the league screen to
 * check that each tap changed the model. Each test chains the helpers: openSetup passes the
 * licence-gated career button, either into the demo or, after a simulated payment and a store
 * purchase, into the full mode. createCareer then creates a career and clicks through the league
 * tutorial. open and backTo pair a tap or back with a wait, and playToNextMatch advances days
 * until a match screen appears. riderBoxes, tapObject and findObject search the stage's actor
 * tree, and each test launches its own GameHost and closes it at the end.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import static org.junit.Assert.*;

import app.ads.consent.SelectionScreen;
import app.ads.consent.DragSlotScreen;
import app.match.SeasonController;
import app.match.model.HeatSlot;
import app.match.model.LineupPreparer;
import app.match.model.Match;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconSelectBox;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.enums.CompetitionType;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.RiderSelectScreen;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.LeagueTableScreen;
import pl.fennoria.speedwaychallenge22.game.screens.race.RaceScreen2;
import pl.fennoria.speedwaychallenge22.game.screens.results2.MatchResultScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.ShopItemEntry;
import pl.fennoria.speedwaychallenge22.google.GameHost;
import pl.fennoria.speedwaychallenge22.google.PaidBilling;

/**
 * The team career from the main menu, behind the licence check: a new career in a save slot, the
 * club's lineups, facilities and contracts, and the season's matches and table.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamCareerTest {

    /** From the main menu: the demo of the unpaid mode, or the mode bought in the store. */
    private static void openSetup(GameHost host, boolean buy) {
        // Without a purchase, the career button only shows the LeagueModeDisabled notice, and both
        // branches start from that notice.
        assertTrue(host.tap("TeamCareer"));
        host.frames(10);
        assertTrue(host.describe(), host.texts().contains("LeagueModeDisabled"));
        if (buy) {
            // Payment is simulated first. EnableLeague is then bought in the store and confirmed,
            // and back on the main menu isPaymentReady must hold before the career button is
            // tapped again.
            PaidBilling.pay(host.game);
            assertTrue(host.tap("Store"));
            assertTrue(host.waitFor(StoreScreen2.class, 100));
            assertTrue(host.tap("EnableLeague"));
            assertTrue(host.tap("OK"));
            host.back();
            assertTrue(host.waitFor(MainMenuScreen.class, 100));
            host.frames(30);
            assertTrue(host.game.isPaymentReady());
            assertTrue(host.tap("TeamCareer"));
        } else {
            // Demo enters the unpaid mode from the notice.
            assertTrue(host.tap("Demo"));
        }
    }

    /** A new career of the team the setup offers first, past the league screen's tutorial. */
    public static LeagueScreen createCareer(GameHost host, boolean buy) {
        openSetup(host, buy);
        // Both branches end on the setup screen, where Create takes the team it offers first. The
        // league screen is given a wait of 2000, twenty times what ordinary screens get, to load.
        assertTrue(host.waitFor(CareerSetupScreen.class, 100));
        host.frames(10);
        assertTrue(host.tap("Create"));
        assertTrue(host.waitFor(LeagueScreen.class, 2000));
        // Tutorial steps 1 to 13 are tapped in order, and each is retried one frame at a time for
        // up to 200 frames until its button answers. Step 7 is never tapped because the inner
        // condition is false at once: step 6 is tapped, then the loop goes straight to step 8.
        for (int step = 1; step < 14; step++) {
            for (int frame = 0; step != 7 && !host.tap("TutorialMainMenuTeam" + step); frame++) {
                assertTrue("tutorial step " + step, frame < 200);
                host.frames(1);
            }
        }
        // The 40 frames let the last tutorial step close before the shown screen is cast and
        // returned.
        host.frames(40);
        return (LeagueScreen) host.screen();
    }

    private static SeasonController league(GameHost host) {
        // The league screen's career field is cast to SeasonController, so this helper only works
        // while the league screen is shown.
        return (SeasonController) ((LeagueScreen) host.screen()).career;
    }

    /** Opens the screen with the button and waits for it. */
    private static void open(GameHost host, String button, Class<?> screen) {
        // The button text is the failure message, so a missing button is named, while
        // host.describe() explains a screen that never came.
        assertTrue(button, host.tap(button));
        boolean shown = host.waitFor(screen, 100);
        assertTrue(host.describe(), shown);
        host.frames(10);
    }

    private static void backTo(GameHost host, Class<?> screen) {
        host.back();
        boolean shown = host.waitFor(screen, 100);
        assertTrue(host.describe(), shown);
        host.frames(30);
    }

    /** Plays days from the league screen, reading the messages, until a screen other than the league's opens. */
    public static void playToNextMatch(GameHost host) {
        // At most 20 rounds run. Each round either reads waiting messages (Show, then back to the
        // league screen) or plays one day with Play and 150 frames. Play is only tapped when no
        // Show button answers, and the loop stops as soon as another screen, such as the match's
        // rider selection, replaces the league screen.
        for (int i = 0; i < 20 && host.screen() instanceof LeagueScreen; i++) {
            if (host.tap("Show")) {
                assertTrue(host.waitFor(MessagesScreen.class, 100));
                backTo(host, LeagueScreen.class);
                host.frames(70);
            } else {
                assertTrue(host.tap("Play"));
                host.frames(150);
            }
        }
    }

    private static List<TextAndIconSelectBox<ShopItemEntry>> riderBoxes(Actor actor, List<TextAndIconSelectBox<ShopItemEntry>> boxes) {
        // Walks the tree depth-first and collects every select box in child order. The cast does
        // not check the item type.
        if (actor instanceof TextAndIconSelectBox) {
            boxes.add((TextAndIconSelectBox<ShopItemEntry>) actor);
        } else if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                riderBoxes(child, boxes);
            }
        }
        return boxes;
    }

    @Test
    public void aNewCareerIsContinuedFromItsSlotAndDeleted() {
        // Creates a demo career, leaves it with back and Yes, reopens the setup to find it saved
        // in slot 1, loads it, and finally deletes it.
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.toMainMenu());
        createCareer(host, false);
        String team = league(host).getOwnTeam().getName();
        // A new career starts on 01.01.2022, shown as a Saturday.
        assertTrue(host.describe(), host.texts().contains("01.01.2022 - Saturday"));
        host.back();
        assertTrue(host.tap("Yes"));
        assertTrue(host.waitFor(MainMenuScreen.class, 100));
        host.frames(30);

        // With a saved career, the setup path leads to the slot list instead of the setup screen.
        // Slot 1 shows the team and its date, and slot 2 is empty.
        openSetup(host, false);
        assertTrue(host.waitFor(TeamCareerTestRideScreen.class, 100));
        host.frames(10);
        assertTrue(host.describe(), host.texts().contains("1. " + team + " (01.01.2022)"));
        assertTrue(host.texts().contains("2. EmptySlot"));
        // Loading slot 1 must bring back the same own team, which is compared by name.
        assertTrue(host.tap("buttonLoadSlotUp"));
        assertTrue(host.waitFor(LeagueScreen.class, 2000));
        host.frames(30);
        assertEquals(team, league(host).getOwnTeam().getName());
        host.back();
        assertTrue(host.tap("Yes"));
        assertTrue(host.waitFor(MainMenuScreen.class, 100));
        host.frames(30);

        openSetup(host, false);
        assertTrue(host.waitFor(TeamCareerTestRideScreen.class, 100));
        host.frames(10);
        // Delete asks for confirmation, after which slot 1 is listed as empty.
        assertTrue(host.tap("buttonDeleteSlotUp"));
        assertTrue(host.tap("Yes"));
        host.frames(10);
        assertTrue(host.describe(), host.texts().contains("1. EmptySlot"));
        host.close();
    }

    @Test
    public void theClubSetsItsLineupUpgradesItsFacilitiesAndBreaksAContract() {
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.toMainMenu());
        createCareer(host, false);
        SeasonController league = league(host);

        open(host, "Lineup", SquadScreen.class);
        List<TextAndIconSelectBox<ShopItemEntry>> boxes = riderBoxes(host.stage().getRoot(), new ArrayList<>());
        // The lineup screen has one select box for each position in the lineup rules.
        assertEquals(league.getLineup(false).getRules().getPositionCount(), boxes.size());
        // CleanLineup clears the positions. Then each box, from the last to the first, takes the
        // entry at index 1, and its rider is kept for the check.
        assertTrue(host.tap("CleanLineup"));
        Competitor[] chosen = new Competitor[boxes.size()];
        for (int i = boxes.size() - 1; i >= 0; i--) {
            boxes.get(i).setSelectedIndex(1);
            chosen[i] = boxes.get(i).getSelected().getItem();
        }
        host.frames(5);
        assertTrue(host.tap("AcceptLineup"));
        assertTrue(host.waitFor(LeagueScreen.class, 100));
        // After AcceptLineup, the senior lineup holds each chosen rider as the same object, at
        // positions numbered from 1: box 0's rider is rider 1.
        HeatSlot seniors = league.getLineups().getSeniorLineup();
        for (int i = 0; i < chosen.length; i++) {
            assertSame(chosen[i], seniors.getRider(i + 1));
        }
        assertTrue(league.isHomeLineupValid());
        host.frames(30);

        open(host, "Club", FacilitiesScreen.class);
        // Upgrading the training facilities costs 200 000 coins and raises their level to 2. The
        // shown monthly cost doubles from 5 000 to 10 000.
        long budget = league.getCareerData().getCoins();
        assertTrue(host.texts().contains("5 000 / ForAMonthShort"));
        assertTrue(host.tap("upgradeTeamStaffUp"));
        assertTrue(host.describe(), host.texts().contains("AreYouSureToUpgradeTrainingFacilitiesFor 200 000 SCC?"));
        assertTrue(host.tap("Yes"));
        host.frames(40);
        assertEquals(2, league.getFacilities().getTrainingFacilitiesLevel());
        assertEquals(budget - 200000, league.getCareerData().getCoins());
        assertTrue(host.describe(), host.texts().contains("10 000 / ForAMonthShort"));

        // Works on the contract of the squad's first rider. Proposing a contract is refused here
        // with TransferWindowClosed, while BreakContract, once confirmed, removes the rider from
        // the team and clears the contract.
        int riders = league.getOwnTeam().getRiders().size();
        Competitor first = league.getOwnTeam().getRiders().get(0);
        assertTrue(host.tap("BarButtonContractUp"));
        assertTrue(host.waitFor(ContractOptionsScreen.class, 100));
        host.frames(10);
        assertTrue(host.tap("ProposeContract"));
        assertTrue(host.describe(), host.texts().contains("TransferWindowClosed"));
        assertTrue(host.tap("OK"));
        host.frames(30);
        assertTrue(host.tap("BreakContract"));
        assertTrue(host.describe(), host.texts().stream().anyMatch(t -> t.startsWith("AreYouSureToBreakContract")));
        assertTrue(host.tap("Yes"));
        assertTrue(host.waitFor(FacilitiesScreen.class, 100));
        assertEquals(riders - 1, league.getOwnTeam().getRiders().size());
        assertFalse(league.getOwnTeam().hasRider(first));
        assertNull(league.getContractOf(first));
        backTo(host, LeagueScreen.class);

        // The released rider must then appear by full name in the transfer list.
        open(host, "Riders", RosterScreen.class);
        open(host, "Transfers", RidersListPanel.class);
        assertTrue(host.describe(), host.texts().contains(first.getFullName()));
        host.close();
    }

    /**
     * Touches the middle of the first visible actor that carries the user object, as a finger
     * would, also where it lies outside the visible part of its scroll pane.
     */
    private static void tapObject(GameHost host, Object userObject) {
        // Searches from the stage root, and the user object's text is the failure message.
        Actor actor = findObject(host.stage().getRoot(), userObject);
        assertNotNull(String.valueOf(userObject), actor);
        Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // The touchDown is fired straight at the actor, which skips the stage's hit test that
        // would miss an actor clipped by its scroll pane. Setting the stage on the event lets a
        // listener that handles it register as touch focus for pointer 0 and button 0.
        InputEvent down = new InputEvent();
        down.setType(InputEvent.Type.touchDown);
        down.setStage(host.stage());
        down.setStageX(middle.x);
        down.setStageY(middle.y);
        actor.fire(down);
        // The touchUp goes through the stage, with the same point turned back into screen
        // coordinates and the same pointer and button, so it reaches that touch focus and
        // completes the click.
        Vector2 screen = host.stage().stageToScreenCoordinates(middle);
        host.stage().touchUp((int) screen.x, (int) screen.y, 0, 0);
        host.frames(2);
    }

    private static Actor findObject(Actor actor, Object userObject) {
        // An invisible actor hides its whole subtree. Each actor is tried before its children, the
        // children in order, and the first match wins. userObject must not be null, since equals
        // is called on it.
        if (!actor.isVisible()) {
            return null;
        }
        if (userObject.equals(actor.getUserObject())) {
            return actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = findObject(child, userObject);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theBoughtModeSimulatesARefusedMatchShowsTheTableRefusesABrokenLineupAndPlaysAMatch() {
        // Uses the bought mode. Own-team fixtures are skipped until a Match has been simulated,
        // the league table is checked, an empty lineup is refused, and the next match is ridden to
        // its result.
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.toMainMenu());
        createCareer(host, true);
        SeasonController league = league(host);
        Team own = league.getOwnTeam();

        // refused starts as null, so the loop runs at least once. Each round skips the next
        // fixture of the own team, and the loop repeats until the skipped one was a Match rather
        // than another kind of LineupPreparer.
        LineupPreparer refused = null;
        while (!(refused instanceof Match)) {
            playToNextMatch(host);
            assertTrue(host.describe(), host.screen() instanceof RiderSelectScreen);
            refused = (LineupPreparer) league.getCurrentRace();
            assertTrue(refused.involvesTeam(own) && !refused.hasStarted());
            backTo(host, LeagueScreen.class);
            // Skip and then Yes simulate the fixture instead of playing it. The result screen must
            // show the own team's points from it.
            assertTrue(host.tap("Skip"));
            assertTrue(host.tap("Yes"));
            assertTrue(host.waitFor(MatchResultScreen.class, 200));
            assertTrue(refused.isFinished());
            assertTrue(host.texts().contains(String.valueOf(refused.getTeamPoints(own))));
            backTo(host, LeagueScreen.class);
        }

        open(host, "CompetitionList", CompetitionSelectScreen.class);
        // The competition entry is found by its CompetitionType user object, not by text.
        tapObject(host, CompetitionType.LEAGUE1_POL);
        assertTrue(host.waitFor(LeagueTableScreen.class, 100));
        // The table fills in over frames, so up to 300 frames are waited for the own team's name.
        for (int frame = 0; frame < 300 && !host.texts().contains(own.getDisplayName()); frame++) {
            host.frames(1);
        }
        List<String> texts = host.texts();
        // Every team in the 2022 schedule must be listed, and the text right after the own team's
        // name must be 1.
        for (Team team : league.getLineup(false).getSchedule(2022).getTeams()) {
            assertTrue(host.describe(), texts.contains(team.getDisplayName()));
        }
        assertEquals(host.describe(), "1", texts.get(texts.indexOf(own.getDisplayName()) + 1));
        backTo(host, CompetitionSelectScreen.class);
        backTo(host, LeagueScreen.class);

        playToNextMatch(host);
        assertTrue(host.describe(), host.screen() instanceof RiderSelectScreen);
        LineupPreparer second = (LineupPreparer) league.getCurrentRace();
        // For a home match the junior lineup is checked, otherwise the senior one. The object is
        // kept to prove that a refused lineup does not replace it.
        HeatSlot lineup = second.isHomeMatch() ? league.getLineups().getJuniorLineup() : league.getLineups().getSeniorLineup();
        // The team entries carry 0 for the home side and 1 for the away side as user objects, and
        // the own side's entry is tapped.
        int ownIndex = second.getHomeTeam() == own ? 0 : 1;
        tapObject(host, ownIndex);
        assertTrue(host.waitFor(ValidatedSquadScreen.class, 100));
        host.frames(10);
        // An emptied lineup is accepted: the game answers WrongLineup, and the stored lineup stays
        // the same object.
        assertTrue(host.tap("CleanLineup"));
        assertTrue(host.tap("AcceptLineup"));
        host.frames(10);
        assertTrue(host.describe(), host.texts().contains("WrongLineup"));
        assertSame(lineup, second.isHomeMatch() ? league.getLineups().getJuniorLineup() : league.getLineups().getSeniorLineup());
        assertTrue(host.tap("OK"));
        host.frames(30);
        // Back from the squad screen asks for confirmation before it returns to rider selection.
        host.back();
        assertTrue(host.tap("Yes"));
        assertTrue(host.waitFor(RiderSelectScreen.class, 100));
        host.frames(30);

        // Play leads through the selection screen and the slot screen into the race.
        assertTrue(host.tap("Play"));
        assertTrue(host.waitFor(SelectionScreen.class, 300));
        host.frames(30);
        host.tapAt(1329, 164);
        assertTrue(host.tap("Yes"));
        assertTrue(host.waitFor(DragSlotScreen.class, 300));
        host.frames(30);
        assertTrue(host.tap("Play"));
        assertTrue(host.waitFor(RaceScreen2.class, 300));
        // Runs up to 3000 rounds. Each race screen is left with back, other screens are pushed on
        // with Play or Accept, and otherwise 5 frames pass, until the result screen shows and the
        // match is finished.
        for (int frame = 0; frame < 3000 && !(host.screen() instanceof MatchResultScreen); frame++) {
            if (host.screen() instanceof RaceScreen2) {
                host.back();
            } else if (!host.tap("Play") && !host.tap("Accept")) {
                host.frames(5);
            }
        }
        assertTrue(host.describe(), host.screen() instanceof MatchResultScreen);
        assertTrue(second.isFinished());
        backTo(host, LeagueScreen.class);
        host.close();
    }
}
