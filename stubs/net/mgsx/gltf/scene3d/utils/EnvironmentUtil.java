// Stand-in for gdx-gltf: the six cubemap face names, in libGDX Cubemap constructor order.
package net.mgsx.gltf.scene3d.utils;

/** Names of the skybox faces: +X, -X, +Y, -Y, +Z, -Z. */
public class EnvironmentUtil {
    public static final String[] FACE_NAMES_NEG_POS = {"posx", "negx", "posy", "negy", "posz", "negz"};
}
