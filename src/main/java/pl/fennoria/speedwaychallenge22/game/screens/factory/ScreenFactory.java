/*
 * Picks the screen to show at each step of a competition by testing the race (or session's race)
 * against a fixed order of types. The first matching type wins, so an object that implements
 * several of these types gets the earliest branch. nextStartRaceScreen and resolveScreen route to
 * one another and to endRaceScreen and endCompetitionScreen. Every selector logs a warning and
 * returns null when no type matches, so callers must handle a null screen.
 */
package pl.fennoria.speedwaychallenge22.game.screens.factory;

import com.badlogic.gdx.Screen;

import app.log.Logger;
import app.league.OnlineCompetition;
import app.game.BaseGame;
import app.match.BaseMatch;
import app.match.TutorialMatch;
import app.speedway.common.model.match.league.team.GateCompetition;
import app.match.model.LineupPreparer;

import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.game.screens.career.BaseScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.GateSelectScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.RiderNominationScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.CompetitionCandidatesScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.CompetitionRankingScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.CompetitionStartScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.RiderSelectScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.TutorialScreen;
import pl.fennoria.speedwaychallenge22.game.screens.online.lobby.OnlineLobbyScreen;
import pl.fennoria.speedwaychallenge22.game.screens.race.RaceScreen2;
import pl.fennoria.speedwaychallenge22.game.screens.race.TutorialGameScreen;
import pl.fennoria.speedwaychallenge22.game.screens.race.overlay.OnlineRaceScreen;
import pl.fennoria.speedwaychallenge22.game.screens.race.overlay.RaceScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.race.overlay.RiderTimesScreen;
import pl.fennoria.speedwaychallenge22.game.screens.race.overlay.StartGridScreen;
import pl.fennoria.speedwaychallenge22.game.screens.results2.FourTeamsResultScreen;
import pl.fennoria.speedwaychallenge22.game.screens.results2.LicenseExamResultScreen;
import pl.fennoria.speedwaychallenge22.game.screens.results2.MatchResultScreen;
import pl.fennoria.speedwaychallenge22.game.screens.results2.PodiumResultScreen;
import pl.fennoria.speedwaychallenge22.game.screens.results2.RaceResultScreen;
import pl.fennoria.speedwaychallenge22.game.screens.results2.ResultScreen;
import pl.fennoria.speedwaychallenge22.game.screens.results2.TutorialEndScreen;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LicenseExamCareer;

public class ScreenFactory {

    /**
     * Result screen once the whole competition is over. The license exam check runs first, so it
     * takes precedence over the later team, online and career checks. race must be non-null,
     * because instanceof is false for null and the call would then reach race.toString() in the
     * warning.
     */
    public static ResultScreen endCompetitionScreen(BaseGame game, BaseMatch parent, Race race) {
        if(race instanceof LicenseExamCareer) {
            LicenseExamCareer example = (LicenseExamCareer) race;
            return new LicenseExamResultScreen(game, parent, example);
        }

        if(race instanceof LineupPreparer) {
            LineupPreparer sequence = (LineupPreparer) race;

            // Two teams get MatchResultScreen. Every other team count falls through to
            // FourTeamsResultScreen.
            if(sequence.getTeamCount() == 2)
                return new MatchResultScreen(game, parent, sequence);
            else
                return new FourTeamsResultScreen(game, parent, sequence);
        }

        // Online competitions end on a podium screen, which receives the race as the room.
        if(race instanceof OnlineCompetition) {
            OnlineCompetition room = (OnlineCompetition) race;
            return new PodiumResultScreen(game, parent, room);
        }

        // CareerModel is checked last, as the broadest case, after the more specific types.
        if(race instanceof CareerModel) {
            CareerModel model = (CareerModel) race;
            return new RaceResultScreen(game, parent, model);
        }

        Logger.warn("End competition screen does not exists for competition: " + race.toString());
        return null;
    }

    /**
     * Screen shown after a single heat. The race is read through session.getSetup(), so the
     * session must carry a setup.
     */
    public static BaseScreen endRaceScreen(BaseGame game, BaseMatch parent, RaceSession session) {
        Race race = session.getSetup().getRace();

        if(race instanceof LineupPreparer) {
            LineupPreparer sequence = (LineupPreparer) race;

            // Uses the same two-team split as endCompetitionScreen: 2 gets RiderTimesScreen,
            // anything else gets StartGridScreen.
            if(sequence.getTeamCount() == 2)
                return new RiderTimesScreen(game, parent, session);
            else
                return new StartGridScreen(game, parent, session);
        }

        // Online heats go to their own overlay screen whatever the team count.
        if(race instanceof OnlineCompetition) {
            return new OnlineRaceScreen(game, parent, session);
        }

        if(race instanceof app.challenge.TutorialMatch) {
            // Precondition: for a tutorial race the parent must be a TutorialMatch, or this cast
            // throws ClassCastException.
            TutorialMatch tutorial = (TutorialMatch) parent;
            app.challenge.TutorialMatch source = (app.challenge.TutorialMatch) race;
            return new TutorialEndScreen(game, tutorial, session, source);
        }

        // Career heats that matched none of the earlier types get the plain base race overlay.
        if(race instanceof CareerModel) {
            return new RaceScreenBase(game, parent, session);
        }

        Logger.warn("End race screen does not exists for competition: " + race.toString());
        return null;
    }

