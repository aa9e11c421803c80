package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;

/** A {@link Button} drawn from its style's images with a caption at its bottom edge, the icon staying visible above it. */
public class ButtonWithText extends Button {
	private final Label label;

	public ButtonWithText (String text, ButtonStyle style, LabelStyle labelStyle, Color color) {
		super(style);
		label = new Label(text, labelStyle);
		label.setColor(color);
		label.setAlignment(Align.center);
		add(label).expand().bottom().fillX();
		setSize(getPrefWidth(), getPrefHeight());
	}

	public void setText (String text) {
		label.setText(text);
	}

	public Label getLabel () {
		return label;
	}
}
