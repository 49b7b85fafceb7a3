/*
 * Static pickup drawn as a single image with a box body. collect hands score, power and buffId to
 * the player, plays the coin sound, squashes the image and sends a score icon flying off, in one
 * of two mirrored directions chosen by up. onContact accepts block, player and stage contacts and
 * rejects the rest.
 */
package com.lanrario.spr.physics;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactType;
import com.lanrario.g.spr.effects.GameEffects;
import com.lanrario.game.sprite.res.ResourcePaths;

public final class BalloonCoin extends PhysicsGroup {
	/**
	 * score, power and buffId are set by the caller and passed unchanged to Player.collectItem.
	 */
	public int score;
	public int power;
	public int buffId;

	private Image image;

	public BalloonCoin (World world, TextureRegion textureRegion) {
		super(world);
		image = new Image(textureRegion);
		addActor(image);

		setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());

		contactListener.type = ContactType.BalloonCoin;
	}

	/**
	 * The box is built from the current position and size, so call this after placing the actor.
	 */
	public void initPhysics () {
		createBoxBody(getX(), getY(), getWidth(), getHeight());
		body.setType(BodyType.StaticBody);
	}

	public void collect (Player player, boolean up) {
		player.collectItem(score, power, buffId);
		GameEffects.playCoinSound();

		// With up, the image dips 30 units and springs back while the icon travels 150 units down;
		// otherwise both move the other way. The origin sits on the opposite edge so the 1.2x0.8
		// squash stays anchored there.
		if (up) {
			// Clearing first stops a repeated hit from stacking moves and leaving the image
			// offset.
			image.clearActions();
			image.setOrigin(Align.bottom);
			image.setScale(1.2f, 0.8f);
			image.addAction(
					parallel(sequence(Actions.moveBy(0, -30, 0.05f), Actions.moveBy(0, 30, 0.15f)), scaleTo(1, 1, 0.2f)));

			Image fenshu = U.image(ResourcePaths.fenshuIcon);
			// Inserting before the image draws the icon behind it.
			addActorBefore(image, fenshu);

			fenshu.setOrigin(Align.center);
			fenshu.setScale(1.7f);
			fenshu.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

			// The icon removes itself after 0.4 s: 0.2 s to travel, then 0.2 s to fade out.
			fenshu.addAction(sequence(Actions.moveBy(0, -150, 0.2f, Interpolation.pow3Out), alpha(0, 0.2f), Actions.removeActor()));
		} else {
			image.clearActions();
			image.setOrigin(Align.top);
			image.setScale(1.2f, 0.8f);
			image.addAction(
					parallel(sequence(Actions.moveBy(0, 30, 0.05f), Actions.moveBy(0, -30, 0.15f)), scaleTo(1, 1, 0.2f)));

			Image fenshu = U.image(ResourcePaths.fenshuIcon);
			addActorBefore(image, fenshu);

			fenshu.setOrigin(Align.center);
			fenshu.setScale(1.7f);
			fenshu.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

			fenshu.addAction(sequence(Actions.moveBy(0, 150, 0.2f, Interpolation.pow3Out), alpha(0, 0.2f), Actions.removeActor()));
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
}
