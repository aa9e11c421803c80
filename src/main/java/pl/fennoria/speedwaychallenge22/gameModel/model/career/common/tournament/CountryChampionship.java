/*
 * Pairs a tournament rule set with a numeric id and a country. The country appears in the title
 * and, through the inherited accepts check, limits entrants to that country's riders when the
 * rules are natives-only.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RuleSet;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

/**
 * A country's individual championship, senior or junior as its rules say.
 */
public class CountryChampionship extends Tournament {

    private final int id;
    private final Country country;

    public CountryChampionship(int id, RuleSet rules, Country country) {
        super(rules);
        this.id = id;
        this.country = country;
    }

    public int getId() {
        return id;
    }

    @Override
    public Country getCountry() {
        return country;
    }

    @Override
    public String getTitle(Translator translator) {
        // Adds a space and the translated country enum name after the title of the rules type.
        return super.getTitle(translator) + " " + translator.translate(country.name());
    }

    /**
     * Junior status comes from the rule set rather than a field, so the senior and junior
     * championships of one country differ only by their rules' juniors-only flag.
     */
    public boolean isJunior() {
        return getRules().isOnlyJuniors();
    }
}
