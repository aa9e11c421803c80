// Stand-in for gdx-gltf: builds a small flat-coloured environment cubemap from four sky and ground colours.
package net.mgsx.gltf.scene3d.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.utils.Disposable;

/** Environment map builder: sky colours above the horizon, ground colours below it. */
public class IBLBuilder implements Disposable {
    public final Color nearGroundColor = new Color();
    public final Color farGroundColor = new Color();
    public final Color nearSkyColor = new Color();
    public final Color farSkyColor = new Color();

    /** The stand-in lights nothing itself, so the sun light only marks the kind of builder asked for. */
    public static IBLBuilder createIndoor(DirectionalLight sun) {
        return new IBLBuilder();
    }

    public Cubemap buildEnvMap(int size) {
        return new Cubemap(face(size, nearSkyColor, nearGroundColor), face(size, nearSkyColor, nearGroundColor),
                face(size, farSkyColor, farSkyColor), face(size, farGroundColor, farGroundColor),
                face(size, nearSkyColor, nearGroundColor), face(size, nearSkyColor, nearGroundColor));
    }

    private static TextureData face(int size, Color upper, Color lower) {
        Pixmap pixmap = new Pixmap(size, size, Pixmap.Format.RGBA8888);
        pixmap.setColor(upper);
        pixmap.fillRectangle(0, 0, size, size / 2);
        pixmap.setColor(lower);
        pixmap.fillRectangle(0, size / 2, size, size - size / 2);
        return new PixmapTextureData(pixmap, null, false, true);
    }

    /** The built faces free their pixmaps on upload, so nothing is left to release. */
    @Override
    public void dispose() {
    }
}
