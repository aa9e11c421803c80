/*
 * Drives the whole game under Robolectric through GameHost by tapping texts shown on screen and
 * stepping frames, following rider-career flows from the main menu on the demo path. The flows
 * create and continue a career, reach the demo's end and delete a slot, use finances and a
 * contract offer, and ride the licence exam and a league match through the race screens. Several
 * tests first prepare saved career slot 0 through CareerFixture, which can apply an SQL update to
 * the stored options, and dispose its database before the game loads the slot. The helpers wrap
 * each tap and wait in loops bounded by frame counts, and fail with the screen's description when
 * a text or screen never shows.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import static org.junit.Assert.*;

import app.ads.consent.DragSlotScreen;
import app.match.CareerFixture;
import app.match.model.Match;
import app.match.model.Team;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.CompetitionCandidatesScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.RiderSelectScreen;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.LeagueTableScreen;
import pl.fennoria.speedwaychallenge22.game.screens.race.RaceScreen2;
import pl.fennoria.speedwaychallenge22.game.screens.results2.LicenseExamResultScreen;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Registration;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.RegistrationList;
import pl.fennoria.speedwaychallenge22.google.GameHost;

/**
 * The rider career from the main menu, behind the licence check, on the demo path of an unpaid user.
 */
@RunWith(RobolectricTestRunner.class)
public class RiderCareerTest {
    /**
     * The hub's tutorial prompts, tapped in this order right after a career opens.
     */
    private static final String[] HUB_TUTORIAL = {"TutorialMainMenuPlayer1", "TutorialMainMenuPlayer2", "TutorialMainMenuPlayer3",
            "TutorialMainMenuPlayer4", "TutorialMainMenuPlayer5", "TutorialMainMenuPlayer6", "TutorialMainMenuPlayer8",
            "TutorialMainMenuPlayer9", "TutorialMainMenuPlayer10", "TutorialMainMenuPlayer11", "TutorialMainMenuPlayer12",
            "TutorialMainMenuPlayer13", "TutorialMainMenuPlayer14"};

    @Test
    public void aNewCareerIsCreatedPlayedSavedAndContinuedAfterARestart() {
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.toMainMenu());
        tap(host, "PlayerCareer");
        // An unpaid user first sees the career mode is disabled; Demo continues from there.
        waitFor(host, "CareerModeDisabled");
        tap(host, "Demo");
        assertTrue(host.waitFor(CreateCareerScreen.class, 300));
        tap(host, "Create");
        host.frames(30);
        // After Create with no name and 30 frames, the create screen must still be showing.
        assertTrue("a blank name creates nothing", host.screen() instanceof CreateCareerScreen);
        tap(host, "type:Jan");
        tap(host, "type:Nowak");
        tap(host, "Create");
        assertTrue(host.waitFor(CareerMenuScreen.class, 2000));
        // The hub's tutorial runs on the new career before anything else can be tapped.
        for (String step : HUB_TUTORIAL) tap(host, step);

        tap(host, "Play");
        readMessages(host, "NewSeasonSponsorPaid");
        tap(host, "Play");
        waitFor(host, "17.02.2022 - Thursday");
        assertTrue(host.texts().contains("{LicenseExam - Poland}"));
        // Skipping the exam and confirming leads later to the refusal fine message read below.
        tap(host, "Skip");
        tap(host, "Yes");
        playUntil(host, "YouHaveUnreadMessages");
        readMessages(host, "StartRefusedFine");
        tap(host, "Play");
        waitWhile(host, "SimulatingCompetitions");
        tap(host, "Play");
        readMessages(host, "LicenseExamFailed");
        tap(host, "Play");
        waitWhile(host, "SimulatingCompetitions");
        // The text just before "CompetitionList" is the hub's current day; it is kept to compare
        // after the reload.
        String day = host.texts().get(host.texts().indexOf("CompetitionList") - 1);

        open(host, "CompetitionList", CompetitionSelectScreen.class);
        tap(host, "competitionLEAGUE3_POL");
        assertTrue(host.waitFor(LeagueTableScreen.class, 300));
        // Two backs return from the league table to the hub, and a back confirmed with Yes leaves
        // for the main menu.
        host.back();
        host.back();
        assertTrue(host.waitFor(CareerMenuScreen.class, 300));
        host.back();
        tap(host, "Yes");
        assertTrue(host.waitFor(MainMenuScreen.class, 300));
        host.close();

