/*
 * Owns one static frame buffer that collects track marks and hands it to trail renderers. allocate
 * must run before createTrail, which returns null otherwise. release disposes the buffer;
 * TrailRenderer does not.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.collision.BoundingBox;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.game.screens.ModelSceneManager;

public class TrailBuffer {
    private static FrameBuffer buffer;

    public static void clearBuffer() {
        if (buffer != null) {
            buffer.begin();
            Gdx.gl.glClearColor(0, 0, 0, 0);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            buffer.end();
        }
    }

    public static TrailRenderer createTrail(ModelSceneManager models, Node trailNode,
                                            Texture trailTexture, ArrayList<RiderView> riders) {
        if (buffer == null) {
            return null;
        }

        // The trail node shows the frame buffer's contents as its texture
        Material material = trailNode.parts.get(0).material;
        // The buffer texture becomes the first part's diffuse map, drawn white and blended, with
        // back faces culled.
        material.set(models.createDiffuseTextureAttribute(buffer.getColorBufferTexture()), models
                        .createDiffuseAttribute(Color.WHITE), models.createBlendingAttribute(),
                models.createShininessAttribute(1f), IntAttribute.createCullFace(GL20.GL_BACK));

        BoundingBox box = new BoundingBox();
        trailNode.calculateBoundingBox(box);

        // The node's width and depth give the renderer's view size, matching the (x, -y) to (x, z)
        // mapping used by the rider views.
        return new TrailRenderer(buffer, box.getWidth(), box.getDepth(),
                trailTexture, riders);
    }

    public static void release() {
        if (buffer != null) {
            buffer.dispose();
        }

        buffer = null;
    }

    public static void allocate(int width) {
        if (buffer != null) {
            release();
        }

        // Width is capped at twice the screen width and height is half of it: 4096 requested on a
        // 1080-wide screen gives 2160 by 1080.
        width = Math.min(width, Gdx.graphics.getWidth() * 2);

        int height = width / 2;

        // The buffer is RGBA without depth and is cleared to transparent, so only drawn marks
        // show.
        buffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        clearBuffer();
    }
}
