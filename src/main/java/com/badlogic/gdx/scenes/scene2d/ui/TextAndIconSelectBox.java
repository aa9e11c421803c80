package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** A {@link OneSideExpandSelectBox} that draws each item's icon, a square of the font's line height, in front of its text,
 * both in the box and in its list. */
public class TextAndIconSelectBox<T extends TextAndIconItem> extends OneSideExpandSelectBox<T> {
	public TextAndIconSelectBox (SelectBoxStyle style) {
		super(style);
	}

	@Override
	protected GlyphLayout drawItem (Batch batch, BitmapFont font, T item, float x, float y, float width) {
		float shift = drawIcon(batch, font, item, x, y);
		return super.drawItem(batch, font, item, x + shift, y, width - shift);
	}

	@Override
	protected List<T> newItemList () {
		return new List<T>(getStyle().listStyle) {
			@Override
			public String toString (T item) {
				return TextAndIconSelectBox.this.toString(item);
			}

			@Override
			protected GlyphLayout drawItem (Batch batch, BitmapFont font, int index, T item, float x, float y, float width) {
				float shift = drawIcon(batch, font, item, x, y);
				return super.drawItem(batch, font, index, item, x + shift, y, width - shift);
			}
		};
	}

	/** Draws the item's icon centred on the text line whose top is at y and returns the width it takes, 0 without an icon. */
	float drawIcon (Batch batch, BitmapFont font, T item, float x, float y) {
		Drawable icon = item.toDrawable();
		if (icon == null) return 0;
		float size = font.getLineHeight();
		icon.draw(batch, x, y - font.getCapHeight() / 2 - size / 2, size, size);
		return size * 1.25f;
	}
}
