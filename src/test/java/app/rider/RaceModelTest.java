/*
 * Tests the heat simulation on a small oval track built in memory, stepped at a fixed 45 updates a
 * second. Two model subclasses decide which riders get created: one makes every rider
 * computer-driven, the other makes the first rider created the player's, driven by touch-control
 * flags the tests set. Each test builds a one-heat exam with four riders and gives its setup the
 * oval's geometry, metadata and layout. It then calls init and updates until a race state is
 * reached or the model reports it is finished. The track bytes go through one shared buffer, which
 * geometry() and metadata() each reset before writing.
 */
package app.rider;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.MathUtils;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import app.mobile.factory.MobileControlsSource;
import org.junit.Before;
import org.junit.Test;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.TrackCompetitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.race.HeatTest;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackGeometry;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackLayout;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackMetadata;
import pl.fennoria.speedwaychallenge22.core.others.Chance;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LicenseExamCareer;
public class RaceModelTest {
    /**
     * One update step is a 45th of a second, so a loop bounded by 45 * N steps covers at most N
     * seconds of simulated time.
     */
    private static final float STEP = 1f / 45f;
    /**
     * Track sizes in world units: the straights run from x -50 to 50, the kerb oval has radius 35
     * and the fence oval 50, leaving a racing band 15 wide.
     */
    private static final float HALF_STRAIGHT = 50, KERB = 35, FENCE = 50;

    /**
     * The write helpers append here; geometry() and metadata() reset it first, so the two must not
     * be interleaved.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    /**
     * A computer rider makes a false start on a draw of his slip factor (a few heats in a hundred),
     * which stops the heat before any lap: the draws are seeded so that each test rides its heat.
     */
    @Before
    public void seedTheDraws() throws ReflectiveOperationException {
        // The field is private and static, so it is opened with setAccessible and read with
        // get(null).
        java.lang.reflect.Field draws = Chance.class.getDeclaredField("random");
        draws.setAccessible(true);
        ((Random) draws.get(null)).setSeed(1);
    }

    /** Computer riders only, as when the player watches a heat. */
    private static class WatchedHeat extends RaceModel {
        WatchedHeat(RaceSession session) {
            super(session, false);
        }

        @Override
        protected RiderBase createRider(SteeredRider rider) {
            // Each computer rider gets its own unseeded Random, separate from the Chance generator
            // seeded in @Before.
            AiRider ai = new AiRider(this, rider, true, true, new Random());
            aiRiders.add(ai);
            return ai;
        }
    }

    /** The player's rider on touch controls against computer riders. */
    private static class PlayedHeat extends WatchedHeat {
        /**
         * The tests press and release these flags; the player's rider receives them when it is
         * created.
         */
        final MobileControlsSource controls = new MobileControlsSource();
        AiRider2 player;

        PlayedHeat(RaceSession session) {
            super(session);
        }

        @Override
        protected RiderBase createRider(SteeredRider rider) {
            // The first createRider call makes the player's rider, and every later call makes a
            // computer rider. With four riders this gives one player and three computer riders.
            if (player != null) {
                // Seeding with the count of computer riders made so far gives the three of them
                // the seeds 0, 1 and 2, so each draws a distinct stream that repeats between runs.
                AiRider ai = new AiRider(this, rider, true, true, new Random(aiRiders.size()));
                aiRiders.add(ai);
                return ai;
            }
            player = new AiRider2(this, rider, true, controls);
            // The player's rider goes into controlledRiders, not aiRiders.
            controlledRiders.add(player);
            return player;
        }

        /**
         * Steps for the given time and returns the player's speed. For 1.5 s the bound is 1.5 /
         * (1/45) = 67.5, so steps 0 to 67 run, 68 updates in all.
         */
        float run(float seconds) {
            for (int step = 0; step < seconds / STEP; step++) update(STEP);
            return player.getRider().getLinearVelocity().len();
        }
    }

