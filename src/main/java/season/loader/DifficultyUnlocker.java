/*
 * Reacts to a finished challenge by recording a result in a ProfileManager for the completed
 * difficulty and for each one below it, in the order Hard, Normal, Easy.
 */
package season.loader;

import app.challenge.Challenge;
import app.challenge.ChallengeList;
import app.language.ProfileManager;
import app.match.model.CityCatalog;
import app.match.model.CompetitorBase;
import app.match.model.LoadListener;
import app.match.model.GameState;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;

public class DifficultyUnlocker extends ChallengeList {
    private final ProfileManager unlocker;

    public DifficultyUnlocker(ProfileManager unlocker, GameState state, CompetitorBase competitors,
                              CityCatalog cityCatalog, LoadListener loader) {
        // The game state and catalogs go to ChallengeList, and this class only adds the recording
        // step.
        super(state, competitors, cityCatalog, loader);
        this.unlocker = unlocker;
    }

    // Completing a difficulty also records every easier one
    @Override
    protected void onCompleted(Challenge challange, Difficulty difficulty) {
        // Hard records three entries, Normal two and Easy one. Any other difficulty value records
        // nothing.
        if (difficulty == Difficulty.Hard) {
            unlocker.recordRecord(challange, difficulty);
            unlocker.recordRecord(challange, Difficulty.Normal);
            unlocker.recordRecord(challange, Difficulty.Easy);
        }
        else if (difficulty == Difficulty.Normal){
            unlocker.recordRecord(challange, difficulty);
            unlocker.recordRecord(challange, Difficulty.Easy);
        }
        else if (difficulty == Difficulty.Easy) {
            unlocker.recordRecord(challange, difficulty);
        }
    }
}
