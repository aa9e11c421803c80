package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.match.TutorialMatch;
import app.match.model.competition.FriendlyMatch;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.model.common.Selector;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.screens.start.RestoreProfileScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.Formatter;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

/**
 * Quick game: the player picks the two teams of a match, each shown with its logo. A subclass
 * decides which side the player rides for; the match then goes on to the track selection.
 */
public abstract class MatchSelectionScreen extends BaseScreen {

    protected final TutorialMatch match;
    protected OneSideExpandSelectBox<Team> leftSelect;
    protected OneSideExpandSelectBox<Team> rightSelect;
    private Image leftLogo;
    private Image rightLogo;

    public MatchSelectionScreen(BaseGame game, TutorialMatch match) {
        super(game, match, "QuickGame", true);
        this.match = match;

        Team[] teams = match.getRules().getLeagueTeams().toArray(new Team[0]);
        leftLogo = addLogo(183);
        rightLogo = addLogo(1436);
        leftSelect = addTeamSelect(85, teams, 0);
        // The right side starts on the second team, so the first match is not a team against
        // itself.
        rightSelect = addTeamSelect(1338, teams, Math.min(1, teams.length - 1));

        Actor versus = widgets.createXLargeColoredAlignedLabel(localize("VS"), WidgetFactory.WHITE, Align.center);
        versus.setBounds(760, 500, 400, 200);
        stage.addActor(versus);
    }

    private Image addLogo(float x) {
        Image logo = new Image();
        logo.setBounds(x, 450, 300, 300);
        stage.addActor(logo);
        return logo;
    }

    private OneSideExpandSelectBox<Team> addTeamSelect(float x, Team[] teams, int selected) {
        OneSideExpandSelectBox<Team> select = widgets.createDefaultOneSideExpandSelectBoxWithFormatter(new Formatter<Team>() {
            @Override
            public String format(Team team) {
                return team.getDisplayName();
            }
        });
        select.setBounds(x, 300, 496, 100);
        select.setItems(teams);
        if (teams.length > 0) {
            select.setSelectedIndex(selected);
        }
        select.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onSelectionChanged();
            }
        });
        stage.addActor(select);
        return select;
    }

    private void refreshLogos() {
        leftLogo.setDrawable(leftSelect.getSelected() != null ? game.getPlatform().getFallbackTrack().getLogoDrawable(leftSelect.getSelected()) : null);
        rightLogo.setDrawable(rightSelect.getSelected() != null ? game.getPlatform().getFallbackTrack().getLogoDrawable(rightSelect.getSelected()) : null);
    }

    /**
     * Builds a match of the selected teams in which the player rides for the team of the given
     * selector, and opens the track selection for it.
     */
    protected void startRaceWith(Selector player) {
        Team home = leftSelect.getSelected();
        Team away = rightSelect.getSelected();
        GameDate date = new GameDate();
        FriendlyMatch race = new FriendlyMatch(match.getSquadRepository().createRules(home, date.getYear(), false), null, date, home, away);
        pushScreen(new RestoreProfileScreen(game, match, race.createAi(Difficulty.Normal, player), false));
    }

    protected void onShow() {
        refreshLogos();
    }

    protected void onSelectionChanged() {
        refreshLogos();
    }

    @Override
    public void show() {
        super.show();
        onShow();
    }
}
