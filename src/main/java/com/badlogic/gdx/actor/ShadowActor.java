/*
 * Draws another actor as if it had this actor's position, size, origin, scale, rotation and
 * colour. draw saves the target's own values, applies this actor's, draws the target, then
 * restores the saved values. switchTarget and switchBack work as a pair; a second switchTarget
 * before switchBack would save this actor's values over the target's.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/***
 *     是一个在绘制时包装目标actor数据的actor 本身不做任何绘制
 *     。可用于替代绘制目标以实现各种效果。
 *
 */
public class ShadowActor extends Actor {
    Actor target;
    float tX;
    float tY;
    float tOrignX;
    float tOrignY;
    float tWidth;
    float tHeight;
    float tScaleX;
    float tScaleY;
    float tRotation;
    /**
     * Colour components are copied into this separate Color. target.getColor() returns the
     * target's live object, which setColor in switchTarget overwrites.
     */
    Color tColor = new Color();

    public ShadowActor(Actor act) {
        this.target = act;
        // Size is copied once; later changes to the target's size do not resize this actor.
        this.setSize(act.getWidth(), act.getHeight());
    }

    public Actor getTarget() {
        return target;
    }

    public void setTarget(Actor target) {
        this.target = target;
    }

    public void switchTarget() {
        tX = target.getX();
        tY = target.getY();
        tWidth = target.getWidth();
        tHeight = target.getHeight();
        tOrignX = target.getOriginX();
        tOrignY = target.getOriginY();
        tScaleX = target.getScaleX();
        tScaleY = target.getScaleY();
        tRotation = target.getRotation();
        tColor.set(target.getColor().r, target.getColor().g, target.getColor().b, target.getColor().a);
        // Only the target's own fields change, so it draws with the batch state set up for this
        // actor's parent.
        target.setPosition(this.getX(), this.getY());
        target.setSize(getWidth(), getHeight());
        target.setOrigin(this.getOriginX(), this.getOriginY());
        target.setScale(this.getScaleX(), this.getScaleY());
        target.setRotation(this.getRotation());
        target.setColor(this.getColor());
    }

    public void switchBack() {
        target.setPosition(tX, tY);
        target.setSize(tWidth, tHeight);
        target.setOrigin(tOrignX, tOrignY);
        target.setScale(tScaleX, tScaleY);
        target.setRotation(tRotation);
        target.setColor(tColor.r, tColor.g, tColor.b, tColor.a);
    }

    @Override
    public void draw(Batch batch, float a) {
        switchTarget();
        target.draw(batch, a);
        switchBack();
    }
}
