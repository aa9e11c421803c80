package pl.fennoria.speedwaychallenge22.game.screens.base.windows;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.archive.Callback;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

/**
 * A question answered with "Yes" or "No"; each answer runs its callback, when given, and closes
 * the dialog.
 */
public class ConfirmDialog extends ChoiceDialog
{
	public ConfirmDialog(Translator translator, Window.WindowStyle windowStyle, Label.LabelStyle labelStyle,
			TextButton.TextButtonStyle buttonStyle, String message, Callback yesCallback, Callback noCallback)
	{
		super(windowStyle, labelStyle, buttonStyle, message,
				new String[] { translator.translate("Yes"), translator.translate("No") },
				new Callback[] { yesCallback, noCallback });
	}
}
