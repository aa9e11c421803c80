package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import pl.fennoria.speedwaychallenge22.core.others.Translator;

/** An item of a {@link TextAndIconSelectBox}: its translated text and the icon drawn in front of it (null for none). */
public interface TextAndIconItem {
	String getText (Translator translator);

	Drawable toDrawable ();
}
