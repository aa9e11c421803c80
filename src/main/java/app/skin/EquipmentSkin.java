/*
 * Builds garage equipment widgets from the equipment atlas: action buttons, part icons,
 * per-component toggle buttons and progress items. Component buttons share one private style
 * builder, which picks region names from the component type and a spare flag. Part icons and
 * progress items use the region named by the part's describeSlot, and progress items also take the
 * part's current progress.
 */
package app.skin;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.garage.part.EquipmentPart;
import app.garage2.PartRack;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.MenuSkin;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.ButtonWithProgress;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.ProgressBarItem;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.ProgressBarStyleType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;

public class EquipmentSkin extends TextureAtlasBase {


	public EquipmentSkin(FileHandleResolver resolver) {
		super(resolver, "graphics/textures/equipment.atlas");
	}

	public Button addSparePartButton() {
		return new Button(
				getTextureDrawable("addSparePartToBusUp"),
				getTextureDrawable("addSparePartToBusDown"));
	}

	public Button demountEquipmentButton() {
		return new Button(
				getTextureDrawable("demountEquipmentUp"),
				getTextureDrawable("demountEquipmentDown"));
	}

	/**
	 * Same region as progressBarItem uses, so a part's icon and its progress row show one image.
	 */
	public Image equipmentIcon(EquipmentPart partType) {
		return createImage(partType.describeSlot());
	}

	public Button componentButton(EquipmentComponentType type){
		// Always the non-spare look, so the regions come from the "On" set.
		Button.ButtonStyle buttonStyle = componentButtonStyle(type, false);
		return new Button(buttonStyle);
	}

	public ButtonWithProgress buttonWithProgress(MenuSkin menuSkin, EquipmentComponentType type, boolean isSpare)  {
		Button.ButtonStyle buttonStyle = componentButtonStyle(type, isSpare);
		// The component style is paired with the MenuSkin progress bar style reserved for
		// equipment buttons.
		return new ButtonWithProgress(buttonStyle, menuSkin.getProgressBarStyle(ProgressBarStyleType.EQUIPMENT_BUTTON));
	}

	/**
	 * Spare parts use the Off regions and mounted parts the On regions. Example: FrontTire with
	 * isSpare true gives BarButtFTyreOff for up and down and BarButtFTyreOffChecked for checked.
	 * Any type not listed falls to default, which uses the bare region "On" or "Off".
	 */
	private Button.ButtonStyle componentButtonStyle(EquipmentComponentType type, boolean isSpare) {
		String code = "";

		String state = isSpare ? "Off" : "On";

		switch (type) {
		case Engine:		code = "BarButtEngine" 		+ state; break;
		case Clutch:		code = "BarButtClutch" 		+ state; break;
		case ClutchChain:	code = "BarButtChain" 		+ state; break;
		case Ignition:		code = "BarButtIgnition" 	+ state; break;
		case FrontTire:		code = "BarButtFTyre"		 + state; break;
		case RearTire: 		code = "BarButtRTyre" 		+ state; break;
		default:			code = state; break;
		}

		// The up and down looks are the same drawable, so pressing gives no visual change. Only
		// checking does.
		return new Button.ButtonStyle(getTextureDrawable(code),
                getTextureDrawable(code),
                getTextureDrawable(code + "Checked"));
	}

	public Image equipmentLevelIcon(EquipmentPart partType, int level) {
		// The part maps a level to its own region name, so valid levels depend on the regions that
		// exist for that part.
		return createImage(partType.codeFor(level));
	}

	public Button mountToBikeButton() {
		return new Button(
				getTextureDrawable("mountEquipmentToBikeUp"),
				getTextureDrawable("mountEquipmentToBikeDown"));
	}

	public Button mountToVanButton() {
		return new Button(
				getTextureDrawable("mountEquipmentToVanUp"),
				getTextureDrawable("mountEquipmentToVanDown"));
	}

	public ProgressBarItem progressBarItem(EquipmentPart equipmentPart, ProgressBar.ProgressBarStyle progressBarStyle)  {
		TextureRegionDrawable drawable = getTextureDrawable(equipmentPart.describeSlot());
		ProgressBarItem item = new ProgressBarItem(drawable, progressBarStyle);
		// Progress is copied from the part once, when the item is built.
		item.setProgress(equipmentPart.getProgress());

		return item;
	}

	public Button repairButton() {
		return new Button(
				getTextureDrawable("RepairButtonUp"),
				getTextureDrawable("RepairButtonDown"));
	}

	public Button sellEquipmentButton() {
		return new Button(
				getTextureDrawable("sellEquipmentUp"),
				getTextureDrawable("sellEquipmentDown"));
	}

	public Image transportIcon(PartRack partRack) {
		// Example: a suffix of Van would look up transportVan.
		return createImage("transport" + partRack.getIconSuffix());
	}

	public Button upgradeEquipmentButton() {
		return new Button(
				getTextureDrawable("upgradeEquipmentUp"),
				getTextureDrawable("upgradeEquipmentDown"));
	}

	public Button upgradeTransportButton() {
		return new Button(
				getTextureDrawable("upgradeTransportUp"),
				getTextureDrawable("upgradeTransportDown"));
	}

}
