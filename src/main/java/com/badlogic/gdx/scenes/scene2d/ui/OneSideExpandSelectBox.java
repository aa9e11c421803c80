package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

/** A {@link SelectBox} whose list always opens below the box, shortened to the room left down to the stage's bottom edge. */
public class OneSideExpandSelectBox<T> extends SelectBox<T> {
	public OneSideExpandSelectBox (SelectBoxStyle style) {
		super(style);
	}

	@Override
	protected SelectBoxScrollPane<T> newScrollPane () {
		return new SelectBoxScrollPane<T>(this) {
			private final Vector2 position = new Vector2();

			@Override
			protected List<T> newList () {
				List<T> list = newItemList();
				return list != null ? list : super.newList();
			}

			@Override
			public void show (Stage stage) {
				super.show(stage);
				OneSideExpandSelectBox.this.localToStageCoordinates(position.set(0, 0));
				float height = Math.min(getHeight(), position.y);
				setHeight(height);
				setY(position.y - height);
			}
		};
	}

	/** Returns the list shown when the box opens, or null for the plain one. */
	protected List<T> newItemList () {
		return null;
	}
}
