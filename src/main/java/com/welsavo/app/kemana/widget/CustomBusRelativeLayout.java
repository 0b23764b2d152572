/*
 * RelativeLayout that inflates layout_custombus into itself and draws a vertical bar in a
 * caller-chosen colour down its left edge. setColorChanged must first supply a string that
 * Color.parseColor accepts, such as "#FF0000".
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

public class CustomBusRelativeLayout extends RelativeLayout {
    private Paint mpaint = null;
    private LayoutInflater inflater;
    private String color;
    public CustomBusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_custombus, this, true);
        mpaint = new Paint();
        // A ViewGroup skips onDraw by default; clearing this flag makes the bar drawing run.
        this.setWillNotDraw(false);
    }
    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        mpaint.setColor(Color.parseColor(color));
        mpaint.setAntiAlias(true);
        mpaint.setStyle(Paint.Style.STROKE);
        // The 40px stroke is centred on x=0, so only 20px of it falls inside the view.
        mpaint.setStrokeWidth(40);
        canvas.drawLine(0,0, 0, getMeasuredHeight(), mpaint);

        // Requests another draw straight away, so onDraw runs again on every frame while the view
        // is shown.
        invalidate();
    }

    public void setColorChanged(String color) {
        this.color = color;
    }
}
