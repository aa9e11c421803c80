/*
 * Single-method interface for any type that can supply a Texture on request.
 */
package app.skin;

import com.badlogic.gdx.graphics.Texture;

public interface TexturePresenter {

	Texture texture();

}
