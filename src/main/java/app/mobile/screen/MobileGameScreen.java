/*
 * The mobile base of the game. It hands a MobileModelFactory to the shared game base, keeps the
 * ads consent options and purchase registry it is given, and produces MobileGameStage instances
 * for gameplay. MobileScreenFactory casts the game to this type for its loading and options
 * screens.
 */
package app.mobile.screen;

import app.game.BaseGame;
import app.assets.GameResources;
import app.language.FileBackup;
import app.language.ProgressTracker;
import app.language.PurchaseManager2;
import app.language.ShopListener;
import app.language.VersionManager;
import app.mobile.factory.MobileGameStage;
import app.mobile.factory.MobileModelFactory;
import app.mobile.store.AdsConsentOptions;
import app.mobile.store.MobileScreenFactory;
import app.race.rider.BaseStage;
import app.race.rider.RiderController;

import pl.fennoria.speedwaychallenge22.game.screens.LocalizedScreen;
import pl.fennoria.speedwaychallenge22.game.screens.race.RaceHandler;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.CameraManager;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.TouchControls;

public abstract class MobileGameScreen extends BaseGame
{
	private AdsConsentOptions options;
	private PurchaseManager2 settings2;

	protected MobileGameScreen(FileBackup backup, ShopListener adsListener, GameResources resources, PurchaseManager2 registry, MobileScreenFactory screenManager, AdsConsentOptions options, VersionManager mark, ProgressTracker progress, LocalizedScreen unbreakable)
	{
		// A new MobileModelFactory is created for each game instance, so all selector wrapping and
		// level controls come from the mobile variant.
		super(backup, adsListener, resources, registry, screenManager, options, mark, progress, unbreakable, new MobileModelFactory());
		this.settings2 = registry;
		this.options = options;
	}

	public AdsConsentOptions getOptions() { return this.options; }

	public void setSound(boolean enabled)
	{
		// Passes the flag to the ads object from getAds as its non-personalized-ads setting.
		this.getAds().setNonPersonalizedAds(enabled);
	}

	@Override
	public BaseStage createGameplay(RiderController rider2, CameraManager manager, TouchControls controls, RaceHandler handler)
	{
		// Every mobile gameplay stage gets the Back-key and right-area touch handling of
		// MobileGameStage.
		return new MobileGameStage(rider2, manager, controls, handler);
	}
}
