/*
 * Runs a license exam as a career variant: a fixed 15-round event on one track, with riders
 * generated by PlayersFactory for a single country, and no rider the player can select. The rider
 * list is built lazily on the first getPlayers call, from the rule set's rider count and the
 * season of the date. Once heats exist, isPassed decides the outcome by counting the heats the
 * rider finished and comparing that count with a threshold tied to difficulty.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import java.util.ArrayList;
import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RuleSet;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

public class LicenseExamCareer extends CareerModel {

    /**
     * Null until getPlayers first builds it, then reused, so every later call sees the same
     * riders.
     */
    private ArrayList<Competitor> players;
    private Country country;

    public LicenseExamCareer(RuleSet ruleSet, Track track, GameDate date, Country country) {
        super(ruleSet, track, date, true);
        this.country = country;
    }

    private ArrayList<Competitor> createPlayers() {
        Random random = new Random();
        ArrayList<Competitor> result = new ArrayList<>();
        // One new rider per slot in the rule set, all drawn from one shared Random instance.
        for (int i = 0; i < ruleSet.getRiderCount(); i++) {
            result.add(PlayersFactory.createPlayer(country, date.getSeason(), random));
        }
        return result;
    }

    public Country getCountry() {
        return country;
    }

    public boolean isPassed(Difficulty difficulty, Competitor rider) {
        int minimumPoints;
        // The threshold counts heats, not points: Easy needs 1, Normal 2, and every other
        // difficulty 4.
        if (difficulty == Difficulty.Easy) {
            minimumPoints = 1;
        } else if (difficulty == Difficulty.Normal) {
            minimumPoints = 2;
        } else {
            minimumPoints = 4;
        }
        int counter = 0;
        // Heats with no entry for the rider are skipped, and only the four finishing states count.
        // For example, on Normal a rider who finished three heats passes, since 3 >= 2.
        for (Heat2 heat : heats) {
            RaceStanding scoreEntry = heat.findRiderEntry(rider);
            if (scoreEntry != null) {
                RiderState state = scoreEntry.getState();
                if (state == RiderState.Finish1 || state == RiderState.Finish2 || state == RiderState.Finish3 || state == RiderState.Finish4) {
                    counter++;
                }
            }
        }
        return counter >= minimumPoints;
    }

    @Override
    public String getTitle(Translator translator) {
        return translator.translate("LicenseExam") + " - " + translator.translate(country.name());
    }

    @Override
    protected int rollRating(Random random) {
        return (getRatingModel().randomRange(random, 0, 0.1f));
    }

    @Override
    public ArrayList<Competitor> getPlayers() {
        if (players == null) {
            players = createPlayers();
        }
        return players;
    }

    @Override
    public int getRoundCount() {
        return 15;
    }

    @Override
    public boolean canSelectRider(int riderIndex) {
        return false;
    }

}
