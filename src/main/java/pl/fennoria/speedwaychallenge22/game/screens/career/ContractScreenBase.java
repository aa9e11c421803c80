/*
 * Adds a second currency counter for career coins beside the base screen's points counter, fed
 * from the season's career data. Its value change animates after the points one because both are
 * queued into the same feedback sequence, and it opens the finances screen when tapped.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import app.game.BaseGame;
import app.skin.CareerMenuSkin;
import app.match.SeasonSimulation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.CountdownWidget;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerData;

public abstract class ContractScreenBase extends BaseScreen {

    protected CareerMenuSkin assets;
    /**
     * Coin counter in the top bar; tapping it opens the finances screen, except on that screen
     * itself.
     */
    protected CountdownWidget nextButton;
    protected SeasonSimulation career;

    public ContractScreenBase(BaseGame game, SeasonSimulation model, String title, boolean showBackButton) {
        this(game, model, title, showBackButton, true);
    }

    public ContractScreenBase(BaseGame game, SeasonSimulation model, String title, boolean showBackButton, boolean addBackground) {
        super(game, model, title, showBackButton, addBackground);
        assets = game.getPlatform().getFontAssets();
        this.career = model;

        setupLayout();
    }

    private void addNextButton() {
        nextButton = widgets.createIconWidget(assets.sccIcon().getDrawable(), 70);
        nextButton.setBounds(1100, 1000, 192, 70);
        if (!(this instanceof UserFinancesScreen)) {
            nextButton.addListener(new ClickListener() {

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);

                    pushScreen(new UserFinancesScreen(game, career));
                }
            });
        }
        stage.addActor(nextButton);
    }

    private void setupLayout() {
        addNextButton();
    }

    @Override
    public void layoutContent() {

    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Like the points counter, this one only advances when updated by hand each frame.
        nextButton.update(delta);
    }

    @Override
    protected void updateProgress() {
        super.updateProgress();
        CareerData finances = career.getCareerData();

        long c = finances.getPendingCoins();

        nextButton.setValues(finances.getCoins() - c, finances.getCoins());
        animateValueChange(c, "SCC", nextButton);
    }
}
