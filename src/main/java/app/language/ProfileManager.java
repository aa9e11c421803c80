package app.language;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import app.log.Logger;
import app.archive.SkinItem;
import app.cloudsync.OnlineLogo;
import app.challenge.Challenge;
import app.match.settings.ClientSettings;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.model.common.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.MotoSkinStats;
import pl.fennoria.speedwaychallenge22.core.model.common.RiderSkinStats;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;

/**
 * Loads and saves the player profile and saves it after each change.
 */
public class ProfileManager implements ClientSettings {
    /**
     * Appended to the profile file name; the empty default gives the base name.
     */
    private String profileSuffix = "";
    private PlayerProfile profile;
    private String nickName = "";
    private String logoName = "";

    /**
     * Reads a profile from the file.
     *
     * @param file profile file
     * @return the profile, or null if it could not be read
     */
    private PlayerProfile readProfile(FileHandle file) {
        try {
            // Any failure, whether reading the file or decoding its content, is logged and turned
            // into null.
            return new PlayerProfile(file.readBytes());
        } catch (Exception e) {
            Logger.error("Unable to read profile: ", e);
            return null;
        }
    }

    /**
     * Updates the session time and writes the profile to its file.
     *
     * @return true if saved
     */
    private boolean saveProfile() {
        // Every save refreshes the session time first, so the stored value is the time of the last
        // save, or 0 once the profile is complete.
        profile.updateSessionTime();
        return writeProfile(getProfileFile());
    }

    /**
     * Writes the serialized profile to the file.
     *
     * @param file target file
     * @return true if written
     */
    private boolean writeProfile(FileHandle file) {
        try {
            // The second argument false overwrites the file instead of appending to it.
            file.writeBytes(profile.serialize(), false);
            return true;
        } catch (Exception e) {
            Logger.error("Unable to save profile in file", e);
            return false;
        }
    }

    public void markTutorialSeen() {
        profile.markTutorialSeen();
        saveProfile();
    }

    public void markPromoSeen() {
        profile.markPromoSeen();
        saveProfile();
    }

    /**
     * Claims the one-time bonus if it was not claimed yet.
     *
     * @return true if the bonus was claimed now
     */
    public boolean claimBonus() {
        // The bonus can be claimed once; later calls change nothing and return false.
        if (!profile.isBonusClaimed()) {
            profile.markBonusClaimed();
            saveProfile();
            return true;
        } else return false;
    }

    /**
     * Spends credit and saves the profile if the amount was affordable.
     *
     * @param credits amount to spend
     */
    public void deductScp(long credits) {
        // Saves only when the wallet covered the amount.
        if (profile.spend(credits)) saveProfile();
    }

    public void recordRace(RaceSession session) {
        profile.recordResult(session);
        saveProfile();
    }

    /**
     * Buys every team and track in the list and saves once if anything was bought.
     *
     * @param competitors items to buy
     */
    public void addEntries(ArrayList<Competitor> competitors) {
        // Each item is charged separately. Once the balance runs out, later items fail while
        // earlier ones stay bought. Types other than Team and Track are ignored.
        boolean changed = false;
        for (Competitor competitor : competitors) {
            if (competitor instanceof Team) {
                if (profile.addTrackId((Team) competitor)) changed = true;
            } else if (competitor instanceof Track) {
                if (profile.addRiderId((Track) competitor)) changed = true;
            }
        }
        // One save covers all purchases in the list.
        if (changed) saveProfile();
    }

    public void addLogo(OnlineLogo logo) {
        if (profile.addName(logo)) saveProfile();
    }

    public void addCredit(long credits) {
        profile.grantCredit(credits);
        saveProfile();
    }

    public void addTrackId(Team team) {
        if (profile.addTrackId(team)) saveProfile();
    }

    public void buyTrack(Track track) {
        if (profile.addRiderId(track)) saveProfile();
    }

    public void purchaseItem(SkinItem item) {
        if (profile.addTag(item)) saveProfile();
    }

    /**
     * Marks the challenge as done for the difficulty and grants its points on the first completion.
     *
     * @param challenge finished challenge
     * @param track difficulty
     */
    public void recordRecord(Challenge challenge, Difficulty track) {
        // Points are granted only on the first completion per difficulty; a repeat returns early
        // without saving.
        if (profile.addId(challenge.getChallengeId(), track)) {
            profile.addDistance(challenge.getPoints(track));
            saveProfile();
        }
    }

    /**
     * Replaces the profile with a new one and deletes the profile file.
     *
     * @return true if the file was deleted
     */
    public boolean resetProfile() {
        // The fresh profile is not written; the file stays deleted until the next save.
        profile = new PlayerProfile();
        return getProfileFile().delete();
    }

    public PlayerProfile getProfile() {
        return profile;
    }

    public FileHandle getProfileFile() {
        // Resolved against the platform's local storage. The suffix selects a separate file per
        // variant.
        return Gdx.files.local("profile//SpeedwayChallengeProfile" + profileSuffix);
    }

    public boolean isSignedIn() {
        return profile != null;
    }

    public void beginRace(boolean considerEntries) {
        profile.beginRace(considerEntries);
        saveProfile();
    }

    public void endPractice() {
        profile.disablePractice();
        saveProfile();
    }

    public void disableFastStart() {
        profile.disableFastStart();
        saveProfile();
    }

    /**
     * Reads the profile file if it exists, otherwise starts with a new profile.
     *
     * @return false if an existing file could not be read
     */
    public boolean readProfile() {
        FileHandle file = getProfileFile();
        if (file.exists()) {
            // An unreadable file leaves profile null. Callers must check hasProfile before using
            // the other methods, which all dereference it.
            profile = readProfile(file);
            return profile != null;
        } else {
            profile = new PlayerProfile();
            return true;
        }
    }

    public boolean createProfile() {
        profile = new PlayerProfile();
        return saveProfile();
    }

    public void markRewardClaimed() {
        profile.markRewardClaimed();
        saveProfile();
    }

    public void markIntroSeen() {
        profile.markIntroSeen();
        saveProfile();
    }

    public void setProfile(PlayerProfile profile) {
        this.profile = profile;
        saveProfile();
    }

    public void onPause() {
        // Saving on pause and stop keeps the file current when the app leaves the foreground.
        saveProfile();
    }

    public void onStop() {
        saveProfile();
    }

    @Override
    public MotoSkinStats getBikeSkin() {
        // Uses slot 0, which getTeam creates empty if the profile has none.
        return profile.getTeam(0);
    }

    @Override
    public RiderSkinStats getRiderSkin() {
        return profile.getRider(0);
    }

    @Override
    public void saveBikeSkins() {
        saveProfile();
    }

    @Override
    public void saveRiderSkins() {
        saveProfile();
    }

    public String getNickName() {
        return nickName;
    }

    public String getLogoName() {
        return logoName;
    }

    /**
     * Keeps the nickname and logo that the server holds for the local user.
     */
    public void setOnlineUser(String nickName, String logoName) {
        this.nickName = nickName;
        this.logoName = logoName;
    }

}
