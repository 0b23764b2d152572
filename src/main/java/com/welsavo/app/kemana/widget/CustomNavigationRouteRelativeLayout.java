/*
 * RelativeLayout that inflates relativelayout_navigation_route_item into itself and draws a grey
 * 5px line along its bottom edge, starting 150 pixels from the left.
 */
package com.welsavo.app.kemana.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.welsavo.app.kemana.R;

public class CustomNavigationRouteRelativeLayout extends RelativeLayout {

    private Paint mpaint;
    private LayoutInflater inflater;
    public CustomNavigationRouteRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        inflater.inflate(
                R.layout.relativelayout_navigation_route_item, this, true);
        mpaint = new Paint();
        // This lets the ViewGroup call onDraw, so the bottom line can be painted.
        this.setWillNotDraw(false);
    }
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        mpaint.setColor(Color.parseColor("#979797"));
        mpaint.setAntiAlias(true);
        mpaint.setStyle(Paint.Style.STROKE);
        mpaint.setStrokeWidth(5);
        // The coordinates are raw pixels, not dp, so the 150px inset covers a different physical
        // width on each screen density. The line lies at y equal to the height, just past the last
        // pixel row, so only about half of its stroke is visible.
        canvas.drawLine(150, getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight(), mpaint);
    }
}
