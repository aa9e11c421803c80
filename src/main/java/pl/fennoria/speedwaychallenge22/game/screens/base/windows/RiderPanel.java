/*
 * Fills the content with a transparent description window for the part and adds the buttons. The
 * removal button carries the callback as its result object, and result hands the stored part to
 * it. The Close button carries null, which result ignores. Both buttons close the dialog, but only
 * removal reports the part.
 */
package pl.fennoria.speedwaychallenge22.game.screens.base.windows;

import app.garage.part.EquipmentPart;
import app.garage2.Garage;
import app.language.ScreenManager;
import app.skin.CareerMenuSkin;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.WindowStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.TransportInfoWindow;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

/**
 * Shows a part's stats and where it is. With a callback it also offers to take the part out of
 * the transport, which reports the part to the callback.
 */
public class RiderPanel extends GestureEvent
{
	/**
	 * Kept so that result can pass the part to the callback, which the button holds only as a
	 * plain object.
	 */
	private final EquipmentPart part;
	
	public RiderPanel(ScreenManager screenManager, CareerMenuSkin skin, Translator translator, WidgetFactory factory,
			Garage garage, EquipmentPart part, RaceCallback callback)
	{
		super("", factory.getSkin().getWindowStyle(WindowStyleType.DIALOG));
		this.part = part;
		
		TransportInfoWindow info = factory.createTransparentDescriptionWindow(screenManager, skin, garage);
		info.updateVehicle(part);
		getContentTable().add(info).width(700.0f).height(680.0f).pad(20.0f);
		
		getButtonTable().defaults().minWidth(220.0f).pad(20.0f);
		if (callback != null)
		{
			button(factory.createDefaultTextButton(translator.translate("RemoveFromTransport")), callback);
		}
		button(factory.createDefaultTextButton(translator.translate("Close")));
	}
	
	@Override
	protected void result(Object object)
	{
		// instanceof is false for null, so the Close button's result does nothing.
		if (object instanceof RaceCallback)
		{
			((RaceCallback) object).onPartSelected(part);
		}
	}
}
