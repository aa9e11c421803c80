/*
 * Rider skin texture fixed to the name "default".
 */
package app.skin;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;

public class DefaultSkin extends RiderSkinTexture {

	public DefaultSkin(FileHandleResolver resolver) {
		super(resolver, "default");
	}

}
