/*
 * Describes one playoff slot of a division, identified by its playoff type, round index and match
 * number, and tagged LeagueRoundType.Playoff. StageSchedule finds slots by these three values
 * through findPlayoff and containsPlayoff.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import app.match.model.Division;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.gameModel.enums.LeagueRoundType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.PlayoffRoundType;

public class PlayoffRound extends Round {

    private PlayoffRoundType type;
    private int round;
    private int matchNumber;

    public PlayoffRound(Division competition, PlayoffRoundType type, int round, int matchNumber) {
        super(competition, LeagueRoundType.Playoff);
        this.type = type;
        this.round = round;
        this.matchNumber = matchNumber;
    }

    @Override
    public int getNumber() {
        return matchNumber;
    }

    @Override
    public PlayoffRoundType getPlayoffType() {
        return type;
    }

    @Override
    public int getIndex() {
        return round;
    }

    @Override
    public String getLabel(Translator localizer) {
        // The label uses only the translated type name and the match number, so slots with the
        // same type and number but different round indexes read the same.
        return localizer.translate(type.name()) + " (" + matchNumber + ")";
    }

    /**
     * Used by StageSchedule.containsPlayoff so that loadSeason does not add the same playoff slot
     * twice. All three fields must match.
     */
    public boolean matchesSlot(PlayoffRoundType type, int round, int matchNumber) {
        if (this.type != type) {
            return false;
        }
        if (this.round != round) {
            return false;
        }
        return this.matchNumber == matchNumber;
    }

}
