/*
 * Holds one player's saved progress and converts it to and from bytes: the wallet, career
 * counters, per-difficulty challenge ids, bought ids and names, track records and skin stats. A
 * byte array is decoded with ByteCodec and read field by field in readState, and serialize writes
 * the same fields in the same order through writeObject before encoding them. Every credit change
 * goes through addPendingCredit, which updates the wallet and also adds to pendingCredit until
 * takePendingCredit collects it. Purchases share consumeItem, which uses the item's capacity as
 * its price, and recordResult folds a finished race into the counters, distance and records.
 */
package app.language;

import app.engine.core.game.archive.ByteCodec;
import app.archive.SkinCatalog;
import app.archive.SkinItem;
import app.cloudsync.LogoRegistry;
import app.cloudsync.OnlineLogo;
import app.engine.core.play.factory.Wallet;
import app.match.TutorialMatch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.messages.DataInputWithArray;
import pl.fennoria.speedwaychallenge22.core.messages.DataOutputWithArray;
import pl.fennoria.speedwaychallenge22.core.messages.ObjectInputStreamWithArray;
import pl.fennoria.speedwaychallenge22.core.messages.ObjectOutputStreamWithArray;
import pl.fennoria.speedwaychallenge22.core.messages.WritableObject;
import pl.fennoria.speedwaychallenge22.core.model.common.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.MotoSkinStats;
import pl.fennoria.speedwaychallenge22.core.model.common.RiderSkinStats;
import pl.fennoria.speedwaychallenge22.core.model.common.SkinItemStats;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.TrackRecord;
import pl.fennoria.speedwaychallenge22.core.model.common.TrackRecordType;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.DebugFlags;

/**
 * Persistent player profile: wallet, race statistics, unlocked items and track records.
 */
public class PlayerProfile implements WritableObject {
    private long timestamp;
    private long totalDistance;
    /**
     * Running sum of credit changes since the last takePendingCredit; it is not written by
     * writeObject, so a loaded profile starts at zero.
     */
    private long pendingCredit;
    /**
     * Set by updateSessionTime to the current clock time, or to zero once the profile is complete,
     * and saved with the profile.
     */
    private long sessionStartMillis;
    private int experience;
    private int lifetimeCount;
    private int raceCount;
    private int firstPlaceCount;
    private int secondPlaceCount;
    private int thirdPlaceCount;
    private int fourthPlaceCount;
    private int defectExclusions;
    private int falseStartCount;
    private int twoMinuteExclusions;
    private int didNotStartCount;
    private int downfallCauseExclusions;
    private int grassPushCount;
    private int grassRidingCount;
    private int oppositeDirectionCount;
    private int doubledCount;
    private int downfallCount;
    private int notFinishCount;
    /**
     * Not among the written fields, so a profile read back from bytes has complete false until
     * markComplete is called again.
     */
    private boolean complete;
    private boolean bonusClaimed;
    private boolean introSeen;
    private boolean tutorialSeen;
    private boolean rewardClaimed;
    private boolean promoSeen;
    /**
     * Indexed lists; getRider and getTeam grow them on demand, so an index always has an entry
     * after those calls.
     */
    private final ArrayList<RiderSkinStats> riders = new ArrayList();
    private final ArrayList<MotoSkinStats> teams = new ArrayList();
    /**
     * Filled by addTrackId from a team's position, while riderIds is filled by addRiderId from a
     * track's id.
     */
    private final ArrayList<Integer> trackIds = new ArrayList();
    private final ArrayList<Integer> riderIds = new ArrayList();
    private final ArrayList<Integer> pendingIds = new ArrayList();
    private final ArrayList<String> names = new ArrayList();
    private final ArrayList<String> labels = new ArrayList();
    /**
     * Challenge ids completed per difficulty, chosen through listFor; addId keeps each id at most
     * once per list.
     */
    private final ArrayList<Integer> easyIds = new ArrayList();
    private final ArrayList<Integer> normalIds = new ArrayList();
    private final ArrayList<Integer> hardIds = new ArrayList();
    /**
     * Best records per record type, keyed by track id, so each map holds at most one record per
     * track.
     */
    private final HashMap<Integer, TrackRecord> easyRecords = new HashMap();
    private final HashMap<Integer, TrackRecord> normalRecords = new HashMap();
    private final HashMap<Integer, TrackRecord> hardRecords = new HashMap();
    private final HashMap<Integer, TrackRecord> onlineRecords = new HashMap();
    /**
     * These start true for a new profile and are only ever cleared; isBonusAllowed and
     * isPracticeAllowed also require enough races.
     */
    private boolean fastStartAllowed = true;
    private boolean bonusAllowed = true;
    private boolean practiceAllowed = true;
    private final Wallet wallet = new Wallet(0L);

