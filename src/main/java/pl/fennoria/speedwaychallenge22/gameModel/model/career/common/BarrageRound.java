/*
 * Models one barrage round of a division, tagged LeagueRoundType.Barage and told apart from other
 * barrages only by its number, which StageSchedule.hasBarrage and findBarrage match on alone.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import app.match.model.Division;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.gameModel.enums.LeagueRoundType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.PlayoffRoundType;

public class BarrageRound extends Round {

    private int number;

    public BarrageRound(Division competition, int barageNumber) {
        super(competition, LeagueRoundType.Barage);
        number = barageNumber;
    }

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public String getLabel(Translator localizer) {
        // The label is the translated key plus the number in brackets, so number 2 gives the
        // translated word followed by " (2)".
        return localizer.translate("Barage") + " (" + number + ")";
    }

    @Override
    public PlayoffRoundType getPlayoffType() {
        return null;
    }

    /**
     * Barrages carry no index, so every one reports 0.
     */
    @Override
    public int getIndex() {
        return 0;
    }

}