        // A second launch must load the career saved by the first.
        host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.waitFor(MainMenuScreen.class, 1000));
        tap(host, "PlayerCareer");
        tap(host, "Demo");
        assertTrue(host.waitFor(CareerScreen.class, 300));
        tap(host, "buttonLoadSlotUp");
        assertTrue(host.waitFor(CareerMenuScreen.class, 2000));
        // The reloaded hub shows the same day as before closing.
        waitFor(host, day);
        host.close();
    }

    @Test
    public void theDemoEndsAtDay75AndASlotIsDeleted() throws Exception {
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.toMainMenu());
        // Setting the current day to 75 puts the saved career at the end of the demo.
        CareerFixture career = new CareerFixture(0, "UPDATE career_options SET int_value = 75 WHERE text_key = 'CurrentDay'");
        career.database.dispose();
        loadFirstSlot(host, "1. Test Rider (16.03.2022)");
        tap(host, "Play");
        waitFor(host, "DemoModeEnd");
        tap(host, "OK");
        host.frames(30);
        // After OK the hub still shows the same day; the demo does not advance.
        assertTrue(host.describe(), host.texts().contains("16.03.2022 - Wednesday"));

        host.back();
        tap(host, "Yes");
        assertTrue(host.waitFor(MainMenuScreen.class, 300));
        host.frames(60);
        tap(host, "PlayerCareer");
        tap(host, "Demo");
        assertTrue(host.describe(), host.waitFor(CareerScreen.class, 300));
        tap(host, "buttonDeleteSlotUp");
        tap(host, "Yes");
        // After deletion the first slot is listed as empty.
        waitFor(host, "1. EmptySlot");
        host.close();
    }

    @Test
    public void financesCashExchangeAndAContractOfferAcceptedThenBroken() throws Exception {
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.toMainMenu());
        CareerFixture career = new CareerFixture(0);
        Team home = (Team) career.rider.getHomeTeam();
        Team other = home.getLeague(2022).getSeason(2022).getTeams()[1];
        // A contract offer from the season's second team, added to the store before the game loads
        // the slot.
        assertTrue(career.controller.getContractStore().addContract(
                new Contract(0, other, career.rider, 2022, 2023, 100, 50, 1000, 50, 25, false)));
        career.database.dispose();
        loadFirstSlot(host, "1. Test Rider");

        open(host, "UserFinances", UserFinancesScreen.class);
        waitFor(host, "Balance: 4 000 SCC");
        tap(host, "sponsorUp");
        tap(host, "Yes");
        // Confirming the sponsor option reports that the rewarded video is not loaded.
        waitFor(host, "RewardedVideoAdNotLoaded");
        tap(host, "OK");
        host.frames(60);
        tap(host, "cashUp");
        // Without enough to exchange, cashUp shows NotEnoughSCP instead of opening the exchange
        // screen.
        waitFor(host, "NotEnoughSCP");
        tap(host, "OK");
        host.frames(60);
        // After addDistance(10) the exchange opens; exchanging empties the wallet and raises the
        // balance from 4 000 to 4 500.
        host.game.getContext().getProfile().addDistance(10);
        open(host, "cashUp", CashExchangeScreen.class);
        host.tapAt(1599, 650);
        tap(host, "Exchange");
        assertEquals(0, host.game.getContext().getProfile().getWalletBalance());
        host.back();
        waitFor(host, "Balance: 4 500 SCC");
        host.back();

        tap(host, "Play");
        waitFor(host, "YouHavePendingContracts");
        tap(host, "Show");
        assertTrue(host.waitFor(ContractsScreen.class, 300));
        tap(host, "Show");
        assertTrue(host.waitFor(ContractOfferScreen.class, 300));
        tap(host, "AcceptContract");
        tap(host, "Yes");
        assertTrue(host.waitFor(ContractsScreen.class, 300));
        // After acceptance the other team's name appears on the contracts screen, and after
        // breaking it is gone.
        assertTrue(other.getDisplayName() + " " + host.describe(), host.texts().contains(other.getDisplayName()));
        tap(host, "Show");
        assertTrue(host.waitFor(BreakContractScreen.class, 300));
        tap(host, "BreakContract");
        tap(host, "Yes");
        assertTrue(host.waitFor(ContractsScreen.class, 300));
        host.frames(10);
        assertFalse(host.describe(), host.texts().contains(other.getDisplayName()));
        host.back();
        open(host, "UserFinances", UserFinancesScreen.class);
        // Breaking the contract leaves the balance at 4 500.
        waitFor(host, "Balance: 4 500 SCC");
        host.close();
    }

    @Test
    public void theLicenceExamIsRacedThroughTheRaceScreens() throws Exception {
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.toMainMenu());
        // Starts the saved career at day 47.
        CareerFixture career = new CareerFixture(0, "UPDATE career_options SET int_value = 47 WHERE text_key = 'CurrentDay'");
        career.database.dispose();
        loadFirstSlot(host, "1. Test Rider");
        playUntil(host, "YouHaveUnreadMessages");
        readMessages(host, "NewSeasonSponsorPaid");
        playUntil(host, "17.02.2022 - Thursday");
        playUntil(host, "YouHaveUnreadMessages");
        readMessages(host, "LicenseExamEntry (Normal)");

        open(host, "Play", CompetitionCandidatesScreen.class);
        for (int heat = 1; heat <= 4; heat++) {
            // The first heat starts from Play; each later one from JumpToNextUserRace.
            tap(host, heat == 1 ? "Play" : "JumpToNextUserRace");
            assertTrue(host.waitFor(DragSlotScreen.class, 300));
            tap(host, "Play");
            // The first heat is ridden; in the others Back moves the heat to its start and then ends it.
            assertTrue(heat == 1 ? host.rideHeat(6000) : host.waitFor(RaceScreen2.class, 300));
            for (int press = 0; press < (heat == 1 ? 0 : 3); press++) {
                host.back();
                host.frames(30);
            }
            // Each heat ends back on a screen that names the heat.
            waitFor(host, "Heat " + heat);
        }
        tap(host, "JumpToNextUserRace");
        assertTrue(host.waitFor(LicenseExamResultScreen.class, 300));
        // The rows stand by points, most first.
        List<String> rows = host.texts().subList(host.texts().indexOf("Results"), host.texts().size());
        List<Integer> points = new ArrayList<>();
        // Purely numeric texts from "Results" onwards are read as the points column.
        for (String text : rows) if (text.matches("\\d+")) points.add(Integer.parseInt(text));
        assertTrue(host.describe(), points.size() == 4 && points.get(0) > 0);
        for (int i = 1; i < 4; i++) assertTrue(host.describe(), points.get(i - 1) >= points.get(i));
        host.back();
        assertTrue(host.waitFor(CareerMenuScreen.class, 300));
        playUntil(host, "YouHaveUnreadMessages");
        readMessages(host, "LicenseExamFailed");
        host.close();
    }

    @Test
    public void aLeagueMatchIsRacedThroughTheRaceScreens() throws Exception {
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.toMainMenu());
        // Easy ride difficulty is stored in the career options before the game loads it.
        CareerFixture career = new CareerFixture(0, "UPDATE career_options SET text_value = 'Easy' WHERE text_key = 'RideDifficulty'");
        // The days up to the rider's first league match, played as the hub plays them; his licence
        // exam is ridden for him.
        Race current = null;
        // Advances day by day up to day 75 until the current race is a match. When
        // advanceCompetitions returns false, each of the year's entries is started and any current
        // race that is not a match is completed, which rides the licence exam.
        while (!(current instanceof Match) && career.controller.copySettings().getDayOfYear() < 75) {
            if (!career.controller.advanceCompetitions(true)) {
                RegistrationList messages = career.controller.getSponsorController().getMessages();
                for (Registration message : messages.getEntriesFor(2022)) messages.startEntry(message);
                current = career.controller.getCurrentRace();
                if (current != null && !(current instanceof Match)) current.complete();
            }
        }
        final Race race = current;
        assertTrue(career.rider.hasLicense());
        // Season data is saved before the database is released, so the game's load sees this
        // state.
        career.controller.saveAllSeasonData();
        career.database.dispose();

        loadFirstSlot(host, "1. Test Rider");
        waitFor(host, "{2. Liga - Round 1}");
        open(host, "Play", RiderSelectScreen.class);
        tap(host, "Play");
        // Up to 200 rounds of 30 frames until the hub returns: Back on a race screen, otherwise
        // the first of the three buttons that can be tapped, otherwise Back.
        for (int step = 0; step < 200 && !(host.screen() instanceof CareerMenuScreen); step++) {
            host.frames(30);
            if (host.screen() instanceof RaceScreen2) {
                host.back();
            } else if (!host.tap("JumpToNextUserRace") && !host.tap("Play") && !host.tap("Accept")) {
                host.back();
            }
        }
        assertTrue(host.describe(), host.screen() instanceof CareerMenuScreen);
        host.close();

        // Reopens slot 0 from storage after the game closed, to read what it saved.
        CareerFixture again = CareerFixture.reopen(0);
        for (Race played : again.controller.getSeasonSchedule(2022, race.getScoring().getDayOfYear())) {
            // Every race on the match's day passes unless it is that match, which must have a
            // result; the race title labels a failure.
            assertTrue(played.getTitle(key -> key), played.getId() != race.getId() || ((Match) played).hasResult());
        }
    }

    /** Opens the career slots from the main menu, loads the first once it shows, and taps through the hub's tutorial. */
    private static void loadFirstSlot(GameHost host, String slot) {
        tap(host, "PlayerCareer");
        tap(host, "Demo");
        assertTrue(host.waitFor(CareerScreen.class, 300));
        waitFor(host, slot);
        tap(host, "buttonLoadSlotUp");
        assertTrue(host.waitFor(CareerMenuScreen.class, 2000));
        for (String step : HUB_TUTORIAL) tap(host, step);
    }

    private static void readMessages(GameHost host, String expected) {
        // Opens the messages, checks the expected text is among them, returns to the hub and runs
        // 30 frames so it settles before the next step.
        tap(host, "Show");
        assertTrue(host.waitFor(MessagesScreen.class, 300));
        assertTrue(host.describe(), host.texts().contains(expected));
        host.back();
        assertTrue(host.waitFor(CareerMenuScreen.class, 300));
        host.frames(30);
    }

    /** Taps the button, as often as the hub takes it (it waits out its animations), until the screen opens. */
    private static void open(GameHost host, String text, Class<?> screen) {
        // At most 10 taps, each followed by a wait of up to 60 frames for the screen.
        for (int tries = 0; tries < 10 && !screen.isInstance(host.screen()); tries++) {
            host.tap(text);
            host.waitFor(screen, 60);
        }
        assertTrue(host.describe(), screen.isInstance(host.screen()));
    }

    /** Taps Play, as often as the hub takes it, until the text shows. */
    private static void playUntil(GameHost host, String text) {
        // At most 10 Play taps 60 frames apart, then waitFor allows up to 3000 more frames.
        for (int tries = 0; tries < 10 && !host.describe().contains(text); tries++) {
            host.tap("Play");
            host.frames(60);
        }
        waitFor(host, text);
    }

    /** Runs frames until a text on the screen holds the given one. */
    private static void waitFor(GameHost host, String text) {
        // Gives up after 3000 frames, and the assertion then reports the screen.
        for (int frame = 0; frame < 3000 && !host.describe().contains(text); frame++) host.frames(1);
        assertTrue(host.describe(), host.describe().contains(text));
    }

    private static void waitWhile(GameHost host, String text) {
        // Unlike waitFor this makes no assertion; after 3000 frames it returns even if the text
        // still shows.
        for (int frame = 0; frame < 3000 && host.texts().contains(text); frame++) host.frames(1);
    }

    /** Taps the text as soon as it shows. */
    static void tap(GameHost host, String text) {
        // Tries for up to 1500 frames. A successful tap is followed by 20 frames so the screen
        // reacts before the caller goes on.
        for (int frame = 0; frame < 1500; frame++) {
            if (host.tap(text)) {
                host.frames(20);
                return;
            }
            host.frames(1);
        }
        fail(text + " not shown on " + host.describe());
    }
}
