/*
 * Box2D contact filter that lets two fixtures collide only when both carry ContactInfo user data.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.physics.box2d.ContactFilter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.lanrario.game.spr.data.ContactInfo;

final class CollisionFilter implements ContactFilter {
	private GameLayer layer;
	CollisionFilter(GameLayer layer) {
		super();
		this.layer = layer;
	}

	@Override
	public final boolean shouldCollide(Fixture fixtureA, Fixture fixtureB) {
		if (fixtureA.getUserData() != null && fixtureA.getUserData() instanceof ContactInfo
				&& fixtureB.getUserData() != null && fixtureB.getUserData() instanceof ContactInfo) {
			ContactInfo infoA = (ContactInfo) fixtureA.getUserData();
			ContactInfo infoB = (ContactInfo) fixtureB.getUserData();
			// Either side listing the other fixture is enough, so the relation does not need to be
			// declared both ways.
			return (infoA.hasContactInfo(fixtureB) || infoB.hasContactInfo(fixtureA));
		} else {
			return false;
		}
	}
}
