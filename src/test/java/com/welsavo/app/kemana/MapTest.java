/*
 * Opens the network map from the home screen's second card and its map button, then drives the
 * image with synthetic touch events. A one-finger drag must shift the image matrix by exactly the
 * finger's movement, and a two-finger spread must scale it. touch builds multi-pointer events from
 * coordinate pairs, so both gestures go through dispatchTouchEvent.
 */
package com.welsavo.app.kemana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welsavo.app.kemana.activity.DMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Test
    public void networkMapLoadsAndPinchAndDragMoveIt() {
        TestSupport.startServer();
        final DMHomeActivity activity = Robolectric.buildActivity(DMHomeActivity.class).setup().get();
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(1)
                .findViewById(R.id.cardview_function).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.fab_map) != null);
        activity.findViewById(R.id.fab_map).performClick();
        // The progress bar turning GONE marks the end of loading. The null check covers the time
        // before the map page's views exist.
        TestSupport.waitFor(() -> activity.findViewById(R.id.progessbar) != null
                && activity.findViewById(R.id.progessbar).getVisibility() == View.GONE);
        ImageView map = (ImageView) activity.findViewById(R.id.imageview_map);
        assertNotNull(map.getDrawable());
        assertEquals("Map", activity.getSupportActionBar().getTitle().toString());

        // Copied, because getImageMatrix hands back the view's own matrix, which the drag would
        // change under a stored reference.
        Matrix before = new Matrix(map.getImageMatrix());
        touch(map, MotionEvent.ACTION_DOWN, 100, 100);
        touch(map, MotionEvent.ACTION_MOVE, 160, 130);
        touch(map, MotionEvent.ACTION_UP, 160, 130);
        float[] dragged = values(map.getImageMatrix());
        float[] start = values(before);
        // Moving from (100,100) to (160,130) is +60 in x and +30 in y, and the translation must
        // change by exactly that.
        assertEquals(start[Matrix.MTRANS_X] + 60, dragged[Matrix.MTRANS_X], 0.01);
        assertEquals(start[Matrix.MTRANS_Y] + 30, dragged[Matrix.MTRANS_Y], 0.01);

        touch(map, MotionEvent.ACTION_DOWN, 100, 100);
        // The second pointer's index is shifted into the action, as ACTION_POINTER_DOWN requires.
        // The fingers start 100 apart (100 to 200) and move to 200 apart (100 to 300), so the
        // scale must double.
        touch(map, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touch(map, MotionEvent.ACTION_MOVE, 100, 100, 300, 100);
        assertEquals(dragged[Matrix.MSCALE_X] * 2, values(map.getImageMatrix())[Matrix.MSCALE_X], 0.01);
        // The translation must change too, so the zoom is not anchored at the matrix origin.
        assertNotEquals(dragged[Matrix.MTRANS_X], values(map.getImageMatrix())[Matrix.MTRANS_X], 0.01);
    }

    private static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /** Sends a touch event with one pointer per (x, y) pair. */
    private static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Both times are now and both precisions are 1. Meta state, buttons, device, edge flags,
        // source and flags are all 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
