/*
 * Holds one division's season: a fixed-size table of teams in 1-based places and separate lists of
 * regular, playoff and barrage rounds. RoundScheduler.loadSeason fills the round lists, and later
 * lookups find rounds here by index, playoff slot or barrage number. Queries derive completion,
 * the qualifier count, team lookups and flattened lists from this state, and the flattened lists
 * keep the order regular, playoff, barrage.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import java.util.ArrayList;

import app.match.model.Team;
import app.match.model.Match;
import pl.fennoria.speedwaychallenge22.gameModel.enums.PlayoffRoundType;

public class StageSchedule {

    private int seasonId;
    /**
     * Sized once by teamCount; slots stay null until setTeam fills them.
     */
    private Team[] teams;
    private ArrayList<RegularRound> regularRounds;
    private ArrayList<PlayoffRound> playoffRounds;
    private ArrayList<BarrageRound> barrages;

    public StageSchedule(int seasonId, int teamCount) {
        this.seasonId = seasonId;
        teams = new Team[teamCount];
        regularRounds = new ArrayList<>();
        playoffRounds = new ArrayList<>();
        barrages = new ArrayList<>();
    }

    private boolean hasPlayoffRound(PlayoffRoundType roundType) {
        for (PlayoffRound roundSchedule : playoffRounds) {
            if (roundSchedule.getPlayoffType() == roundType) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty barrage round counts as unfinished, while Round.isFinished reports an empty round
     * as done.
     */
    private boolean allBarragesFinished() {
        for (Round barrage : barrages) {
            if (barrage.getMatches().size() == 0) {
                return false;// barrage was not even created
            }
            if (!barrage.isFinished()) {
                return false;
            }
        }
        return true;
    }

    public boolean hasBarrages() {
        return barrages.size() > 0;
    }

    public boolean hasPlayoffs() {
        return playoffRounds.size() > 0;
    }

    /**
     * True when no regular round has a higher index, so tied indexes all count as last and an
     * empty list says true for any round.
     */
    public boolean isLastRound(RegularRound round) {
        for (RegularRound r : regularRounds) {
            if (r.getIndex() > round.getIndex()) {
                return false;
            }
        }
        return true;
    }

    public void addBarrage(BarrageRound round) {
        barrages.add(round);
    }

    public void addPlayoff(PlayoffRound round) {
        playoffRounds.add(round);
    }

    public void addRegularRound(RegularRound round) {
        regularRounds.add(round);
    }

    /**
     * Places are 1-based, so place 1 is teams[0]; place 0, or a place above the team count, throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setTeam(int index, Team team) {
        teams[index - 1] = team;
    }

    /**
     * Team in the given 1-based place, the counterpart of setTeam.
     */
    public Team getTeam(int index) {
        return teams[index - 1];
    }

    /**
     * Every regular round must be finished, and empty ones pass. Playoffs and barrages are checked
     * only when present, and there an empty round blocks completion. For example, a schedule with
     * no playoff rounds and no barrages is complete once every regular match has a result.
     */
    public boolean isComplete() {
        for (RegularRound round : regularRounds) {
            if (round.isFinished() == false) {
                return false;
            }
        }
        if (hasPlayoffs() && playoffsFinished() == false) {
            return false;
        }
        if (hasBarrages() && allBarragesFinished() == false) {
            return false;
        }
        return true;
    }

    public boolean playoffsFinished() {
        for (Round bronze : playoffRounds) {
            if (bronze.getMatches().size() == 0) {
                return false;// playoff round was not even created
            }
            if (!bronze.isFinished()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches on the barrage number alone.
     */
    public boolean hasBarrage(BarrageRound newBarrage) {
        for (BarrageRound barrage : barrages) {
            if (barrage.getNumber() == newBarrage.getNumber()) {
                return true;
            }
        }
        return false;
    }

    public boolean containsPlayoff(PlayoffRound newRound) {
        for (PlayoffRound playoffRound : playoffRounds) {
            if (playoffRound.matchesSlot(
                    newRound.getPlayoffType(), newRound.getIndex(), newRound.getNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the id with each filled slot's getPosition and skips empty slots.
     */
    public boolean hasTeamWithId(int championshipTeamId) {
        for (Team team : teams) {
            if (team != null && team.getPosition() == championshipTeamId) {
                return true;
            }
        }
        return false;
    }

    public BarrageRound findBarrage(int barrageNumber) {
        for (BarrageRound barrage : barrages) {
            if (barrage.getNumber() == barrageNumber) {
                return barrage;
            }
        }
        return null;
    }

    public ArrayList<Round> getAllRounds() {
        ArrayList<Round> result = new ArrayList<>();
        result.addAll(regularRounds);
        result.addAll(playoffRounds);
        result.addAll(barrages);
        return result;
    }

    public ArrayList<Match> getAllMatches() {
        ArrayList<Match> result = new ArrayList<>();
        for (Round round : regularRounds) {
            result.addAll(round.getMatches());
        }
        for (Round round : playoffRounds) {
            result.addAll(round.getMatches());
        }
        for (Round round : barrages) {
            result.addAll(round.getMatches());
        }
        return result;
    }

    public ArrayList<Match> getRegularMatches() {
        ArrayList<Match> matches = new ArrayList<>();
        for (Round round : regularRounds) {
            matches.addAll(round.getMatches());
        }
        return matches;
    }

    public ArrayList<Match> getMatchesOf(Round target) {
        ArrayList<Match> result = new ArrayList<>();
        // Rounds are compared by reference, so only the object held here matches; any other round
        // gives an empty list.
        for (Round round : getAllRounds()) {
            if (round == target) {
                result.addAll(round.getMatches());
            }
        }
        return result;
    }

    public PlayoffRound findPlayoff(PlayoffRoundType roundType, int index, int number) {
        for (PlayoffRound round : playoffRounds) {
            if (round.getPlayoffType() == roundType && round.getIndex() == index && round.getNumber() == number) {
                return round;
            }
        }
        return null;
    }

    /**
     * Semifinal or bronze rounds mean four qualifiers, final rounds alone mean two, and no playoff
     * rounds give 0. For example, a schedule holding only Final rounds returns 2.
     */
    public int getQualifiedCount() {
        if (hasPlayoffs()) {
            if (hasPlayoffRound(PlayoffRoundType.Semifinal) || hasPlayoffRound(PlayoffRoundType.Bronze)) {
                return 4;
            } else if (hasPlayoffRound(PlayoffRoundType.Final)) {
                return 2;
            }
        }
        return 0;
    }

    public RegularRound findRegularRound(int roundId) {
        for (RegularRound round : regularRounds) {
            if (round.getIndex() == roundId) {
                return round;
            }
        }
        return null;
    }

    /**
     * Count regular matches that already have results
     *
     * @return matches with results
     */
    public int countFinished() {
        int counter = 0;
        for (Match match : getRegularMatches()) {
            if (match.hasResult()) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Return 1-based index. (first team = 1)
     *
     * @return 1-based index or -1 if not found
     */
    public int indexOfTeam(Team team) {
        for (int i = 0; i < teams.length; i++) {
            // Reference comparison, so an equal but distinct Team object is not found.
            if (teams[i] == team) {
                return (i + 1);
            }
        }
        return -1;
    }

    /**
     * Keeps the lowest getStrength. On a tie the earlier place wins, since only a strictly lower
     * value replaces it. Every slot must be filled, because a null entry fails on getStrength.
     */
    public Team getReleasingTeam() {
        Team team = teams[0];
        for (int i = 1; i < teams.length; i++) {
            Team t2 = teams[i];
            if (t2.getStrength() < team.getStrength()) {
                team = t2;
            }
        }
        return team;
    }

    /**
     * Mirror of getReleasingTeam: keeps the highest strength, with ties going to the earlier
     * place.
     */
    public Team getSigningTeam() {
        Team team = teams[0];
        for (int i = 1; i < teams.length; i++) {
            Team t2 = teams[i];
            if (t2.getStrength() > team.getStrength()) {
                team = t2;
            }
        }
        return team;
    }

    /**
     * Returns the internal array, so writes through it change this schedule.
     */
    public Team[] getTeams() {
        return teams;
    }

    /**
     * The parameter is the core Team type while the table holds app.match.model Team entries. An
     * entry is skipped only when it is the same object, and empty slots are kept as null.
     */
    public Team[] getOtherTeams(pl.fennoria.speedwaychallenge22.core.model.common.Team team) {
        ArrayList<Team> lt = new ArrayList<>();
        for (Team t : teams) {
            if (team == t) {
                continue;
            }
            lt.add(t);
        }
        return lt.toArray(new Team[]{});
    }

    public int getTeamCount() {
        return teams.length;
    }

    /**
     * Returns the season id given at construction.
     */
    public int getYear() {
        return seasonId;
    }
}
