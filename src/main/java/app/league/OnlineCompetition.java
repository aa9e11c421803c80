/*
 * Career model for an online individual race. The schedule comes from LeagueFactory by type and
 * the date is new, and the given competitors are first stored and then assigned as riders.
 */
package app.league;

import java.util.ArrayList;
import java.util.Arrays;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

public class OnlineCompetition extends CareerModel
{
    public OnlineCompetition(int competitionType, Track track, ArrayList<Competitor> competitors)
    {
        super( LeagueFactory.createSchedule( competitionType), track, new GameDate(), false);
        setCompetitors( competitors);
        assignRiders( competitors);
    }

    @Override
    public String getTitle(Translator translator)
    {
        return translator.translate("OnlineIndividualCompetition");
    }

    @Override
    public ArrayList<Competitor> getCompetitors()
    {
        // Returns a fresh list copied from the competitors array, so adding or removing entries
        // does not change the model.
        return new ArrayList<Competitor>( Arrays.asList( competitors));
    }

    @Override
    public int getCompetitionType() { return 0; }
}
