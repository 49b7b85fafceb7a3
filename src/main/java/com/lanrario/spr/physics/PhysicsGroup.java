/*
 * Ties a scene2d group to a single dynamic Box2D box body, converting between pixels and world
 * units at 64 pixels per unit. createBoxBody builds the body (replacing any earlier one) and
 * attaches a ContactInfo as fixture user data, which passes contacts to the overridable onContact
 * once its own check succeeds. Each frame, syncFromBody either copies the body's center and angle
 * onto the actor, or pushes the actor's transform into the body when bodySynced is false.
 * afterSync then runs as a subclass hook.
 */
package com.lanrario.spr.physics;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactType;

public class PhysicsGroup extends Group {
	
	protected Body body;
	protected Fixture fixture;
	/**
	 * When false, syncFromBody drives the body from the actor instead of the actor from the body.
	 */
	private boolean bodySynced = true;
	protected boolean fixedRotation = true;
	private Array<Rectangle> rectList = new Array<Rectangle>();
	protected Rectangle bounds = new Rectangle();
	private boolean active = true;
	/**
	 * Passed as the alignment argument of setPosition; 1 is Align.center, so the body's center
	 * lands on the actor's center.
	 */
	protected int depth = 1;
	protected World world;
	protected ContactInfo contactListener;
	
	public final void setBodySynced(boolean b) {
		bodySynced = b;
	}
	
	public PhysicsGroup(World world) {
		this.world = world;
		setTransform(false);
		contactListener = new ContactInfo(ContactType.OtherPhysic, this, bounds) {
			@Override
			public final boolean hasContactInfo(Fixture f2) {
				if (!super.hasContactInfo(f2))
					return false;
				// Reached only after the base check passes, so the other fixture's user data is
				// taken to be a ContactInfo.
				final ContactInfo ci2 = (ContactInfo) f2.getUserData();
				return onContact(ci2);
			}
		};
	}
	
	public final Fixture createBoxBody(float x, float y, float w, float h) {
		
		// Calling this again replaces the old body rather than adding a second one.
		if (body != null)
			world.destroyBody(body);
		
		// Updated in place with set, so the same Rectangle instance given to the ContactInfo is
		// kept.
		bounds.set(x, y, w, h);
		
		// Create our body definition
		BodyDef groundBodyDef = new BodyDef();
		groundBodyDef.type =  BodyType.DynamicBody;
		groundBodyDef.fixedRotation = fixedRotation;
		// 0.015625 converts pixels to world units (1/64)
		float halfWidth = w * 0.015625F / 2;
		float halfHeight = h * 0.015625F / 2;
		// Box2D positions a body by its center, so the pixel corner is shifted by half the size:
		// x=128, w=64 gives a half width of 0.5 and a center x of 2.5.
		groundBodyDef.position.set(x * 0.015625F + halfWidth, y * 0.015625F + halfHeight);
		
		FixtureDef fd = new FixtureDef();
		fd.restitution = 0;
		
		// Create a polygon shape
		PolygonShape groundBox = new PolygonShape();
		groundBox.setAsBox(halfWidth, halfHeight);
		fd.shape = groundBox;
		
		
		// Create a body from the defintion and add it to the world
		body = world.createBody( groundBodyDef );
		fixture = body.createFixture(fd);
		fixture.setUserData(contactListener );
		
		
		// Clean up after ourselves
		groundBox.dispose();
		return fixture;
	}
	
	public final float getBodyY() {
		return body.getPosition().y;
	}
	
	public final Body getBody() {
		return body;
	}
	
	public void destroyBody() {
		if (body != null) {
			world.destroyBody(body);
			body = null;
			fixture = null;
		}
	}
	
	public final void syncFromBody() {
		// Inactive groups skip afterSync as well.
		if (!active)
			return;
		
		if (body != null) {
			if (bodySynced) {
				if (body != null) {
					setPosition(body.getPosition().x / 0.015625F, body.getPosition().y / 0.015625F, depth);
					// Keeps the contact bounds in pixel space, matching the body's new position.
					bounds.set(getX(), getY(), getWidth(), getHeight());
					if (!fixedRotation) {
						setOrigin(Align.center);
						setRotation((float) Math.toDegrees(body.getAngle()));
					}
				}
			} else {
				syncToBody();
			}
		}
		afterSync();
	}
	
	public void afterSync() {
		
	}
	
	public final void syncToBody() {
		if (body != null) {
			// Uses the actor's current width and height, so the body center follows the actor even
			// if its size changed after createBoxBody.
			body.setTransform( (getX() + getWidth() / 2) * 0.015625F,
					(getY() + getHeight() / 2) * 0.015625F, (float) Math.toRadians(getRotation()));
		}
	}
	
	public void removeAndDispose() {
		destroyBody();
		remove();
	}

	/**
	 * Default rejects every contact; subclasses override it to react to the other fixture's
	 * ContactInfo.
	 */
	public boolean onContact(ContactInfo ci2) {
		return false;
	}

}