    @Test
    public void thePlayersRiderStartsOnReleaseSpeedsUpTurnsLeftAndStopsOnBothControls() {
        RaceSetup setup = newExam().createAi(Difficulty.Normal);
        TrackGeometry geometry = geometry();
        setup.setTrackData(metadata(), geometry, new TrackLayout(geometry));
        PlayedHeat model = new PlayedHeat(setup.getSession());
        model.init();
        // Left is held from before the start; it is still held when the state turns to Race.
        model.controls.setLeftPressed(true);
        // Waits at most 60 simulated seconds (2700 steps) and leaves as soon as the state is Race.
        for (int step = 0; step < 45 * 60 && setup.getSession().getState() != RaceState.Race; step++) model.update(STEP);
        assertEquals(RaceState.Race, setup.getSession().getState());
        SteeredRider rider = model.player.getRider();
        // While the control is held the rider has not moved yet.
        assertEquals(0, rider.getLinearVelocity().len(), 0.01f);

        // Releasing the control is what sets the rider off.
        model.controls.setLeftPressed(false);
        float early = model.run(1.5f);
        assertTrue(rider.isInState(RuntimeRiderState.Starting, RuntimeRiderState.Riding));
        float later = model.run(0.5f);
        // Speed is positive 1.5 s after release and still higher 0.5 s later.
        assertTrue(early > 0 && later > early);
        float heading = rider.getOrientation();
        // With left held the orientation grows, the same turning sense as the counter-clockwise
        // oval.
        model.controls.setLeftPressed(true);
        model.run(0.3f);
        assertTrue(rider.getOrientation() > heading);
        // Both controls together must brake: the speed after a further 0.5 s is below the speed
        // after 0.2 s.
        model.controls.setRightPressed(true);
        float braking = model.run(0.2f);
        assertTrue(model.run(0.5f) < braking);
    }

    /** Holds the controls from the tapes to the countdown, then lets go before the tapes go up. */
    @Test
    public void aFalseStartStopsTheHeatWhichIsRiddenAgainWithoutTheRiderWhoMadeIt() {
        RaceSetup setup = newExam().createAi(Difficulty.Normal);
        TrackGeometry geometry = geometry();
        setup.setTrackData(metadata(), geometry, new TrackLayout(geometry));
        RaceSession session = setup.getSession();
        PlayedHeat model = new PlayedHeat(session);
        model.init();
        model.controls.setLeftPressed(true);
        // The control is held only until the countdown begins; releasing it during the countdown
        // is the false start.
        for (int step = 0; step < 45 * 60 && session.getState() != RaceState.Countdown; step++) model.update(STEP);
        model.controls.setLeftPressed(false);
        // Allows up to 10 simulated seconds for the heat to be stopped.
        for (int step = 0; step < 45 * 10 && !model.isFinished(); step++) model.update(STEP);

        assertEquals(RaceState.Stopped, session.getState());
        assertTrue(model.isRestartRequested());
        // The player's standing is kept before the restart so it can be checked once the riders
        // are rebuilt.
        RaceStanding player = model.player.getRider().getRiderData();
        // The restart runs in the same order the six-attempt loop in the last heat test uses:
        // prepareRestart, resetRace, cleanUp.
        model.prepareRestart();
        model.resetRace();
        model.cleanUp();
        assertEquals(RiderState.ExcludedForFalseStart, player.getState());
        // Four riders less the one excluded leaves three.
        assertEquals(3, session.getRiders().size());
        for (SteeredRider rider : session.getRiders()) assertNotSame(player, rider.getRiderData());
    }

