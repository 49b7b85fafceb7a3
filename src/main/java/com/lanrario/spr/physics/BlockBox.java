/*
 * Static box obstacle drawn as one image. It accepts block, player and stage contacts, and
 * scheduleRemoval defers its own teardown to a call action.
 */
package com.lanrario.spr.physics;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.U;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactType;

public final class BlockBox extends PhysicsGroup {

	public BlockBox (World world, TextureRegion textureRegion) {
		super(world);

		addActor(new Image(textureRegion));

		setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());

		contactListener.type = ContactType.BlockBoxs;
	}

	/**
	 * Builds the box from the current bounds, so place the actor before calling.
	 */
	public void initPhysics () {
		createBoxBody(getX(), getY(), getWidth(), getHeight());
		body.setType(BodyType.StaticBody);
	}

	@Override
	public boolean onContact (ContactInfo contact) {
		switch (contact.type) {
		case BlockBoxs:
		case OtherPhysic:
		case Player:
		case StageLandPhysic:
		case StageOtherPhysic:
			return true;
		default:
			return false;
		}
	}

	/**
	 * The body is destroyed and the actor removed by the call action added as a child, not
	 * directly inside this method.
	 */
	public void scheduleRemoval () {
		addActor(U.createActorCall(new CallAction() {
			@Override
			public void call () {
				destroyBody();
				remove();
			};
		}));
	}
}
