package pl.fennoria.speedwaychallenge22.game.screens.base.windows;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import app.archive.Callback;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;

/**
 * A message with one button per label. Pressing a button runs the callback at the same index, when
 * there is one, and closes the dialog.
 */
public class ChoiceDialog extends GestureEvent
{
	public ChoiceDialog(Window.WindowStyle windowStyle, Label.LabelStyle labelStyle,
			TextButton.TextButtonStyle buttonStyle, String message, String[] labels, Callback[] callbacks)
	{
		super("", windowStyle);
		
		Label label = new Label(message, labelStyle);
		label.setAlignment(Align.center);
		label.setWrap(true);
		getContentTable().add(label).width(750.0f).pad(30.0f);
		
		getButtonTable().defaults().minWidth(220.0f).pad(20.0f);
		for (int i = 0; i < labels.length; i++)
		{
			button(new TextButton(labels[i], buttonStyle), callbacks != null && i < callbacks.length ? callbacks[i] : null);
		}
	}
	
	@Override
	protected void result(Object object)
	{
		if (object != null)
		{
			((Callback) object).execute();
		}
	}
}
