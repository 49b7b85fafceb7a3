/*
 * Draws a bar filled by a fraction of its texture region, horizontally or vertically, and eases
 * that fraction toward a target. The setters fix targetValue and store the signed gap to it in
 * changeValue. Each act then calls updateBar, which steps currentValue toward the target and
 * recomputes percent, and draw scales the drawn size by percent.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.util.DU;

public class HpBar extends Actor {
    public enum BarType {
        Vertical, Horizon
    }

    /**
     * Seconds an eased change takes to finish. A value of 0 or less makes updateBar apply the
     * whole change in one call.
     */
    protected float animationDelay = 1;
    protected float max;

    protected float percent;
    /**
     * Signed gap, set when a target is chosen and kept constant while stepping, so each step is a
     * fixed share of it. 0 means the bar is idle.
     */
    protected float changeValue;

    protected float currentValue;
    protected float targetValue;
    protected TextureRegion region;
    protected BarType type;
    protected int maxLength;

    public HpBar(TextureRegion region, BarType type) {
        this.type = type;
        // The region field ends up holding this new TextureRegion, not the argument.
        TextureRegion regionCopy = new TextureRegion(region);
        this.region = region;
        if (type == HpBar.BarType.Horizon) {
            maxLength = regionCopy.getRegionWidth();
        } else if (type == HpBar.BarType.Vertical) {
            maxLength = regionCopy.getRegionHeight();
        }
        setSize(region.getRegionWidth(), region.getRegionHeight());

        setMaxValue();
        this.region = regionCopy;
    }

    /**
     * With toMax false, currentValue is kept and only percent is rescaled: a current value of 50
     * with a new max of 200 gives 0.25.
     */
    public void setMaxValue(float max, boolean toMax) {
        this.max = max;
        if (toMax) {
            this.currentValue = this.targetValue = this.max;
        }
        this.percent = this.currentValue / this.max;
    }

    public void setMaxValue() {
        setMaxValue(1, true);
    }

    public void setAnimationDelay(float time) {
        animationDelay = time;
    }

    public float getPercent() {
        return percent;
    }

    /**
     * With changeValue 0.5, animationDelay 1 and delta 0.25, each call adds 0.125, so the target
     * is reached after four calls. The final step is pinned to targetValue so no overshoot shows.
     */
    public void updateBar(float delta) {
        if (changeValue == 0) {
            percent = currentValue / max;
            return;
        }
        // A zero max becomes 1, with target 1, so the division at the end has a non-zero divisor.
        if (max == 0) {
            max = 1;
            targetValue = 1;

        }
        if (animationDelay > 0) {
            currentValue += changeValue * (delta / animationDelay);
        } else {
            currentValue += changeValue;
        }

        // The end test follows the sign of changeValue, so the same check works for filling and
        // for draining.
        if (changeValue < 0) {
            if (currentValue <= targetValue) {
                changeValue = 0;
                currentValue = targetValue;
            }
        } else {
            if (currentValue >= targetValue) {
                changeValue = 0;
                currentValue = targetValue;
            }
        }

        percent = currentValue / max;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        updateBar(delta);
    }

    public void setPercent(float percent, boolean instantly) {
        if (percent > 1f) {
            percent = 1f;
        }
        if (percent < 0f) {
            percent = 0f;
        }
        targetValue = max * percent;
        if (instantly) {
            currentValue = targetValue;
        }
        // With instantly, currentValue already equals targetValue, so changeValue is 0 and
        // updateBar only recomputes percent.
        changeValue = targetValue - currentValue;
        if (instantly) {
            updateBar(animationDelay);
        }
    }

    public void setRegion(TextureRegion tr) {
        region = tr;
    }

    public TextureRegion getRegion() {
        return region;
    }

    // smothly
    public void setPercent(float percent) {
        setPercent(percent, false);
    }

    // smothly
    public void setCurrentValue(float value) {
        setCurrentValue(value, false);
    }

    /**
     * Clamps value into 0..max. The instant path sets percent itself rather than calling
     * updateBar.
     */
    public void setCurrentValue(float value, boolean instantly) {
        if (value > max) {
            value = max;
        }
        targetValue = value < 0 ? 0 : value;
        if (instantly) {
            currentValue = targetValue;
            percent = currentValue / max;
        }
        changeValue = targetValue - currentValue;
    }

    public float getMaxValue() {
        return max;
    }

    public float getCurrentValue() {
        return targetValue;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (percent == 0) {
            return;
        }
        if (type == HpBar.BarType.Horizon) {
            // Both the drawn width and the region width are scaled by percent, and the region
            // width is cast to int: a 101-pixel region at 0.5 passes 50.
            DU.drawTextureCustomRect(batch, parentAlpha, this.region,
                    this,
                    getX(),
                    getY(),
                    getWidth() * percent, getHeight(),
                    region.getRegionX(),
                    region.getRegionY(),
                    (int) (region.getRegionWidth() * percent), region.getRegionHeight()
            );
        } else if (type == HpBar.BarType.Vertical) {

            DU.drawTextureBaseDownHeightPercent(batch, parentAlpha, this.region, this, getX(),
                    getY(), getWidth(), getHeight(), percent);
        }
    }

}
