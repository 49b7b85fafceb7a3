/*
 * A snowball for the physics scene. It draws its texture and creates a circular dynamic Box2D body
 * sized from the actor. It stays idle until launch turns on a Walker that drives it left or right
 * each frame. Its contacts are tagged SnowBall, and onContact lists the types it answers true for.
 */
package com.lanrario.spr.physics;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactType;

public final class SnowBallActor extends PhysicsGroup {
	private Image image;
	private Walker launcher; 
	private boolean launched;
	
	public SnowBallActor(World world,TextureRegion texture){
		super(world);
		image=new Image(texture);
		this.addActor(image);
		image.setOrigin(Align.center);
		this.setSize(texture.getRegionWidth(), texture.getRegionHeight());
		contactListener.type=ContactType.SnowBall;
		
		// Rotation is left free; act copies the group's rotation onto the image each frame.
		this.fixedRotation=false;
		launcher = new Walker();
		this.addActor(launcher);
		// Disabled until launch, so an unlaunched ball is not driven.
		launcher.enabled = false;
	}
	
	public boolean isLaunched(){
		return launched;
	}
	
	public void launch(boolean faceLeft){
		launched=true;
		launcher.enabled = true;
		launcher.setFacingLeft(faceLeft);
		launcher.walkSpeed=31.25f;
	}
	
	public void createBody() {
		// Destroys any earlier body first, so calling this again rebuilds the body rather than
		// adding a second one.
		if(this.body!=null){
			world.destroyBody(this.body);
		}
		
		bounds.set(this.getX(), this.getY(), this.getWidth(), this.getHeight());
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		// Pixel sizes are scaled by 0.015625 (1/64) into world units; a 64-pixel-wide ball gets a
		// 0.5 radius, centred on the actor's middle.
		float halfWidth=this.getWidth()*0.015625f/2,
				halfHeight=this.getHeight()*0.015625f/2;
		bodyDef.position.set(this.getX()*0.015625f + halfWidth, this.getY()*0.015625f + halfHeight);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 20;
		fixtureDef.restitution = 0.3f;
		
	    // Create a circle shape and set its radius to half the width
	    CircleShape circle = new CircleShape();
	    circle.setRadius(halfWidth);
	    fixtureDef.shape = circle;
		
		body = world.createBody(bodyDef);
		fixture = body.createFixture(fixtureDef);
		fixture.setUserData(contactListener);
		// The shape is only needed while the fixture is created, so it is disposed right after.
		circle.dispose();
	}

	@Override
	public boolean onContact(ContactInfo contact) {
		switch(contact.type){
		case SnowMan:case SnowBall:case BlockBoxs:
		case Trap:case Player:
		case StageLandPhysic:case StageAirLandPhysic:case StageOtherPhysic:
		case OtherPhysic:
			return true;
		}
		return false;
	}

	@Override
	public void act(float delta) {
		image.setRotation(getRotation());
		launcher.update(this);
		super.act(delta);
	}
}
