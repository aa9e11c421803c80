/*
 * A dialog form with a header, a title field, a multi-line message area and a checkbox, stacked in
 * one 750-pixel column above Send and Cancel. Dialog passes the tapped button's object to result,
 * which records whether Send was chosen. The getters read the widgets' live values, so the caller
 * reads the answers after the dialog has closed.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.WindowStyleType;

/**
 * Bug report form: a title, a description and whether the game data goes along zipped. It closes
 * on "Send" (confirmed) or "Cancel"; the listener then reads the answers.
 */
public class RestoreProfileScreen extends GestureEvent
{
	private final TextField titleField;
	private final TextArea messageArea;
	private final CheckBox zipCheckBox;
	private boolean confirmed;
	
	public RestoreProfileScreen(WidgetFactory factory, Translator text)
	{
		super("", factory.getSkin().getWindowStyle(WindowStyleType.DIALOG));
		
		Label header = factory.createLargeColoredLabel(text.translate("ReportBug"), WidgetFactory.WHITE);
		header.setAlignment(Align.center);
		titleField = factory.createDefaultTextField("");
		titleField.setMessageText(text.translate("Title"));
		messageArea = factory.createSmallTextArea("");
		messageArea.setMessageText(text.translate("Message"));
		zipCheckBox = factory.createCheckBoxWithSize(text.translate("AttachGameData"), 750, 60);
		
		Table tb = getContentTable();
		// Column defaults give every row the same width and padding without setting them on each
		// cell.
		tb.columnDefaults(0).width(750.0f).padLeft(30.0f).padRight(30.0f).padBottom(20.0f);
		tb.add(header);
		tb.row();
		tb.add(titleField);
		tb.row();
		tb.add(messageArea).height(250.0f);
		tb.row();
		tb.add(zipCheckBox).left();
		
		getButtonTable().defaults().minWidth(220.0f).pad(20.0f);
		// Dialog hands these Boolean objects to result when the button is tapped.
		button(factory.createDefaultTextButton(text.translate("Send")), Boolean.TRUE);
		button(factory.createDefaultTextButton(text.translate("Cancel")), Boolean.FALSE);
	}
	
	@Override
	protected void result(Object object)
	{
		// Any object other than Boolean.TRUE, including null, counts as not confirmed.
		confirmed = Boolean.TRUE.equals(object);
	}
	
	public boolean isConfirmed()
	{
		return confirmed;
	}
	
	public boolean isZipRequested()
	{
		// The value is read from the checkbox at call time, not stored when the dialog closes.
		return zipCheckBox.isChecked();
	}
	
	public String getTitle()
	{
		return titleField.getText();
	}
	
	public String getMessage()
	{
		return messageArea.getText();
	}
}
