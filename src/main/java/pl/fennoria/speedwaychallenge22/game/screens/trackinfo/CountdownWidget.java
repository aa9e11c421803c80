package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import app.archive.NumberFormatter;

/**
 * A currency counter: an amount followed by the currency icon. After setValues it shows the old
 * amount; start makes update count it to the new one within one second.
 */
public class CountdownWidget extends Table {

	private static final float DURATION = 1f;

	private final Label label;
	private long from;
	private long to;
	private float elapsed = DURATION;

	public CountdownWidget(Label.LabelStyle labelStyle, Color color, Drawable icon, int size) {
		label = new Label("", labelStyle);
		label.setColor(color);
		label.setAlignment(Align.right);

		add(label).expandX().fillX().padRight(size * 0.2f);
		add(new Image(icon)).size(size);
	}

	public void setValues(long from, long to) {
		this.from = from;
		this.to = to;
		elapsed = DURATION;
		label.setText(NumberFormatter.formatThousands(from));
	}

	public void start() {
		elapsed = 0;
	}

	public void update(float delta) {
		if (elapsed >= DURATION) {
			return;
		}
		elapsed = Math.min(DURATION, elapsed + delta);
		long value = from + Math.round((to - from) * (elapsed / DURATION));
		label.setText(NumberFormatter.formatThousands(value));
	}
}
