/*
 * Collectible with a static sensor body. setActive chooses between a circular sensor and a box
 * sensor. collect counts the pickup per config id in LevelScoring, passes score, power and buffId
 * to the player, then runs onTrigger and optional removal from a call action added as a child.
 */
package com.lanrario.spr.physics;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.U;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactType;
import com.lanrario.g.spr.data.config.MapElementConfig;
import com.lanrario.game.sprite.res.LevelScoring;

public final class BonusItem extends PhysicsGroup {
	public int score;
	public int power;
	public int buffId;

	/**
	 * While oneShot is true, used blocks any call to collect after the first.
	 */
	private boolean oneShot = true;
	private boolean used = false;

	public boolean magnetic = false;

	private Image image;

	/**
	 * When false, the item stays on stage with its body after onTrigger has run.
	 */
	public boolean removeOnTrigger = true;

	/**
	 * Receives this item when the deferred call action runs.
	 */
	public CallBackObj<BonusItem> onTrigger;
	public MapElementConfig config;

	public BonusItem (World world, TextureRegion textureRegion) {
		super(world);

		image = new Image(textureRegion);
		addActor(image);

		setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());

		contactListener.type = ContactType.Bonus;
	}

	public Image getImage () {
		return image;
	}

	/**
	 * Any earlier body is destroyed first so only one exists. The circle's radius is 0.4 of the
	 * width in world units, and its centre is offset by r and r2. For a 64x64 item, r=r2=0.4, so
	 * the centre is 0.4 world units in from the corner on each axis.
	 */
	public void setActive (boolean active) {
		if (active) {
			if (body != null) world.destroyBody(body);

			bounds.set(getX(), getY(), getWidth(), getHeight());

			BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyType.StaticBody;
			bodyDef.fixedRotation = fixedRotation;

			float r = getWidth() * 0.8f * 0.015625f / 2;
			float r2 = getHeight() * 0.8f * 0.015625f / 2;

			bodyDef.position.set(r + getX() * 0.015625f, r2 + getY() * 0.015625f);

			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.restitution = 0;
			fixtureDef.isSensor = true;

			CircleShape circle = new CircleShape();
			circle.setRadius(r);
			fixtureDef.shape = circle;

			body = world.createBody(bodyDef);

			fixture = body.createFixture(fixtureDef);
			fixture.setUserData(contactListener);

			circle.dispose();
		} else {
			// The inactive form reuses the shared box body and turns its fixture into a sensor.
			createBoxBody(getX(), getY(), getWidth(), getHeight());
			body.setType(BodyType.StaticBody);
			fixture.setSensor(true);
		}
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
	 * Drops the body, so actions can move the item, and clears the magnet flag. Call outside the
	 * world step.
	 */
	public void deactivate () {
		// Bodiless, the item is moved only by actions.
		destroyBody();
		magnetic = false;
	}

	public void collect (Player player) {
		// oneShot is never cleared, so only the first call counts the item and hands on its score,
		// power and buff.
		if (oneShot) {
			if (used) return;
			used = true;
		}

		// config must be set before collect; the count per id is read, incremented and stored
		// back.
		int count = LevelScoring.getCollectCount(config.getId());
		count++;

		LevelScoring.collectCounts.put(config.getId(), count);

		player.collectItem(score, power, buffId);

		// onTrigger and removal run from the call action rather than inside collect itself.
		addActor(U.createActorCall(new CallAction() {
			@Override
			public void call () {
				if (onTrigger != null) onTrigger.call(BonusItem.this);

				if (removeOnTrigger) {
					destroyBody();
					remove();
				}
			}
		}));
	}
}
