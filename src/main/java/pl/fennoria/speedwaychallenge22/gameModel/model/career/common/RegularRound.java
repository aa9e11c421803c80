/*
 * Regular league round of a division, known by its index; it has no playoff type and reports
 * number 0. StageSchedule.findRegularRound and isLastRound rely on that index.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import app.match.model.Division;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.gameModel.enums.LeagueRoundType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.PlayoffRoundType;

public class RegularRound extends Round {

    private int roundIndex;

    public RegularRound(Division competition, int index) {
        super(competition, LeagueRoundType.Regular);
        roundIndex = index;
    }

    @Override
    public int getIndex() {
        return roundIndex;
    }

    @Override
    public String getLabel(Translator localizer) {
        // The label is the translated word followed by the index, so index 7 reads as that word
        // plus " 7".
        return localizer.translate("Round") + " " + roundIndex;
    }

    @Override
    public int getNumber() {
        return 0;
    }

    @Override
    public PlayoffRoundType getPlayoffType() {
        return null;
    }

}
