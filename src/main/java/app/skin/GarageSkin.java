/*
 * Builds garage customisation widgets from the garage atlas. Most methods return a toggle button
 * whose three regions follow the pattern <part>ButtonUp, <part>ButtonDown and <part>ButtonChecked,
 * so a new part button needs all three regions. Social-network drawables switch between an enabled
 * and a disabled region on a flag. garageItemPanel combines an item's icon with fixed shop and
 * default icons and a cost into one BlinkingIconGroup. Each call returns newly built widgets.
 */
package app.skin;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.archive.SkinItem;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.BlinkingIconGroup;

public class GarageSkin extends TextureAtlasBase {

	public GarageSkin(FileHandleResolver resolver) {
		super(resolver, "graphics/textures/garageTextures.atlas");
	}

	public Button handlebarCoverButton() {
		// Checked region marks the currently selected part category. All part buttons below follow
		// this pattern.
		return new Button(
				getTextureDrawable("handlebarCoverButtonUp"),
				getTextureDrawable("handlebarCoverButtonDown"),
				getTextureDrawable("handlebarCoverButtonChecked"));
	}

	public Button helmetButton() {
		return new Button(
				getTextureDrawable("helmetButtonUp"),
				getTextureDrawable("helmetButtonDown"),
				getTextureDrawable("helmetButtonChecked"));
	}

	public Drawable instagramDrawable(boolean enabled) {
		// Picks one of two fixed regions by the flag. twitterDrawable works the same way.
		return enabled ? getTextureDrawable("instagram") : getTextureDrawable("instagramDisabled");
	}


	public Button kevlarButton() {
		return new Button(
				getTextureDrawable("kevlarButtonUp"),
				getTextureDrawable("kevlarButtonDown"),
				getTextureDrawable("kevlarButtonChecked"));
	}

	public Button neckBraceButton() {
		return new Button(
				getTextureDrawable("neckBraceButtonUp"),
				getTextureDrawable("neckBraceButtonDown"),
				getTextureDrawable("neckBraceButtonChecked"));
	}

	public Button rearRackButton() {
		return new Button(
				getTextureDrawable("rearRackButtonUp"),
				getTextureDrawable("rearRackButtonDown"),
				getTextureDrawable("rearRackButtonChecked"));
	}

	public Button rearWheelCoverButton() {
		return new Button(
				getTextureDrawable("rearWheelCoverButtonUp"),
				getTextureDrawable("rearWheelCoverButtonDown"),
				getTextureDrawable("rearWheelCoverButtonChecked"));
	}

	public Button.ButtonStyle resetCameraButtonStyle() {
		// Null checked drawable: the reset-camera button has no separate checked look.
		return new Button.ButtonStyle(
				getTextureDrawable("buttonResetGarageCameraUp"),
				getTextureDrawable("buttonResetGarageCameraDown"),
				null);
	}

    public Drawable twitterDrawable(boolean enabled) {
        return enabled ? getTextureDrawable("twitter") : getTextureDrawable("twitterDisabled");
    }

	public Button unlockItemButton() {
		// Plain two-state button with up and down looks only, unlike the part toggles.
		return new Button(
				getTextureDrawable("buttonUnlockGarageItemUp"),
				getTextureDrawable("buttonUnlockGarageItemDown"));
	}

	public Image wwwIcon() {
		return createImage("www");
	}


	public Button wheelHubsButton() {
		return new Button(
				getTextureDrawable("wheelHubsButtonUp"),
				getTextureDrawable("wheelHubsButtonDown"),
				getTextureDrawable("wheelHubsButtonChecked"));
	}

	public Button wheelRimsButton() {
		return new Button(
				getTextureDrawable("wheelRimsButtonUp"),
				getTextureDrawable("wheelRimsButtonDown"),
				getTextureDrawable("wheelRimsButtonChecked"));
	}

