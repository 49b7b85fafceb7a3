/*
 * Base for a collision callback bound to one unordered pair of ContactTypes. A subclass implements
 * onContact, and callers pass each touching pair to dispatch, which drops pairs of other types. A
 * handler built with (Player, Bonus) gets onContact(player, bonus) for either argument order.
 */
package com.lanrario.game.spr.data;

/**
 * 一个碰撞回调
 */
public abstract class ContactHandler {

    private ContactType typeA;
    private ContactType typeB;

    public ContactHandler(ContactType typeA, ContactType typeB) {
        this.typeA = typeA;
        this.typeB = typeB;
    }

    protected abstract void onContact(ContactInfo a, ContactInfo b);

    /**
     * Matches the pair in either order and always passes the typeA side first to onContact. When
     * typeA equals typeB, the first branch handles the pair.
     */
    public final void dispatch(ContactInfo a, ContactInfo b) {
        if (a.type == typeA) {
            if (b.type == typeB) {
                onContact(a, b);
            }
        } else if (a.type == typeB) {
            if (b.type == typeA) {
                onContact(b, a);
            }
        }
    }
}
