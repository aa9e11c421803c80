package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.match.model.competition.TournamentCompetition;
import app.match.model.match.GrandPrixMatch;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;

/**
 * The riders of a series season with their points per ridden meeting, most total points first;
 * equal totals keep the start order. A Grand Prix meeting counts its Grand Prix points, any other
 * meeting the rider's heat points.
 */
public class CompetitorResultList {

    private final ArrayList<CompetitorResult> results = new ArrayList<>();

    /**
     * A season that does not exist gives an empty list.
     */
    public CompetitorResultList(Standings season) {
        if (season == null) {
            return;
        }
        ArrayList<TournamentCompetition> meetings = season.getCompetitions();
        for (Competitor rider : season.getCompetitors()) {
            if (rider == null) {
                continue;
            }
            int[] points = new int[meetings.size()];
            for (int i = 0; i < points.length; i++) {
                TournamentCompetition meeting = meetings.get(i);
                if (!meeting.isFinished()) {
                    continue;
                }
                if (meeting instanceof GrandPrixMatch) {
                    points[i] = ((GrandPrixMatch) meeting).getGrandPrixPoints(rider);
                } else if (meeting instanceof CareerModel) {
                    points[i] = ((CareerModel) meeting).getTotalPoints(rider);
                }
            }
            results.add(new CompetitorResult(rider, points));
        }
        Collections.sort(results, new Comparator<CompetitorResult>() {
            @Override
            public int compare(CompetitorResult a, CompetitorResult b) {
                return Integer.compare(b.getTotalPoints(), a.getTotalPoints());
            }
        });
    }

    public ArrayList<CompetitorResult> getResults() {
        return results;
    }
}
