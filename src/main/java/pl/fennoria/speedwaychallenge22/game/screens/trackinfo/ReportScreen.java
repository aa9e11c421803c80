/*
 * A dialog that starts uploading a diagnostic file when it is shown and reports the upload's
 * progress in its status label. The uploader is created in show rather than in the constructor, so
 * each showing starts its own upload with the stored title and message. Both upload callbacks
 * change the label only through Gdx.app.postRunnable, so the change runs on the render thread
 * whichever thread calls them. The single OK button closes the dialog.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.io.File;

import app.cloudsync.DiagnosticFileUploader;
import app.cloudsync.UploadListener;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.WindowStyleType;

/**
 * Uploads a diagnostic file with the report's title and message once shown, and shows how far it
 * got. Closing it drops the connection.
 */
public class ReportScreen extends GestureEvent implements UploadListener
{
	private final Translator text;
	private final File file;
	private final String title;
	private final String message;
	private final Label statusLabel;
	private DiagnosticFileUploader uploader;
	
	public ReportScreen(WidgetFactory factory, Translator text, File file, String title, String message)
	{
		super("", factory.getSkin().getWindowStyle(WindowStyleType.DIALOG));
		
		this.text = text;
		this.file = file;
		this.title = title;
		this.message = message;
		
		statusLabel = factory.createLargeColoredLabel("", WidgetFactory.WHITE);
		statusLabel.setAlignment(Align.center);
		statusLabel.setWrap(true);
		getContentTable().add(statusLabel).width(750.0f).pad(30.0f);
		
		getButtonTable().defaults().minWidth(220.0f).pad(20.0f);
		// The button carries no result object.
		button(factory.createDefaultTextButton(text.translate("OK")));
	}
	
	@Override
	public Dialog show(Stage stage, Action action)
	{
		Dialog d = super.show(stage, action);
		
		statusLabel.setText(text.translate("SendingDiagnosticFile"));
		uploader = new DiagnosticFileUploader(file, this);
		uploader.startUpload(title, message);
		
		return d;
	}
	
	@Override
	public void hide(Action action)
	{
		// The uploader is still null if the dialog is hidden without ever having been shown.
		if (uploader != null)
		{
			uploader.ensureConnected();
		}
		super.hide(action);
	}
	
	@Override
	public void onProgress(final int current, final int total)
	{
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run()
			{
				// Math.max(1, total) avoids dividing by zero when total is 0. For example, current
				// 512 of total 2048 gives 51200 / 2048 = 25, shown as "25%".
				statusLabel.setText(text.translate("SendingDiagnosticFile") + " " + (current * 100 / Math.max(1, total)) + "%");
			}
		});
	}
	
	@Override
	public void onFinished(String name)
	{
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run()
			{
				statusLabel.setText(text.translate("DiagnosticFileSent"));
			}
		});
	}
}
