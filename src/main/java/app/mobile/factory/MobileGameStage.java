/*
 * A mobile gameplay stage that maps the device Back key and touches on the right control area onto
 * the rider controller. Back finishes the race when paused and advances it otherwise, and a touch
 * on the right area pauses. All other input falls through to the base stage.
 */
package app.mobile.factory;

import com.badlogic.gdx.Input;

import app.race.rider.BaseStage;
import app.race.rider.RiderController;

import pl.fennoria.speedwaychallenge22.game.screens.race.RaceHandler;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.CameraManager;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.TouchControls;

public class MobileGameStage extends BaseStage
{
	public MobileGameStage(RiderController rider2, CameraManager manager, TouchControls controls, RaceHandler handler)
	{
		super(rider2, manager, controls, handler);
	}

	//<editor-fold desc="Input">

	@Override
	public boolean keyUp(int keycode)
	{
		// Keys other than BACK are left unhandled in both states, so other input processors still
		// receive them.
		if (controller.isPaused())
		{
			if (keycode == Input.Keys.BACK)
			{
				controller.finish();
				return true;
			}

			return false;
		}
		else
		{
			if (keycode == Input.Keys.BACK)
			{
				controller.advance();
				return true;
			}

			return false;
		}
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		// The touch is consumed here, so the base stage never receives a touch that caused a
		// pause.
		if (controls.hitsRight(screenX, screenY)) { controller.pause(); return true; }
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		// The matching release on the right area is also swallowed, so the base stage never sees
		// half of a touch pair.
		if (controls.hitsRight(screenX, screenY)) { return true; }
		return super.touchUp(screenX, screenY, pointer, button);
	}

	//</editor-fold>
}
