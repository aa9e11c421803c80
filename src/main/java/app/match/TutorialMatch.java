/*
 * Runs the tutorial as a match controller that ignores almost every race callback. It never allows
 * a start, records no injuries and only forwards finished challenge attempts to a ChallengeList.
 * createTutorialSession builds a one-rider training race from a minimal rule set and a city taken
 * from the season catalog. finishTutorial closes the tutorial through matchSettings.
 */
package app.match;

import app.challenge.ChallengeAttempt;
import app.challenge.ChallengeList;
import app.match.model.Career;
import app.match.model.CityCatalog;
import app.match.model.CompetitorBase;
import app.match.model.Division2;
import app.match.model.LoadListener;
import app.match.model.GameState;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.IndividualRulesType;
import pl.fennoria.speedwaychallenge22.core.model.common.Injury;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.TrackCompetitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.GateSlot;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Round;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Substitution;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RoundCollection;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RuleSet;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;

public class TutorialMatch extends BaseMatch {
    /**
     * Receives each race that ends as a ChallengeAttempt; this is the only way results leave this
     * class.
     */
    private final ChallengeList listener;

    public TutorialMatch(CityCatalog season, GameState squadRepository, CompetitorBase matchSettings, Career schedule, LoadListener gameRules, Division2 division, ChallengeList listener) {
        super(season, squadRepository, matchSettings, schedule, gameRules, division);
        this.listener = listener;
    }

    /* OVERRIDABLE */

    @Override
    public void prepareSession() {

    }

    @Override
    public boolean canStart(RaceSetup setup) {
        // Always false, so no RaceSetup passes this start check in the tutorial.
        return false;
    }

    @Override
    public int getYear() {
        return 2022;
    }


    /* LISTENERS */

    @Override
    public Injury resolveRideEffect(RaceStanding standing) {
        // Overrides the base logic, so random events in the tutorial never create or record an
        // injury.
        return null;
    }

    @Override
    public void onRideAdded(RaceStanding source) {

    }

    @Override
    public void onResult(Race race, Substitution substitution) {
    }

    @Override
    public void prepareRace(Race round) {

    }

    @Override
    public void onRaceEnd(Race race) {
        // Other race types end silently; only ChallengeAttempt instances reach the listener.
        if (race instanceof ChallengeAttempt)
            listener.submit((ChallengeAttempt) race);
    }

    @Override
    public void onHeatEnd(Heat2 heat) {
    }

    /**
     * Builds the smallest structure the RuleSet accepts here: one round holding one heat with a
     * single red gate slot, wrapped in a RoundCollection and passed to a RuleSet of the Training
     * type. The other RuleSet arguments are fixed values.
     */
    private static RuleSet createDefaultRace() {
        Round race = new Round(1, 1);
        Heat heat = new Heat(1);
        GateSlot slot = new GateSlot(3, 1, Color.RED);
        heat.addSlot(slot);
        race.addHeat(heat);

        RoundCollection team = new RoundCollection();
        team.addRound(race);

        return new RuleSet(team, 1, false, false, IndividualRulesType.Training, 1, 0, 1);
    }

    /* PUBLIC METHODS */

    public app.challenge.TutorialMatch createTutorialSession() {
        // The session has exactly one rider, which matches the single gate slot of the default
        // race.
        Competitor tutorialRider = new TrackCompetitor(0, "Gracz", "Tutorial", Country.Poland, 1980, 0, 0);
        ArrayList<Competitor> riders = new ArrayList<>();
        riders.add(tutorialRider);

        // Written as a fully qualified name because this class shares its simple name with the
        // challenge TutorialMatch it creates. Riders are assigned and conditions are randomized
        // with an unseeded Random before the heats are created, so conditions can differ between
        // sessions.
        app.challenge.TutorialMatch match = new app.challenge.TutorialMatch(createDefaultRace(), season.getCity(53));
        match.assignRiders(riders);
        match.randomizeConditions(new Random());
        match.createHeats();
        return match;
    }

    public ChallengeList getListener() {
        return listener;
    }

    public void finishTutorial() {
        // Ends the tutorial by delegating to matchSettings; no state in this class changes.
        matchSettings.finish();
    }
}
