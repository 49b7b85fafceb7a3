package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;
import com.lanrario.g.spr.effects.GameEffects;

/**
 * A call step that only plays the coin sound when its action sequence reaches it.
 */
final class CollectEffectAction extends CallAction {
	CollectEffectAction(SuckInAction suckIn) {
		super();
	}

	@Override
	public final void call() {
		// The arrival sound, as for the icons that fly to the player.
		GameEffects.playCoinSound();
	}
}
