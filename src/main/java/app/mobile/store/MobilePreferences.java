/*
 * A lazily created singleton over libGDX Preferences that stores whether arrows are shown; the
 * value is read with a default and written with an immediate flush.
 */
package app.mobile.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class MobilePreferences
{
	//<editor-fold desc="Fields">

	private static MobilePreferences instance;

	//</editor-fold>

	//<editor-fold desc="Instance">

	public static MobilePreferences getInstance()
	{
		// The instance is created on the first call and reused afterwards.
		if (instance == null)
		{
			instance = new MobilePreferences();
		}
		return instance;
	}

	//</editor-fold>

	//<editor-fold desc="Getters">

	private Preferences getPreferences()
	{
		// Looks up the named preferences store on every call instead of caching it.
		return Gdx.app.getPreferences("SC22_MobileOptions");
	}

	public boolean isShowArrows()
	{
		Preferences preferences = this.getPreferences();
		// Defaults to true when nothing has been saved yet.
		return preferences.getBoolean("showArrows", true);
	}

	//</editor-fold>

	//<editor-fold desc="Setters">

	public void setShowArrows(boolean show)
	{
		Preferences preferences = this.getPreferences();
		preferences.putBoolean("showArrows", show);
		// flush writes the change to storage now, so it persists after the app closes.
		preferences.flush();
	}

	//</editor-fold>
}
