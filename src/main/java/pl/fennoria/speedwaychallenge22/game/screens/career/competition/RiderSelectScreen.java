/*
 * Builds one panel per team of the race's lineup. Each panel has a logo over a background tile, a
 * name label, a strength meter and, where allowed, an edit button that opens a lineup screen.
 * initRiders decides editability from the match type, and layoutRiders places the panels in a
 * two-by-two grid. show refreshes every meter from the team's heat slot each time the screen
 * appears. The edit button stores its team index as its user object, and onRiderButtonClicked
 * reads it back.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career.competition;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.match.model.HeatSlot;
import app.match.model.LineupPreparer;
import app.match.model.Match;

import app.game.BaseGame;
import app.match.BaseMatch;
import app.match.SeasonController;
import app.match.TutorialMatch;
import app.challenge.MatchChallenge;

import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.game.screens.career.EditLineupScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.RoundLineupScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.ValidatedSquadScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.MeterBar;

public class RiderSelectScreen extends CompetitionStartScreen {

    private MeterBar[] riderWidgets;
    private Button[] riderButtons;
    private RaceSetup game7;
    private LineupPreparer raceInfo;


    public RiderSelectScreen(BaseGame game, BaseMatch match, RaceSetup game7) {
        super(game, match, game7);
        this.game7 = game7;
        // The race is cast to LineupPreparer, so any other race type throws ClassCastException
        // here.
        raceInfo = (LineupPreparer) game7.getRace();
        initRiders();
    }


    private void addRiderLabel(Team rider, boolean simpleLabel, float x, float y, float width, float height) {
        String fullNameText = localizer.translate(rider.getFullName());
        // When simpleLabel is true the label shows the display name; otherwise it shows the
        // translated full name.
        String riderName = simpleLabel ? rider.getDisplayName() : fullNameText;
        Label nameLabel = widgets.createNormalBoldLabel(riderName, Align.center);
        nameLabel.setWrap(true);
        nameLabel.setBounds(x, y, width, height);
        stage.addActor(nameLabel);
    }

    private Button addRiderButton(int index, float x, float y, float width, float height) {
        Button editButton = widgets.createEditLineupButton();
        // The index is stored as an Integer user object so the shared click handler knows which
        // team was pressed.
        editButton.setUserObject(index);
        editButton.addListener(new EnabledClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onRiderButtonClicked(event, x, y, pointer, button);
            }

        });
        editButton.setBounds(x, y, width, height);
        stage.addActor(editButton);
        return editButton;
    }

    private void addRiderActor(Team rider, float x, float y, float width, float height) {
        Actor riderAvatar = game.getPlatform().getFallbackTrack().getLogoImage(rider);
        riderAvatar.setBounds(x, y, width, height);
        stage.addActor(riderAvatar);
    }


    private void addTrackActor(float x, float y, float width, float height) {
        Actor trackActor = getUiFactory().getLogoBackground();
        trackActor.setBounds(x, y, width, height);
        stage.addActor(trackActor);
    }


    /**
     * There are two fixed layouts. Four teams use 250-unit tiles starting at top 935; any other
     * count uses 290-unit tiles at top 838. Indices 1 and 3 shift right by 500, and indices 2 and
     * 3 shift down by 360, which forms the grid.
     */
    private void layoutRiders(int riderCount, boolean selectableEditable, boolean otherEditable) {
        int top = 0;
        int meterTop = 0;
        int iconTop = 0;
        int left = 0;
        int size = 0;
        int labelWidth = 373;

        if (riderCount == 4) {
            size = 250;
            top = 935;
            meterTop = 650;
            iconTop = top - 220;
            left = 175;
        } else {
            size = 290;
            top = 838;
            meterTop = 401;
            iconTop = top - 318;
            left = 150;
        }
        int labelHeight = 45;
        int meterHeight = 30;
        int buttonSize = 70;
        int iconSize = riderCount == 4 ? 190 : 230;
        // Centres the logo inside its background tile. With four teams the offset is (250 - 190) /
        // 2 = 30, and otherwise (290 - 230) / 2 = 30.
        int margin = (size - iconSize) / 2;
        for (int riderIndex = 0; riderIndex < riderCount; riderIndex++) {
            Team rider = raceInfo.getTeam(riderIndex);
            int xdiff = riderIndex == 1 || riderIndex == 3 ? 500 : 0;
            int ydiff = riderIndex == 2 || riderIndex == 3 ? 360 : 0;
            int riderLeft = left + xdiff;
            int labelLeft = 85 + xdiff;
            addTrackActor(riderLeft - margin, iconTop - ydiff - margin, size, size);
            addRiderActor(rider, riderLeft, iconTop - ydiff, iconSize, iconSize);
            // Four-team layouts show the display name; the others show the translated full name.
            addRiderLabel(rider, riderCount == 4, labelLeft, top - ydiff, labelWidth, labelHeight);
            riderWidgets[riderIndex] = createMeterBar(labelLeft, meterTop - ydiff, labelWidth, meterHeight);
            // No team can be edited once the race has started. Before that, selectable teams
            // follow selectableEditable and the others follow otherEditable. A team that cannot be
            // edited leaves a null entry in riderButtons.
            boolean riderEditable = !raceInfo.hasStarted() && (game7.isSelectable(raceInfo.getTeam(riderIndex)) ? selectableEditable : otherEditable);
            if (riderEditable) {
                // the edit button sits to the right of the meter bar
                riderButtons[riderIndex] = addRiderButton(riderIndex, labelLeft + labelWidth + 10, meterTop - ydiff - 20, buttonSize, buttonSize);
            }
        }
    }


    private MeterBar createMeterBar(float x, float y, float width, float height) {
        MeterBar meterBar = widgets.createLargeMeterBar();
        meterBar.setBounds(x, y, width, height);
        stage.addActor(meterBar);
        return meterBar;
    }


    private void initRiders() {
        int riderCount = raceInfo.getTeamCount();
        riderWidgets = new MeterBar[riderCount];
        riderButtons = new Button[riderCount];
        // Selectable teams can be edited in tutorial and season matches. Other teams can be edited
        // only in a tutorial whose race is not a MatchChallenge.
        boolean selectableEditable = model instanceof TutorialMatch || model instanceof SeasonController;
        boolean otherEditable = (model instanceof TutorialMatch) && !(raceInfo instanceof MatchChallenge);
        layoutRiders(riderCount, selectableEditable, otherEditable);
    }


    private void onRiderButtonClicked(InputEvent event, float x, float y, int pointer, int button) {
        // Season matches open a validated squad screen. Its flag is true when the race is a Match
        // whose division equals the controller's lineup for true. Any other model opens the lineup
        // screen for the pressed team index.
        int riderIndex = (Integer) event.getListenerActor().getUserObject();
        EditLineupScreen nextScreen;
        if (model instanceof SeasonController) {
            SeasonController controller = (SeasonController) model;
            nextScreen = new ValidatedSquadScreen(game, controller, raceInfo instanceof Match && ((Match) raceInfo).getDivision() == controller.getLineup(true));
        } else {
            nextScreen = new RoundLineupScreen(game, model, raceInfo, riderIndex);
        }
        pushScreen(nextScreen);
    }


    @Override
    public void show() {
        super.show();
        // A team with no heat slot keeps its previous meter value. Meters are refreshed on every
        // show, so values changed while another screen was pushed appear on return.
        for (int i = 0; i < raceInfo.getTeamCount(); i++) {
            Team rider = raceInfo.getTeam(i);
            HeatSlot seed = raceInfo.getSlot(rider);
            if (seed != null) {
                float ratio = seed.getStrength();
                riderWidgets[i].setValue(ratio);
            }
        }
    }

}
