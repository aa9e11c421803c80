/*
 * Reuses VehicleInfoWindow for the store. The base window's icon becomes the currency icon, and
 * the text it would show as the part's owner becomes the part's price, formatted with formatScc
 * like the other costs shown to the player.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.archive.NumberFormatter;
import app.language.ScreenManager;
import app.skin.CareerMenuSkin;
import app.garage.part.EquipmentPart;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

/**
 * Describes a part offered in the store, headed by its price.
 */
public class DescriptionWindow extends VehicleInfoWindow {

	public DescriptionWindow(ScreenManager pool, CareerMenuSkin assets, Translator localization, WidgetFactory widgetFactory, WindowStyle style) {
		super(pool, assets, localization, widgetFactory, style);
	}

	@Override
	protected Image createIcon() {
		return assets.sccIcon();
	}

	@Override
	protected String getOwnerName(EquipmentPart part) {
		return NumberFormatter.formatScc(part.getPrice());
	}
}
