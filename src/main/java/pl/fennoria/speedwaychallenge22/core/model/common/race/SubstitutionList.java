/*
 * Keeps a growing list of substitutions and counts those of a given type whose replacement is a
 * given rider, matched by reference. A substitution added twice is counted twice.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.race;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.SubstitutionType;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;

public class SubstitutionList {
    private ArrayList<Substitution> substitutions = new ArrayList<>();

    public void addSubstitution(Substitution s) {
        substitutions.add(s);
    }

    public int countSubstitutions(Competitor replacement, SubstitutionType type) {
        int couter = 0;
        for (Substitution i : substitutions) {
            if (i.getType() == type) {
                if (i.getReplacement() == replacement)
                    couter++;
            }
        }
        return couter;
    }

    /**
     * True once at least one substitution matches both the type and the replacement.
     */
    public boolean hasSubstitutions(Competitor replacement, SubstitutionType type) {
        return countSubstitutions(replacement, type) > 0;
    }
}
