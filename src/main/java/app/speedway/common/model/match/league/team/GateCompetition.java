package app.speedway.common.model.match.league.team;

import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RaceFormat;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;

/**
 * A race whose riders pick their start gates before a heat.
 */
public abstract class GateCompetition extends Race {

    protected GateCompetition(RaceFormat format, Track track, GameDate date, boolean scoreMode) {
        super(format, track, date, scoreMode);
    }

    /**
     * True when the gates of the current heat are still to be picked.
     */
    public abstract boolean needsGates();
}
