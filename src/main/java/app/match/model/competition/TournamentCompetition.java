package app.match.model.competition;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;

/**
 * An individual meeting that belongs to a season of a tournament.
 */
public interface TournamentCompetition {

    /**
     * The season the meeting belongs to.
     */
    Standings getTournament();

    /**
     * The knockout round of the meeting; null for a meeting of a series.
     */
    RoundType getRoundType();

    /**
     * True once every meeting of the season has been ridden.
     */
    default boolean isCompleted() {
        return getTournament().isCompleted();
    }

    /**
     * Fixes the final positions of the season.
     */
    default void close() {
        getTournament().close();
    }

    int getId();

    boolean isFinished();

    GameDate getScoring();

    int getPositionOf(Competitor rider);

    ArrayList<Competitor> getCurrentRiders();
}
