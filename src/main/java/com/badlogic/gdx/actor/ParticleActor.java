/*
 * Wraps a ParticleEmitter in a scene2d actor. Each frame, act moves the emitter to the actor's
 * position and advances it, and draw renders it. With auto-remove set, the actor removes itself
 * once the emitter completes. stop ends a running effect early by saving the emitter's duration
 * and continuous flag and replacing them, and reset puts them back before restarting. followActor
 * keeps the effect centred on another actor until that actor leaves this actor's parent, then lets
 * it run one more second before removal.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

/***
 * 包装libgdx-ParticleEmitter,以方便重复播放或者跟随actor 播放以及从舞台上自动移除
 *
 */
public class ParticleActor extends Actor {
    ParticleEmitter pe;

    boolean isAutoRemove;
    /**
     * 是否已停止播放
     */
    boolean isStoped;
    /**
     * Values saved by stop so reset can restore them; they only hold real data while isStoped is
     * true.
     */
    float oldDuration;
    boolean oldContinuous;
    float offX;
    float offY;

    public ParticleActor(ParticleEmitter pe) {
        this.pe = pe;
        this.setSize(12, 12);
    }

    public boolean isAutoRemove() {
        return isAutoRemove;
    }

    public void setAutoRemove(boolean isAutoRemove) {
        this.isAutoRemove = isAutoRemove;
    }

    public void start() {
        pe.start();
    }

    public void reset() {
        // The restore only runs after stop; before any stop, oldDuration is still 0 and would
        // overwrite the emitter's real duration.
        if (isStoped) {
            pe.duration = oldDuration;
            pe.setContinuous(oldContinuous);
        }
        pe.reset();
        isStoped = false;
    }

    /**
     * Turns off looping and restarts the duration timer, so the emitter stops emitting once the
     * new duration has elapsed.
     */
    public void stop(float duration) {
        oldContinuous = pe.isContinuous();
        pe.setContinuous(false);
        oldDuration = pe.duration;
        pe.duration = duration;
        pe.durationTimer = 0;
        isStoped = true;
    }

    public boolean isStoped() {
        return isStoped;
    }

    public ParticleEmitter getParticleEmitter() {
        return pe;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The emitter is placed at the actor's x/y before updating, so new particles spawn where
        // the actor is this frame.
        pe.setPosition(this.getX(), this.getY());
        pe.update(delta);
        // With auto-remove off, a completed emitter stays on stage and keeps being updated.
        if (pe.isComplete() && isAutoRemove) {
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        pe.draw(batch);
    }

    public void followActor(final Actor target) {
        clearActions();
        // The custom action returns false, so it keeps running every frame while target shares
        // this actor's parent; returning true lets the sequence move on to the delay and the
        // removal.
        this.addAction(Actions.sequence(new Action() {
            @Override
            public boolean act(float delta) {
                if (target.getParent() == getParent()) {
                    // Centres this actor on the scaled target: x 100, width 40 and scale 2 put the
                    // centre at 100 + 40 = 140.
                    ParticleActor.this.setPosition(target.getX() + target.getWidth() * target.getScaleX() / 2,
                            target.getY() + target.getHeight() * target.getScaleY() / 2, Align.center);
                    return false;
                } else {
                    // Once the target is gone, emission ends almost at once, and the following
                    // one-second delay lets live particles finish before removeActor.
                    pe.duration = 1;
                    pe.durationTimer = 0;
                    return true;
                }
            }
        }, Actions.delay(1), Actions.removeActor()));
    }

    public float getOffX() {
        return offX;
    }

    public void setOffX(float offX) {
        this.offX = offX;
    }

    public float getOffY() {
        return offY;
    }

    public void setOffY(float offY) {
        this.offY = offY;
    }

    public void setOff(float offX, float offY) {
        this.offX = offX;
        this.offY = offY;
    }

}
