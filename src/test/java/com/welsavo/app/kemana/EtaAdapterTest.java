/*
 * Tests two arrival-time adapters. Each is filled with stops built from arrays of minutes, and
 * every row is bound through a real RecyclerView parent. Each row is summed up as its shown text,
 * a colour band read from the text's background, and whether the arrived-bus icon is visible. The
 * expected strings pin where rounding happens and where each band starts.
 */
package com.welsavo.app.kemana;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welsavo.app.kemana.adapter.BusRouteEtaAlongAdapter;
import com.welsavo.app.kemana.adapter.BusRouteEtaReverseAdapter;
import com.welsavo.app.kemana.pojo.BusRouteEta;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The soonest arrival of a stop, rounded to whole minutes, and its colour band.
 */
@RunWith(RobolectricTestRunner.class)
public class EtaAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private List<BusRouteEta> stops(double[]... etas) throws Exception {
        List<BusRouteEta> list = new ArrayList<>();
        for (double[] eta : etas) {
            BusRouteEta stop = new BusRouteEta();
            // size() is read before the add, so the stops are named Stop 0, Stop 1 and so on, in
            // list order.
            stop.setStopname("Stop " + list.size());
            stop.setEta(new JSONArray(eta));
            list.add(stop);
        }
        return list;
    }

    /** Binds each row and returns "text/band" per row, the band being s, m or l. */
    private String rows(RecyclerView.Adapter adapter) {
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            TextView eta = (TextView) holder.itemView.findViewById(R.id.eta);
            // The cast expects the adapter to set a plain colour as the background; any other
            // drawable makes the test throw.
            int color = ((ColorDrawable) eta.getBackground()).getColor();
            // Any colour other than the short and middle ones counts as l.
            String band = color == context.getResources().getColor(R.color.short_time) ? "s"
                    : color == context.getResources().getColor(R.color.middle_time) ? "m" : "l";
            boolean bus = holder.itemView.findViewById(R.id.imageview_busarrived).getVisibility() == View.VISIBLE;
            rows.append(eta.getText()).append('/').append(band).append(bus ? "+bus" : "").append(' ');
        }
        return rows.toString().trim();
    }

    @Test
    public void alongRoundsHalfUpShowsArriveUnderOneMinuteAndNaOver99() throws Exception {
        BusRouteEtaAlongAdapter along = new BusRouteEtaAlongAdapter(context);
        along.notifyBusRouteEtaList(stops(new double[] {12, 0.6, 7}, new double[] {5.4}, new double[] {5.5},
                new double[] {9.4}, new double[] {9.5}, new double[] {99.6}));
        // The soonest of 12, 0.6 and 7 is 0.6, which is under a minute, so that row shows arrive,
        // and only that row shows the bus icon. 5.4 gives 5' and 5.5 gives 6', which moves into
        // the middle band. 9.5 rounds to 10' and enters the long band. 99.6 is over 99 and shows
        // N/A.
        assertEquals("arrive/s+bus 5'/s 6'/m 9'/m 10'/l N/A/l", rows(along));
    }

    @Test
    public void reverseRoundsBeforeTheArriveRule() throws Exception {
        BusRouteEtaReverseAdapter reverse = new BusRouteEtaReverseAdapter(context);
        reverse.notifyBusRouteEtaList(stops(new double[] {0.6}, new double[] {0.4, 3}, new double[] {5.5}));
        // 0.6 rounds to 1 before the check, so it shows 1', while 0.4 rounds to 0 and shows
        // arrive.
        assertEquals("1'/s arrive/s+bus 6'/m", rows(reverse));
    }
}