    public PlayerProfile() {
    }

    /**
     * Creates a profile from encoded bytes; an empty array gives a fresh profile.
     *
     * @param raw encoded profile data
     */
    public PlayerProfile(byte[] raw) throws IOException {
        // The no-argument constructor runs first so all fields and collections exist before
        // loadFromBytes overwrites them.
        this();
        loadFromBytes(raw);
    }

    /**
     * Returns the record map for the given record type, or null for an unknown type.
     */
    private HashMap<Integer, TrackRecord> recordsFor(TrackRecordType track) {
        // An enum constant outside these four gives null, which getRecord and recordBestTime check
        // before use.
        switch (track) {
            case EASY:
                return easyRecords;
            case NORMAL:
                return normalRecords;
            case HARD:
                return hardRecords;
            case ONLINE:
                return onlineRecords;
            default:
                return null;
        }
    }

    /**
     * Replaces the list content with the given values.
     */
    private static void fillList(ArrayList<Integer> list, int[] ids) {
        // Clearing first makes a repeated load replace the list rather than append to it.
        list.clear();
        for (int id : ids) list.add(id);
    }

    private static int[] toIntArray(ArrayList<Integer> source) {
        int count = source.size();
        int[] out = new int[count];
        for (int i = 0; i < count; i++) out[i] = source.get(i);
        return out;
    }

    /**
     * Pays for the item and claims it when the wallet covers its cost.
     *
     * @param item item to buy
     * @return true if the item was bought
     */
    private boolean consumeItem(Competitor item) {
        // The capacity acts as the price: with a balance of 3000 and a capacity of 1200, the
        // balance drops to 1800 and the item is claimed.
        if (!canAfford(item.getCapacity())) return false;
        addPendingCredit(-item.getCapacity());
        item.tryClaim();
        return true;
    }

