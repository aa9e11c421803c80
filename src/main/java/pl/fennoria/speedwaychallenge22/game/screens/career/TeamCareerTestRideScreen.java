/*
 * Binds the shared career save-slot flow to team careers: each slot number opens a
 * TeamCareerDatabase built from the game settings, and the chosen database goes to a
 * CareerSetupScreen with the career given at construction.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import pl.fennoria.speedwaychallenge22.core.others.SaveFileSlotType;
import pl.fennoria.speedwaychallenge22.game.sqlite.TableSet;
import pl.fennoria.speedwaychallenge22.game.sqlite.TeamCareerDatabase;

public class TeamCareerTestRideScreen extends CareerBaseScreen {

    private app.match.model.Career career;

    public TeamCareerTestRideScreen(app.game.BaseGame game, app.match.model.Career career) {
        super(game);

        this.career = career;
    }

    @Override
    BaseScreen createScreen(TableSet tableSet) {
        // The cast holds because createSlot here always builds a TeamCareerDatabase; the trailing
        // 2 is passed as it stands.
        return new CareerSetupScreen(game, career, (TeamCareerDatabase) tableSet, 2);
    }

    @Override
    TableSet createSlot(int slot) {
        return new TeamCareerDatabase(game.getSettings(), slot);
    }

    @Override
    SaveFileSlotType getSlotType() {
        return SaveFileSlotType.TEAM_CAREER;
    }
}
