/*
 * Static item drawn as one image with a box body that accepts block, player and stage contacts.
 * pulse plays a short squash-and-recover animation on the image.
 */
package com.lanrario.spr.physics;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactType;

public final class OctopusItem extends PhysicsGroup {
	private Image image;

	public OctopusItem (World world, TextureRegion textureRegion) {
		super(world);
		image = new Image(textureRegion);
		addActor(image);

		setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());

		contactListener.type = ContactType.Octopus;
	}

	/**
	 * Builds the box from the current bounds, so place the actor first.
	 */
	public void initPhysics () {
		createBoxBody(getX(), getY(), getWidth(), getHeight());
		body.setType(BodyType.StaticBody);
	}

	/**
	 * Squashes to 1.2x0.8 about the bottom edge, then returns to full scale over 0.2 s; clearing
	 * actions lets a new pulse restart from the squash.
	 */
	public void pulse () {
		image.clearActions();
		image.setOrigin(Align.bottom);
		image.setScale(1.2f, 0.8f);
		image.addAction(sequence(scaleTo(1, 1, 0.2f)));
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
