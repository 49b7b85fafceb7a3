/*
 * An ImageView that clips everything it draws to a rounded rectangle the size of the view, with 12
 * dp corners.
 */
package com.badlogic.gdx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The house native ad's image, drawn through a rounded-corner mask. Inflated from
 * R.layout.cooyo_native1.
 */
public class MaskImageView extends ImageView {
    /**
     * Kept as fields and reset on each draw, so drawing allocates no new Path or RectF.
     */
    private final Path mask = new Path();
    private final RectF bounds = new RectF();

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed from density on each draw: on a 2.0-density screen the radius is 24 px.
        float radius = 12 * getResources().getDisplayMetrics().density;
        bounds.set(0, 0, getWidth(), getHeight());
        mask.reset();
        mask.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore keep the clip from affecting anything drawn on this canvas after the
        // image.
        canvas.save();
        canvas.clipPath(mask);
        super.onDraw(canvas);
        canvas.restore();
    }
}