    /** Each rider passes the four checkpoints of a lap in order and crosses the line once a lap. */
    @Test
    public void lapsAreCountedAtTheLineAfterTheFourCheckpointsAndARiderWhoFallsLaterIsLeftOut() {
        RaceSetup setup = newExam().createAi(Difficulty.Normal);
        TrackGeometry geometry = geometry();
        setup.setTrackData(metadata(), geometry, new TrackLayout(geometry));
        RaceSession session = setup.getSession();
        WatchedHeat model = new WatchedHeat(session);
        model.init();
        // For each rider, records the checkpoint indexes as digits, and a "|" followed by the lap
        // number at each line crossing.
        final java.util.Map<SteeredRider, StringBuilder> passed = new java.util.HashMap<>();
        // The fourth rider the model created is the one made to fall.
        final RiderBase faller = model.getRiders().get(3);
        for (RiderBase rider : model.getRiders()) {
            passed.put(rider.getRider(), new StringBuilder());
            rider.addListener(new RiderEventListener() {
                @Override
                public void onRiderStateChanged(SteeredRider rider, RuntimeRiderState state) {
                }

                @Override
                public void onRiderGateCrossed(SteeredRider rider, int lap) {
                    passed.get(rider).append("|").append(lap);
                    // The fall is requested inside the listener, right at the crossing reported as
                    // lap 1.
                    if (rider == faller.getRider() && lap == 1) faller.requestState(RuntimeRiderState.Downfall);
                }

                @Override
                public void onRiderSegmentChanged(SteeredRider rider, int lap, int checkpoint) {
                    passed.get(rider).append(checkpoint);
                }
            });
        }
        // Allows up to 240 simulated seconds.
        for (int step = 0; step < 45 * 240 && !model.isFinished(); step++) model.update(STEP);

        assertEquals(RaceState.Over, session.getState());
        // The faller's record starts with checkpoints 0123 and a crossing reported as lap 0, then
        // 0123 again and the crossing reported as lap 1, where it falls. Only those first 12
        // characters are compared.
        assertEquals("0123|00123|1", passed.get(faller.getRider()).toString().substring(0, 12));
        assertEquals(RuntimeRiderState.Downfall, faller.getRider().getRiderState());
        int finishers = 0;
        for (RiderBase rider : model.getRiders()) {
            if (rider.getRider().getRiderState() == RuntimeRiderState.Finish) {
                finishers++;
                // A finisher has four crossings, numbered 0 to 3, each preceded by checkpoints 0
                // to 3.
                assertEquals("0123|00123|10123|20123|3", passed.get(rider.getRider()).toString());
            }
        }
        assertTrue(finishers > 0);
        // After markCompleted, the runtime fall shows in the rider's standing as
        // ExcludedForDownfall.
        setup.markCompleted();
        assertEquals(RiderState.ExcludedForDownfall, faller.getRider().getRiderData().getState());
    }

    /** Hard riders take the inner third of the lines, Normal the inner two thirds, Easy any. */
    @Test
    public void computerRidersChooseTheirLineByDifficulty() {
        TrackGeometry geometry = geometry();
        // Draws 200 times per difficulty from one section group of the layout and collects the
        // start index of each chosen section.
        pl.fennoria.speedwaychallenge22.core.model.common.track.SectionGroup group = new TrackLayout(geometry).getGroup(0, 1);
        java.util.Map<Difficulty, java.util.TreeSet<Integer>> lines = new java.util.EnumMap<>(Difficulty.class);
        for (Difficulty difficulty : Difficulty.values()) {
            lines.put(difficulty, new java.util.TreeSet<Integer>());
            for (int draw = 0; draw < 200; draw++) lines.get(difficulty).add(group.selectSection(difficulty, null, false).getStartIndex());
        }
        // Easy reaches four distinct lines.
        assertEquals(4, lines.get(Difficulty.Easy).size());
        // headSet(first, true) holds only the smallest index, so Hard must always pick exactly the
        // lowest line that Easy reaches.
        assertEquals(lines.get(Difficulty.Easy).headSet(lines.get(Difficulty.Easy).first(), true), lines.get(Difficulty.Hard));
        // Normal reaches two lines, and they include Hard's.
        assertEquals(2, lines.get(Difficulty.Normal).size());
        assertTrue(lines.get(Difficulty.Normal).containsAll(lines.get(Difficulty.Hard)));
    }