    /**
     * Reads the profile fields in the order written by {@link #writeObject}.
     *
     * @param stream source stream
     */
    private void readState(DataInputWithArray stream) throws IOException {
        // This leading int is written as 1 by writeObject and read here only to advance the
        // stream.
        stream.readInt();
        // The balance is set directly rather than through addPendingCredit, so loading does not
        // count as a credit change.
        wallet.set(stream.readLong());
        totalDistance = stream.readLong();
        fillList(trackIds, stream.readIntArray());
        fillList(riderIds, stream.readIntArray());
        fillList(pendingIds, stream.readIntArray());
        experience = stream.readInt();
        lifetimeCount = stream.readInt();
        timestamp = stream.readLong();
        raceCount = stream.readInt();
        firstPlaceCount = stream.readInt();
        secondPlaceCount = stream.readInt();
        thirdPlaceCount = stream.readInt();
        fourthPlaceCount = stream.readInt();
        defectExclusions = stream.readInt();
        notFinishCount = stream.readInt();
        falseStartCount = stream.readInt();
        twoMinuteExclusions = stream.readInt();
        downfallCauseExclusions = stream.readInt();
        grassRidingCount = stream.readInt();
        oppositeDirectionCount = stream.readInt();
        doubledCount = stream.readInt();
        didNotStartCount = stream.readInt();
        downfallCount = stream.readInt();
        fillList(easyIds, stream.readIntArray());
        fillList(normalIds, stream.readIntArray());
        fillList(hardIds, stream.readIntArray());
        bonusClaimed = stream.readBoolean();
        fastStartAllowed = stream.readBoolean();
        bonusAllowed = stream.readBoolean();
        practiceAllowed = stream.readBoolean();
        // Record maps are read in the order easy, normal, hard, online, matching writeRecords in
        // writeObject.
        readRecords(easyRecords, stream);
        readRecords(normalRecords, stream);
        readRecords(hardRecords, stream);
        readRecords(onlineRecords, stream);
        grassPushCount = stream.readInt();
        names.clear();
        // Names and labels are replaced as a whole with the stored string arrays.
        names.addAll(Arrays.asList(stream.readStringArray()));
        labels.clear();
        labels.addAll(Arrays.asList(stream.readStringArray()));
        introSeen = stream.readBoolean();
        tutorialSeen = stream.readBoolean();
        promoSeen = stream.readBoolean();
        rewardClaimed = stream.readBoolean();
        sessionStartMillis = stream.readLong();
        // Rider stats come before team stats, the same order writeList uses.
        readRiders(riders, stream);
        readTeams(teams, stream);
    }

    /**
     * Changes the wallet balance and remembers the change until it is taken.
     *
     * @param amount credit change, negative for spending
     */
    private void addPendingCredit(long amount) {
        // Both values move together: starting from pendingCredit 0, adding 2000 and then spending
        // 500 leaves pendingCredit at 1500, and the wallet changes by the same 1500.
        pendingCredit += amount;
        wallet.add(amount);
    }

    /**
     * Stores the session's record when it beats the saved one for the track.
     *
     * @param session finished race session
     */
    private void recordBestTime(RaceSession session) {
        // Only tracks reporting isIndoor keep records; for any other track the method returns
        // before looking at the session's record.
        Track track = session.getEvent().getRace().getTrack();
        if (!track.isIndoor()) return;
        boolean shouldUpdate = false;
        TrackRecord record = session.getBestRecord();
        if (record != null) {
            // The map is picked by the session's race type, so an easy race never overwrites a
            // hard record.
            HashMap<Integer, TrackRecord> records = recordsFor(session.getSetup().getRaceType());
            if (records != null) {
                if (!records.containsKey(track.getId()))
                    shouldUpdate = true;
                else {
                    TrackRecord best = records.get(track.getId());
                    // A lower finish time wins: a saved 62500 ms record is replaced by a new 61000
                    // ms one, while an equal time keeps the old record.
                    if (record.getFinishTimeInMS() < best.getFinishTimeInMS()) shouldUpdate = true;
                }
            }
            // shouldUpdate can only be true when records is not null, so the put below is always
            // given a map.
            if (shouldUpdate) {
                records.put(track.getId(), record);
                // The session is handed back the record now stored in the profile.
                session.setBestRecord(record);
            }
        }
    }

    private static void readTeams(ArrayList<MotoSkinStats> motos, DataInputWithArray stream) throws IOException {
        // The list is cleared first, then a count followed by that many entries is read, the
        // layout writeList produces.
        motos.clear();
        int count = stream.readInt();
        for (int i = 0; i < count; i++) motos.add(new MotoSkinStats(stream));
    }

    private static void readRiders(ArrayList<RiderSkinStats> riders, DataInputWithArray stream) throws IOException {
        riders.clear();
        int count = stream.readInt();
        for (int i = 0; i < count; i++) riders.add(new RiderSkinStats(stream));
    }

    /**
     * Replaces the map content with records read from the stream, keyed by track id.
     */
    private static void readRecords(HashMap<Integer, TrackRecord> records, DataInputWithArray stream) throws IOException {
        // Each record is keyed by its own track id, so two stored records for the same track leave
        // only the later one.
        records.clear();
        int count = stream.readInt();
        for (int i = 0; i < count; i++) {
            TrackRecord record = new TrackRecord(stream);
            records.put(record.getTrackId(), record);
        }
    }

