package app.match.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.TeamType;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.gameModel.enums.MatchSquadPreparedResult;
import pl.fennoria.speedwaychallenge22.gameModel.enums.PendingContractStatus;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.JuniorCompetition;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LeagueTeam;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.StageSchedule;

/**
 * Club team of a league: it rides on its home track and plays in one senior division of its club
 * each season.
 */
public class Team extends pl.fennoria.speedwaychallenge22.core.model.common.Team {

    private final Track homeTrack;
    private final Club club;
    private final HashMap<Integer, LeagueTeam> leagues = new HashMap<>();

    public Team(int id, String shortName, String name, String fullName, int price, Country country,
                String riderSkinFileName, Track homeTrack, Club club) {
        super(id, shortName, name, fullName, price, country, riderSkinFileName);
        this.homeTrack = homeTrack;
        this.club = club;
        club.addTeam(this);
    }

    public int getId() {
        return getPosition();
    }

    public Track getHomeTrack() {
        return homeTrack;
    }

    public Club getClub() {
        return club;
    }

    /**
     * Senior division the team plays in during the season, or null when it has no place there.
     */
    public LeagueTeam getLeague(int season) {
        return leagues.get(season);
    }

    void setLeague(int season, LeagueTeam division) {
        leagues.put(season, division);
    }

    /**
     * Junior competition of the club whose schedule holds the team in the season, or null.
     */
    public JuniorCompetition getJuniorDivision(int season) {
        for (JuniorCompetition competition : club.getJuniorCompetitions()) {
            StageSchedule schedule = competition.getSchedule(season);
            if (schedule != null && schedule.indexOfTeam(this) > 0) {
                return competition;
            }
        }
        return null;
    }

    /**
     * Average rating of the riders; 0 for a team without riders.
     */
    public float getStrength() {
        if (riders.isEmpty()) {
            return 0;
        }
        float sum = 0;
        for (int i = 0; i < riders.size(); i++) {
            sum += riders.get(i).getProgress();
        }
        return sum / riders.size();
    }

    //<editor-fold desc="Transfers">

    /**
     * Riders who would not make the team's lineup in its division of the season; none when the
     * team has no division then.
     */
    public ArrayList<Competitor> getContractedRiders(int season) {
        ArrayList<Competitor> surplus = new ArrayList<>();
        LeagueTeam division = getLeague(season);
        if (division != null) {
            HeatSlot lineup = LineupPreparer.prepareTeamLineup(division.getRules(), this, season);
            for (Competitor rider : riders) {
                if (!lineup.contains(rider)) {
                    surplus.add(rider);
                }
            }
        }
        return surplus;
    }

    /**
     * A rider of the team at random, or null for a team without riders.
     */
    public Competitor pickTransferRider() {
        if (riders.isEmpty()) {
            return null;
        }
        return riders.get(new Random().nextInt(riders.size()));
    }

    /**
     * Whether the team lets the rider go to the other team in the season. With strict set it
     * keeps its best rider; it never lets go a rider its lineup cannot do without.
     */
    public PendingContractStatus checkTransfer(pl.fennoria.speedwaychallenge22.core.model.common.Team target, Competitor rider,
                                               int season, boolean strict) {
        if (strict && !riders.isEmpty() && getTopRated() == rider) {
            return PendingContractStatus.Rejected_OtherTeamStrongestRider;
        }
        LeagueTeam division = getLeague(season);
        if (division != null) {
            ArrayList<Competitor> remaining = getRiders();
            remaining.remove(rider);
            if (LineupPreparer.prepareLineup(division.getRules(), getCountry(), remaining, season).validate(season) != MatchSquadPreparedResult.OK) {
                return PendingContractStatus.Rejected_OtherTeamLineupBroke;
            }
        }
        return PendingContractStatus.ContractAccepted;
    }

    /**
     * Whether a contract with this team may let the rider ride its junior matches: the team is
     * the one he rides for now and its club runs a junior league.
     */
    public boolean allowsJuniorStarts(Team current) {
        return current == this && club.hasJuniorLeague();
    }

    //</editor-fold>

    @Override
    public boolean matchesType(TeamType type) {
        return type == TeamType.League;
    }

    @Override
    public String getDescription() {
        return "LeagueTeam";
    }
}
