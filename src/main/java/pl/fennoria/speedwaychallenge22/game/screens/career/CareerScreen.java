package pl.fennoria.speedwaychallenge22.game.screens.career;

import app.game.BaseGame;
import app.match.TutorialMatch;
import pl.fennoria.speedwaychallenge22.core.others.SaveFileSlotType;
import pl.fennoria.speedwaychallenge22.game.sqlite.PlayerCareerDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.TableSet;

/**
 * Save-slot screen for rider careers. Each slot opens a PlayerCareerDatabase, and choosing an
 * empty one opens the career creation with that database.
 */
public class CareerScreen extends CareerBaseScreen {

    private final TutorialMatch match;

    public CareerScreen(BaseGame game, TutorialMatch match) {
        super(game);

        this.match = match;
    }

    @Override
    BaseScreen createScreen(TableSet tableSet) {
        return new CreateCareerScreen(game, match, (PlayerCareerDatabase) tableSet, 2);
    }

    @Override
    TableSet createSlot(int slot) {
        return new PlayerCareerDatabase(game.getSettings(), slot);
    }

    @Override
    SaveFileSlotType getSlotType() {
        return SaveFileSlotType.PLAYER_CAREER;
    }
}
