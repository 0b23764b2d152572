/*
 * LinearLayout that inflates relativelayout_custom_buslist into itself and draws a white 5px line
 * across its vertical middle, above its background.
 */
package com.welsavo.app.kemana.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.welsavo.app.kemana.R;

public class CustomEditLinearLayout extends LinearLayout {
    private Paint mpaint = null;
    private LayoutInflater inflater;
    public CustomEditLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.relativelayout_custom_buslist, this, true);
        mpaint = new Paint();
        // This is needed so that a ViewGroup calls onDraw for the divider line.
        this.setWillNotDraw(false);
    }
    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        mpaint.setColor(Color.WHITE);
        mpaint.setAntiAlias(true);
        mpaint.setStyle(Paint.Style.STROKE);
        mpaint.setStrokeWidth(5);
        // Integer division: a height of 101 puts the line at y=50.
        canvas.drawLine(0,getMeasuredHeight()/2, getMeasuredWidth(), getMeasuredHeight()/2, mpaint);

        // Schedules the next draw at once, so the line is redrawn on every frame while the view is
        // attached.
        invalidate();
    }

}
