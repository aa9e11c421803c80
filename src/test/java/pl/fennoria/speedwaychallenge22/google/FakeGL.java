/*
 * Builds GL interfaces as dynamic proxies whose answers let libGDX set up shaders, textures and
 * framebuffers without a real GPU.
 */
package pl.fennoria.speedwaychallenge22.google;

import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/** A do-nothing GL that says yes: ids > 0, shaders compile and link, every uniform exists, 16 texture units. */
final class FakeGL {
  private FakeGL() {}

  /**
   * Each proxy has its own id counter from 1. Any int-returning call not handled below takes the
   * next number, so generated names and uniform locations are positive and distinct.
   */
  @SuppressWarnings("unchecked")
  static <T> T of(Class<T> type) {
    AtomicInteger ids = new AtomicInteger(1);
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
      String n = m.getName();
      switch (n) {
        case "glGetString": return "OpenGL ES 2.0 fake";
        case "glGetShaderiv": case "glGetProgramiv": case "glGetIntegerv":
          // Query results go into the IntBuffer passed last, at its position; the pname is the
          // argument just before it.
          if (a[a.length - 1] instanceof IntBuffer) {
            IntBuffer b = (IntBuffer) a[a.length - 1];
            int pname = (Integer) a[a.length - 2];
            // Active uniform and attribute counts are 0, so nothing is enumerated. The texture
            // unit limit is 16, and every other query gives 1, for instance a compile or link
            // status read as success.
            b.put(b.position(), (pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES) ? 0
                : pname == GL20.GL_MAX_TEXTURE_IMAGE_UNITS ? 16 : 1);
          }
          return null;
        case "glCheckFramebufferStatus": return GL20.GL_FRAMEBUFFER_COMPLETE;
        case "glGetShaderInfoLog": case "glGetProgramInfoLog": return "";
        // Object's own methods answer by identity, so a proxy works as a map key and in equality
        // checks.
        case "hashCode": return System.identityHashCode(p);
        case "equals": return p == a[0];
        case "toString": return "FakeGL";
        default:
      }
      Class<?> r = m.getReturnType();
      if (r == int.class) return ids.getAndIncrement();
      // Unhandled queries of other primitive types give false or zero; object-returning ones give
      // null.
      if (r == boolean.class) return false;
      if (r == float.class) return 0f;
      if (r == long.class) return 0L;
      return null;
    });
  }
}
