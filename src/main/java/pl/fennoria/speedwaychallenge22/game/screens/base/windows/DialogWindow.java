/*
 * Lays out the content table in three columns: a title row with the close icon, then one row per
 * stat icon with its translated explanation. The icon and key arrays are read by the same index,
 * so they must keep the same order; the loop runs over icons.length, so keys needs at least that
 * many entries.
 */
package pl.fennoria.speedwaychallenge22.game.screens.base.windows;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.skin.CareerMenuSkin;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;

/**
 * Legend of the equipment stat icons: each icon beside the text that explains it. The close icon
 * in the corner closes it.
 */
public class DialogWindow extends GestureEvent
{
	public DialogWindow(CareerMenuSkin skin, Translator translator, Window.WindowStyle windowStyle,
			Label.LabelStyle titleStyle, Label.LabelStyle contentStyle)
	{
		super("", windowStyle);
		
		Image close = skin.closeIcon();
		close.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				// hide() goes through GestureEvent.hide, so the dialog's listeners are told when
				// the close icon closes it.
				hide();
			}
		});
		
		Table tb = getContentTable();
		tb.pad(30.0f);
		// The title spans two columns and the 64-pixel close icon takes the third. Each row below
		// uses the icon column plus a text cell spanning the other two.
		tb.add(new Label(translator.translate("Information"), titleStyle)).colspan(2).left().expandX();
		tb.add(close).size(64.0f);
		
		Image[] icons = { skin.durabilityIcon(), skin.defectRiskIcon(), skin.startDelayIcon(),
				skin.startAccelerationIcon(), skin.gripIcon(), skin.accelerationIcon(), skin.speedIcon(), skin.trackIcon() };
		String[] keys = { "DurabilityInfo", "DefectRiskInfo", "StartDelayInfo", "StartAccelerationInfo",
				"GripInfo", "AccelerationInfo", "MaxSpeedInfo", "TrackTypeInfo" };
		for (int i = 0; i < icons.length; i++)
		{
			Label text = new Label(translator.translate(keys[i]), contentStyle);
			text.setWrap(true);
			// Each row is padded 10 from the one above. The text gets a fixed width of 900 so that
			// wrapping has a width to break at.
			tb.row().padTop(10.0f);
			tb.add(icons[i]).size(64.0f).padRight(20.0f);
			tb.add(text).width(900.0f).colspan(2).left();
		}
	}
}