    /**
     * A one-heat exam whose four riders get 0.2, 0.4, 0.6 and 0.8 for their last two ratings, with
     * conditions drawn from seed 3.
     */
    private static LicenseExamCareer newExam() {
        LicenseExamCareer exam = new LicenseExamCareer(HeatTest.oneHeatRules(), HeatTest.track(), new GameDate(2022, 150), Country.Poland);
        ArrayList<Competitor> riders = new ArrayList<>();
        for (int i = 1; i <= 4; i++) riders.add(new TrackCompetitor(i, "R", "Rider" + i, Country.Poland, 2000, 0.2f * i, 0.2f * i));
        exam.randomizeConditions(new Random(3));
        exam.assignRiders(riders);
        exam.createHeats();
        return exam;
    }

    @Test
    public void computerRidersRideTheHeatToItsEndAndTheSetupTakesTheResult() {
        // Builds the same exam as newExam inline so the heat can be read back from it.
        LicenseExamCareer exam = new LicenseExamCareer(HeatTest.oneHeatRules(), HeatTest.track(), new GameDate(2022, 150), Country.Poland);
        ArrayList<Competitor> riders = new ArrayList<>();
        for (int i = 1; i <= 4; i++) riders.add(new TrackCompetitor(i, "R", "Rider" + i, Country.Poland, 2000, 0.2f * i, 0.2f * i));
        exam.randomizeConditions(new Random(3));
        exam.assignRiders(riders);
        exam.createHeats();
        // Heat 1 is the only heat in oneHeatRules.
        Heat2 heat = exam.getHeat(1);
        RaceSetup setup = exam.createAi(Difficulty.Normal);
        TrackGeometry geometry = geometry();
        setup.setTrackData(metadata(), geometry, new TrackLayout(geometry));

        // A stopped heat is ridden again without the riders put out, as the race screen does.
        RaceSession session = setup.getSession();
        // Up to six attempts on the same session. Each stopped heat is restarted with a new model,
        // and the session keeps the riders who were put out.
        for (int attempt = 0; attempt < 6; attempt++) {
            WatchedHeat model = new WatchedHeat(session);
            model.init();
            assertFalse(model.isOver());
            for (int step = 0; step < 45 * 240 && !model.isFinished(); step++) {
                model.update(STEP);
            }
            assertTrue(model.isFinished());
            // The loop ends once a heat finishes without asking for a restart.
            if (!model.isRestartRequested()) break;
            model.prepareRestart();
            model.resetRace();
            model.cleanUp();
        }
        assertEquals(RaceState.Over, session.getState());

        setup.markCompleted();
        assertTrue(heat.isResultsReady());
        List<RiderState> places = Arrays.asList(RiderState.Finish1, RiderState.Finish2, RiderState.Finish3, RiderState.Finish4);
        ArrayList<RaceStanding> finishers = new ArrayList<>();
        for (RaceStanding standing : heat.getRiderEntries()) {
            if (places.contains(standing.getState())) finishers.add(standing);
        }
        assertFalse(finishers.isEmpty());
        // Sorted by gap, smallest first, the finishers must hold Finish1, Finish2 and so on in
        // that order.
        finishers.sort((a, b) -> Float.compare(a.getGap(), b.getGap()));
        for (int i = 0; i < finishers.size(); i++) {
            assertEquals(places.get(i), finishers.get(i).getState());
        }
    }

    //<editor-fold desc="Oval track">
    private void writeInt(int v) {
        // Big-endian: the high byte is written first, and write(int) keeps only the low 8 bits of
        // each shifted value.
        bytes.write(v >>> 24);
        bytes.write(v >>> 16);
        bytes.write(v >>> 8);
        bytes.write(v);
    }

    private void writeFloat(float v) {
        // Unlike writeInt this is little-endian, low byte first. For example, 1f has the bits
        // 0x3F800000 and is written as 00 00 80 3F.
        int b = Float.floatToIntBits(v);
        bytes.write(b);
        bytes.write(b >>> 8);
        bytes.write(b >>> 16);
        bytes.write(b >>> 24);
    }

    private void writeShape(float... vertices) {
        // Each shape record is an int 0, then the count of floats (twice the number of points),
        // then the coordinates.
        writeInt(0);
        writeInt(vertices.length);
        for (float v : vertices) writeFloat(v);
    }

