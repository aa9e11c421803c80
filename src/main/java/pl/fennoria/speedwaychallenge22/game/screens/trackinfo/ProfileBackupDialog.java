/*
 * Dialog that shows a status message while a profile backup runs and closes itself on success, on
 * failure or after a timeout. show registers the dialog with the sync client, starts the backup
 * and schedules the timeout. hide unregisters the dialog, so its registration lasts from show
 * until hide.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import app.cloudsync.BackupListener;
import app.cloudsync.ProfileSyncClient;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.WindowStyleType;

public class ProfileBackupDialog extends GestureEvent implements BackupListener
{
	private final WidgetFactory factory;
	private final Translator text;
	private final ProfileSyncClient listener;
	private final float delay;
	private Label statusLabel;
	private Timer.Task hideTask;
	
	public ProfileBackupDialog(WidgetFactory factory, Translator text,
			ProfileSyncClient listener, float delay)
	{
		super("", factory.getSkin().getWindowStyle(WindowStyleType.DIALOG));
		
		this.factory = factory;
		this.text = text;
		this.listener = listener;
		this.delay = delay;
		
		buildLayout();
	}
	
	private void buildLayout()
	{
		statusLabel = factory.createLargeColoredLabel("", WidgetFactory.WHITE);
		statusLabel.setAlignment(Align.center);
		
		Table tb = getContentTable();
		// A column width of 750 plus 30 padding on each side gives 810, which fits inside the
		// 840-wide dialog.
		tb.columnDefaults(0).width(750.0f).padLeft(30.0f).padRight(30.0f);
		tb.row();
		tb.add(statusLabel);
		
		setSize(840.0f, 600.0f);
	}
	
	@Override
	public void onBackupSucceeded()
	{
		hide();
	}
	@Override
	public void onBackupFailed()
	{
		hide();
	}
	
	@Override
	public void hide()
	{
		super.hide();
		listener.removeBackupListener(this);
	}
	@Override
	public Dialog show(Stage stage, Action action)
	{
		Dialog d = super.show(stage, action);
		
		// Registering before starting the backup means a result reported during backupProfile
		// still reaches this dialog.
		listener.addBackupListener(this);
		listener.backupProfile();
		
		statusLabel.setText(text.translate("BackingUpProfile"));
		
		// Hide the dialog automatically once the delay has passed
		if (hideTask != null)
			hideTask.cancel();
		// The delay is in seconds. Routing the timeout through onBackupFailed closes the dialog
		// the same way a failure does. Any earlier task has already been cancelled, so repeated
		// shows keep a single timer.
		hideTask = Timer.schedule(new Timer.Task() {
			@Override
			public void run()
			{
				onBackupFailed();
			}
		}, delay);
		
		return d;
	}
}
