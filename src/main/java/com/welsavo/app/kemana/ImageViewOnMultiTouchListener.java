/*
 * Pans and pinch-zooms the picture of the touched ImageView by rewriting its image matrix on every
 * event. Each gesture saves its starting matrix in savedMatrix, and each move resets matrix to
 * that base before applying the whole offset or scale since then, so changes never pile up across
 * moves. mode picks the transform; lifting any finger sets it to NONE until the next first touch.
 */
package com.welsavo.app.kemana;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drags an ImageView's picture with one finger and zooms it with two, through the image matrix.
 */
public class ImageViewOnMultiTouchListener implements View.OnTouchListener {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    /**
     * Where the first finger went down; a drag offset is measured from here, not from the previous
     * move.
     */
    private final PointF start = new PointF();
    /**
     * Pivot for the whole pinch: the midpoint of pointers 0 and 1 when the second finger landed.
     */
    private final PointF mid = new PointF();
    /**
     * Pointer spacing at pinch start; fingers 100 px apart spreading to 150 px give scale 1.5.
     */
    private float oldDistance;
    private int mode = NONE;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView imageView = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starts from what is shown now, so the first touch does not move the picture.
                matrix.set(imageView.getImageMatrix());
                // The matrix is read before switching, while it still holds what the old scale
                // type computed.
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // At 10 px or less the mode stays DRAG, so the first finger keeps dragging.
                oldDistance = distance(event);
                // Fingers closer than 10 px are too near to tell a pinch from a jitter.
                if (oldDistance > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float newDistance = distance(event);
                    if (newDistance > 10f) {
                        matrix.set(savedMatrix);
                        float scale = newDistance / oldDistance;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // The remaining finger does not resume dragging, because start and savedMatrix are
            // refreshed only on ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }
        imageView.setImageMatrix(matrix);
        // Returning true consumes ACTION_DOWN, which is what brings the later moves to this
        // listener.
        return true;
    }

    /**
     * Needs at least two pointers; offsets of 30 and 40 px give 50.
     */
    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
