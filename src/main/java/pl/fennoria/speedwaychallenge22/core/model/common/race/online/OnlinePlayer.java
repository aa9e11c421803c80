package pl.fennoria.speedwaychallenge22.core.model.common.race.online;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.model.common.Selector;
import pl.fennoria.speedwaychallenge22.core.model.common.TrackRecordType;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;

/**
 * Setup of a race played online, known to the server by its competition id. It rides at Normal
 * difficulty and keeps its records apart as online records.
 */
public class OnlinePlayer extends RaceSetup {
    private final String competitionId;

    public OnlinePlayer(Race race, String competitionId, Selector[] players) {
        super(race, Difficulty.Normal, players);
        this.competitionId = competitionId;
    }

    public String getPlayerId() {
        return competitionId;
    }

    @Override
    public TrackRecordType getRaceType() {
        return TrackRecordType.ONLINE;
    }
}
