/*
 * Turns touches into left and right presses for the player's rider. Each pointer that goes down
 * records which half of the screen it landed on. After every down or up, the pressed state is
 * recomputed from all pointers still down, so left and right can be held together. A finger keeps
 * its side even if it moves across.
 */
package app.mobile.factory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;

import app.rider.ControlsSource;

/**
 * The player's rider steered by touch: a finger on the left half of the screen holds left, one on
 * the right half holds right.
 */
public class MobileControlsSource extends ControlsSource
{
	private static final int MAX_POINTERS = 20;

	private final Boolean[] pointerOnLeft = new Boolean[MAX_POINTERS];

	private void updatePressed()
	{
		boolean left = false;
		boolean right = false;
		for (Boolean onLeft : pointerOnLeft)
		{
			if (onLeft != null)
			{
				if (onLeft) left = true;
				else right = true;
			}
		}
		if (left != isLeftPressed()) setLeftPressed(left);
		if (right != isRightPressed()) setRightPressed(right);
	}

	@Override
	public InputProcessor createInputProcessor()
	{
		return new InputAdapter()
		{
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button)
			{
				if (pointer >= MAX_POINTERS) return false;
				// Integer halving: on a 1081-pixel-wide screen, x up to 539 is left and 540 on is
				// right.
				pointerOnLeft[pointer] = screenX < Gdx.graphics.getWidth() / 2;
				updatePressed();
				return true;
			}

			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button)
			{
				if (pointer >= MAX_POINTERS) return false;
				pointerOnLeft[pointer] = null;
				updatePressed();
				return true;
			}
		};
	}
}