    /**
     * A rectangle record is an int 0, then x, y, width and height.
     */
    private void writeRectangle(float x, float y, float width, float height) {
        writeInt(0);
        writeFloat(x);
        writeFloat(y);
        writeFloat(width);
        writeFloat(height);
    }

    /** Straights along x joined by half circles, counter-clockwise from the home straight. */
    private static float[] oval(float radius) {
        // 16 segments per half circle.
        int n = 16;
        // Two halves of 17 points with two floats each: 4 * (16 + 1) = 68 floats.
        float[] vertices = new float[4 * (n + 1)];
        int k = 0;
        for (int i = 0; i <= n; i++) {
            // The right half circle is centred at (50, 0) and runs from -90° to 90°, from (50, -r)
            // through (50 + r, 0) to (50, r).
            float angle = -90 + 180f * i / n;
            vertices[k++] = HALF_STRAIGHT + radius * MathUtils.cosDeg(angle);
            vertices[k++] = radius * MathUtils.sinDeg(angle);
        }
        for (int i = 0; i <= n; i++) {
            // The left half circle is centred at (-50, 0) and runs from 90° to 270°, from (-50, r)
            // to (-50, -r). Closing the polygon back to the first point draws the home straight
            // along y = -r.
            float angle = 90 + 180f * i / n;
            vertices[k++] = -HALF_STRAIGHT + radius * MathUtils.cosDeg(angle);
            vertices[k++] = radius * MathUtils.sinDeg(angle);
        }
        return vertices;
    }

    private TrackGeometry geometry() {
        bytes.reset();
        // Written in order: the fence outline, then the kerb outline, then the rectangles, the
        // four gates and two segments.
        writeShape(oval(FENCE));
        writeShape(oval(KERB));
        // A box 10 wide and 8 deep across x 0, from y -43 to -35, just outside the kerb.
        writeRectangle(-5, -KERB - 8, 10, 8);
        // Five rectangles cover the band between kerb and fence, going counter-clockwise. They are
        // the home straight from x -10 to 50, the right bend, the back straight, the left bend,
        // and the home straight from x -50 to -10.
        writeRectangle(-10, -FENCE, HALF_STRAIGHT + 10, FENCE - KERB);
        writeRectangle(HALF_STRAIGHT, -FENCE, FENCE, 2 * FENCE);
        writeRectangle(-HALF_STRAIGHT, KERB, 2 * HALF_STRAIGHT, FENCE - KERB);
        writeRectangle(-HALF_STRAIGHT - FENCE, -FENCE, FENCE, 2 * FENCE);
        writeRectangle(-HALF_STRAIGHT, -FENCE, HALF_STRAIGHT - 10, FENCE - KERB);
        // Gate boxes 4 wide and 2 deep, stacked outward from the kerb: gate 1 spans y -37 to -35
        // and gate 4 spans y -43 to -41.
        for (int gate = 1; gate <= 4; gate++) writeRectangle(-2, -KERB - 2 * gate, 4, 2);
        // A line at x 0 from the kerb to the fence, written twice.
        writeShape(0, -KERB, 0, -FENCE);
        writeShape(0, -KERB, 0, -FENCE);
        TrackGeometry geometry = new TrackGeometry();
        // read returns true only when the bytes parse, so a layout mistake here fails at once.
        assertTrue(geometry.read(bytes.toByteArray(), false));
        return geometry;
    }

    private TrackMetadata metadata() {
        bytes.reset();
        // Metadata starts with an int 1 and an oval of radius 55, wider than the fence, followed
        // by three floats of 0.5.
        writeInt(1);
        writeShape(oval(FENCE + 5));
        writeFloat(0.5f);
        writeFloat(0.5f);
        writeFloat(0.5f);
        TrackMetadata metadata = new TrackMetadata();
        assertTrue(metadata.read(bytes.toByteArray(), false));
        return metadata;
    }
    //</editor-fold>
}
