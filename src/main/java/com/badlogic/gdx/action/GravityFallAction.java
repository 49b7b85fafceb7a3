/*
 * Scene2d action that moves its target along a projectile path from where it stood on the first
 * act. It uses time scaled to 15 times delta, horizontal velocity vx, initial upward velocity vy
 * and gravity G, and it finishes once the actor drops below limitY.
 */
package com.badlogic.gdx.action;

import com.badlogic.gdx.scenes.scene2d.Action;

public class GravityFallAction extends Action {
    private float elapsed;
    private float sx;
    private float sy;
    private float vx;
    private float vy;
    private float G = 9.8f;
    private float limitY = 0.0f;

    public GravityFallAction(float vx, float vy, float limitY) {
        this.vx = vx;
        this.vy = vy;
        this.limitY = limitY;
    }

    public GravityFallAction(float vx, float vy, float limitY, float g) {
        this.vx = vx;
        this.vy = vy;
        this.limitY = limitY;
        this.G = g;
    }

    public float getG() {
        return this.G;
    }

    public void setG(float g) {
        this.G = g;
    }

    public GravityFallAction(float vx, float vy) {
        this(vx, vy, 0.0f);
    }

    public void setLimitY(float limitY) {
        this.limitY = limitY;
    }

    @Override
    public boolean act(float delta) {
        double sqrt;
        // The start position is captured only on the first act, while elapsed is still zero.
        if (this.elapsed == 0.0f) {
            this.sx = this.target.getX();
            this.sy = this.target.getY();
            // Without an explicit limit, stop once the actor has fallen by its diagonal below zero
            if (this.limitY == 0.0f && (sqrt = Math.sqrt((this.target.getWidth() * this.target.getWidth()) + (this.target.getHeight() * this.target.getHeight()))) > 0.0d) {
                this.limitY = -((float) sqrt);
            }
        }
        // With vx 2, vy 10, G 9.8 and delta 1/60, t is 0.25, so x is sx + 0.5 and y is sy + 2.5 -
        // 0.30625 = sy + 2.19375.
        float t = this.elapsed + (15.0f * delta);
        this.elapsed = t;
        float x = this.sx + (this.vx * t);
        float riseY = this.vy * t;
        this.target.setPosition(x, this.sy + (riseY - (((this.G * 0.5f) * t) * t)));
        // Returning true ends the action; a zero-sized actor with no explicit limit keeps limitY
        // at 0.
        return this.target.getY() < this.limitY;
    }
}
