/*
 * Builds a ChoiceDialog with a single translated OK label and no callbacks. ChoiceDialog then uses
 * null as that button's object, so pressing OK only closes the dialog.
 */
package pl.fennoria.speedwaychallenge22.game.screens.base.windows;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import pl.fennoria.speedwaychallenge22.core.others.Translator;

/**
 * A message closed with an "OK" button.
 */
public class TextDialog extends ChoiceDialog
{
	public TextDialog(Translator translator, Window.WindowStyle windowStyle, Label.LabelStyle labelStyle,
			TextButton.TextButtonStyle buttonStyle, String message)
	{
		super(windowStyle, labelStyle, buttonStyle, message, new String[] { translator.translate("OK") }, null);
	}
}
