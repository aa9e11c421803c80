/*
 * Shows one contract in two panels built once in the constructor from the contract and the season
 * year. The left panel holds the team's name and logo, a strength bar and division image when the
 * team is of the season model's team type, and a button to the team lineup; the right panel holds
 * a two-column table of the contract terms.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import app.game.BaseGame;
import app.archive.NumberFormatter;
import app.match.SeasonSimulation;
import app.match.model.Division;
import app.match.model.LineupPreparer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.MeterBar;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;

public class ViewContractScreen extends ContractScreenBase {
    /**
     * Terms table, protected so subclasses can reach its rows.
     */
    protected Table contractTable;
    protected Contract contract;

    public ViewContractScreen(BaseGame game, SeasonSimulation model, Contract contract) {
        super(game, model, "ViewContract", true);
        this.contract = contract;
        setupLayout();
    }

    private void setupLayout() {
        Team contractTeam = contract.getTeam();
        Actor mainPane = widgets.createWindow("");
        // The backdrop panel takes no input itself, neither as a click target nor as a draggable
        // window.
        mainPane.setTouchable(Touchable.disabled);
        mainPane.setBounds(110, 250, 690, 650);

        stage.addActor(mainPane);
        Label teamNameLabel = widgets.createXLargeColoredAlignedLabel(contractTeam.getDisplayName(), WidgetFactory.WHITE, Align.center);
        teamNameLabel.setBounds(120, 800, 670, 100);
        teamNameLabel.setEllipsis(true);
        stage.addActor(teamNameLabel);

        Actor logo = game.getPlatform().getFallbackTrack().getLogoImage(contractTeam);
        logo.setBounds(520, 600, 180, 180);
        stage.addActor(logo);
        // Strength and division exist only for the season model's team type; the season year picks
        // the league, and the bar shows the strength of a lineup prepared under that division's
        // rules from the team's country and riders.
        if (contractTeam instanceof app.match.model.Team) {
            Division division = ((app.match.model.Team) contractTeam).getLeague(career.getSeasonYear());
            MeterBar skillBar = widgets.createLargeMeterBar();
            skillBar.setValue(LineupPreparer.prepareLineup(division.getRules(), contractTeam.getCountry(), contractTeam.getRiders(), career.getSeasonYear()).getStrength());
            skillBar.setBounds(200, 500, 500, 50);
            stage.addActor(skillBar);

            Actor divisionImage = new Image(assets.getDivisionImage(division));
            divisionImage.setBounds(200, 600, 260, 180);

            stage.addActor(divisionImage);
        }


        Actor teamDetails = widgets.createTextButton(localize("TeamLineup"));
        teamDetails.setBounds(200, 300, 500, 80);
        teamDetails.addListener(new EnabledClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openTeamLineup();
            }
        });
        stage.addActor(teamDetails);

        Actor statsPane = widgets.createWindow("");
        statsPane.setTouchable(Touchable.disabled);
        statsPane.setBounds(850, 250, 940, 650);


        stage.addActor(statsPane);
        // The column sizes add up to the panel width: 490 + 25 padding + 415 + 10 padding = 940.
        float keyWidth = 490;
        float valueWidth = 415;

        contractTable = new Table();
        // Sits 20 units lower than statsPane; top() anchors the rows at the table's upper edge so
        // unused height stays empty below them.
        contractTable.setBounds(850, 230, 940, 650);

        contractTable.top();
        contractTable.columnDefaults(0).width(keyWidth).padRight(25);
        contractTable.columnDefaults(1).width(valueWidth).padRight(10);

        // Each row takes 50 + 10 = 60 units: the five standard rows use 300, and the two junior
        // rows raise that to 420, inside the 650-high panel.
        float rowHeight = 50;
        float rowPadBottom = 10;
        int labelFontSize = 16;

        // Each row starts with row(), so its key and value labels fall into columns 0 and 1.
        contractTable.row().height(rowHeight).padBottom(rowPadBottom);

        contractTable.add(widgets.createSizedLabel(localize("Player") + ": ", WidgetFactory.WHITE, labelFontSize));
        Label value = widgets.createLabel(contract.getCompetitor().getName(), WidgetFactory.GOLD);
        // Long names are cut with an ellipsis to fit the 415-wide value column.
        value.setEllipsis(true);
        contractTable.add(value);

        contractTable.row().height(rowHeight).padBottom(rowPadBottom);

        contractTable.add(widgets.createSizedLabel(localize("ContractYear") + ": ", WidgetFactory.WHITE, labelFontSize));
        // Shows the year the contract ends.
        contractTable.add(widgets.createLabel(Integer.toString(contract.getEndYear()), WidgetFactory.GOLD));
        contractTable.row().height(rowHeight).padBottom(rowPadBottom);

        contractTable.add(widgets.createSizedLabel(localize("SigningContractFee") + ": ", WidgetFactory.WHITE, labelFontSize));
        contractTable.add(widgets.createLabel(NumberFormatter.formatScc(contract.getSigningContractFee()), WidgetFactory.GOLD));

        contractTable.row().height(rowHeight).padBottom(rowPadBottom);
        contractTable.add(widgets.createSizedLabel(localize("WageForPoint") + ": ", WidgetFactory.WHITE, labelFontSize));
        contractTable.add(widgets.createLabel(NumberFormatter.formatScc(contract.getCashForPoint()), WidgetFactory.GOLD));

        contractTable.row().height(rowHeight).padBottom(rowPadBottom);
        contractTable.add(widgets.createSizedLabel(localize("WageForWin") + ": ", WidgetFactory.WHITE, labelFontSize));
        contractTable.add(widgets.createLabel(NumberFormatter.formatScc(contract.getCashForWin()), WidgetFactory.GOLD));

        // Junior rates are listed only when the competitor counts as a junior in the current
        // season year.
        if (contract.getCompetitor().isJunior(career.getSeasonYear())) {
            contractTable.row().height(rowHeight).padBottom(rowPadBottom);
            contractTable.add(widgets.createSizedLabel(localize("JuniorWageForPoint") + ": ", WidgetFactory.WHITE, labelFontSize));
            contractTable.add(widgets.createLabel(NumberFormatter.formatScc(contract.getJuniorCashForPoint()), WidgetFactory.GOLD));

            contractTable.row().height(rowHeight).padBottom(rowPadBottom);
            contractTable.add(widgets.createSizedLabel(localize("JuniorWageForWin") + ": ", WidgetFactory.WHITE, labelFontSize));
            contractTable.add(widgets.createLabel(NumberFormatter.formatScc(contract.getJuniorCashForWin()), WidgetFactory.GOLD));
        }

        stage.addActor(contractTable);
    }

    private void openTeamLineup() {
        // Opens the lineup of the contract's team, passing the season so the list matches the
        // current career.
        pushScreen(new RiderListScreen(game, career, contract.getTeam()));
    }
}
