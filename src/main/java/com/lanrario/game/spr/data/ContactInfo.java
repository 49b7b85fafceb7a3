/*
 * Carries what a Box2D fixture holds as user data: a contact type, an arbitrary payload and
 * bounds. It also has slots for the current Contact, Manifold and ContactImpulse, and two lists of
 * other ContactInfo objects.
 */
package com.lanrario.game.spr.data;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.utils.Array;

/**
 * Holds a contact type, its user data and bounds. The contact, manifold and impulse fields start
 * null, while ignored and touching start empty.
 */
public class ContactInfo {
    public ContactType type;
    public Object data;
    public Rectangle bounds;
    public Contact contact;
    public Manifold manifold;
    public ContactImpulse impulse;

    public Array<ContactInfo> ignored;

    public Array<ContactInfo> touching;

    private boolean handled =false;

    public ContactInfo(ContactType type, Object data, Rectangle bounds) {
        this.ignored = new Array<ContactInfo>();
        this.touching = new Array<ContactInfo>();
        this.type = type;
        this.data = data;
        this.bounds = bounds;
    }

    @Override
    public String toString() {
        // Prints the type and data in the form "{[type]-[data]}".
        return StringUtil.format("{[%s]-[%s]}", type, data);
    }

    public boolean hasContactInfo(Fixture fixture) {
        // instanceof is already false for null, so the result is true only when the fixture's user
        // data is a ContactInfo. The method does not read this object's own state.
        return fixture.getUserData() != null && fixture.getUserData() instanceof ContactInfo;
    }
}
