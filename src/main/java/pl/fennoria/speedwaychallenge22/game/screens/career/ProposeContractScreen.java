/*
 * Lets the player propose a contract to one competitor for the player's own team. The constructor
 * loads the competitor's current contract, which may be null, and a proposed contract that
 * supplies the years and default amounts. It then builds a left panel with team name, logo, lineup
 * rating and a lineup button, and a right panel of digit-only fields prefilled with those amounts.
 * Propose parses every field, builds a new `Contract` from them and the proposed years, stores it
 * in the career's contract store and goes back. A parse failure shows a dialog and leaves the
 * screen open.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.archive.NumberFormatter;
import app.match.SeasonController;
import app.match.model.Division;
import app.match.model.HeatSlot;
import app.match.model.LineupPreparer;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.MeterBar;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.enums.Satisfaction;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;

public class ProposeContractScreen extends ContractScreenBase {

    private SeasonController seasonController;
    private TextField wagePerPointField;
    private Competitor rider;
    private TextField wageForWinField;
    private TextField signingFeeField;
    /**
     * May be null; `setupLayout` checks it before reading.
     */
    private Contract currentContract;
    /**
     * Source of the start and end years and of every field's starting value.
     */
    private Contract proposedContract;

    private TextField juniorWagePerPointField;
    private TextField juniorWageForWinField;


    public ProposeContractScreen(BaseGame baseGame, SeasonController seasonController, Competitor rider) {
        super(baseGame, seasonController, "ProposeContractScreen", true);
        this.seasonController = seasonController;
        this.rider = rider;
        currentContract = seasonController.getContractOf(rider);
        proposedContract = seasonController.getContract(rider);
        setupLayout();
    }

    private void setupLayout() {
        // same contract year: the current signing fee is kept and shown read-only
        boolean fixedFee;
        if(currentContract!=null && this.currentContract.getEndYear()==proposedContract.getEndYear()) {
            // The field is hidden but still parsed by Propose, so the current fee is submitted
            // unchanged; in the other branch the field is shown and starts at the proposed fee.
            signingFeeField = widgets.createSmallTextField(Integer.toString(currentContract.getSigningContractFee()));
            signingFeeField.setVisible(false);
            fixedFee = true;
        } else {
            signingFeeField = widgets.createSmallTextField(Integer.toString(proposedContract.getSigningContractFee()));
            signingFeeField.setVisible(true);
            fixedFee = false;
        }
        wagePerPointField = widgets.createSmallTextField(Integer.toString(proposedContract.getCashForPoint()));
        wageForWinField = widgets.createSmallTextField(Integer.toString(proposedContract.getCashForWin()));

        // The junior fields are always created and parsed, even when their rows are not added. A
        // non-junior's proposal therefore carries the proposed junior amounts unchanged.
        juniorWagePerPointField = widgets.createSmallTextField(Integer.toString(proposedContract.getJuniorCashForPoint()));
        juniorWageForWinField = widgets.createSmallTextField(Integer.toString(proposedContract.getJuniorCashForWin()));

        // One `DigitsOnlyFilter` instance is shared by all five fields and keeps typed input to
        // digits. `parseInt` then fails only on empty text or a number past int range, such as
        // 3000000000.
        TextField.TextFieldFilter.DigitsOnlyFilter textFieldFilter = new TextField.TextFieldFilter.DigitsOnlyFilter();
        signingFeeField.setTextFieldFilter(textFieldFilter);
        wagePerPointField.setTextFieldFilter(textFieldFilter);
        wageForWinField.setTextFieldFilter(textFieldFilter);
        juniorWagePerPointField.setTextFieldFilter(textFieldFilter);
        juniorWageForWinField.setTextFieldFilter(textFieldFilter);

        // Untouchable, so it takes no taps over the left panel.
        Actor teamWindow = widgets.createDefaultWindow("");
        teamWindow.setTouchable(Touchable.disabled);
        teamWindow.setBounds(110, 250, 690, 650);
        stage.addActor(teamWindow);


        Team team = seasonController.getOwnTeam();
        Label label = widgets.createLargeColoredAlignedLabel(team.getName(), WidgetFactory.WHITE, Align.center);
        label.setBounds(120, 800, 670, 100);
        // Long team names are cut with an ellipsis inside the 670-wide label.
        label.setEllipsis(true);
        stage.addActor(label);

        Actor teamLogo = game.getPlatform().getFallbackTrack().getLogoImage(team);
        teamLogo.setBounds(520, 600, 180, 180);
        stage.addActor(teamLogo);

        // The rating and division image appear only when the team is the match-model `Team`. The
        // lineup is prepared with that division's rules for the current season year, and its
        // rating fills the meter.
        if (team instanceof app.match.model.Team) {
            Division divisionOnJkm = ((app.match.model.Team) team).getLeague(career.getSeasonYear());
            HeatSlot heatSlotRider = LineupPreparer.prepareLineup(divisionOnJkm.getRules(), team.getCountry(), team.getRiders(), career.getSeasonYear());

            MeterBar meterBar = widgets.createLargeMeterBar();
            meterBar.setValue(heatSlotRider.getRating());
            meterBar.setBounds(200, 500, 500, 50);
            stage.addActor(meterBar);

            Actor divisionImage = new Image(assets.getDivisionImage(divisionOnJkm));
            divisionImage.setBounds(200, 600, 260, 180);
            stage.addActor(divisionImage);
        }

        Actor lineupButton = widgets.createDefaultTextButton(localize("TeamLineup"));
        lineupButton.setBounds(200, 300, 500, 80);
        lineupButton.addListener(new EnabledClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openTeamLineup();
            }
        });

        stage.addActor(lineupButton);

        Actor contractWindow = widgets.createDefaultWindow("");
        contractWindow.setTouchable(Touchable.disabled);
        contractWindow.setBounds(850, 250, 940, 650);
        stage.addActor(contractWindow);

        // Column widths plus right pads add up to 490+25+210+15+190+10 = 940, the width of the
        // contract window behind the table; `top()` anchors the rows to its top.
        Table table = new Table();
        table.setBounds(850, 230, 940, 650);
        table.top();
        table.columnDefaults(0).width(490).padRight(25);
        table.columnDefaults(1).width(210).padRight(15);
        table.columnDefaults(2).width(190).padRight(10);

        table.row().height(50).padBottom(10);
        table.add(widgets.createNormalColoredAlignedLabel(localize("Player")+": ", WidgetFactory.WHITE, Align.right));
        Label riderNameLabel = widgets.createNormalColoredLabel(rider.getName(), WidgetFactory.GOLD);
        riderNameLabel.setEllipsis(true);
        // The name spans columns 1 and 2, with width 210 + 15 + 190 = 415, the space those columns
        // take without the last pad.
        table.add(riderNameLabel).colspan(2).width(table.columnDefaults(1).getPrefWidth()+table.columnDefaults(1).getPadRight()+table.columnDefaults(2).getPrefWidth());

        table.row().height(50).padBottom(10);
        table.add(widgets.createNormalColoredAlignedLabel(localize("ContractYear")+": ", WidgetFactory.WHITE, Align.right));
        table.add(widgets.createNormalColoredLabel(Integer.toString(proposedContract.getEndYear()), WidgetFactory.GOLD));
        // An empty cell keeps the row at three cells like the others.
        table.add();

        table.row().height(50).padBottom(10);
        table.add(widgets.createNormalColoredAlignedLabel(localize("SigningContractFee")+": ", WidgetFactory.WHITE, Align.right));

        // A fixed fee shows as a thousands-formatted label instead of the editable field.
        if(!fixedFee) {
            table.add(signingFeeField);
        } else {
            table.add(widgets.createNormalColoredLabel(NumberFormatter.formatThousands(currentContract.getSigningContractFee()), WidgetFactory.GOLD));
        }

        table.add(widgets.createNormalColoredLabel("SCC", WidgetFactory.GOLD));

        table.row().height(50).padBottom(10);
        table.add(widgets.createNormalColoredAlignedLabel(localize("WageForPoint") + ": ", WidgetFactory.WHITE, Align.right));
        table.add(wagePerPointField);
        table.add(widgets.createNormalColoredLabel("SCC", WidgetFactory.GOLD));

        table.row().height(50).padBottom(10);
        table.add(widgets.createNormalColoredAlignedLabel(localize("WageForWin") + ": ", WidgetFactory.WHITE, Align.right));
        table.add(wageForWinField);
        table.add(widgets.createNormalColoredLabel("SCC", WidgetFactory.GOLD));

        // Junior rows are added only when the rider is a junior in the current season year.
        if(rider.isJunior(career.getSeasonYear())) {
            table.row().height(50).padBottom(10);
            table.add(widgets.createNormalColoredAlignedLabel(localize("JuniorWageForPoint") + ": ", WidgetFactory.WHITE, Align.right));
            table.add(juniorWagePerPointField);
            table.add(widgets.createNormalColoredLabel("SCC", WidgetFactory.GOLD));

            table.row().height(50).padBottom(10);
            table.add(widgets.createNormalColoredAlignedLabel(localize("JuniorWageForWin") + ": ", WidgetFactory.WHITE, Align.right));
            table.add(juniorWageForWinField);
            table.add(widgets.createNormalColoredLabel("SCC", WidgetFactory.GOLD));
        }
        // Shown only with a current contract. A negative influence shows green as is, so -0.15
        // becomes -15%. Zero or positive shows red with a plus, so 0.2 becomes +20% and 0 becomes
        // +0%.
        if( currentContract!=null) {
            Satisfaction index = seasonController.getLineups().getSatisfaction(rider);
            float contractImpact = seasonController.getContractBook().getMoodInfluence(index);
            String value = Math.round(contractImpact * 100)+"%";
            Color color;
            if(contractImpact<0) {
                color = Color.GREEN;
            } else {
                color = Color.RED;
                value = "+"+value;
            }
            table.row().height(50).padBottom(10);
            table.add(widgets.createNormalColoredAlignedLabel(localize("MoodInfluenceOnContract") + ": ", WidgetFactory.WHITE, Align.right));
            table.add(widgets.createNormalColoredLabel(value, color));
            table.add();
        }
        stage.addActor(table);

        Actor proposeButton = widgets.createDefaultTextButton(localize("Propose"));
        proposeButton.setBounds(900, 300, 820, 80);
        proposeButton.addListener(new EnabledClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // All five fields are parsed before the contract is built, so one bad field aborts
                // with nothing stored.
                try {
                    int wagePerPoint = Integer.parseInt(wagePerPointField.getText());
                    int wageForWin = Integer.parseInt(wageForWinField.getText());
                    int signingFee = Integer.parseInt(signingFeeField.getText());

                    int juniorWagePerPoint = Integer.parseInt(juniorWagePerPointField.getText());
                    int juniorWageForWin = Integer.parseInt(juniorWageForWinField.getText());

                    // Team and rider come from the enclosing method and the field; the years are
                    // copied from the proposed contract, not entered.
                    Contract contract = new Contract(0,
                            team,
                            rider,
                            proposedContract.getStartYear(),
                            proposedContract.getEndYear(),
                            wagePerPoint,
                            wageForWin,
                            signingFee,
                            juniorWagePerPoint,
                            juniorWageForWin,
                            false);

                    career.getContractStore().addContract(contract);

                    // Only reached after `addContract` returns.
                    goBack();
                } catch (NumberFormatException ex) {
                    // On a parse failure a large dialog is shown, and the screen stays open with
                    // the entered text.
                    showDialog(widgets.createLargeDialog(localize("")));
                }

            }
        });
        stage.addActor(proposeButton);
    }

    /**
     * The lineup list for the player's own team is pushed on top, so this screen stays underneath.
     */
    private void openTeamLineup() {
        RiderListScreen teamLineupScreen = new RiderListScreen(game, career, seasonController.getOwnTeam());
        pushScreen(teamLineupScreen);
    }
}