    /**
     * Decodes the bytes and reads the profile state from them.
     *
     * @param raw encoded profile data
     */
    private void loadFromBytes(byte[] raw) throws IOException {
        // An empty array skips decoding and leaves the default values, which is how a fresh
        // profile is built.
        if (raw.length > 0) {
            byte[] clear = ByteCodec.transform(raw);
            // try-with-resources closes both streams even when readState throws on short or bad
            // data.
            try (ByteArrayInputStream buffer = new ByteArrayInputStream(clear);
                 ObjectInputStreamWithArray stream = new ObjectInputStreamWithArray(buffer)) {
                readState(stream);
            }
        }
    }

    public int getGrassRidingCount() {
        return grassRidingCount;
    }

    /**
     * Returns the credit change collected so far and resets it.
     *
     * @return collected credit change
     */
    public long takePendingCredit() {
        // Reading and zeroing together means each change is reported once: after a 2000 grant, the
        // first call returns 2000 and the next returns 0.
        long credit = pendingCredit;
        pendingCredit = 0;
        return credit;
    }

    /**
     * Updates rider performance counters after a finished race.
     *
     * @param state final state of the rider
     */
    private void countRiderState(RiderState state) {
        // Each final state raises exactly one counter, and states not listed fall to default and
        // are not counted.
        switch (state) {
            case Finish1:
                ++firstPlaceCount;
                break;
            case Finish2:
                ++secondPlaceCount;
                break;
            case Finish3:
                ++thirdPlaceCount;
                break;
            case Finish4:
                ++fourthPlaceCount;
                break;
            case ExcludedForDefect:
                ++defectExclusions;
                break;
            case ExcludedFor2Minutes:
                ++twoMinuteExclusions;
                break;
            case ExcludedForPushingOnGrass:
                ++grassPushCount;
                break;
            case ExcludedForOpposedDirectionRiding:
                ++oppositeDirectionCount;
                break;
            case ExcludedForGetDoubled:
                ++doubledCount;
                break;
            case ExcludedForDownfall:
                ++downfallCount;
                break;
            case NotFinish:
                ++notFinishCount;
                break;
            case ExcludedForFalseStart:
                ++falseStartCount;
                break;
            case ExcludedDidNotStart:
                ++didNotStartCount;
                break;
            case ExcludedForGrassRiding:
                ++grassRidingCount;
                break;
            case ExcludedForDownfallCause:
                ++downfallCauseExclusions;
                break;
            default:
                break;
        }
    }

    /**
     * Returns the team stats at the index, adding empty entries as needed.
     *
     * @param i index
     * @return team stats
     */
    public MotoSkinStats getTeam(int i) {
        while (teams.size() <= i) teams.add(new MotoSkinStats());
        // With two entries and i = 4, three empty MotoSkinStats are appended first, so the index
        // is valid for any non-negative i.
        return teams.get(i);
    }

    public int getRaceCount() {
        return raceCount;
    }

    public double getAveragePoints() {
        // Places score 3, 2 and 1 points, and fourth scores none: 2 wins, 1 second and 1 third
        // over 5 races give (6 + 2 + 1) / 5 = 1.8, and no races give 0.
        return raceCount != 0 ? (double) (3 * firstPlaceCount + 2 * secondPlaceCount + 1 * thirdPlaceCount) / (double) raceCount : 0.0D;
    }

    private static void writeList(ArrayList<? extends SkinItemStats> items, DataOutputWithArray stream) throws IOException {
        // The count is written before the items so readRiders and readTeams know how many entries
        // follow.
        stream.writeInt(items.size());
        for (SkinItemStats item : items) item.writeObject(stream);
    }

