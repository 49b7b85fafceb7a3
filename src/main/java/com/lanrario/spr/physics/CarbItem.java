/*
 * Static item with a looping frame animation and a box body. Its size is one quarter of the
 * sheet's width, and it accepts block, player and stage contacts.
 */
package com.lanrario.spr.physics;

import com.badlogic.gdx.actor.FrameAnimationActor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactType;
import com.lanrario.g.spr.effects.GameEffects;
import com.lanrario.game.sprite.res.ResourcePaths;

public final class CarbItem extends PhysicsGroup {
	private FrameAnimationActor animation;

	public CarbItem (World world) {
		super(world);

		TextureRegion textureRegion = U.region(ResourcePaths.pangxieAction);
		animation = GameEffects.createFrameAnimation(textureRegion, 4, 3, 0.07f);
		addActor(animation);

		// The sheet is split into four columns, so a 256-wide region gives a 64-wide item.
		setSize(textureRegion.getRegionWidth() / 4f, textureRegion.getRegionHeight());

		// Centres the animation inside the one-column bounds.
		animation.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		contactListener.type = ContactType.Carb;
	}

	/**
	 * Uses the size set in the constructor and the current position, so call it after placing the
	 * actor.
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
}
