/*
 * Moves its target along the same projectile path as GravityFallAction, but with a fixed G. It
 * also spins the target by rotateSpeed degrees per second of unscaled delta, and it finishes once
 * the target drops below limitY.
 */
package com.badlogic.gdx.action;

import com.badlogic.gdx.scenes.scene2d.Action;

public class GravityFallRotateAction extends Action {
    public static final float G = 9.8f;
    private float elapsed;
    private float sx;
    private float sy;
    private float vx;
    private float vy;
    private float limitY = 0.0f;
    private float rotateSpeed = 1200.0f;

    public GravityFallRotateAction(float vx, float vy, float limitY, float rotateSpeed) {
        this.vx = vx;
        this.vy = vy;
        this.limitY = limitY;
        this.rotateSpeed = rotateSpeed;
    }

    public GravityFallRotateAction(float vx, float vy) {
        this(vx, vy, 0.0f, 1200.0f);
    }

    public GravityFallRotateAction(float vx, float vy, float limitY) {
        this(vx, vy, limitY, 1200.0f);
    }

    public void setLimitY(float limitY) {
        this.limitY = limitY;
    }

    public void setRotateSpeed(float rotateSpeed) {
        this.rotateSpeed = rotateSpeed;
    }

    @Override
    public boolean act(float delta) {
        double sqrt;
        if (this.elapsed == 0.0f) {
            this.sx = this.target.getX();
            this.sy = this.target.getY();
            // Without an explicit limit, stop once the actor has fallen by its diagonal below zero
            if (this.limitY == 0.0f && (sqrt = Math.sqrt((this.target.getWidth() * this.target.getWidth()) + (this.target.getHeight() * this.target.getHeight()))) > 0.0d) {
                this.limitY = -((float) sqrt);
            }
        }
        // Time runs at 15 times real time, so with delta 1/60 elapsed grows by 0.25 on each act
        // and the drop term is 4.9 * elapsed squared.
        this.elapsed += 15.0f * delta;
        float x = this.sx + (this.vx * this.elapsed);
        float riseY = this.vy * this.elapsed;
        float halfG = G * 0.5f;
        float y = this.sy + (riseY - ((halfG * this.elapsed) * this.elapsed));
        this.target.setPosition(x, y);
        // Rotation uses raw delta while position uses the scaled time; with the default 1200 and
        // delta 1/60 the target turns 20 degrees per act.
        this.target.rotateBy(this.rotateSpeed * delta);
        // The action ends on the first act whose y is below limitY, and it leaves the target
        // there.
        return this.target.getY() < this.limitY;
    }
}
