package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

/**
 * Results side of a career season: what the stored results say about the league's pairings.
 */
public abstract class PositionResolver {

    /**
     * Final order of the pairing decided by the given competition (see Division.getTeamId), the
     * winner in place 1; place 1 stays empty while the pairing has no result.
     */
    public abstract StageSchedule getDivision(int competitionId);
}
