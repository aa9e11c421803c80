/*
 * Builds one KnockoutResult for each non-null competitor of a season. Its final place is clamped
 * to 0, and for each finished meeting with a round type it holds the rider's positive place in
 * that round. A later meeting of the same round type overwrites an earlier place. Results are
 * sorted by final place with 0 last, and the stable sort keeps undecided riders in start order.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.match.model.competition.TournamentCompetition;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;

/**
 * The riders of a knockout season with their places in the ridden rounds, by final place; riders
 * without one yet follow in start order.
 */
public class KnockoutResultList {

    private final ArrayList<KnockoutResult> results = new ArrayList<>();

    /**
     * A season that does not exist gives an empty list.
     */
    public KnockoutResultList(Standings season) {
        if (season == null) {
            return;
        }
        for (Competitor rider : season.getCompetitors()) {
            if (rider == null) {
                continue;
            }
            // Math.max turns a negative final position into 0, which rank then sends to the end.
            KnockoutResult result = new KnockoutResult(rider, Math.max(0, season.getFinalPosition(rider)));
            for (TournamentCompetition meeting : season.getCompetitions()) {
                RoundType round = meeting.getRoundType();
                // Meetings with no round type and unfinished meetings are skipped. A place of 0 or
                // below leaves that round at 0.
                if (round != null && meeting.isFinished()) {
                    int place = meeting.getPositionOf(rider);
                    if (place > 0) {
                        result.setRoundPlace(round, place);
                    }
                }
            }
            results.add(result);
        }
        Collections.sort(results, new Comparator<KnockoutResult>() {
            @Override
            public int compare(KnockoutResult a, KnockoutResult b) {
                // Final places 3, 0 and 1 sort as 1, 3, 0, and comparing with Integer.compare
                // avoids overflow at MAX_VALUE.
                return Integer.compare(rank(a.getPlace()), rank(b.getPlace()));
            }
        });
    }

    private static int rank(int place) {
        // Maps "no place" to the largest int, so those riders sort after every placed rider.
        return place > 0 ? place : Integer.MAX_VALUE;
    }

    public ArrayList<KnockoutResult> getResults() {
        return results;
    }
}