    public long getWalletBalance() {
        return wallet.getBalance();
    }

    private static void writeRecords(HashMap<Integer, TrackRecord> records, DataOutputWithArray stream) throws IOException {
        // HashMap iteration order is not fixed, but readRecords keys each record by its track id,
        // so the order does not matter.
        stream.writeInt(records.size());
        for (TrackRecord record : records.values()) record.writeObject(stream);
    }

    public int getFalseStartCount() {
        return falseStartCount;
    }

    /**
     * Returns the id list for the difficulty; anything but Normal and Hard uses the easy list.
     */
    private ArrayList<Integer> listFor(Difficulty track) {
        // Any value other than Normal or Hard, including null, selects the easy list.
        return track == Difficulty.Normal ? normalIds : track == Difficulty.Hard ? hardIds : easyIds;
    }

    /**
     * Returns the rider stats at the index, adding empty entries as needed.
     *
     * @param i index
     * @return rider stats
     */
    public RiderSkinStats getRider(int i) {
        while (riders.size() <= i) riders.add(new RiderSkinStats());
        return riders.get(i);
    }

    public int getExperience() {
        return experience;
    }

    public long getTotalDistance() {
        return totalDistance;
    }

    public static long framesToMillis(long duration) {
        // Multiplies by 50, so a duration of 3 gives 150.
        return duration * 50;
    }

    /**
     * Returns the saved record for the track, or null if there is none.
     */
    public TrackRecord getRecord(TrackRecordType track, int trackId) {
        HashMap<Integer, TrackRecord> records = recordsFor(track);
        // Returns null both for an unknown type and for a track without a saved record.
        return records != null ? records.get(trackId) : null;
    }

    public ArrayList<Integer> getTrackIds() {
        return trackIds;
    }

    public ArrayList<Integer> getRiderIds() {
        return riderIds;
    }

    public boolean isExperienced() {
        // True from 500 experience upward, the same threshold getRemainingAds counts down to.
        return 500 <= experience;
    }

    /**
     * How many of the 500 needed for the career remain.
     */
    public int getRemainingAds() {
        // With 320 experience this returns 180; past 500 the result is negative.
        return 500 - experience;
    }

    /**
     * Checks whether the wallet covers the amount; always true when debug flags are enabled.
     *
     * @param amount cost
     * @return true if affordable
     */
    public boolean canAfford(long amount) {
        // When DebugFlags.enabled is set, every purchase passes this check, and the balance can go
        // below zero.
        if (DebugFlags.enabled) return true;
        return amount <= wallet.getBalance();
    }

    /**
     * Checks whether the wallet covers the summed cost of all items.
     */
    public boolean canAffordCompetitors(ArrayList<Competitor> competitors) {
        int total = 0;
        // The capacities are summed into one total, so the whole list is checked against the
        // balance at once.
        for (Competitor competitor : competitors) total += competitor.getCapacity();
        return canAfford(total);
    }

    /**
     * Optionally grants 2000 credits and disables the bonus.
     *
     * @param considerEntries whether to grant the credits
     */
    public void beginRace(boolean considerEntries) {
        // The 2000 grant is optional, but the bonus is switched off on every call.
        if (considerEntries) addPendingCredit(2000);
        this.bonusAllowed = false;
    }

    public void disablePractice() {
        this.practiceAllowed = false;
    }