    /**
     * Decides what comes before the next heat. Many branches fall back to resolveScreen, which
     * opens the running session, the heat result or the competition result. Example: a gate
     * competition on a replay skips gate selection and goes straight to resolveScreen.
     */
    public static Screen nextStartRaceScreen(BaseGame game, BaseMatch parent, RaceSetup setup) {
        Race race = setup.getRace();

        if(race instanceof GateCompetition) {
            GateCompetition use = (GateCompetition) race;
            // A replay never asks for gate choice again, and neither does a competition that
            // reports it needs no gates.
            if(setup.isReplay() || !use.needsGates())
                return resolveScreen(game, parent, setup);
            return new GateSelectScreen(game, parent, setup, use);
        }

        if(race instanceof LineupPreparer) {
            LineupPreparer preparer = (LineupPreparer) race;
            // Nomination is shown only when all three conditions hold: nomination is needed, this
            // is not a replay, and a nomination object exists. If any one fails, the flow goes
            // straight to resolveScreen.
            if(preparer.needsNomination() && !setup.isReplay() && setup.getNomination() != null)
                return new RiderNominationScreen(game, parent, setup, preparer, setup.getNomination());
            else
                return resolveScreen(game, parent, setup);
        }

        if(race instanceof OnlineCompetition) {
            RaceSession live = setup.getSession();

            // A live session means the next heat is played through the lobby. Without a session
            // the competition is treated as finished.
            if(live != null)
                return new OnlineLobbyScreen(game, parent, live);
            else
                return endCompetitionScreen(game, parent, race);
        }

        if(race instanceof app.challenge.TutorialMatch) {
            RaceSession sequence = setup.getSession();

            if(sequence != null) {
                // A stopped tutorial session has already been raced, so the heat result follows
                // instead of a restart.
                if(sequence.getState() == RaceState.Stopped) {
                    return endRaceScreen(game, parent, sequence);
                } else {
                    // Puts the race's first rider in slot 1 and starts the session before the
                    // screen is built. The race must therefore have at least one rider, or the
                    // array access throws.
                    sequence.assignRider(race.getRiders()[0], 1);
                    sequence.begin();

                    // initialize() is called here so the caller receives a screen ready to
                    // display.
                    TutorialGameScreen screen = new TutorialGameScreen(game, parent, sequence);
                    screen.initialize();
                    return screen;
                }
            } else {
                // With no session, resolveScreen falls through to endCompetitionScreen.
                return resolveScreen(game, parent, setup);
            }
        }

        if(race instanceof CareerModel) {
            return resolveScreen(game, parent, setup);
        }

        Logger.warn("Next start race screen does not exists for competition: " + race.toString());
        return null;
    }

    /**
     * First screen of a competition, using the same type order as the other selectors. The
     * tutorial branch casts parent to TutorialMatch, so a tutorial race requires a TutorialMatch
     * parent.
     */
    public static CompetitionStartScreen startCompetitionScreen(BaseGame game, BaseMatch parent, RaceSetup setup) {
        Race race = setup.getRace();

        if(race instanceof LicenseExamCareer) {
            return new CompetitionCandidatesScreen(game, parent, setup);
        }

        if(race instanceof LineupPreparer) {
            return new RiderSelectScreen(game, parent, setup);
        }

        if(race instanceof OnlineCompetition) {
            // The online waiting room opens without a join message.
            return new pl.fennoria.speedwaychallenge22.game.screens.career.competition.OnlineLobbyScreen(game, parent, null);
        }

        if(race instanceof app.challenge.TutorialMatch) {
            return new TutorialScreen(game, (TutorialMatch) parent, setup);
        }

        if(race instanceof CareerModel) {
            return new CompetitionRankingScreen(game, parent, setup);
        }

        Logger.warn("Start competition screen does not exists for competition: " + race.toString());
        return null;
    }

    /**
     * The heat screen for the setup's current session, ready to show.
     */
    public static RaceScreen2 createRaceScreen(BaseGame game, BaseMatch parent, RaceSetup setup) {
        RaceScreen2 screen = new RaceScreen2(game, parent, setup.getSession());
        screen.initialize();
        return screen;
    }

    /**
     * Three-way dispatch on the setup's current session. No session sends the flow to the
     * competition result. A finished session goes to the heat result. An unfinished session is
     * handed to the navigator to open.
     */
    public static Screen resolveScreen(BaseGame game, BaseMatch parent, RaceSetup setup) {
        RaceSession session = setup.getSession();

        if(session != null) {
            if(session.getStatus().isFinished()) {
                return endRaceScreen(game, parent, session);
            } else {
                return game.getNavigator().openSessionScreen(game, parent, session);
            }
        } else {
            return endCompetitionScreen(game, parent, setup.getRace());
        }
    }

}