	public Button wheelSpokesButton() {
		return new Button(
				getTextureDrawable("wheelSpokesButtonUp"),
				getTextureDrawable("wheelSpokesButtonDown"),
				getTextureDrawable("wheelSpokesButtonChecked"));
	}

	public Button bootsButton() {
		return new Button(
				getTextureDrawable("bootsButtonUp"),
				getTextureDrawable("bootsButtonDown"),
				getTextureDrawable("bootsButtonChecked"));
	}

	public Button bottleButton() {
		return new Button(
				getTextureDrawable("bottleButtonUp"),
				getTextureDrawable("bottleButtonDown"),
				getTextureDrawable("bottleButtonChecked"));
	}

	public Button cablesButton() {
		return new Button(
				getTextureDrawable("cablesButtonUp"),
				getTextureDrawable("cablesButtonDown"),
				getTextureDrawable("cablesButtonChecked"));
	}

	public Button capButton() {
		return new Button(
				getTextureDrawable("capButtonUp"),
				getTextureDrawable("capButtonDown"),
				getTextureDrawable("capButtonChecked"));
	}

	public Button chainGuardButton() {
		return new Button(
				getTextureDrawable("chainGuardButtonUp"),
				getTextureDrawable("chainGuardButtonDown"),
				getTextureDrawable("chainGuardButtonChecked"));
	}

	public Button coverButton() {
		return new Button(
				getTextureDrawable("coverButtonUp"),
				getTextureDrawable("coverButtonDown"),
				getTextureDrawable("coverButtonChecked"));
	}

	public BlinkingIconGroup garageItemPanel(SkinItem skinItem, int shoppingCost) {
		// The region name is the item's file name plus "_icon". For example, a file name helmetRed
		// needs a region helmetRed_icon. GarageTextures uses the same file name for the full
		// texture path.
		String code = skinItem.getFileName() + "_icon";

		Image itemIcon = new Image(getTextureDrawable(code));
		Image shopIcon = new Image(getTextureDrawable("shop_icon"));
		Image defaultIcon = new Image(getTextureDrawable("default_icon"));

		// The three icons and the cost are passed in this order. The shop and default icons are
		// fixed regions shared by every item.
		return new BlinkingIconGroup(itemIcon, shopIcon, defaultIcon, shoppingCost);
	}

	public Button exhaustCoverButton() {
		return new Button(
				getTextureDrawable("exhaustCoverButtonUp"),
				getTextureDrawable("exhaustCoverButtonDown"),
				getTextureDrawable("exhaustCoverButtonChecked"));
	}

	public Image facebookIcon() {
		// Plain image, like wwwIcon. The social links here have no disabled variant.
		return createImage("facebook");
	}

	public Button fendersButton() {
		return new Button(
				getTextureDrawable("fendersButtonUp"),
				getTextureDrawable("fendersButtonDown"),
				getTextureDrawable("fendersButtonChecked"));
	}

	public Button forkButton() {
		return new Button(
				getTextureDrawable("forkButtonUp"),
				getTextureDrawable("forkButtonDown"),
				getTextureDrawable("forkButtonChecked"));
	}

	public Button forkRubberButton() {
		return new Button(
				getTextureDrawable("forkRubberButtonUp"),
				getTextureDrawable("forkRubberButtonDown"),
				getTextureDrawable("forkRubberButtonChecked"));
	}

	public Button glovesButton() {
		return new Button(
				getTextureDrawable("glovesButtonUp"),
				getTextureDrawable("glovesButtonDown"),
				getTextureDrawable("glovesButtonChecked"));
	}

	public Button gogglesButton() {
		return new Button(
				getTextureDrawable("gogglesButtonUp"),
				getTextureDrawable("gogglesButtonDown"),
				getTextureDrawable("gogglesButtonChecked"));
	}

	public Button gripsButton() {
		return new Button(
				getTextureDrawable("gripsButtonUp"),
				getTextureDrawable("gripsButtonDown"),
				getTextureDrawable("gripsButtonChecked"));
	}
}
