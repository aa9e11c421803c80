package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Three 0..1 bars, one per track grip (hard, normal, grip), each tinted in the track legend's
 * color and written with its value text followed by the value suffix. A non-empty title heads
 * them.
 */
public class TitledProgressBar extends Table {

	private static final Color[] COLORS = { Color.RED, Color.GREEN, Color.YELLOW };

	private final ProgressBar[] bars = new ProgressBar[3];
	private final Label[] labels = new Label[3];
	private final String valueSuffix;

	public TitledProgressBar(ProgressBar.ProgressBarStyle style, Label.LabelStyle labelStyle, String title, String valueSuffix, String focusSuffix) {
		this.valueSuffix = valueSuffix;

		if (title.length() > 0) {
			add(new Label(title, labelStyle)).colspan(2).left();
			row();
		}
		for (int i = 0; i < bars.length; i++) {
			bars[i] = new ProgressBar(0, 1, 0.01f, false, style);
			bars[i].setColor(COLORS[i]);
			labels[i] = new Label("", labelStyle);
			add(bars[i]).growX();
			add(labels[i]).width(150).padLeft(10).right();
			row();
		}
	}

	public void setValues(String hardText, String normalText, String gripText, float hard, float normal, float grip) {
		String[] texts = { hardText, normalText, gripText };
		float[] values = { hard, normal, grip };
		for (int i = 0; i < bars.length; i++) {
			labels[i].setText(texts[i] + valueSuffix);
			bars[i].setValue(values[i]);
		}
	}

	public void clearValues() {
		for (int i = 0; i < bars.length; i++) {
			labels[i].setText("");
			bars[i].setValue(0);
		}
	}
}
