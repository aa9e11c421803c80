/*
 * Vehicle info window for garage parts: it supplies the motorcycle status icon and says where a
 * part is. getOwnerName first asks the garage for a bike carrying the part and shows that bike's
 * name. Otherwise it shows a translated in-transport text when the part is in the rack, or a
 * not-mounted text.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.language.ScreenManager;
import app.skin.CareerMenuSkin;
import app.garage2.Garage;
import app.garage.part.Bike;
import app.garage.part.EquipmentPart;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

public class TransportInfoWindow extends VehicleInfoWindow {

	private Garage transport;

	public TransportInfoWindow(ScreenManager pool, CareerMenuSkin assets, Translator localization, WidgetFactory widgetFactory, WindowStyle style, Garage garage) {
		super(pool, assets, localization, widgetFactory, style);
		this.transport = garage;
	}

	@Override
	protected Image createIcon() {
		return assets.motoStatusIcon();
	}

	@Override
	protected String getOwnerName(EquipmentPart part) {
		// The bike lookup is checked before the rack, so a part found on a bike is named by the
		// bike even if isInRack would also be true.
		Bike bike = transport.findBikeWithPart(part);
		if(bike != null) {
			return bike.getName();
		}
		else if(transport.isInRack(part)) return localization.translate("InTransport");
		else return localization.translate("NotMounted");
	}
}
