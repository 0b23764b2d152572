// Stand-in for balysv's material-menu library: a small working burger/arrow icon drawable,
// animated with nineoldandroids. X and CHECK are drawn like ARROW.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.Drawable;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class MaterialMenuDrawable extends Drawable {
    public enum Stroke {
        REGULAR(3), THIN(2), EXTRA_THIN(1);
        private final int dp; // stroke width in dp
        Stroke(int dp) { this.dp = dp; }
    }

    public enum IconState { BURGER, ARROW, X, CHECK }

    /** Line end points (x1, y1, x2, y2) in a 24x24 box, for the burger and for the arrow. */
    private static final float[][] BURGER = {{3, 6, 21, 6}, {3, 12, 21, 12}, {3, 18, 21, 18}};
    private static final float[][] ARROW = {{4, 12, 12, 4}, {4, 12, 20, 12}, {4, 12, 12, 20}};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density, strokePx;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private Animator.AnimatorListener listener;
    private IconState iconState = IconState.BURGER;
    /** Shape 0 is the burger, 1 the arrow; the drawn shape is from + (to - from) * fraction. */
    private float from, to, fraction = 1f;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        density = context.getResources().getDisplayMetrics().density;
        strokePx = stroke.dp * density;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        animator.setDuration(800);
        animator.addUpdateListener(a -> { fraction = (Float) a.getAnimatedValue(); invalidateSelf(); });
    }

    public void setAnimationListener(Animator.AnimatorListener animationListener) {
        if (listener != null) animator.removeListener(listener);
        listener = animationListener;
        if (listener != null) animator.addListener(listener);
    }

    public void setTransformationDuration(int duration) { animator.setDuration(duration); }

    /** Animates from the shape drawn now to the given state, which getIconState reports at once. */
    public void animateIconState(IconState state) {
        float current = shape();
        if (animator.isRunning()) animator.cancel();
        from = current;
        to = state == IconState.BURGER ? 0f : 1f;
        fraction = 0f;
        iconState = state;
        animator.start();
    }

    public IconState getIconState() { return iconState; }

    private float shape() { return from + (to - from) * fraction; }

    @Override public void draw(Canvas canvas) {
        Rect b = getBounds();
        float unit = Math.min(b.width(), b.height()) / 24f, s = shape();
        if (unit <= 0) return;
        paint.setStrokeWidth(strokePx / unit);
        canvas.save();
        canvas.translate(b.exactCenterX() - 12 * unit, b.exactCenterY() - 12 * unit);
        canvas.scale(unit, unit);
        for (int i = 0; i < 3; i++) {
            float[] p = BURGER[i], q = ARROW[i];
            canvas.drawLine(p[0] + (q[0] - p[0]) * s, p[1] + (q[1] - p[1]) * s, p[2] + (q[2] - p[2]) * s, p[3] + (q[3] - p[3]) * s, paint);
        }
        canvas.restore();
    }

    @Override public void setAlpha(int alpha) { paint.setAlpha(alpha); invalidateSelf(); }
    @Override public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); invalidateSelf(); }
    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
    @Override public int getIntrinsicWidth() { return Math.round(24 * density); }
    @Override public int getIntrinsicHeight() { return Math.round(24 * density); }
}
