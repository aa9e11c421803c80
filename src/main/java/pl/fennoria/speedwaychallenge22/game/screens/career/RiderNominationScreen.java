/*
 * Lets the player choose, for one team, which riders fill that team's slots in each remaining heat
 * of the current round, with one select box per slot. The boxes list the team's HeatSlot riders
 * behind a placeholder at index 0 for an empty slot, and saved standings preselect riders. Accept
 * rejects any rider picked twice, writes the picks through LineupPreparer.setNominations, then
 * replaces this screen with one for the next selectable team or, after the last one, the race
 * session screen.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;

import java.util.ArrayList;

import app.game.BaseGame;
import app.match.BaseMatch;
import app.match.model.HeatSlot;
import app.match.model.LineupPreparer;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.race.GateSlot;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.TrackCompetitor;
import pl.fennoria.speedwaychallenge22.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.Formatter;

public class RiderNominationScreen extends BaseScreen
{

    /**
     * Flat array of boxes, ordered by heat then slot: index = heatOffset * fields + (slot - 1).
     */
    private OneSideExpandSelectBox<Competitor>[] raceBoxes;
    /**
     * Vertical space shared among the heat rows when sizing them.
     */
    private static int columnWidth = 750;
    private RaceSetup nominationModel;
    private LineupPreparer raceData;
    private Team team;

    public RiderNominationScreen(BaseGame game, BaseMatch model, RaceSetup model2, final LineupPreparer nominationData,
                                 Team team)
    {
        super(game, model, "SetRidersToNominateRaces", false);
        nominationModel = model2;
        this.raceData = nominationData;
        this.team = team;
        buildLayout();
    }

    private void onResultsClicked(InputEvent event, float x, float y, int pointer, int button)
    {
        pushScreen(ScreenFactory.endCompetitionScreen(game, model, raceData));
    }

    private void addAcceptButton()
    {
        ButtonWithText button = widgets.createIconButton(localize("Accept"), uiFactory.getPlayButtonStyle());
        button.setBounds(1517, 49, 239, 145);
        button.addListener(new EnabledClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                layoutContent();
            }
        });
        stage.addActor(button);
    }

    // Nominations continue with the next team, then the race itself starts.
    private BaseScreen createNextScreen(RaceSession raceNo)
    {
        Team nextTeam = null;
        for (int i = raceData.getTeamIndex(team) + 1; i < raceData.getTeamCount() && nextTeam == null; i++)
        {
            if (nominationModel.isSelectable(raceData.getTeam(i))) nextTeam = raceData.getTeam(i);
        }
        return nextTeam != null ? new RiderNominationScreen(game, model, nominationModel, raceData, nextTeam) :
                game.getNavigator().openSessionScreen(game, model, raceNo);
    }

    private void addRaceRows()
    {
        // Heats from the current one to the last, e.g. 15 heats with heat 13 current gives 3 rows.
        int races = this.raceData.getRound().getHeatCount() - this.raceData.getCurrentHeat().getNumber() + 1;
        // Slots each team fills per heat, e.g. 4 slots shared by 2 teams gives 2 boxes per row.
        int fields = this.raceData.getRound().getSlotCountPerHeat() / this.raceData.getTeamCount();
        this.raceBoxes = new OneSideExpandSelectBox[races * fields];
        // Each row gets an equal share of 750, at most half of it: e.g. 3 races give 250 per row,
        // with 2 fields h is 83 and boxes are 78 high, leaving 5-pixel gaps.
        int colWidth = columnWidth / Math.max(2, races);
        int h = colWidth / (fields + 1);
        int h2 = h - 5;
        HeatSlot nextSlot = this.raceData.getSlot(this.team);
        ArrayList<Competitor> availableRiders = nextSlot.getRiders();
        // The team's queued next rider is left out of the choices.
        Competitor nextRider = nextSlot.getNextRider();
        if(nextRider != null)
        {
            availableRiders.remove(nextRider);
        }
        // Placeholder entry that leaves a slot without a rider.
        availableRiders
                .add(0, new TrackCompetitor(0, localize("NullRider_FirstName"), localize("NullRider_LastName"), null,
                        this.raceData.getScoring().getYear() - 19, 0.0f, 0.0f));
        // Gates are looked up by 1-based team number, one more than the LineupPreparer index.
        int teamId = this.raceData.getTeamIndex(this.team) + 1;
        for(int i = 0 ; i < races ; i++)
        {
            final int number = this.raceData.getCurrentHeat().getNumber() + i;
            Heat heat = this.raceData.getRound().getHeat(number);
            Actor label = widgets.createNormalLabel(localize("RaceNo") + " " + number);
            // Rows run downward from y 850; each slot box sits j * h below its heat label.
            int y = 850 - colWidth * i;
            label.setBounds(550, y, 800, h);
            this.stage.addActor(label);
            for(int j = 1 ; j <= fields ; j++)
            {
                final OneSideExpandSelectBox box = widgets.createDefaultOneSideExpandSelectBoxWithFormatter(new Formatter<Competitor>()
                {
                    public String format(Competitor item)
                    {
                        return item.getFullName();
                    }
                });
                float x = y - j * h;
                box.setBounds(550, x, 800, h2);
                box.setItems(availableRiders.toArray(new Competitor[0]));
                // E.g. the second heat row (i = 1) with 2 fields and slot 2 lands at index 3.
                final int cIndex = i * fields + j - 1;
                GateSlot heatSlotInfo = heat.findReserveGate(teamId, j);
                // Gate letter and helmet colour markers appear only for slots where the heat has a
                // reserve gate for this team.
                if(heatSlotInfo != null)
                {
                    Actor gateLabelBackground = uiFactory.getNominateScreenGateBackground();
                    gateLabelBackground.setBounds(250, x, h2, h2);
                    this.stage.addActor(gateLabelBackground);
                    Actor gateLabel = widgets.createLargeAlignedLabel(heatSlotInfo.getGateLetter(), 1);
                    gateLabel.setBounds(250, x, h2, h2);
                    this.stage.addActor(gateLabel);
                    Actor colorBackground = uiFactory.getNominateScreenGateBackground();
                    colorBackground.setBounds(400, x, h2, h2);
                    this.stage.addActor(colorBackground);
                    Actor colorMarker = uiFactory.getHelmetImage(heatSlotInfo.getColor());
                    colorMarker.setBounds(400, x, h2, h2);
                    this.stage.addActor(colorMarker);
                }
                // A rider already standing in this slot is preselected.
                RaceStanding standing = this.raceData.getHeat(number).getTeamStanding(this.team, j);
                if(standing != null)
                {
                    box.setSelected(standing.getRider());
                }
                this.stage.addActor(box);
                this.raceBoxes[cIndex] = box;
            }
        }
    }

    private void addResultsButton()
    {
        ButtonWithText button = widgets.createIconButton(localize("Results"), uiFactory.getScoresButtonStyle());
        button.setBounds(97, 49, 145, 145);
        button.addListener(new EnabledClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                onResultsClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(button);
    }

    private void buildLayout()
    {
        addRaceRows();
        addResultsButton();
        addAcceptButton();
    }

    /**
     * Compares every pair of boxes, skipping the placeholder at index 0 and null selections;
     * riders are matched by reference, which works because every box lists the same Competitor
     * objects. E.g. boxes 0 and 3 both set to one rider give true.
     */
    private boolean hasDuplicateRider()
    {
        for(int i = 0 ; i < this.raceBoxes.length ; i++)
        {
            Competitor rider;
            OneSideExpandSelectBox box = this.raceBoxes[i];
            if(box.getSelectedIndex() <= 0 || (rider = (Competitor)box.getSelected()) == null) continue;
            for(int j = i + 1 ; j < this.raceBoxes.length ; j++)
            {
                Competitor otherRider;
                OneSideExpandSelectBox otherBox = this.raceBoxes[j];
                if(otherBox.getSelectedIndex() <= 0 || (otherRider = (Competitor)otherBox.getSelected()) == null ||
                   rider != otherRider) continue;
                return true;
            }
        }
        return false;
    }

    @Override
    public void layoutContent()
    {
        // Boxes left on the placeholder leave a null entry, so the array always has one position
        // per box.
        Competitor[] riders;
        if(hasDuplicateRider())
        {
            showDialog(widgets.createLargeDialog(localize("RepeatedPlayer")));
            return;
        }
        riders = new Competitor[this.raceBoxes.length];
        for(int i = 0 ; i < this.raceBoxes.length ; i++)
        {
            OneSideExpandSelectBox box = this.raceBoxes[i];
            if(box.getSelectedIndex() <= 0) continue;
            riders[i] = (Competitor)box.getSelected();
        }
        this.raceData.setNominations(this.team, riders);
        // Replacing rather than pushing keeps finished nomination screens off the screen stack.
        replaceScreen(createNextScreen(nominationModel.getSession()));
    }
}
