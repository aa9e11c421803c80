/*
 * Shows a career screen where the player steps through owned bikes one at a time, renames them,
 * marks the default bike and transport membership, reads per-track-grip stats, and buys another
 * bike for 10000 SCC. The constructor builds every widget through setupLayout, selects the
 * garage's current bike, and then creates a 3D scene of the bike model that orbits slowly behind
 * the UI. Arrow navigation and show both go through refreshUi, which resyncs the widgets with the
 * garage and equips the selected bike's skin items. Material changes wait in a pending flag until
 * the particle assets report ready, and render applies them then.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.util.HashMap;
import java.util.Map;

import net.mgsx.gltf.scene3d.scene.Scene;
import net.mgsx.gltf.scene3d.scene.SceneAsset;

import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge22.game.screens.ModelSceneManager;
import pl.fennoria.speedwaychallenge22.game.screens.StatsFormatter;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.ProgressRow;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.TitledProgressBar;

import app.game.BaseGame;
import app.archive.Callback;
import app.archive.NumberFormatter;
import app.archive.SkinCatalog;
import app.archive.SkinItem;
import app.assets.GameResources;
import app.garage.SkinStore;
import app.match.SquadRiderController;
import app.garage2.Garage;
import app.garage.part.Bike;

public class BikeScreen
		extends ContractScreenBase {
	private CheckBox inTransportBox;
	private Button  previousButton;
	private Button  nextButton;
	private Button  buyButton;
	private TextField   nameField;
	private ButtonWithText garageButton;
	private Scene                 scene;
	/**
	 * Set by applySkins and cleared by render once the particle assets are ready, so skin
	 * materials are applied once per applySkins call and not before their assets load.
	 */
	private boolean               skinsPending;
	private TitledProgressBar engineBar;
	private TitledProgressBar engineDetailBar;
	private TitledProgressBar tyreBar;
	private TitledProgressBar clutchBar;
	private ProgressRow clutchRow;
	private ProgressRow thermalRow;
	private CheckBox     defaultBikeCheck;
	protected SquadRiderController controller;
	private final GameResources resources;
	private final Garage          garage;
	private final StatsFormatter  bikeInfo;
	/**
	 * Bike id used both for findBikeById and for navigation bounds 1..bikeCount; the skin store
	 * takes it minus one, so bike id 3 maps to skin slot 2.
	 */
	private int bikeIndex;
	private final ModelSceneManager sceneManager;

	public BikeScreen(BaseGame g, SquadRiderController c) {
		super(g, c, "Bike", true, false);
		this.controller = c;
		this.resources = this.game.getPlatform();
		this.garage = this.controller.getRiderView();
		this.bikeInfo = new StatsFormatter();
		// setupLayout has to run before anything reads the widget fields. createStage comes last
		// because the camera is sized from the stage and the scene is loaded through resources,
		// which must already be assigned.
		this.setupLayout();
		this.bikeIndex = this.garage.currentBike().getId();
		this.sceneManager = this.createStage();
	}

	/**
	 * The price 10000 is used for both the affordability check and the displayed text. When
	 * affordable, the confirm callback buys through the garage and re-evaluates arrow and buy
	 * button visibility; bikeIndex is not moved, so the view stays on the same bike. Otherwise a
	 * message dialog states the required amount.
	 */
	private void confirmBuy() {
		this.showDialog(this.controller.getLedger().canAfford(10000L)
				? this.widgets.createConfirmDialog(this.localize("DoYouWantToBuyBikeFor") + " " +
				                                   NumberFormatter.formatScc(10000L) + "?", new Callback(){

					@Override
					public void execute() {
						super.execute();
						garage.buyBike(localizer);
						updateNavButtons();
						beginActionSequence();
					}
				})
				: this.widgets.createLargeDialog(this.localize("NotEnoughSCC") + "\r\n" +
				                                   this.localize("YouNeed") + " " +
				                                   NumberFormatter.formatScc(10000L) + "!"));
	}

	private ModelSceneManager createStage() {
		ModelSceneManager m = this.game.createScreen(0);
		// The light direction (1, -3, 0) is normalized, so it points mostly downward and slightly
		// along +x. The scene is also kept in a field because applyMaterials later edits its model
		// instance materials.
		m.applyDirectionalLight(Color.WHITE, new Vector3(1.0f, -3.0f, 0.0f).nor());
		m.addScene(this.scene = this.createScene());
		m.setCamera(this.createCamera());
		return m;
	}

	private void addButtons() {
		this.previousButton = this.widgets.createLeftArrowButton();
		this.previousButton.setBounds(1075.0f, 810.0f, 100.0f, 100.0f);
		this.previousButton.addListener(new EnabledClickListener(){

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				BikeScreen.this.previousBike(event, x, y, pointer, button);
			}
		});
		this.stage.addActor((Actor)this.previousButton);
		this.nextButton = this.widgets.createRightArrowButton();
		this.nextButton.setBounds(1575.0f, 810.0f, 100.0f, 100.0f);
		this.nextButton.addListener(new EnabledClickListener(){

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				BikeScreen.this.nextBike(event, x, y, pointer, button);
			}
		});
		this.stage.addActor((Actor)this.nextButton);
		this.buyButton = this.assets.buyBikeButton();
		// Shares the exact bounds of the next arrow. updateNavButtons shows next only while
		// bikeIndex < bikeCount and buy only when they are equal, so the two do not show together.
		this.buyButton.setBounds(1575.0f, 810.0f, 100.0f, 100.0f);
		this.buyButton.addListener(new EnabledClickListener(){

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				BikeScreen.this.confirmBuy();
			}
		});
		this.stage.addActor((Actor)this.buyButton);
		this.nameField = this.widgets.createDefaultTextField("");
		this.nameField.addListener(new InputListener(){

			@Override
			public boolean keyTyped(InputEvent event, char character) {
				// Renames the selected bike on every typed character using the field's whole text,
				// so the garage holds the name as it is typed rather than on confirm. Returning
				// true marks the event handled.
				BikeScreen.this.garage.renameBike(BikeScreen.this.getSelectedBike(), BikeScreen.this.nameField.getText());
				return true;
			}
		});
		this.nameField.setBounds(1200.0f, 810.0f, 350.0f, 100.0f);
		this.stage.addActor((Actor)this.nameField);
	}

	private void addTransportControls() {
		Actor panel = this.widgets.createDefaultWindow("");
		panel.setBounds(20.0f, 280.0f, 860.0f, 700.0f);
		// The window is only a backdrop behind the stats table; with touch disabled it takes no
		// input in the area it covers.
		panel.setTouchable(Touchable.disabled);
		this.stage.addActor(panel);
		this.engineBar = this.widgets.createTitledProgressBar("", "", "");
		this.engineDetailBar = this.widgets.createTitledProgressBar("", "", "");
		this.tyreBar = this.widgets.createTitledProgressBar("", "", "");
		this.clutchBar = this.widgets.createTitledProgressBar("", "", "");
		this.clutchRow = this.widgets.createSmallStatusBar();
		this.thermalRow = this.widgets.createSmallStatusBar();
		this.defaultBikeCheck = this.widgets.createCheckBoxWithSize("", 64, 64);
		this.defaultBikeCheck.addListener(new EnabledClickListener(){

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Only checking the box changes the garage. Afterwards updateTransportChecks
				// rereads both boxes from the garage, so unchecking the current default bike snaps
				// back to checked, and the default moves only when another bike is chosen.
				if (BikeScreen.this.defaultBikeCheck.isChecked()) {
					BikeScreen.this.garage.placeBike(BikeScreen.this.getSelectedBike());
				}
				BikeScreen.this.updateTransportChecks();
			}
		});
		this.inTransportBox = this.widgets.createCheckBoxWithSize("", 64, 64);
		this.inTransportBox.addListener(new EnabledClickListener(){

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// A default bike must stay in transport: unchecking transport on it is undone by
				// resyncing the boxes, then explained in a dialog.
				if (BikeScreen.this.defaultBikeCheck.isChecked() && !BikeScreen.this.inTransportBox.isChecked()) {
					BikeScreen.this.updateTransportChecks();
					BikeScreen.this.showDialog(BikeScreen.this.widgets.createLargeDialog(BikeScreen.this.localize("DefaultBikeHasToBeInTransport")));
				} else {
					Bike bike = BikeScreen.this.getSelectedBike();
					if (BikeScreen.this.inTransportBox.isChecked()) {
						// Adding needs free rack space; when the rack is full the box is reset
						// from garage state so it does not show a bike that was never added.
						if (BikeScreen.this.garage.currentRack().hasSpace()) {
							BikeScreen.this.garage.addToRack(bike);
						} else {
							BikeScreen.this.updateTransportChecks();
							BikeScreen.this.showDialog(BikeScreen.this.widgets.createLargeDialog(BikeScreen.this.localize("ThereIsNoSpaceInTransport")));
						}
					} else {
						BikeScreen.this.garage.unrackBike(bike);
					}
				}
			}
		});
		Table table = new Table();
		// Column 0 holds checkboxes and icons at a fixed 64 width; column 1 stretches to fill for
		// labels and bars. Every row is 85 high.
		table.columnDefaults(0).width(64).padRight(20.0f);
		table.columnDefaults(1).expandX().fillX();
		table.setBounds(panel.getX() + 30.0f, panel.getY() + 30.0f, panel.getWidth() - 60.0f, panel.getHeight() - 60.0f);
		table.row().height(85.0f);
		table.add((Actor)this.defaultBikeCheck).height(64.0f);
		table.add(this.widgets.createLabel(this.localize("DefaultBike")));
		table.row().height(85.0f);
		table.add((Actor)this.inTransportBox).height(64.0f);
		table.add(this.widgets.createLabel(this.localize("InTransport")));
		table.row().height(85.0f);
		// Icon and widget pairs: acceleration with engineBar, speed with engineDetailBar, grip
		// with tyreBar, start acceleration with clutchBar, start delay with clutchRow, defect risk
		// with thermalRow; updateStats fills them in that order.
		table.add((Actor)this.assets.accelerationIcon()).height(64.0f);
		table.add((Actor)this.engineBar);
		table.row().height(85.0f);
		table.add((Actor)this.assets.speedIcon()).height(64.0f);
		table.add((Actor)this.engineDetailBar);
		table.row().height(85.0f);
		table.add((Actor)this.assets.gripIcon()).height(64.0f);
		table.add((Actor)this.tyreBar);
		table.row().height(85.0f);
		table.add((Actor)this.assets.startAccelerationIcon()).height(64.0f);
		table.add((Actor)this.clutchBar);
		table.row().height(85.0f);
		table.add((Actor)this.assets.startDelayIcon()).height(64.0f);
		table.add((Actor)this.clutchRow);
		table.row().height(85.0f);
		table.add((Actor)this.assets.defectRiskIcon()).height(64.0f);
		table.add((Actor)this.thermalRow);
		this.stage.addActor((Actor)table);
		Actor labIcon = this.assets.infoIcon();
		labIcon.addListener(new EnabledClickListener(){

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				BikeScreen.this.showDialog(BikeScreen.this.widgets.createDefaultDialog(BikeScreen.this.assets));
			}
		});
		// Sits above the panel at y 1000, aligned with the table's left inset.
		labIcon.setBounds(panel.getX() + 30.0f, 1000.0f, 64.0f, 64.0f);
		this.stage.addActor(labIcon);
	}

	private void addGarageButton() {
		this.garageButton = this.widgets.createSmallButtonWithText(this.localize("Garage"), this.assets.garageButtonStyle());
		this.garageButton.addListener(new EnabledClickListener(){

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				BikeScreen.this.openEngineEditor(event, x, y, pointer, button);
			}
		});
		// The bottom buttons share one row at x 100, 280, 460 and 640, each 174 square with 6
		// pixels between them: Look, Garage, Transport, Shop.
		this.garageButton.setBounds(280.0f, 49.0f, 174.0f, 174.0f);
		this.stage.addActor((Actor)this.garageButton);
	}

	private void addLookButton() {
		ButtonWithText btn = this.widgets.createSmallButtonWithText(this.localize("Look"), this.uiFactory.getBarBikeLookButtonStyle());
		btn.setBounds(100.0f, 49.0f, 174.0f, 174.0f);
		btn.addListener(new EnabledClickListener(){

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				BikeScreen.this.openLookScreen(event, x, y, pointer, button);
			}
		});
		this.stage.addActor((Actor)btn);
	}

	private Scene createScene() {
		SceneAsset sa = this.resources.getModelAssets().getGarageMoto();
		Scene s = new Scene(sa.scene);
		return s;
	}

	private void addShopButton() {
		ButtonWithText btn = this.widgets.createSmallButtonWithText(this.localize("Shop"), this.uiFactory.getShopButtonStyle());
		btn.addListener(new EnabledClickListener(){

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				BikeScreen.this.openEngineShop(event, x, y, pointer, button);
			}
		});
		btn.setBounds(640.0f, 49.0f, 174.0f, 174.0f);
		this.stage.addActor((Actor)btn);
	}

	private void addTransportButton() {
		ButtonWithText btn = this.widgets.createSmallButtonWithText(this.localize("UserTransport"), this.assets.transportButtonStyle());
		btn.addListener(new EnabledClickListener(){

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				BikeScreen.this.openTransport(event, x, y, pointer, button);
			}
		});
		btn.setBounds(460.0f, 49.0f, 174.0f, 174.0f);
		this.stage.addActor((Actor)btn);
	}

	private void openEngineEditor(InputEvent event, float x, float y, int pointer, int button) {
		// Opens the parts screen for the selected bike, starting at the engine component, whether
		// or not that bike is the default.
		this.pushScreen(new BikePartsScreen(this.game, this.controller, this.getSelectedBike(), EquipmentComponentType.Engine));
	}

	private void openLookScreen(InputEvent event, float x, float y, int pointer, int button) {
		// The roster is cast to SkinStore and pointed at the selected bike's skin slot before the
		// skin screen is pushed, so that screen works on this bike's skin.
		SkinStore bk = (SkinStore)this.controller.getRoster();
		bk.setBikeSkinId(this.bikeIndex - 1);
		this.pushScreen(new BikeSkinScreen(this.game, this.controller, bk));
	}

	/**
	 * Has a side effect: it moves the store's selected skin slot to bikeIndex minus one before
	 * building the item map, so the map always reflects the bike at the current index.
	 */
	private HashMap<UserSkinItemType, SkinItem> getSkinItems() {
		SkinStore bk = (SkinStore)this.controller.getRoster();
		bk.setBikeSkinId(this.bikeIndex - 1);
		return SkinCatalog.buildItems(bk.getBikeSkin());
	}

	private void previousBike(InputEvent event, float x, float y, int pointer, int button) {
		// saveSkins runs before the index changes because getSkinItems reads bikeIndex;
		// unequipping after the decrement would target the new bike and leave the old one's items
		// equipped. At index 1 the click does nothing.
		if (this.bikeIndex > 1) {
			this.saveSkins();
			--this.bikeIndex;
			this.refreshUi();
		}
	}

	/**
	 * Null entries in the map are skipped. Setting the flag hands the material changes to render.
	 */
	private void applySkins() {
		HashMap<UserSkinItemType, SkinItem> skinItems = this.getSkinItems();
		for (Map.Entry<UserSkinItemType, SkinItem> entry : skinItems.entrySet()) {
			SkinItem item = entry.getValue();
			if (item == null) continue;
			item.onEquip(this.resources.getParticleAssets());
		}
		this.skinsPending = true;
	}

	private void refreshUi() {
		// applySkins goes last, after the stats and controls have been updated for the same bike.
		this.updateNavButtons();
		this.updateStats();
		this.updateTransportChecks();
		this.updateGarageButton();
		this.applySkins();
	}

	private void updateNavButtons() {
		// For example, with 3 bikes: index 1 shows only next, index 2 shows both arrows, index 3
		// shows previous and buy.
		this.previousButton.setVisible(this.bikeIndex > 1);
		this.nextButton.setVisible(this.bikeIndex < this.garage.bikeCount());
		this.buyButton.setVisible(this.bikeIndex == this.garage.bikeCount());
	}

	private void updateTransportChecks() {
		Bike bike = this.getSelectedBike();
		// Both boxes mirror garage state here, which is what lets the click handlers undo rejected
		// changes by calling this method.
		this.defaultBikeCheck.setChecked(bike == this.garage.currentBike());
		this.inTransportBox.setChecked(this.garage.rackBike(bike));
	}

	private void updateGarageButton() {
		Bike bike = this.getSelectedBike();
		// The button is checked while the bike is not ready and unchecked when it is; the checked
		// style is how that state shows.
		if (bike.isReady()) {
			this.garageButton.setChecked(false);
		} else {
			this.garageButton.setChecked(true);
		}
	}

	/**
	 * For each skin type, the material named by that type's key is looked up on the bike model;
	 * types with no matching material or no item are skipped. When the item yields no attribute,
	 * the material is cleared of all attributes instead.
	 */
	private void applyMaterials() {
		HashMap<UserSkinItemType, SkinItem> skinItems = this.getSkinItems();
		for (Map.Entry<UserSkinItemType, SkinItem> entry : skinItems.entrySet()) {
			Attributes mat = this.scene.modelInstance.getMaterial(entry.getKey().getMaterialKeyName());
			if (mat == null) continue;
			SkinItem item = entry.getValue();
			if (item == null) continue;
			Attribute attr = item.createAttribute(this.sceneManager, this.resources.getParticleAssets());
			if (attr != null) {
				mat.set(attr);
				continue;
			}
			mat.clear();
		}
	}

	private void nextBike(InputEvent event, float x, float y, int pointer, int button) {
		// Same order as previousBike: unequip the old bike's items, then advance. At bikeCount the
		// click is ignored, and the buy button is shown there instead.
		if (this.bikeIndex < this.garage.bikeCount()) {
			this.saveSkins();
			++this.bikeIndex;
			this.refreshUi();
		}
	}

	private Camera createCamera() {
		// Uses a 30 degree field of view over the stage size. The camera sits at (-1.3, 2, 6)
		// looking down at (-1.3, 0.7, 0); near 0.1 and far 20 bound the visible depth.
		Camera cam = new PerspectiveCamera(30.0f, this.stage.getWidth(), this.stage.getHeight());
		cam.position.set(-1.3f, 2.0f, 6.0f);
		cam.lookAt(-1.3f, 0.7f, 0.0f);
		cam.near = 0.1f;
		cam.far = 20.0f;
		cam.update();
		return cam;
	}

	private void updateStats() {
		Bike bike = this.getSelectedBike();
		this.nameField.setText(bike.getName());
		// Each bar takes three labels and three values, for Hard, Normal and Grip tracks. When a
		// part is absent its widgets are cleared, so stats from the previously viewed bike do not
		// linger. The thermal row has no part check and is always filled.
		if (bike.getPart(EquipmentComponentType.Engine) != null) {
			this.engineBar.setValues(this.bikeInfo.formatMaterialGrip(bike, TrackGrip.Hard) + " " + this.bikeInfo.getPercentUnit(), this.bikeInfo.formatMaterialGrip(bike, TrackGrip.Normal) + " " + this.bikeInfo.getPercentUnit(), this.bikeInfo.formatMaterialGrip(bike, TrackGrip.Grip) + " " + this.bikeInfo.getPercentUnit(), bike.getAcceleration(TrackGrip.Hard), bike.getAcceleration(TrackGrip.Normal), bike.getAcceleration(TrackGrip.Grip));
			this.engineDetailBar.setValues(this.bikeInfo.formatMaterialRounded(bike, TrackGrip.Hard) + " " + this.bikeInfo.getWholePercentUnit(), this.bikeInfo.formatMaterialRounded(bike, TrackGrip.Normal) + " " + this.bikeInfo.getWholePercentUnit(), this.bikeInfo.formatMaterialRounded(bike, TrackGrip.Grip) + " " + this.bikeInfo.getWholePercentUnit(), bike.getGripFactor(TrackGrip.Hard), bike.getGripFactor(TrackGrip.Normal), bike.getGripFactor(TrackGrip.Grip));
		} else {
			this.engineBar.clearValues();
			this.engineDetailBar.clearValues();
		}
		if (bike.getPart(EquipmentComponentType.RearTire) != null) {
			this.tyreBar.setValues(this.bikeInfo.formatMaterialTime(bike, TrackGrip.Hard) + " " + this.bikeInfo.getMaterialPercentUnit(), this.bikeInfo.formatMaterialTime(bike, TrackGrip.Normal) + " " + this.bikeInfo.getMaterialPercentUnit(), this.bikeInfo.formatMaterialTime(bike, TrackGrip.Grip) + " " + this.bikeInfo.getMaterialPercentUnit(), bike.getGripTime(TrackGrip.Hard), bike.getGripTime(TrackGrip.Normal), bike.getGripTime(TrackGrip.Grip));
		} else {
			this.tyreBar.clearValues();
		}
		if (bike.getPart(EquipmentComponentType.Clutch) != null) {
			this.clutchBar.setValues(this.bikeInfo.formatMaterialWhole(bike, TrackGrip.Hard) + " " + this.bikeInfo.getPercentUnit(), this.bikeInfo.formatMaterialWhole(bike, TrackGrip.Normal) + " " + this.bikeInfo.getPercentUnit(), this.bikeInfo.formatMaterialWhole(bike, TrackGrip.Grip) + " " + this.bikeInfo.getPercentUnit(), bike.getGripAccel(TrackGrip.Hard), bike.getGripAccel(TrackGrip.Normal), bike.getGripAccel(TrackGrip.Grip));
			// The clutch feeds both the start acceleration bar and the start delay row, so both
			// are reset together when it is missing.
			this.clutchRow.setValue(this.bikeInfo.formatMaterialSeconds(bike) + " " + this.bikeInfo.getSecondsUnit(), bike.getStartDelay());
		} else {
			this.clutchBar.clearValues();
			this.clutchRow.reset();
		}
		this.thermalRow.setValue(this.bikeInfo.formatMaterialPercent(bike) + " " + this.bikeInfo.getThermalPercentUnit(), bike.getCappedValue());
	}

	private void openEngineShop(InputEvent event, float x, float y, int pointer, int button) {
		this.pushScreen(new StoreScreen(this.game, this.controller, EquipmentComponentType.Engine));
	}

	private void openTransport(InputEvent event, float x, float y, int pointer, int button) {
		this.pushScreen(new TransportScreen2(this.game, this.controller));
	}

	/**
	 * Counterpart of applySkins: calls onUnequip on each non-null item of the bike at the current
	 * index. It leaves the pending flag as it is.
	 */
	private void saveSkins() {
		HashMap<UserSkinItemType, SkinItem> skinItems = this.getSkinItems();
		for (Map.Entry<UserSkinItemType, SkinItem> entry : skinItems.entrySet()) {
			SkinItem item = entry.getValue();
			if (item == null) continue;
			item.onUnequip(this.resources.getParticleAssets());
		}
	}

	protected void setupLayout() {
		// Widgets are added in this order, so later ones draw above earlier ones on the stage.
		this.addTransportControls();
		this.addButtons();
		this.addGarageButton();
		this.addTransportButton();
		this.addShopButton();
		this.addLookButton();
	}

	@Override
	public void dispose() {
		// The scene manager is disposed first, then sounds and menu models are unloaded, and the
		// base screen is disposed last.
		this.sceneManager.dispose();
		this.resources.unloadSounds();
		this.resources.unloadMenuModels();
		super.dispose();
	}

	@Override
	protected void drawContent(float delta) {
		super.drawContent(delta);
		// Orbits the camera about the world origin around the y axis at 10 degrees per second,
		// scaled by frame time. At 60 frames per second that is about 0.17 degrees a frame, or a
		// full turn in 36 seconds.
		this.sceneManager.camera.rotateAround(Vector3.Zero, Vector3.Y, 10.0f * delta);
		this.sceneManager.camera.update();
		// clear only the depth buffer so the bike is drawn over the 2D content
		Gdx.gl.glClear(256);
		// Update and render run after the 2D content has been drawn, so the model appears on top
		// of it.
		this.sceneManager.update(delta);
		this.sceneManager.render();
	}

	protected Bike getSelectedBike() {
		// Looks the bike up by id, not by list position; bikeIndex holds that id.
		return this.garage.findBikeById(this.bikeIndex);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// The flag is cleared before applying, so materials are set once per selection. While the
		// particle assets are still loading, the check repeats every frame.
		if (this.skinsPending && this.resources.getParticleAssets().isReady()) {
			this.skinsPending = false;
			this.applyMaterials();
		}
	}

	@Override
	public void show() {
		super.show();
		// Runs each time the screen is shown, refreshing the controls and re-equipping skins for
		// the selected bike.
		this.refreshUi();
	}

}
