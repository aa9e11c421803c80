/*
 * An abstract challenge played between teams. The constructor checks that every player belongs to
 * one of the teams. getRules lists the teams and track that are not yet available, and
 * createReward builds a MatchChallenge set up for the player's team. Subclasses decide through
 * acceptsPlayer whether a lineup satisfies the challenge. isSatisfiedBy casts the attempt to
 * LineupPreparer before delegating, so callers must pass that type.
 */
package app.challenge;

import app.match.model.GameState;
import app.match.model.LineupPreparer;
import app.match.model.MatchRules;

import java.util.ArrayList;
import java.util.Random;

import app.game.factory.GameFactory;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;

public abstract class TeamMatch extends Challenge
{
    //<editor-fold desc="Fields">

    protected Team[] teams;
    /**
     * The team at teamIndex in the teams array; createReward wraps it through the factory.
     */
    private Team playerTeam;

    //</editor-fold>

    //<editor-fold desc="Setup">

    public TeamMatch(int id, int points, Track track, Team[] teams, int teamIndex, pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor... players) throws Exception {
        super(id, points, track, players);

        this.teams = teams;
        // teamIndex must be a valid index into teams, otherwise an ArrayIndexOutOfBoundsException
        // is thrown here.
        this.playerTeam = teams[teamIndex];

        // Each player must appear in at least one team; the first player that does not aborts
        // construction with an exception naming its short name.
        for (pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor rider : players){
            boolean isTeamMember = false;
            for (Team team : teams) {
                if(team.hasRider(rider)) {
                    isTeamMember = true;
                    break;
                }
            }

            if (!isTeamMember)
                throw new Exception("Player is not team member: " + rider.getShortName());
        }
    }

    //</editor-fold>

    //<editor-fold desc="RequiredContent">

    @Override
    public ArrayList<Competitor> getRules()
    {
        // Collects the items that are still locked. For example, three teams where only the second
        // is unavailable, plus an unavailable track, give a list of two entries: that team, then
        // the track.
        ArrayList<Competitor> competitors = new ArrayList<>();
        for (pl.fennoria.speedwaychallenge22.core.model.common.Team t : teams) {
            if (!t.isAvailable())
                competitors.add(t);
        }

        if(!track.isAvailable())
            competitors.add(track);

        return competitors;
    }

    //</editor-fold>

    //<editor - fold desc="CheckConditions">

    @Override
    public boolean isSatisfiedBy(ChallengeAttempt context)
    {
        // A context that is not a LineupPreparer makes this cast throw ClassCastException.
        return acceptsPlayer((LineupPreparer)context);
    }

    //</editor-fold>

    //<editor-fold desc="Reward">

    @Override
    public RaceSetup createReward(GameState state, Difficulty difficulty, GameFactory factory)
    {
        // Whatever year a new GameDate starts with, it is set to 2022 before the rules and match
        // are built from it.
        GameDate date = new GameDate();
        if (date.getYear() != 2022) {
            date.setYear(2022);
        }

        // The rules are derived from the first team in the array, so teams must not be empty.
        MatchRules rules = state.createRules(teams[0], date.getYear(), false);
        MatchChallenge match = new MatchChallenge(challengeId, rules, track, date, teams, difficulty);
        // The order matters: conditions are randomized first, then the next riders are assigned,
        // and only then is the AI setup created against the player's wrapped team.
        match.randomizeConditions(new Random());
        match.assignRiders(match.getNextRiders());
        return match.createAi(difficulty, factory.wrapTeam(playerTeam));
    }

    //</editor-fold>

    //<editor-fold desc="Methods">

    protected abstract boolean acceptsPlayer(LineupPreparer context);

    //</editor-fold>
}
