/*
 * Stacks the wrapped, translated hint above a scroll pane that holds one 100-pixel icon per part
 * from the holder, and adds a single OK button. Nothing is reported back beyond the close itself,
 * which GestureEvent passes on to its listeners.
 */
package pl.fennoria.speedwaychallenge22.game.screens.base.windows;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import app.garage.part.EquipmentPart;
import app.garage2.ContractHolder;
import app.skin.EquipmentSkin;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.WindowStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

/**
 * First-visit hint of the transport screen: how parts go between the bikes and the transport,
 * over the icons of the parts the player owns.
 */
public class RaceView extends GestureEvent
{
	public RaceView(WidgetFactory factory, Translator translator, EquipmentSkin skin, ContractHolder holder)
	{
		super("", factory.getSkin().getWindowStyle(WindowStyleType.DIALOG));
		
		Label text = factory.createLargeColoredLabel(translator.translate("TransportHint"), WidgetFactory.WHITE);
		text.setAlignment(Align.center);
		text.setWrap(true);
		
		Table icons = new Table();
		// Each icon takes 110 of width with its padding, so six fit (660) in the 750-wide pane and
		// a seventh (770) makes it scroll. The 110 height fits exactly one row.
		for (EquipmentPart part : holder.getParts())
		{
			icons.add(skin.equipmentIcon(part)).size(100.0f).pad(5.0f);
		}
		
		getContentTable().add(text).width(750.0f).pad(30.0f);
		getContentTable().row();
		getContentTable().add(factory.createTransparentScrollPane(icons)).width(750.0f).height(110.0f);
		
		getButtonTable().defaults().minWidth(220.0f).pad(20.0f);
		button(factory.createDefaultTextButton(translator.translate("OK")));
	}
}
