/*
 * Base class for loading screens. Each frame it draws a full-screen background with an endlessly
 * sliding bar and polls isLoaded. It calls goToNextScreen exactly once when loading completes.
 * Subclasses start their work in startLoading, which show() calls.
 */
package pl.fennoria.speedwaychallenge22.game.screens.start;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.FitViewport;

import app.log.Logger;
import app.game.BaseGame;
import app.assets.GameResources;

public abstract class LoadingScreen implements Screen {
    protected BaseGame game;
    protected GameResources session;
    /**
     * A fixed 1920x1080 virtual area, letterboxed to fit the window. The bar coordinates below use
     * these units.
     */
    private Stage stage = new Stage(new FitViewport(1920, 1080));
    /**
     * Keeps goToNextScreen to a single call, because isLoaded stays true on every frame after
     * loading ends.
     */
    private boolean assetsStarted;

    public LoadingScreen(BaseGame game) {
        this.game = game;
        this.session = game.getPlatform();

        Image background = new Image(session.getPhysicsAssets().getInitializingImage());
        background.setFillParent(true);
        stage.addActor(background);

        // Progress bar sliding across the screen over and over
        Actor progress = session.getMenuTextures().getLoadingPixel();
        progress.setSize(200, 5);
        // Each pass jumps the 200-unit bar fully off the left edge, then slides it to x=1920 over
        // 3 seconds. That is 2120 units in 3 seconds, about 707 units per second. A count of -1
        // repeats forever.
        progress.addAction(Actions.repeat(-1, Actions.sequence(Actions.moveTo(-200, 0),
                Actions.moveTo(1920, 0, 3))));

        stage.addActor(progress);
    }

    @Override
    public void show() {
        // Loading starts only when the screen becomes visible, not in the constructor.
        startLoading();
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        if(stage != null)
            stage.dispose();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera on the virtual area after each resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void render(float delta) {
        stage.act();

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.draw();

        // Checked after drawing, so the frame that detects completion still shows the animation.
        if(isLoaded()) {
            Logger.info("Finished loading assets. Creating game objects.");

            if(!assetsStarted) {
                assetsStarted = true;
                goToNextScreen();
            }
        }
    }

    public abstract void startLoading();

    public abstract void goToNextScreen();

    public abstract boolean isLoaded();
}
