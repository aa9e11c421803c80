package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.match.model.competition.TournamentCompetition;
import app.match.model.match.GrandPrixMatch;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RuleSet;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.gameModel.enums.RoundType;

/**
 * One season of a tournament: its riders by start position with their final positions, and its
 * meetings. In a knockout season the first round's meetings share the riders by start position
 * and the best of each round go on to the next one; in a series (meetings without a round type)
 * every meeting takes all riders and the Grand Prix points decide.
 */
public class Standings {

    private final Tournament tournament;
    private final int year;
    private Competitor[] competitors = new Competitor[0];
    private int[] finalPositions = new int[0];
    private final ArrayList<TournamentCompetition> competitions = new ArrayList<>();

    public Standings(Tournament tournament, int year) {
        this.tournament = tournament;
        this.year = year;
    }

    public Tournament getParent() {
        return tournament;
    }

    public int getYear() {
        return year;
    }

    //<editor-fold desc="Lineup">

    /**
     * Empties the lineup and gives it the given number of start positions.
     */
    public void setCapacity(int capacity) {
        competitors = new Competitor[capacity];
        finalPositions = new int[capacity];
    }

    /**
     * Puts the rider in the start position (from 1); a final position of 0 means not decided yet.
     * A position outside the lineup is ignored.
     */
    public void addEntry(Competitor rider, int startPosition, int finalPosition) {
        if (startPosition >= 1 && startPosition <= competitors.length) {
            competitors[startPosition - 1] = rider;
            finalPositions[startPosition - 1] = finalPosition;
        }
    }

    /**
     * The riders by start position; empty positions are null.
     */
    public Competitor[] getCompetitors() {
        return competitors;
    }

    public boolean contains(Competitor rider) {
        return indexOf(rider) >= 0;
    }

    /**
     * 0 until the season is closed, -1 for a rider who is not in the lineup.
     */
    public int getFinalPosition(Competitor rider) {
        int index = indexOf(rider);
        return index >= 0 ? finalPositions[index] : -1;
    }

    /**
     * Fills the lineup with the strongest candidates the tournament accepts: as many as the
     * first round's meetings take, or the riders and reserves of one meeting for a series.
     */
    public void selectRiders(ArrayList<Competitor> candidates) {
        ArrayList<Competitor> riders = new ArrayList<>();
        for (Competitor rider : candidates) {
            if (rider != null && !riders.contains(rider) && tournament.accepts(rider, year)) {
                riders.add(rider);
            }
        }
        Collections.sort(riders, Competitor.byReverseProgress);

        RuleSet rules = tournament.getRules();
        RoundType first = getFirstRound();
        int size = first == null
                ? rules.getRiderCount() + rules.getReserveCount()
                : getMatches(first).size() * rules.getRiderCount();
        setCapacity(size);
        for (int i = 0; i < size && i < riders.size(); i++) {
            addEntry(riders.get(i), i + 1, 0);
        }
    }

    private int indexOf(Competitor rider) {
        for (int i = 0; i < competitors.length; i++) {
            if (competitors[i] != null && competitors[i] == rider) {
                return i;
            }
        }
        return -1;
    }

    //</editor-fold>

    //<editor-fold desc="Meetings">

    public void addCompetition(TournamentCompetition competition) {
        if (!competitions.contains(competition)) {
            competitions.add(competition);
        }
    }

    public ArrayList<TournamentCompetition> getCompetitions() {
        return competitions;
    }

    /**
     * Day of the first meeting; the first day of the year when there is none.
     */
    public GameDate getStartDate() {
        GameDate start = null;
        for (TournamentCompetition competition : competitions) {
            if (start == null || competition.getScoring().getMillis() < start.getMillis()) {
                start = competition.getScoring();
            }
        }
        return start != null ? start.clone() : new GameDate(year, 1);
    }

    /**
     * The riders of the meeting. A knockout meeting after the first round gets its riders once
     * every meeting of the round before has been ridden.
     */
    public ArrayList<Competitor> getRiders(TournamentCompetition competition) {
        RuleSet rules = tournament.getRules();
        ArrayList<Competitor> pool = new ArrayList<>();
        RoundType round = competition.getRoundType();
        int perMeeting = rules.getRiderCount();
        if (round == null) {
            perMeeting += rules.getReserveCount();
            addRiders(pool, competitors);
        } else if (round == getFirstRound()) {
            addRiders(pool, competitors);
        } else {
            ArrayList<TournamentCompetition> previous = getMatches(getRoundBefore(round));
            int advancing = perMeeting * getMatches(round).size() / Math.max(1, previous.size());
            for (TournamentCompetition meeting : previous) {
                if (!meeting.isFinished()) {
                    return new ArrayList<>();
                }
                ArrayList<Competitor> results = getResults(meeting);
                pool.addAll(results.subList(0, Math.min(advancing, results.size())));
            }
        }
        int index = round == null ? 0 : getMatches(round).indexOf(competition);
        int from = Math.min(pool.size(), index * perMeeting);
        return new ArrayList<>(pool.subList(from, Math.min(pool.size(), from + perMeeting)));
    }

