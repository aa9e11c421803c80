/*
 * Ties a rule set to one helmet championship type. Its country is fixed to Poland, so a
 * natives-only rule set admits only Polish riders.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RuleSet;

/**
 * One of the three helmet championships, held in Poland.
 */
public class HelmetChampionship extends Tournament {

    private final HelmetChampionshipType type;

    public HelmetChampionship(RuleSet rules, HelmetChampionshipType type) {
        super(rules);
        this.type = type;
    }

    /**
     * HelmetChampionshipTournament finds championships by this value.
     */
    public HelmetChampionshipType getType() {
        return type;
    }

    @Override
    public Country getCountry() {
        return Country.Poland;
    }
}
