/*
 * Builds a schedule label for a division entry held by a team, passing round and month to Label2
 * and composing the text from the club's country, the division level and the team's display name.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import app.match.model.Division;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

public class CompetitionLabel extends Label2 {

    private Division competition;
    private Team rider;

    public CompetitionLabel(int round, int month, Division competition, Team rider) {
        super(round, month);
        this.competition = competition;
        this.rider = rider;
    }

    @Override
    public String describe(Translator translator) {
        // Only the country name goes through the translator; level and display name are used as
        // they are.
        return translator.translate(competition.getClub().getCountry().name()) + " " + competition.getLevel() + " (" + rider.getDisplayName() + ")";
    }

}
