/*
 * A garage screen for editing a player's skin on a 3D model, with subclasses supplying the model,
 * the saved data, the part buttons, the camera focus points and the save routine. Pressing a part
 * button opens that category: its items fill the side list, and the camera glides to the part.
 * Picking an item records it in equippedParts and queues it in dirtyItems; render later applies
 * its material to the model once textures are ready. Leaving a category or the screen commits the
 * item marked as owned-equipped, and onBack writes any tier or index differences back through
 * saveSkinData. The busy flag freezes camera animation and 3D drawing while a dialog is open.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.mgsx.gltf.scene3d.scene.Scene;
import net.mgsx.gltf.scene3d.scene.SceneAsset;

import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge22.core.model.common.SkinItemStats;
import pl.fennoria.speedwaychallenge22.game.screens.ModelSceneManager;
import pl.fennoria.speedwaychallenge22.game.screens.base.ClubCatalog;
import pl.fennoria.speedwaychallenge22.game.screens.base.ClubInfo;
import pl.fennoria.speedwaychallenge22.game.screens.base.windows.ConfirmDialog;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.LabelStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.WindowStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.BlinkingIconGroup;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.InfoWindow;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;

import app.archive.Callback;
import app.archive.NumberFormatter;
import app.archive.SkinItem;
import app.archive.SkinVariant;
import app.assets.GameResources;
import app.game.BaseGame;
import app.language.PlayerProfile;
import app.log.Logger;
import app.match.BaseMatch;
import app.match.settings.ClientSettings;
import app.skin.GarageSkin;
import app.skin.GarageTextures;
import app.archive.SkinCatalog;

public abstract class SkinEditorScreen extends BaseScreen {
	/**
	 * Camera travel speed in world units per second: drawContent divides the move distance by it,
	 * so a 3-unit move takes 3 seconds.
	 */
	private static final float MOV_SPEED = 1;
	private static final float TABLE_WIDTH = 1400;
	private static final float SIDE_PANE_WIDTH = 450;
	/**
	 * Seconds elapsed in the current camera move, reset by moveCameraTo and clamped to the move's
	 * total time.
	 */
	private float animTime;

	// GUI
	private Table itemsTable, itemsListTable;
	private ButtonWithText priceLabel;
	/**
	 * Set while a buy or "not enough" dialog is open; drawContent then skips camera animation and
	 * 3D rendering until a dialog callback clears it.
	 */
	private boolean busy;
	private Actor previewActor;
	private InfoWindow infoWindow;

	private GLProfiler profiler;
	private BitmapFont font;

	// camera position
	private boolean cameraMoving;
	/**
	 * Camera move endpoints: the start position, the destination position, and the point the
	 * camera turns to look at.
	 */
	private final Vector3 cameraFrom = new Vector3(), cameraTo = new Vector3(), lookFrom = new Vector3();
	private final Vector3 lookDirection = new Vector3();
	// items
	private final CopyOnWriteArrayList<SkinItem> dirtyItems = new CopyOnWriteArrayList<>();
	/**
	 * Part-category buttons keyed by type; getCheckedType scans it to find the open category.
	 */
	private final HashMap<UserSkinItemType, Button> partButtons = new HashMap<>();

	private final ClientSettings settings;
	private final Vector3 cameraStart;
	private final Vector3 cameraLook;
	protected final GameResources context;
	protected final ModelSceneManager stage3D;
	protected final Scene scene;
	private final CameraInputController cameraController;

	private final SkinItemStats saveData;
	/**
	 * Current item per part type, built from the saved stats; selectPart may hold an unbought
	 * preview here until equipSelected replaces it.
	 */
	private final HashMap<UserSkinItemType, SkinItem> equippedParts;

	private final GarageSkin catalog;

	/**
	 * The camera controller must exist before it is handed to the 3D stage, and saveData must be
	 * created before equippedParts is built from it. The GUI catalog is fetched before initUi,
	 * because setupGarage and the button factories read it.
	 */
	public SkinEditorScreen(BaseGame game, BaseMatch match, ClientSettings launch, Vector3 cameraStart, Vector3 cameraLook) {
		super(game, match, "", true, false);
		this.settings = launch;
		this.cameraStart = cameraStart;
		this.cameraLook = cameraLook;
		context = this.game.getPlatform();

		// -- 3D SCENE
		stage3D = this.game.createScreen(0);
		stage3D.applyDirectionalLight(Color.WHITE, new Vector3(1f, -3f, 1f).nor());
		SceneAsset sceneAsset = loadSceneAsset();
		scene = new Scene(sceneAsset.scene);
		stage3D.addScene(scene);
		// setup camera
		cameraController = createCameraController(cameraStart, cameraLook);
		stage3D.setCamera(cameraController.camera);
		saveData = createSkinModel(launch);
		equippedParts = SkinCatalog.buildItems(saveData);

		// -- GUI
		catalog = context.getSceneAssets();
		initUi();
	}

	protected abstract void saveSkinData(ClientSettings l) throws SQLiteGdxException;

	/** @param catalog game specific GUI */
	protected abstract void setupGarage(GarageSkin catalog);

	protected abstract Vector3 getPartFocus(UserSkinItemType type);

	protected abstract SkinItemStats createSkinModel(ClientSettings l);

	protected abstract SceneAsset loadSceneAsset();

	/**
	 * Handles a tap on an item in the side list. The item is previewed at once through
	 * equippedParts and the dirty queue. Only an available item moves the owned-equipped overlay;
	 * a locked one shows the buy button with its price instead.
	 */
	private void selectPart(UserSkinItemType type, BlinkingIconGroup icon) {
		// unequip previous item
		BlinkingIconGroup equippedIcon = findSelectedActor();
		if (equippedIcon != null) {
			SkinItem prevEquipped = (SkinItem) equippedIcon.getUserObject();
			prevEquipped.onUnequip(context.getParticleAssets());
		}
		// select new
		SkinItem item = (SkinItem) icon.getUserObject();
		equippedParts.put(type, item);
		if (equippedIcon != null) equippedIcon.setBlinking(false);
		icon.setBlinking(true);
		if (item.isAvailable()) {
			priceLabel.setVisible(false);
			BlinkingIconGroup actor = findEquippedActor();
			if (actor != null) {
				actor.setSecondOverlayVisible(false);
			}
			icon.setSecondOverlayVisible(true);
		} else {
			priceLabel.setText(NumberFormatter.formatScp(item.getCapacity()));
			priceLabel.setVisible(true);
		}
		addDirtyItem(item);
		updateInfo(item);
	}

	/**
	 * Builds the side list inside a vertically scrolling pane, hidden until openCategory shows it;
	 * the pane is also stored as previewActor.
	 */
	private Actor createItemsPane() {
		itemsListTable = new Table();
		itemsListTable.defaults().width(125f).pad(5f);
		itemsListTable.top().left();
		ScrollPane scrollPane = widgets.createTransparentScrollPane(itemsListTable);
		scrollPane.setBounds(1442, 355, SIDE_PANE_WIDTH, 630);
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setFadeScrollBars(false);
		scrollPane.setVisible(false);
		stage.addActor(scrollPane);
		return scrollPane;
	}

	private ButtonWithText createPreviewButton() {
		ButtonWithText previewButton = widgets.createSmallButtonWithText(localize("Preview"), catalog.resetCameraButtonStyle());
		previewButton.setBounds(1722, 49, 174, 174);
		previewButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				closePreview();
			}
		});
		stage.addActor(previewButton);
		return previewButton;
	}

	private void createInfoWindow() {
		infoWindow = new InfoWindow(widgets.getSkin().getWindowStyle(WindowStyleType.DEFAULT), catalog);
		infoWindow.setBounds(1442, 269, SIDE_PANE_WIDTH, 80f);
		infoWindow.setVisible(false);
		stage.addActor(infoWindow);
	}

	/**
	 * Builds the buy button, hidden until selectPart shows it for a locked item with that item's
	 * price.
	 */
	private ButtonWithText createBuyButton() {
		final ButtonWithText priceLabel;
		priceLabel = new ButtonWithText(NumberFormatter.formatScp(0L), catalog.unlockItemButton().getStyle(), widgets.getSkin().getLabelStyle(LabelStyleType.SMALL), WidgetFactory.NORMAL_TEXT);
		priceLabel.setBounds(1537, 49, 174, 174);
		priceLabel.setVisible(false);
		priceLabel.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onBuyClicked();
			}
		});
		stage.addActor(priceLabel);
		return priceLabel;
	}

	/**
	 * Returns the type of the first checked part button found, or null when no category is open.
	 */
	private UserSkinItemType getCheckedType() {
		for (Map.Entry<UserSkinItemType, Button> entry : partButtons.entrySet()) {
			Button button = entry.getValue();
			if (button.isChecked()) return entry.getKey();
		}
		return null;
	}

	/**
	 * Finds the list icon whose second overlay is shown, which marks the owned item currently worn
	 * for the open category.
	 */
	private BlinkingIconGroup findEquippedActor() {
		for (Cell cell : itemsListTable.getCells()) {
			Actor actor = cell.getActor();
			if (actor instanceof BlinkingIconGroup) {
				BlinkingIconGroup equippedIcon = (BlinkingIconGroup) actor;
				if (equippedIcon.isSecondOverlayVisible()) {
					return equippedIcon;
				}
			}
		}
		return null;
	}

	/**
	 * Finds the blinking icon, which marks the item last tapped, whether it is owned or not.
	 */
	private BlinkingIconGroup findSelectedActor() {
		for (Cell cell : itemsListTable.getCells()) {
			Actor actor = cell.getActor();
			if (actor instanceof BlinkingIconGroup) {
				BlinkingIconGroup equippedIcon = (BlinkingIconGroup) actor;
				if (equippedIcon.isBlinking()) {
					return equippedIcon;
				}
			}
		}
		return null;
	}

	private void initUi() {
		itemsTable = new Table();
		itemsTable.defaults().width(174f).height(174f).padTop(10f).padLeft(10f);
		itemsTable.left();
		itemsTable.setFillParent(true);
		ScrollPane bottomPanel = widgets.createDefaultScrollPane(itemsTable);
		bottomPanel.setBounds(92, 55, TABLE_WIDTH, 230);
		bottomPanel.setScrollingDisabled(false, true);
		bottomPanel.setScrollbarsVisible(true);
		bottomPanel.setFadeScrollBars(false);
		stage.addActor(bottomPanel);

		// setupGarage runs after itemsTable exists, because the subclass adds its part buttons
		// through addPartButton.
		setupGarage(catalog);
		previewActor = createItemsPane();
		priceLabel = createBuyButton();
		createPreviewButton();
		createInfoWindow();
	}

	/**
	 * Null and already-queued items are ignored, so onEquip runs at most once while an item waits
	 * in the queue.
	 */
	private void addDirtyItem(SkinItem item) {
		if (dirtyItems.contains(item) || item == null) return;
		item.onEquip(context.getParticleAssets());
		dirtyItems.add(item);
	}

	/**
	 * Replaces the model material named by the part type with the equipped item's attribute; a
	 * null attribute clears the material's attributes. Types with no matching material are
	 * skipped.
	 */
	private void applyPartMaterial(UserSkinItemType type) {
		Attributes atr = scene.modelInstance.getMaterial(type.getMaterialKeyName());
		if (atr != null) {
			SkinItem value = equippedParts.get(type);
			if (value != null) {
				Attribute attribute = value.createAttribute(stage3D, context.getParticleAssets());
				if (attribute != null) atr.set(attribute);
				else atr.clear();
			}
		}
	}

	/** @param type category whose items are listed */
	private void populateItems(final UserSkinItemType type) {
		// Each tier starts a new row, and a row breaks after every third ID. A tier with 7 items
		// therefore gives rows of 3, 3 and 1. IDs for which createItem returns null are skipped
		// but still count toward the breaks.
		itemsListTable.clear();
		for (SkinVariant tier : SkinCatalog.getSkinType(type).getVariants()) {
			final int T = tier.getTier();
			itemsListTable.row().height(125f);
			int count = SkinCatalog.getVariantCount(type, T);
			for (int ID = 0; ID < count; ID++) {
				if (ID > 0 && ID % 3 == 0) itemsListTable.row().height(125f);
				SkinItem item = SkinCatalog.createItem(type, T, ID);
				if (item != null) {
					SkinItem current = equippedParts.get(type);
					BlinkingIconGroup group = catalog.garageItemPanel(item, 125);
					group.setUserObject(item);
					// Matched by reference, so the icon for the currently equipped item is marked
					// as owned and selected, and its club info is shown.
					if (item == current) {
						group.setSecondOverlayVisible(true);
						updateInfo(item);
						group.setBlinking(true);
					} else if (!item.isAvailable()) {
						group.setFirstOverlayVisible(true);
					}
					group.addListener(new EnabledClickListener() {
						@Override
						public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
							super.touchUp(event, x, y, pointer, button);
							selectPart(type, (BlinkingIconGroup) event.getListenerActor());
						}
					});
					itemsListTable.add(group);
				}
			}
		}
	}

	/**
	 * Commits the owned-equipped icon's item for this type, replacing any preview left by
	 * selectPart and calling onUnequip on the replaced item. Returns true only when the item
	 * actually changed.
	 */
	private boolean equipSelected(UserSkinItemType type) {
		Actor actor = findEquippedActor();
		if (actor != null) {
			SkinItem item = (SkinItem) actor.getUserObject();
			if (item != null && item != equippedParts.get(type)) {
				SkinItem prev = equippedParts.get(type);
				if (prev != null) prev.onUnequip(context.getParticleAssets());
				equippedParts.put(type, item);
				addDirtyItem(item);
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes the equipped item's tier and index into the saved stats when either differs from the
	 * stored value and max value, and reports whether it did.
	 */
	private boolean syncPartChanges(SkinItemStats props, UserSkinItemType type) {
		final int value = props.getValue(type);
		final int maxValue = props.getMaxValue(type);
		SkinItem item = equippedParts.get(type);
		if (item != null && (value != item.getTier() || maxValue != item.getIndex())) {
			props.setValues(type, item.getTier(), item.getIndex());
			return true;
		}
		return false;
	}

	private CameraInputController createCameraController(Vector3 startPos, Vector3 lookAt) {
		// setup camera
		Camera camera = new PerspectiveCamera(67, stage.getWidth(), stage.getHeight());
		camera.position.set(startPos);
		camera.lookAt(lookAt);
		camera.near = 0.1f;
		camera.far = 20f;
		camera.update();

		// Passing zero for deltaY and button makes every drag a purely horizontal rotation,
		// whichever button is pressed.
		CameraInputController controller = new CameraInputController(camera) {
			@Override
			protected boolean process(float deltaX, float deltaY, int button) {
				return super.process(deltaX, 0, 0);
			}
		};
		// rotation
		controller.rotateAngle = 180f;
		controller.target = new Vector3(0f, startPos.y, 0f);
		return controller;
	}

	/**
	 * Shows the club panel only for items that ClubCatalog links to a club; otherwise the panel is
	 * hidden.
	 */
	private void updateInfo(SkinItem item) {
		ClubInfo club = ClubCatalog.findClub(item);
		if (club != null) {
			infoWindow.setClubInfo(club);
			infoWindow.setVisible(true);
		} else {
			infoWindow.setVisible(false);
		}
	}

	/**
	 * busy is set before either dialog is shown. Every path clears it again: cancel, OK, or the
	 * purchase in buySelectedPart.
	 */
	private void onBuyClicked() {
		Actor actor = findSelectedActor();
		if (actor != null) {
			SkinItem item = (SkinItem) actor.getUserObject();
			final int cost = item.getCapacity();

			PlayerProfile pman = game.getContext().getProfile();
			if (pman.canAfford(cost)) {
				String text = localize("DoYouWantToBuySkinPartFor") + ": " + NumberFormatter.formatScp(cost) + "?";
				String t2 = text + "\r\n" + localize("DoYouWantToBuySkinPartFor2");
				ConfirmDialog dialog = widgets.createDefaultConfirmDialogWithButtons(t2, new Callback() {
					@Override
					public void execute() {
						super.execute();
						buySelectedPart();
					}
				}, new Callback() {
					@Override
					public void execute() {
						super.execute();
						busy = false;
					}
				});
				busy = true;
				showDialog(dialog);
			} else {
				String s1 = localize("NotEnoughSCP") + "\r\n" + localize("YouNeed") + " " + NumberFormatter.formatScp(cost) + "!";
				busy = true;
				showDialog(widgets.createDefaultChoiceDialog(
					s1,
					new String[]{localize("OK")},
					new Callback[]{new Callback() {
						@Override
						public void execute() {
							super.execute();
							busy = false;
						}
					}}
				));
			}
		}
	}

	/**
	 * Completes a confirmed purchase on the blinking item. The owned-equipped overlay moves from
	 * the old icon to the bought one, the lock overlay is removed, and the buy button is hidden.
	 * The item is already in equippedParts from selectPart, so a later equipSelected sees no
	 * change.
	 */
	private void buySelectedPart() {
		BlinkingIconGroup group = findSelectedActor();
		if (group == null) return;
		BlinkingIconGroup preActor = findEquippedActor();
		if (preActor != null) {
			preActor.setSecondOverlayVisible(false);
		}
		SkinItem item = (SkinItem) group.getUserObject();
		game.getContext().purchaseItem(item);
		beginActionSequence();
		group.setSecondOverlayVisible(true);
		group.setFirstOverlayVisible(false);
		busy = false;
		priceLabel.setVisible(false);
	}

	/**
	 * Runs on touch-down of any part button. It commits the open category's choice, then unchecks
	 * and re-enables every part button before the new category opens.
	 */
	private void clearSelection(Event event) {
		UserSkinItemType type = getCheckedType();
		if (type != null) equipSelected(type);
		priceLabel.setVisible(false);
		for (Button button1 : partButtons.values()) {
			button1.setChecked(false);
			button1.setDisabled(false);
		}
	}

	/**
	 * Disables the pressed button, so its open category cannot be reopened until clearSelection or
	 * closePreview re-enables it.
	 */
	private void onPartTouchUp(Event event) {
		if (event.getListenerActor() instanceof Button) {
			((Button) event.getListenerActor()).setDisabled(true);
		}
		UserSkinItemType type = (UserSkinItemType) event.getListenerActor().getUserObject();
		openCategory(type);
	}

	protected void addPartButton(Button itemButton, final UserSkinItemType type, int index) {
		itemButton.setUserObject(type);
		itemButton.setSize(145f, 145f);
		itemButton.addListener(new EnabledClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				boolean t = super.touchDown(event, x, y, pointer, button);
				if (t) clearSelection(event);
				return t;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onPartTouchUp(event);
			}
		});
		partButtons.put(type, itemButton);
		itemsTable.add(itemButton);
	}

	@Override
	public void dispose() {
		super.dispose();
		stage3D.dispose();
		if (profiler != null) profiler.disable();
		if (font != null) font.dispose();
	}

	/**
	 * The open category is committed first, so an unbought preview is replaced by the owned item
	 * before comparing. Saving happens only when some type changed. A save failure is logged, and
	 * the screen still goes back.
	 */
	@Override
	public void onBack() {
		// sync equipped items
		UserSkinItemType checked = getCheckedType();
		if (checked != null) equipSelected(checked);
		// apply
		boolean unsavedChanges = false;
		for (UserSkinItemType type : saveData.getItemTypes()) {
			if (syncPartChanges(saveData, type)) unsavedChanges = true;
		}
		if (unsavedChanges) {
			try {
				context.pauseTrack();
				saveSkinData(settings);
			} catch (Exception e) {
				Logger.error("Unable to save user skin", e);
			}
		}
		super.onBack();
	}

	/**
	 * The first argument becomes the camera destination, and the second the point looked at; a
	 * null destination becomes (0,0,1). The move starts from the current camera position.
	 */
	protected void moveCameraTo(Vector3 lookFrom, Vector3 newPos) {
		if (lookFrom == null) lookFrom = Vector3.Z;
		this.cameraFrom.set(cameraController.camera.position);
		this.cameraTo.set(lookFrom);
		this.lookFrom.set(newPos);
		animTime = 0f;
		cameraMoving = true;
	}

	@Override
	protected void drawContent(float delta) {
		super.drawContent(delta);

		if (!busy) {
			if (cameraMoving) {
				// Position is interpolated from the fixed start each frame. Direction is
				// interpolated from its current value, so it converges faster, and it reaches the
				// exact target direction when progress hits 1. Example: distance 2 gives totalTime
				// 2; after 0.5 s, progress is 0.25.
				float distance = cameraFrom.dst(cameraTo);
				float totalTime = distance / MOV_SPEED;
				if ((animTime += delta) > totalTime) {
					animTime = totalTime;
					cameraMoving = false;
				}
				// a zero-length move finishes at once
				float progress = totalTime > 0f ? animTime / totalTime : 1f;
				Camera camera = cameraController.camera;
				camera.position.set(cameraFrom)
					.lerp(cameraTo, progress);
				lookDirection.set(lookFrom).sub(camera.position).nor();
				camera.direction.lerp(lookDirection, progress).nor();
				camera.up.set(Vector3.Y);
				camera.update();
			}
			// 3D render
			Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
			stage3D.update(delta);
			stage3D.render();
		}
		onFrameEnd();
	}

	/**
	 * Does nothing when no category is open. Otherwise it commits the choice, resets the buttons,
	 * hides the side panels and returns the camera to its start.
	 */
	protected void closePreview() {
		UserSkinItemType type = getCheckedType();
		if (type == null) return;
		equipSelected(type);
		for (Button value : partButtons.values()) {
			value.setChecked(false);
			value.setDisabled(false);
		}
		priceLabel.setVisible(false);
		previewActor.setVisible(false);
		moveCameraTo(cameraStart, cameraLook);
		infoWindow.setVisible(false);
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		if (dirtyItems.size() > 0) {
			GarageTextures textures = context.getParticleAssets();
			if (textures.isReady()) {
				// Items whose textures are not yet unlocked stay queued and are retried on later
				// frames.
				for (SkinItem item : dirtyItems) {
					if (item.isUnlocked(textures)) {
						applyPartMaterial(item.getType());
						dirtyItems.remove(item);
					}
				}
			}
		}
	}

	@Override
	public void show() {
		super.show();
		onEnter();
		// The stage comes first, so UI widgets get input before the camera controller.
		InputMultiplexer inputMultiplexer = new InputMultiplexer(stage, cameraController);
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Queues every saved part so the model receives all equipped materials once textures are
		// ready.
		for (UserSkinItemType type : saveData.getItemTypes()) {
			addDirtyItem(equippedParts.get(type));
		}
	}

	/**
	 * Shows the side list, fills it for the type, and moves the camera to the subclass's focus
	 * point, looking at the vertical axis at that height.
	 */
	protected void openCategory(UserSkinItemType type) {
		previewActor.setVisible(true);
		populateItems(type);
		Vector3 pos = getPartFocus(type);
		moveCameraTo(pos, new Vector3(0f, pos.y, 0f));
	}

	/** Called from {@link #show()} */
	private void onEnter() {
		// nothing
	}

	/** Called at the end of {@link #drawContent(float)} */
	private void onFrameEnd() {
		// nothing
	}
}
