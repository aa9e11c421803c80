/*
 * Leaves a trail of fading dust decals behind one rider. Each update records how far the rider's
 * anchor point moved, fades and repositions the existing decals, and returns spent ones to the
 * shared pool. While the rider is in a racing state, it then emits new decals along the path just
 * travelled. Survivors go into a second array that is swapped in, so getDecals returns a different
 * array after each update and must be fetched afresh.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.Iterator;

import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Hitbox;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;

public class DustEffect
{
    private Array<Decal> decals = new Array<Decal>();
    private final SteeredRider rider;
    private final Pool<Decal> decalPool;
    private Array<Decal> spareDecals = new Array<Decal>();
    private final Vector2 tmpPoint = new Vector2();
    private final Vector2 currentPos = new Vector2();
    private final Vector2 previousPos = new Vector2();
    private final Vector2 delta = new Vector2();

    public DustEffect(Pool<Decal> decalPool, SteeredRider rider) {
        this.decalPool = decalPool;
        this.rider = rider;
    }

    private void emitDecals(float baseOpacity, float decay, CameraBase camera) {
        // Size grows with drift and never drops below 0.1: a drift of 45 gives 0.15 + 0.1 = 0.25,
        // and a negative drift falls back to 0.1.
        float decalSize = rider.getDriftAngle() / 90f * 0.3f;
        decalSize += 0.1f;
        decalSize = Math.max(decalSize, 0.1f);

        float length = delta.len();

        // One decal per 0.3 units moved, plus one, so a move of 0.7 gives 3 decals at q = 0, 1/3
        // and 2/3; q never reaches 1.
        int parts = (int) (length / 0.3f) + 1;

        // Spread the new decals along the path travelled since the last update
        for (int i = 0; i < parts; i++) {
            float q = i / (float) parts;
            tmpPoint.set(currentPos).sub(previousPos).scl(q).add(previousPos);
            float scale = q * baseOpacity;

            Decal decal = decalPool.obtain();
            Color color = decal.getColor();
            // Alpha rises from 1 - decay at the previous position towards 1 near the current one,
            // while size shrinks the same way.
            decal.setColor(color.r, color.g, color.b, 1F - decay + q * decay);
            camera.placeDecal(decal, tmpPoint.x, -tmpPoint.y, decalSize + baseOpacity - scale, 0.05f + baseOpacity - scale);
            decals.add(decal);
        }
    }

    private boolean isRiderActive() {
        return rider.isInState(RuntimeRiderState.Starting, RuntimeRiderState.Riding, RuntimeRiderState.OpposedDirectionRiding,
                RuntimeRiderState.FalseStart, RuntimeRiderState.Downfall, RuntimeRiderState.Finish, RuntimeRiderState.Doubled);
    }

    private void fadeDecals(float baseOpacity, float decay, CameraBase camera) {
        Iterator<Decal> iter = decals.iterator();

        while (iter.hasNext()) {
            Decal decal = iter.next();
            Color color = decal.getColor();

            float opacity = color.a - decay;

            if (opacity > 0) {
                decal.setColor(color.r, color.g, color.b, opacity);
                camera.placeDecalSized(decal, baseOpacity, baseOpacity);
                spareDecals.add(decal);
            } else {
                decalPool.free(decal);
            }
        }

        // Clearing the emptied list before the swap keeps spareDecals empty between updates.
        decals.clear();
        Array<Decal> array = decals;
        decals = spareDecals;
        spareDecals = array;
    }

    public Array<Decal> getDecals() {
        return decals;
    }

    public boolean isFor(SteeredRider rider) {
        return this.rider == rider;
    }

    public void update(float delta, CameraBase camera) {
        Hitbox helper = rider.getSteerHelper();

        previousPos.set(currentPos);
        currentPos.set(helper.getAnchorPoint());
        this.delta.set(currentPos).sub(previousPos);

        // Frame time times 3 serves as both the size bonus and the fade step: at 1/60 s it is
        // 0.05, so a fully opaque decal lasts about 20 updates.
        float opacity = delta * 3;

        // Fading runs before emitting, so new decals keep their initial alpha for this frame.
        fadeDecals(opacity, opacity, camera);
        if (isRiderActive()) {
            emitDecals(opacity, opacity, camera);
        }
    }
}
