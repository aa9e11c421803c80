// Stand-in for gdx-gltf: registers the PBR base colour attribute type as a libGDX ColorAttribute.
package net.mgsx.gltf.scene3d.attributes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;

/** PBR base colour of a material. */
public class PBRColorAttribute extends ColorAttribute {
    public static final long BaseColorFactor = register("BaseColorFactor");

    static {
        Mask |= BaseColorFactor;
    }

    public PBRColorAttribute(long type, Color color) {
        super(type, color);
    }
}
