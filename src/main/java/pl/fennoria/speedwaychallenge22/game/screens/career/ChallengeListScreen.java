/*
 * Builds a read-only, vertically scrolling table with one row per challenge, showing its name, its
 * track, a track-length icon, the sum of its rewards over the three difficulties, and a cup or an
 * empty slot for each difficulty the player's profile has completed. Everything is read once in
 * the constructor, so the table shows the state at the moment the screen is created.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.Collection;

import app.archive.NumberFormatter;
import app.challenge.Challenge;
import app.challenge.ChallengeList;
import app.game.BaseGame;
import app.language.PlayerProfile;
import app.match.TutorialMatch;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class ChallengeListScreen extends BaseScreen {




    public ChallengeListScreen(BaseGame game, TutorialMatch match) {
        super(game, match, "Challenges", true);
        buildTable(match.getListener());
    }

    /**
     * Every challenge gets seven cells in a fixed order that matches the seven column defaults set
     * below.
     */
    private void buildTable(ChallengeList listener) {
        Actor mark = widgets.createDefaultWindow("");

        // Touch is off so the backdrop does not take touches meant for the scroll pane above it.
        mark.setTouchable(Touchable.disabled);
        mark.setBounds(100, 90, 1800, 840);
        stage.addActor(mark);

        Table scoreTable = new Table();



        scoreTable.columnDefaults(0).width(700);
        scoreTable.columnDefaults(1).width(380);
        scoreTable.columnDefaults(2).width(62).padRight(8);
        scoreTable.columnDefaults(3).width(250);
        scoreTable.columnDefaults(4).width(64).padRight(36);
        scoreTable.columnDefaults(5).width(64).padRight(36);
        scoreTable.columnDefaults(6).width(64).padRight(36);
        PlayerProfile profile = game.getContext().getProfile();
        Collection<Challenge> challenges = listener.getChallenges();
        for (Challenge challenge :
                challenges) {


            scoreTable.row().height(64).padBottom(36);
            scoreTable.add(widgets.createLargeColoredLabel(challenge.getName(localizer), WidgetFactory.WHITE));
            scoreTable.add(widgets.createNormalColoredLabel(challenge.getTrack().getTitle(),WidgetFactory.WHITE));

            scoreTable.add(uiFactory.getIconTrackLength()).height(62);

            // Sums the reward for each difficulty; for example, rewards of 100, 200 and 300 give
            // 600.
            int maxReward = challenge.getPoints(Difficulty.Easy) + challenge.getPoints(Difficulty.Normal) + challenge.getPoints(Difficulty.Hard);
            scoreTable.add(widgets.createNormalColoredLabel(NumberFormatter.formatScp(maxReward), WidgetFactory.GOLD));

            // one mark per difficulty, empty if not completed
            if(profile.containsId(challenge.getChallengeId(), Difficulty.Easy)) {
                scoreTable.add(uiFactory.getBronzeCup());
            } else {
                scoreTable.add(uiFactory.getCupPlace());
            }
            if(profile.containsId(challenge.getChallengeId(), Difficulty.Normal)) {
                scoreTable.add(uiFactory.getSilverCup());
            } else {
                scoreTable.add(uiFactory.getCupPlace());
            }
            if(profile.containsId(challenge.getChallengeId(), Difficulty.Hard)) {
                scoreTable.add(uiFactory.getGoldCup());
            } else {
                scoreTable.add(uiFactory.getCupPlace());
            }



        }

        ScrollPane scrollPane = widgets.createTransparentScrollPane(scoreTable);
        // Only vertical scrolling is allowed; the column widths are fixed to fit the pane's width.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);
        scrollPane.setBounds(150,120,1730,780);

        stage.addActor(scrollPane);
    }
}