    public void disableFastStart() {
        this.fastStartAllowed = false;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isRewardClaimed() {
        return rewardClaimed;
    }

    public boolean isIntroSeen() {
        return introSeen;
    }

    /**
     * Adds credit and counts it into the total distance.
     */
    public void addDistance(long amount) {
        // The amount counts both as wallet credit and toward totalDistance, so a 1000 award raises
        // both by 1000.
        addPendingCredit(amount);
        totalDistance += amount;
    }

    public boolean isTutorialSeen() {
        return tutorialSeen;
    }

    public boolean isPromoSeen() {
        return promoSeen;
    }

    public boolean addName(OnlineLogo logo) {
        if (!consumeItem(logo)) return false;
        // The name is added only after the purchase succeeded; a failed purchase leaves the list
        // unchanged.
        names.add(logo.getName2());
        return true;
    }

    public boolean isBonusClaimed() {
        return bonusClaimed;
    }

    public void grantCredit(long amount) {
        addPendingCredit(amount);
    }

    public boolean addTrackId(Team team) {
        if (!consumeItem(team)) return false;
        // The id is recorded only when consumeItem succeeded.
        trackIds.add(team.getPosition());
        return true;
    }

    public void markIntroSeen() {
        introSeen = true;
    }

    public boolean addRiderId(Track track) {
        if (!consumeItem(track)) return false;
        // The track's id goes into riderIds once the purchase is paid.
        riderIds.add(track.getId());
        return true;
    }

    public void markRewardClaimed() {
        rewardClaimed = true;
    }

    public boolean addTag(SkinItem item) {
        if (!consumeItem(item)) return false;
        // The item's file name is what SkinCatalog.applyItems later receives through populateView.
        labels.add(item.getFileName());
        return true;
    }

    public void markTutorialSeen() {
        tutorialSeen = true;
    }

    public boolean containsId(Integer item, Difficulty track) {
        // List.contains compares with Integer.equals, so equal values match even when they are
        // different Integer objects.
        return listFor(track).contains(item) ? true : false;
    }

    public void markPromoSeen() {
        promoSeen = true;
    }

    public void markBonusClaimed() {
        // Claiming also clears fastStartAllowed and adds 1000 through addDistance, raising both
        // the wallet and totalDistance.
        bonusClaimed = true;
        fastStartAllowed = false;
        addDistance(1000L);
    }

    public boolean isBonusAllowed() {
        // Needs more than 40 races: the 41st recorded race is the first that can make this true,
        // and only while the flag is still set.
        return this.bonusAllowed && this.raceCount > 40;
    }

    public void markComplete() {
        complete = true;
    }

    public boolean isPracticeAllowed() {
        // Needs more than 20 recorded races as well as the flag being set.
        return this.practiceAllowed && this.raceCount > 20;
    }

    /**
     * Adds the id to the difficulty's list unless it is already there.
     *
     * @return true if the id was added
     */
    public boolean addId(Integer item, Difficulty track) {
        // A duplicate returns false without changes, which callers use to give a challenge's
        // points only once.
        if (containsId(item, track)) return false;
        listFor(track).add(item);
        return true;
    }

    public boolean isFastStartAllowed() {
        return fastStartAllowed;
    }

    /**
     * Takes the amount from the wallet if it is affordable.
     *
     * @return true if the amount was spent
     */
    public boolean spend(long amount) {
        // Nothing is taken when the check fails; otherwise the amount is recorded as a negative
        // pending credit.
        if (!canAfford(amount)) return false;
        addPendingCredit(-amount);
        return true;
    }

    /**
     * Writes the profile and encodes the resulting bytes.
     *
     * @return encoded profile data
     */
    public byte[] serialize() throws IOException {
        try (ByteArrayOutputStream buffer = new ByteArrayOutputStream();
             ObjectOutputStreamWithArray stream = new ObjectOutputStreamWithArray(buffer)) {
            // Flushing before toByteArray ensures the buffer holds every byte written through the
            // stream.
            writeObject(stream);
            stream.flush();
            return ByteCodec.transform(buffer.toByteArray());
        }
    }

    /**
     * Passes the unlocked ids and names to the stores and catalogs.
     *
     * @param match match providing the track and rider stores
     */
    public void populateView(TutorialMatch match) {
        // These hand over the profile's own lists.
        match.getRules().loadTracks(trackIds);
        match.getSeason().loadRiders(riderIds);
        LogoRegistry.updateUnlocked(names);
        SkinCatalog.applyItems(labels);
    }

    public int getFirstPlaceCount() {
        return firstPlaceCount;
    }

    /**
     * Counts the finished race for the rider at position 1 (or the leader), adds the
     * session distance and updates the track record.
     *
     * @param session finished race session
     */
    public void recordResult(RaceSession session) {
        // The rider at position 1 is used first, then the leader; if neither exists no race is
        // counted and no distance is added.
        SteeredRider rider = session.getRiderAt(1);
        if (rider == null) rider = session.getLeader();
        if (rider != null) {
            ++raceCount;
            countRiderState(rider.getRiderData().getState());
            addDistance(session.getDistance());
        }
        // The record update runs even when no rider was found, since it depends only on the
        // session's best record.
        recordBestTime(session);
    }

    public int getSecondPlaceCount() {
        return secondPlaceCount;
    }

    public void updateSessionTime() {
        // A complete profile stores 0, otherwise the current time in milliseconds since the epoch.
        if (complete) sessionStartMillis = 0;
        else sessionStartMillis = System.currentTimeMillis();
    }

    public int getThirdPlaceCount() {
        return thirdPlaceCount;
    }

    public int getFourthPlaceCount() {
        return fourthPlaceCount;
    }

    public long getSessionStartMillis() {
        return sessionStartMillis;
    }

    public int getDefectCount() {
        return defectExclusions;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        // Field order here must match readState exactly, because the format carries no names: the
        // leading 1, then the wallet, distance, id lists, counters, flags, records, strings and
        // skin stats.
        stream.writeInt(1);
        stream.writeLong(wallet.getBalance());
        stream.writeLong(totalDistance);
        stream.writeIntArray(toIntArray(trackIds));
        stream.writeIntArray(toIntArray(riderIds));
        stream.writeIntArray(toIntArray(pendingIds));
        stream.writeInt(experience);
        stream.writeInt(lifetimeCount);
        stream.writeLong(timestamp);
        stream.writeInt(raceCount);
        stream.writeInt(firstPlaceCount);
        stream.writeInt(secondPlaceCount);
        stream.writeInt(thirdPlaceCount);
        stream.writeInt(fourthPlaceCount);
        stream.writeInt(defectExclusions);
        stream.writeInt(notFinishCount);
        stream.writeInt(falseStartCount);
        stream.writeInt(twoMinuteExclusions);
        stream.writeInt(downfallCauseExclusions);
        stream.writeInt(grassRidingCount);
        stream.writeInt(oppositeDirectionCount);
        stream.writeInt(doubledCount);
        stream.writeInt(didNotStartCount);
        stream.writeInt(downfallCount);
        stream.writeIntArray(toIntArray(easyIds));
        stream.writeIntArray(toIntArray(normalIds));
        stream.writeIntArray(toIntArray(hardIds));
        stream.writeBoolean(bonusClaimed);
        stream.writeBoolean(fastStartAllowed);
        stream.writeBoolean(bonusAllowed);
        stream.writeBoolean(practiceAllowed);
        writeRecords(easyRecords, stream);
        writeRecords(normalRecords, stream);
        writeRecords(hardRecords, stream);
        writeRecords(onlineRecords, stream);
        // grassPushCount is written after the record maps, not with the other counters, and
        // readState reads it in the same place.
        stream.writeInt(grassPushCount);
        stream.writeStringArray(names.toArray(new String[0]));
        stream.writeStringArray(labels.toArray(new String[0]));
        stream.writeBoolean(introSeen);
        stream.writeBoolean(tutorialSeen);
        stream.writeBoolean(promoSeen);
        stream.writeBoolean(rewardClaimed);
        stream.writeLong(sessionStartMillis);
        writeList(riders, stream);
        writeList(teams, stream);
    }

    public int getDownfallCount() {
        return downfallCount;
    }

    public int getTwoMinuteCount() {
        return twoMinuteExclusions;
    }

    public int getDownfallCauseCount() {
        return downfallCauseExclusions;
    }
}
