package app.match.model;

import java.util.Arrays;
import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Round;

/**
 * League match of a division round, ridden on the home team's track under the division's rules.
 * A playoff match may be created before its teams are known; it gets its track and conditions
 * once the home team is set. Its race number is the competition id.
 */
public class Match extends LineupPreparer {

    private final Division division;
    private final Round round;

    public Match(GameDate date, Team homeTeam, Team awayTeam, Division division, Round round) {
        this(date, new Team[]{homeTeam, awayTeam}, division, round);
    }

    public Match(GameDate date, Team[] teams, Division division, Round round) {
        super(division.getRules(), homeTrackOf(teams[0]), date,
                Arrays.copyOf(teams, teams.length, pl.fennoria.speedwaychallenge22.core.model.common.Team[].class));
        this.division = division;
        this.round = round;
    }

    private static Track homeTrackOf(Team team) {
        return team != null ? team.getHomeTrack() : null;
    }

    @Override
    public void setTeam(pl.fennoria.speedwaychallenge22.core.model.common.Team team, int index) {
        super.setTeam(team, index);
        if (index == 0 && team instanceof Team) {
            setTrack(((Team) team).getHomeTrack());
        }
    }

    public Division getDivision() {
        return division;
    }

    /**
     * League round of the division's schedule that holds this match.
     */
    public Round getMatchRound() {
        return round;
    }

    public int getCompetitionId() {
        return getId();
    }

    public void setCompetitionId(int competitionId) {
        setRaceNumber(competitionId);
    }

    /**
     * Draws the conditions of the home track; a match without a home team is left as it is.
     */
    public void prepare(Random random) {
        if (getTrack() != null) {
            randomizeConditions(random);
        }
    }

    public boolean hasResult() {
        return isFinished();
    }

    @Override
    public int getRaceType() {
        return 0;
    }

    @Override
    public String getTitle(Translator translator) {
        if (round == null) {
            return division.getName();
        }
        return division.getName() + " - " + round.getLabel(translator);
    }
}
