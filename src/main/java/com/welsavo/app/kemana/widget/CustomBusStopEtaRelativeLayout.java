/*
 * RelativeLayout that inflates relativelayout_custom_busstop_eta into itself and draws a
 * horizontal bar along its top edge in a colour set through setColorChanged.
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

public class CustomBusStopEtaRelativeLayout extends RelativeLayout {

    private Paint mpaint = null;
    private LayoutInflater inflater;
    private String color;
    public CustomBusStopEtaRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.relativelayout_custom_busstop_eta, this, true);
        mpaint = new Paint();
        // Without this, a ViewGroup would never call onDraw, and the bar would not appear.
        this.setWillNotDraw(false);
    }
    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        mpaint.setColor(Color.parseColor(color));
        mpaint.setAntiAlias(true);
        mpaint.setStyle(Paint.Style.STROKE);
        // The 25px stroke is centred on y=0, so about 12.5px of it is visible along the top.
        mpaint.setStrokeWidth(25);
        canvas.drawLine(0,0, getMeasuredWidth(), 0, mpaint);


    }

    /**
     * Only stores the string. It is parsed in the next onDraw, so a value that cannot be parsed
     * fails there, and because no redraw is requested here, the new colour appears only when the
     * view is next drawn.
     */
    public void setColorChanged(String color) {
        this.color = color;
    }
}
