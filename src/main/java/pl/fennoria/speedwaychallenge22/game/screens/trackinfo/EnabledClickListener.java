/*
 * ClickListener base that refuses touches on Disableable actors that are disabled. Returning false
 * from touchDown means the later touchUp and clicked calls for that touch never reach subclasses.
 * Other actors pass straight to ClickListener.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;

public abstract class EnabledClickListener extends ClickListener {

	// Touches on disabled actors are ignored
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

		if (!(event.getListenerActor() instanceof Disableable && ((Disableable) event.getListenerActor()).isDisabled())) {
			return super.touchDown(event, x, y, pointer, button);
		} else {
			return false;
		}

	}
}
