/*
 * Draws a dust decal trail for each rider through one DecalBatch, sorted so that decals farther
 * from the camera are drawn first. The constructor builds one DustEffect per rider view, and all
 * of them share one pool of decals tinted with the given colour. update(delta) is meant to run
 * before render() in each frame: update advances every effect, and render queues every decal and
 * flushes the batch. removeRider drops a rider's effect so that it is neither updated nor drawn
 * again.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Comparator;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;

public class DecalRenderer implements Disposable {
    private final DecalBatch batch;
    private final CameraGroupStrategy strategy;
    private final ArrayList<DustEffect> groups;
    private final CameraManager game;
    /**
     * The tint is applied once, when the pool creates a decal. Decals the pool reuses keep
     * whatever colour they were last given.
     */
    private final Color color;

    public DecalRenderer(ArrayList<RiderView> views, Texture texture, CameraManager game, Color color) {
        this.game = game;
        this.color = color;
        TextureRegion region = new TextureRegion(texture);
        Pool<Decal> pool = new Pool<Decal>() {
            @Override
            protected Decal newObject() {
                // The second argument marks the decal as transparent, so the batch blends it.
                Decal decal = Decal.newDecal(region, true);
                decal.setColor(DecalRenderer.this.color);
                return decal;
            }
        };
        groups = new ArrayList<DustEffect>();
        for (RiderView view : views) {
            groups.add(new DustEffect(pool, view.getRider()));
        }
        // Decals farther from the camera are drawn first
        Comparator<Decal> comparator = new Comparator<Decal>() {
            @Override
            public int compare(Decal first, Decal second) {
                // Both distances are measured from game.getCamera() each time the comparator runs,
                // so sorting follows camera switches.
                float p1 = game.getCamera().position.dst(first.getPosition());
                float p2 = game.getCamera().position.dst(second.getPosition());
                // If first is 10 away and second is 4 away, signum(-6) gives -1 and first is
                // sorted ahead, so the farther decal is drawn first. Equal distances give 0.
                return (int) Math.signum(p2 - p1);
            }
        };
        strategy = new CameraGroupStrategy(game.getCamera(), comparator);
        batch = new DecalBatch(strategy);
    }

    public void render() {
        // The strategy's camera is refreshed every frame because CameraManager may return a
        // different camera after a switch.
        strategy.setCamera(game.getCamera());
        for (DustEffect effect : groups) {
            for (Decal decal : effect.getDecals()) {
                batch.add(decal);
            }
        }
        batch.flush();
    }

    public void removeRider(SteeredRider rider) {
        // Only the first matching effect is removed, and nothing happens if no effect is for this
        // rider.
        int foundIndex = -1;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).isFor(rider)) {
                foundIndex = i;
                break;
            }
        }
        if (foundIndex != -1) {
            groups.remove(foundIndex);
        }
    }

    @Override
    public void dispose() {
        // The batch and its strategy are released; the texture passed in is not disposed here.
        batch.dispose();
        strategy.dispose();
    }

    public void update(float delta) {
        for (DustEffect decal : groups) {
            // Effects advance against getCurrentCamera(), while render and sorting use
            // getCamera().
            decal.update(delta, game.getCurrentCamera());
        }
    }
}
