package pl.fennoria.speedwaychallenge22.google;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric leaves javax.microedition.khronos.* to the app class loader, so EGLContext.getEGL()
 * reaches Android's real (absent) EGL natives. Skip libGDX's ES2 probe instead.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
  @Implementation protected boolean checkGL20() { return true; }
}
