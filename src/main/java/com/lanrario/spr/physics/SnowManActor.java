/*
 * A snowman tagged SnowMan for contacts, drawing one texture; makeStatic turns it into a
 * frictionless static box at its current bounds.
 */
package com.lanrario.spr.physics;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactType;

public final class SnowManActor extends PhysicsGroup{
	
	private float restitution=0.8f;
	private boolean landed=false;
	
	public SnowManActor(World world,TextureRegion texture){
		super(world);
		Image image=new Image(texture);
		this.addActor(image);
		this.setSize(texture.getRegionWidth(), texture.getRegionHeight());
		contactListener.type=ContactType.SnowMan;
	}
	
	public void makeStatic(){
		// The box takes the actor's current position and size, so the actor should be placed
		// before this call.
		createBoxBody(this.getX(), this.getY(), this.getWidth(), this.getHeight());
		this.body.setType(BodyDef.BodyType.StaticBody);
		this.fixture.setFriction(0);
	}
	
	public void land(){
		landed=true;
	}

	@Override
	public boolean onContact(ContactInfo contact) {
		// Answers true for fewer types than the snowball: snowmen, snowballs, traps and
		// StageAirLandPhysic are left out.
		switch(contact.type){
		case BlockBoxs:case Player:
		case StageLandPhysic:case StageOtherPhysic:
		case OtherPhysic:
			return true;
		}
		return false;
	}
}
