package season.loader;

import static org.junit.Assert.*;

import app.challenge.Challenge;
import app.language.PlayerProfile;
import app.language.ProfileManager;
import app.match.CareerFixture;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;

/** The challenges built from the game database, their completion in the profile, and buying what locks them. */
@RunWith(RobolectricTestRunner.class)
public class DifficultyUnlockerTest {
    private CareerFixture.Loaded game;
    private ProfileManager profiles;
    private DifficultyUnlocker challenges;

    @Before
    public void load() throws Exception {
        CareerFixture.context();
        game = new CareerFixture.Loaded(CareerFixture.gameDatabase());
        profiles = new ProfileManager();
        assertTrue(profiles.createProfile());
        challenges = new DifficultyUnlocker(profiles, game.rules, game.riders, game.tracks, game.teams);
    }

    @Test
    public void completionIsRecordedPerDifficultyAndItsRewardCreditedOnce() {
        assertEquals(23, challenges.getChallenges().size());
        Challenge first = challenges.findById(1);
        PlayerProfile profile = profiles.getProfile();

        challenges.onCompleted(first, Difficulty.Normal);
        assertTrue(profile.containsId(1, Difficulty.Easy));
        assertTrue(profile.containsId(1, Difficulty.Normal));
        assertFalse(profile.containsId(1, Difficulty.Hard));
        assertEquals(500 + 1000, profile.getWalletBalance());

        challenges.onCompleted(first, Difficulty.Hard);
        challenges.onCompleted(first, Difficulty.Hard);
        assertTrue(profile.containsId(1, Difficulty.Hard));
        assertEquals(500 + 1000 + 2000, profile.getWalletBalance());
        assertEquals(3500, profile.getTotalDistance());
    }

    @Test
    public void aLockedChallengeTeamIsBoughtOnlyWhenAllItsItemsAreAffordable() {
        Challenge landshut = challenges.findById(11);
        assertEquals(Arrays.asList(game.teams.getTeam(14)), landshut.getRules());
        assertFalse(profiles.getProfile().canAffordCompetitors(landshut.getRules()));
        profiles.addEntries(landshut.getRules());
        assertFalse(landshut.hasNoRules());

        profiles.addCredit(300);
        assertTrue(profiles.getProfile().canAffordCompetitors(landshut.getRules()));
        profiles.addEntries(landshut.getRules());
        assertTrue(landshut.hasNoRules());
        assertEquals(100, profiles.getProfile().getWalletBalance());

        profiles.buyTrack(game.tracks.getTrack(24));
        assertFalse(game.tracks.getTrack(24).isAvailable());
        assertEquals(100, profiles.getProfile().getWalletBalance());
    }

    @Test
    public void theSavedProfileReadsBackAndUnlocksWhatItBought() throws Exception {
        challenges.onCompleted(challenges.findById(1), Difficulty.Hard);
        profiles.buyTrack(game.tracks.getTrack(24));
        profiles.addTrackId(game.teams.getTeam(14));
        byte[] saved = profiles.getProfileFile().readBytes();

        ProfileManager restarted = new ProfileManager();
        assertTrue(restarted.readProfile());
        PlayerProfile profile = restarted.getProfile();
        assertArrayEquals(saved, profile.serialize());
        assertEquals(3500 - 300 - 200, profile.getWalletBalance());
        assertTrue(profile.containsId(1, Difficulty.Easy));
        assertEquals(Arrays.asList(24), profile.getRiderIds());
        assertEquals(Arrays.asList(14), profile.getTrackIds());

        CareerFixture.Loaded reloaded = new CareerFixture.Loaded(CareerFixture.gameDatabase());
        assertFalse(reloaded.tracks.getTrack(24).isAvailable());
        DifficultyUnlocker list = new DifficultyUnlocker(restarted, reloaded.rules, reloaded.riders, reloaded.tracks, reloaded.teams);
        profile.populateView(new app.match.TutorialMatch(reloaded.tracks, reloaded.rules, reloaded.riders, reloaded.leagues,
                reloaded.teams, reloaded.lineups, list));
        assertTrue(reloaded.tracks.getTrack(24).isAvailable());
        assertTrue(list.findById(11).hasNoRules());
    }
}
