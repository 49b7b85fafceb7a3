/*
 * Enemy bullet that stays hidden until its target comes within range. It then puts a blinking hint
 * line under the target's parent that follows the target. After the blinks it plays a sound and
 * launches as a leftward kinematic sensor placed triggerDistance ahead of the target. It accepts
 * contacts with the player only.
 */
package com.lanrario.spr.physics;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.actor.FrameAnimationActor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactType;
import com.lanrario.g.spr.effects.GameEffects;
import com.lanrario.game.sprite.res.ResourcePaths;

public final class BulletEnemy extends PhysicsGroup {
	private Image bulletImage;
	private FrameAnimationActor animation;

	public BulletEnemy (World world, TextureRegion textureRegion) {
		super(world);

		bulletImage = new Image(textureRegion);
		setSize(bulletImage.getWidth(), bulletImage.getHeight());

		TextureRegion animRegion = U.region(ResourcePaths.daodanEffect);
		animation = GameEffects.createFrameAnimation(animRegion, 1, 4, 0, 3, 0.07f);

		addActor(animation);

		animation.setPosition(animRegion.getRegionWidth() - 80, getHeight() / 2, Align.center);

		addActor(bulletImage);

		Image zadanEffect = U.image(ResourcePaths.zadanEffect);
		addActor(zadanEffect);
		zadanEffect.setPosition(0, getHeight() / 2, Align.center);

		contactListener.type = ContactType.EnemyBullet;

		setVisible(false);
	}

	/**
	 * Set once, so the warning sequence and launch happen a single time.
	 */
	private boolean spawned;

	float triggerDistance = 2000;

	Player target;
	Image image;

	public void setTarget (Player target) {
		this.target = target;
	}

	@Override
	public void act (float delta) {
		super.act(delta);

		// The test is only on x: it also passes when the bullet is already left of the target.
		if (!spawned && target != null && getX() - target.getX() < 2000) {
			spawned = true;

			setVisible(true);

			image = U.image(ResourcePaths.jiguangHintLine);
			image.setWidth(triggerDistance);
			image.setScaleX(2);
			target.getParent().addActor(image);

			// Captured so the hint line and the launch keep the bullet's height at trigger time.
			final float y = getY();

			// keeps the hint line following the target
			image.addAction(new Action() {
				@Override
				public boolean act (float delta) {
					image.setPosition(target.getX(), y, Align.center);
					// Returning false keeps this action running until the image is removed.
					return false;
				}
			});

			// Two cycles of 0.15 s hidden and 0.15 s shown give a 0.6 s warning before launch.
			image.addAction(sequence(//
					repeat(2, sequence(delay(0.15f), visible(false), delay(0.15f), visible(true))), //
					new CallAction() {
						@Override
						public void call () {
							SM.playAssetSound(ResourcePaths.seBullet);
							// Align.left puts the bullet's left edge triggerDistance, 2000 units,
							// to the right of the target's x.
							setPosition(target.getX() + triggerDistance, y, Align.left);
							launch();
						}
					}, //
					Actions.removeActor()));
		}
	}

	public void launch () {
		createBoxBody(getX(), getY(), getWidth(), getHeight());
		body.setType(BodyType.KinematicBody);
		// -1500 * 0.015625 is 23.4375 world units per second leftward; a kinematic body keeps this
		// velocity and ignores gravity.
		body.setLinearVelocity(-1500 * 0.015625f, 0);

		// As a sensor it reports overlaps without any collision response.
		fixture.setSensor(true);
	}

	@Override
	public boolean onContact (ContactInfo contact) {
		switch (contact.type) {
		case Player:
			return true;
		default:
			return false;
		}
	}
}
