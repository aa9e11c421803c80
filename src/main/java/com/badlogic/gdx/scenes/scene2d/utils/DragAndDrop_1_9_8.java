package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.ObjectMap;

/** {@link DragAndDrop} placing the drag actor as version 1.9.8 did: its top left corner sits at the pointer plus the drag
 * actor position, so (80, -80) draws it 80 right of and 80 below the pointer, and it may leave the stage. */
public class DragAndDrop_1_9_8 extends DragAndDrop {
	private float offsetX = 14, offsetY = -20;
	private final ObjectMap<Source, Source> wrappers = new ObjectMap<Source, Source>();

	public DragAndDrop_1_9_8 () {
		setKeepWithinStage(false);
	}

	/** Adds the source through a stand-in for the same actor, which turns the offset into the one this version measures from
	 * the drag actor's top right corner before each move. */
	@Override
	public void addSource (final Source source) {
		Source wrapper = new Source(source.getActor()) {
			@Override
			public Payload dragStart (InputEvent event, float x, float y, int pointer) {
				return source.dragStart(event, x, y, pointer);
			}

			@Override
			public void drag (InputEvent event, float x, float y, int pointer) {
				source.drag(event, x, y, pointer);
				Actor actor = getDragPayload() != null ? getDragPayload().getDragActor() : null;
				if (actor != null) DragAndDrop_1_9_8.super.setDragActorPosition(offsetX + actor.getWidth(), offsetY - actor.getHeight());
			}

			@Override
			public void dragStop (InputEvent event, float x, float y, int pointer, Payload payload, Target target) {
				source.dragStop(event, x, y, pointer, payload, target);
			}
		};
		wrappers.put(source, wrapper);
		super.addSource(wrapper);
	}

	@Override
	public void removeSource (Source source) {
		Source wrapper = wrappers.remove(source);
		super.removeSource(wrapper != null ? wrapper : source);
	}

	@Override
	public void setDragActorPosition (float dragActorX, float dragActorY) {
		offsetX = dragActorX;
		offsetY = dragActorY;
	}
}
