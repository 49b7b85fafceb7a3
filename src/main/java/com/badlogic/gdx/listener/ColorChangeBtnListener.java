/*
 * touchDown saves the colours of the listener's actor and all its descendants in a map kept per
 * pointer, darkens each one, and returns true so the touchUp for that pointer comes back here.
 * touchUp restores the saved colours, then fires the click only if the release point lies inside
 * the actor. Because the map is keyed by pointer, two fingers on actors sharing one instance
 * restore independently.
 */
package com.badlogic.gdx.listener;

import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Button behaviour for any actor: darkens it while pressed (with all its children, for a group)
 * and calls clickCall with the actor the listener is attached to when the touch is released over
 * it. Plays no sound. One instance may be shared by several actors.
 */
public class ColorChangeBtnListener extends InputListener {
	/**
	 * Shared by all instances; mul changes only the actor's colour, never this constant.
	 */
	private static final Color TOUCH_COLOR = new Color(0.7f, 0.7f, 0.7f, 1f);

	CallBackObj<Actor> clickCall;

	/** The pressed actors' own colours, per pointer, restored on release. */
	IntMap<ObjectMap<Actor, Color>> touchColors = new IntMap<ObjectMap<Actor, Color>>();

	/**
	 * clickCall may be null; then touches only tint and restore.
	 */
	public ColorChangeBtnListener(CallBackObj<Actor> clickCall) {
		this.clickCall = clickCall;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		// Restores first, in case an earlier touch on this pointer never got its release, so the
		// tints do not stack.
		restoreColors(pointer);
		ObjectMap<Actor, Color> colors = new ObjectMap<Actor, Color>();
		saveColors(event.getListenerActor(), colors);
		for (Actor actor : colors.keys()) {
			// Multiplies each channel: white (1,1,1,1) becomes (0.7,0.7,0.7,1), and alpha is kept.
			actor.getColor().mul(TOUCH_COLOR);
		}
		touchColors.put(pointer, colors);
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		restoreColors(pointer);
		// A cancelled touch arrives here with coordinates far outside the actor.
		Actor actor = event.getListenerActor();
		// x and y are in the actor's own coordinates, and the edges count as inside. On a 100x50
		// actor a release at (120,10) gives no click, while (100,50) does.
		if (x < 0 || x > actor.getWidth() || y < 0 || y > actor.getHeight()) {

		} else {
			if (clickCall != null) {
				clickCall.call(actor);
			}
		}
	}

	private void saveColors(Actor actor, ObjectMap<Actor, Color> colors) {
		// A group is tinted along with its children: it passes only its alpha down, which the
		// tint keeps, so this matters only for groups that draw something themselves.
		colors.put(actor, new Color(actor.getColor()));
		if (actor instanceof Group) {
			// Only the children present at touchDown are saved and tinted; children added later
			// are left alone.
			for (Actor child : ((Group) actor).getChildren()) {
				saveColors(child, colors);
			}
		}
	}

	private void restoreColors(int pointer) {
		// Removed, so a second release on this pointer restores nothing again.
		ObjectMap<Actor, Color> colors = touchColors.remove(pointer);
		if (colors != null) {
			for (ObjectMap.Entry<Actor, Color> entry : colors) {
				entry.key.setColor(entry.value);
			}
		}
	}
}
