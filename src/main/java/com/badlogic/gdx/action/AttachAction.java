/*
 * Scene2d action that keeps its target at the offset it had from another actor when attached, and
 * removes the target once that actor is null or no longer has a parent.
 */
package com.badlogic.gdx.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AttachAction extends Action {
    public Actor attachTarget;
    public boolean isRemoveOverAttach = true;
    public float xOff;
    public float yOff;

    @Override
    public boolean act(float delta) {
        // act returns false to keep running every frame, so the action ends only by removing the
        // follower.
        if (this.attachTarget == null || this.attachTarget.getParent() == null) {
            this.target.remove();
            return true;
        }
        this.target.setPosition(this.attachTarget.getX() - this.xOff, this.attachTarget.getY() - this.yOff);
        return false;
    }

    public void setAttachTarget(Actor attachTarget, Actor follower) {
        this.attachTarget = attachTarget;
        // With the attach target at (100, 50) and the follower at (80, 40), the offsets are (20,
        // 10), and act keeps the follower at (100 - 20, 50 - 10).
        this.xOff = attachTarget.getX() - follower.getX();
        this.yOff = attachTarget.getY() - follower.getY();
    }

    public static AttachAction attach(Actor follower, Actor attachTarget) {
        AttachAction attachAction = new AttachAction();
        attachAction.setAttachTarget(attachTarget, follower);
        return attachAction;
    }
}
