/*
 * Draws five on-screen buttons in a virtual space 1080 units high, whose width follows the
 * screen's aspect ratio, and tests touch points against them. resize must run before render or any
 * hit test, because it sets the orthographic camera and every button position. The hit tests
 * unproject screen coordinates through the same camera, so they line up with what render draws.
 * Narrow buttons are 278 by 250 units and wide ones 417 by 250, in both drawing and hit testing.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

import app.skin.RaceTextures;

public class TouchControls {
    private final SpriteBatch batch;
    private final OrthographicCamera camera;

    private TextureRegion leftRegion;
    private TextureRegion rightRegion;
    private TextureRegion gasRegion;
    private TextureRegion brakeRegion;
    private TextureRegion nitroRegion;

    private final Vector2 leftPos;
    private final Vector2 rightPos;
    private final Vector2 brakePos;
    private final Vector2 gasPos;
    private final Vector2 nitroPos;

    private int viewWidth;
    private int viewHeight;

    public TouchControls(RaceTextures textures, SpriteBatch batch) {
        this.batch = batch;
        this.camera = new OrthographicCamera();
        this.loadRegions(textures);
        this.leftPos = new Vector2();
        this.rightPos = new Vector2();
        this.brakePos = new Vector2();
        this.gasPos = new Vector2();
        this.nitroPos = new Vector2();
    }

    private float computeScale() {
        // Keeps the screen's aspect ratio at a height of 1080; for example, 1920x1080 gives 1920
        // and 1280x720 also gives 1920, while 2400x1080 gives 2400.
        return this.viewWidth * 1080f / this.viewHeight;
    }

    private boolean hitsWideButton(Vector2 position, int x, int y) {
        final int WIDTH = 417;
        return this.hitsButton(position, x, y, WIDTH);
    }

    private boolean hitsNarrowButton(Vector2 position, int x, int y) {
        final int WIDTH = 278;
        return this.hitsButton(position, x, y, WIDTH);
    }

    private boolean hitsButton(Vector2 position, int x, int y, int width) {
        final int HEIGHT = 250;

        Vector3 point = new Vector3(x, y, 0);
        // Unproject turns y-down screen coordinates into the camera's y-up virtual space, so the
        // rectangle test below uses drawing coordinates.
        this.camera.unproject(point);

        // Edges count as hits, so a touch on the border between two buttons that touch reports
        // true for both.
        return (point.x >= position.x) && (point.x <= position.x + width) &&
                (point.y >= position.y) && (point.y <= position.y + HEIGHT);
    }

    /**
     * Each button takes its region from the theme once, at construction; the regions are not
     * reloaded later.
     */
    private void loadRegions(RaceTextures theme) {
        this.gasRegion = theme.getEndRace();
        this.brakeRegion = theme.getResumeRace();

        this.leftRegion = theme.getZoomIn();
        this.rightRegion = theme.getZoomOut();

        this.nitroRegion = theme.getCameraChange();
    }

    public boolean hitsNitro(int x, int y) {
        return this.hitsNarrowButton(this.nitroPos, x, y);
    }

    public boolean hitsGas(int x, int y) {
        return this.hitsWideButton(this.gasPos, x, y);
    }

    public boolean hitsBrake(int x, int y) {
        return this.hitsWideButton(this.brakePos, x, y);
    }

    public boolean hitsLeft(int x, int y) {
        return this.hitsNarrowButton(this.leftPos, x, y);
    }

    public boolean hitsRight(int x, int y) {
        return this.hitsNarrowButton(this.rightPos, x, y);
    }

    public void render(float delta) {
        this.batch.setProjectionMatrix(this.camera.combined);
        this.batch.begin();
        // This tint applies to all five draws.
        this.batch.setColor(WidgetFactory.ACCENT_ALT);

        this.batch.draw(this.leftRegion, this.leftPos.x, this.leftPos.y, 278, 250);
        this.batch.draw(this.rightRegion, this.rightPos.x, this.rightPos.y, 278, 250);

        this.batch.draw(this.gasRegion, this.gasPos.x, this.gasPos.y, 417, 250);
        this.batch.draw(this.brakeRegion, this.brakePos.x, this.brakePos.y, 417, 250);

        this.batch.draw(this.nitroRegion, this.nitroPos.x, this.nitroPos.y, 278, 250);
        this.batch.end();
    }

    public void resize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;

        float virtualWidth = this.computeScale();
        int virtualHeight = 1080;
        this.camera.setToOrtho(false, virtualWidth, virtualHeight);

        // Row 2 holds the two wide buttons, which span 834 units centred on the screen, and row 1
        // splits the same span into three narrow buttons; at a width of 1920, x is 543, gas covers
        // 543 to 960 and brake 960 to 1377, while left, nitro and right start at 543, 821 and
        // 1099.
        float x = virtualWidth / 2f - 417;
        // In the y-up camera, row 1 covers y 520 to 770 and sits directly above row 2, which
        // covers 270 to 520.
        int row1 = 520;
        int row2 = 270;
        this.leftPos.set(x, row1);
        this.rightPos.set(x + 556, row1);
        this.gasPos.set(x, row2);
        this.brakePos.set(x + 417, row2);

        this.nitroPos.set(x + 278, row1);
    }

    /**
     * Nothing here needs releasing; the batch is supplied by the caller.
     */
    public void dispose() {
    }
}
