/*
 * Resolves a player touching a balloon coin by where the player's bounds sit relative to the
 * coin's bounds.
 */
package com.lanrario.g.spr.game;

import com.lanrario.spr.physics.BalloonCoin;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactHandler;
import com.lanrario.game.spr.data.ContactType;

final class BalloonCoinContactHandler extends ContactHandler {
	private GameLayer layer;

	BalloonCoinContactHandler(GameLayer layer, ContactType typeA,
			ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(final ContactInfo oneSide,
			final ContactInfo otherSide) {
		// otherSide must carry a BalloonCoin, or the cast throws.
		BalloonCoin coin = (BalloonCoin) otherSide.data;
		// From above, bounce at 17.1875 like a block and collect with true. From below, collect
		// with false. Side contacts do nothing.
		if (oneSide.bounds.y > otherSide.bounds.y + otherSide.bounds.height) {
			// Only the vertical velocity is replaced and the horizontal speed is kept; jump state
			// 1 follows, as in the octopus bounce.
			layer.player.getBody().setLinearVelocity(layer.player.getBody()
					.getLinearVelocity().x, 275 / 16f);
			layer.player.getJumpController().setState(1);
			coin.collect(layer.player, true);
		} else if (oneSide.bounds.y + oneSide.bounds.height < otherSide.bounds.y) {
			coin.collect(layer.player, false);
		}
	}
}
