/*
 * Clips the image to a rounded rectangle the size of the view. The path is rebuilt on each draw,
 * so it follows size changes. The radii array is kept as given, not copied.
 */
package com.valrira.hhfirstmath.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;

/**
 * An image clipped to a rounded rectangle; radii as for Path.addRoundRect (4 corners, x and y).
 */
public class RoundImageView extends AppCompatImageView {
    private final float[] radii;
    private final Path path = new Path();

    public RoundImageView(Context context, float[] radii) {
        super(context);
        this.radii = radii;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        // save/restore limits the clip to the image's own drawing, so anything drawn later on the
        // same canvas is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