    /**
     * The knockout rounds the season has, first round first.
     */
    public RoundType[] getRoundTypes() {
        ArrayList<RoundType> rounds = new ArrayList<>();
        for (RoundType round : RoundType.values()) {
            if (!getMatches(round).isEmpty()) {
                rounds.add(round);
            }
        }
        return rounds.toArray(new RoundType[0]);
    }

    /**
     * The meetings of the round in the order they were added; null gives the meetings of a
     * series.
     */
    public ArrayList<TournamentCompetition> getMatches(RoundType round) {
        ArrayList<TournamentCompetition> result = new ArrayList<>();
        for (TournamentCompetition competition : competitions) {
            if (competition.getRoundType() == round) {
                result.add(competition);
            }
        }
        return result;
    }

    private RoundType getFirstRound() {
        RoundType first = null;
        for (TournamentCompetition competition : competitions) {
            RoundType round = competition.getRoundType();
            if (round != null && (first == null || round.ordinal() < first.ordinal())) {
                first = round;
            }
        }
        return first;
    }

    private RoundType getRoundBefore(RoundType round) {
        RoundType before = null;
        for (TournamentCompetition competition : competitions) {
            RoundType type = competition.getRoundType();
            if (type != null && type.ordinal() < round.ordinal() && (before == null || type.ordinal() > before.ordinal())) {
                before = type;
            }
        }
        return before;
    }

    private static void addRiders(ArrayList<Competitor> pool, Competitor[] riders) {
        for (Competitor rider : riders) {
            if (rider != null) {
                pool.add(rider);
            }
        }
    }

    /**
     * The riders of a ridden meeting by place.
     */
    private static ArrayList<Competitor> getResults(final TournamentCompetition meeting) {
        ArrayList<Competitor> riders = meeting.getCurrentRiders();
        Collections.sort(riders, new Comparator<Competitor>() {
            @Override
            public int compare(Competitor a, Competitor b) {
                return Integer.compare(rank(meeting.getPositionOf(a)), rank(meeting.getPositionOf(b)));
            }
        });
        return riders;
    }

    private static int rank(int place) {
        return place > 0 ? place : Integer.MAX_VALUE;
    }

    //</editor-fold>

    //<editor-fold desc="Final positions">

    /**
     * True once the season has meetings and all of them have been ridden.
     */
    public boolean isCompleted() {
        if (competitions.isEmpty()) {
            return false;
        }
        for (TournamentCompetition competition : competitions) {
            if (!competition.isFinished()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fixes the final positions: in a series by Grand Prix points, in a knockout season by the
     * last round each rider reached and his place there. Riders who rode nothing come last, by
     * start position.
     */
    public void close() {
        final ArrayList<Competitor> ranking = new ArrayList<>();
        if (getFirstRound() == null) {
            final ArrayList<Competitor> riders = new ArrayList<>();
            addRiders(riders, competitors);
            Collections.sort(riders, new Comparator<Competitor>() {
                @Override
                public int compare(Competitor a, Competitor b) {
                    return Integer.compare(getGrandPrixPoints(b), getGrandPrixPoints(a));
                }
            });
            ranking.addAll(riders);
        } else {
            for (int ordinal = RoundType.values().length - 1; ordinal >= 0; ordinal--) {
                final ArrayList<Competitor> reached = new ArrayList<>();
                final ArrayList<Integer> places = new ArrayList<>();
                for (TournamentCompetition meeting : getMatches(RoundType.values()[ordinal])) {
                    for (Competitor rider : getResults(meeting)) {
                        if (!ranking.contains(rider) && !reached.contains(rider)) {
                            reached.add(rider);
                            places.add(rank(meeting.getPositionOf(rider)));
                        }
                    }
                }
                ArrayList<Integer> order = new ArrayList<>();
                for (int i = 0; i < reached.size(); i++) {
                    order.add(i);
                }
                Collections.sort(order, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer a, Integer b) {
                        return Integer.compare(places.get(a), places.get(b));
                    }
                });
                for (int i : order) {
                    ranking.add(reached.get(i));
                }
            }
            for (Competitor rider : competitors) {
                if (rider != null && !ranking.contains(rider)) {
                    ranking.add(rider);
                }
            }
        }
        for (int i = 0; i < competitors.length; i++) {
            finalPositions[i] = competitors[i] != null ? ranking.indexOf(competitors[i]) + 1 : 0;
        }
    }

    private int getGrandPrixPoints(Competitor rider) {
        int points = 0;
        for (TournamentCompetition competition : competitions) {
            if (competition.isFinished() && competition instanceof GrandPrixMatch) {
                points += ((GrandPrixMatch) competition).getGrandPrixPoints(rider);
            }
        }
        return points;
    }

    //</editor-fold>
}
