/*
 * Scene2d action that sets its target's origin once and finishes on its first act. The origin
 * comes from an alignment value through the int constructor, or from explicit coordinates through
 * the float constructor.
 */
package com.badlogic.gdx.action;

import com.badlogic.gdx.scenes.scene2d.Action;

public class OriginAction extends Action {
    float originX;
    float originY;
    boolean isOriginAlign = false;
    int align;

    public OriginAction(int align) {
        this.align = align;
        this.isOriginAlign = true;
    }

    public OriginAction(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    @Override
    public boolean act(float delta) {
        // Only the int constructor sets this flag, so it picks the alignment overload of
        // setOrigin.
        if (this.isOriginAlign) {
            this.target.setOrigin(this.align);
            return true;
        }
        this.target.setOrigin(this.originX, this.originY);
        return true;
    }
}
