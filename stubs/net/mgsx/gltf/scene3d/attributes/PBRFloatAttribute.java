// Stand-in for gdx-gltf: registers the PBR roughness and metallic attribute types as libGDX FloatAttributes.
package net.mgsx.gltf.scene3d.attributes;

import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;

/** PBR roughness and metallic factors of a material. */
public class PBRFloatAttribute extends FloatAttribute {
    public static final long Roughness = register("Roughness");
    public static final long Metallic = register("Metallic");

    public PBRFloatAttribute(long type, float value) {
        super(type, value);
    }
}
