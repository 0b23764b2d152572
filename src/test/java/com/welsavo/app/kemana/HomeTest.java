package com.welsavo.app.kemana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.welsavo.app.kemana.activity.DMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launchShowsToolbarDrawerAndHomeCards() {
        DMHomeActivity activity = Robolectric.buildActivity(DMHomeActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("KeMana", toolbar.getTitle().toString());
        assertEquals(MaterialMenuDrawable.IconState.BURGER,
                ((MaterialMenuDrawable) toolbar.getNavigationIcon()).getIconState());
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        assertEquals("version: 1.2", nav.getMenu().getItem(nav.getMenu().size() - 1).getTitle().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
