/*
 * Abstract TrackCompetitor that adds a rank and a name; the superclass always gets the same fixed
 * id, country and figures, and getName returns the constructor's team argument.
 */
package app.league;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.TrackCompetitor;

public abstract class Competition extends TrackCompetitor
{
    private int rank;

    protected String name;

    public Competition(int playerId, String name, int rank, String team)
    {
        super( 1, "", name, Country.Poland, 1980, 0.5f, 0.5f);

        this.rank = rank;
        this.name = team;
    }

    public String getName()
    {
        return name;
    }

    public int getRank()
    {
        return rank;
    }
}
