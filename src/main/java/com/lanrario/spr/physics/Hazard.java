/*
 * Physics group built with no world that keeps its origin centred and records its own removal.
 * Ground, block and cover contacts are always accepted, while monster and player-bullet contacts
 * are accepted only until removeAndDispose has run.
 */
package com.lanrario.spr.physics;

import com.badlogic.gdx.utils.Align;
import com.lanrario.game.spr.data.ContactInfo;

public final class Hazard extends PhysicsGroup {
	private boolean removed, flagged;

	protected Hazard () {
		super(null);
	}

	@Override
	public void setSize (float width, float height) {
		super.setSize(width, height);
		// Re-centring on every resize keeps scaling and rotation about the middle.
		setOrigin(Align.center);
	}

	@Override
	public void removeAndDispose () {
		super.removeAndDispose();
		// After this, isRemoved returns true and isActive returns false.
		removed = true;
	}

	public boolean isRemoved () {
		return removed;
	}

	@Override
	public boolean onContact (ContactInfo info) {
		// Contacts of any unlisted type are rejected.
		switch (info.type) {
		case BlockBoxs:
		case StageLandPhysic:
		case OtherPhysic:
		case EnemyCover:
			return true;
		case EnemyMonster:
		case PlayerBullet:
			if (removed) return false;
			return true;
		default:
			return false;
		}
	}

	@Override
	public void act (float delta) {
		super.act(delta);

		flagged = false;
	}
	
	public boolean isActive(){
		return !removed;
	}
}
