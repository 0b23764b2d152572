/*
 * Hosts the route screen: a ViewPager with two tabs, the bus list and the bus stops. Its TabLayout
 * is inflated separately and handed to the home activity as a custom action bar view on each
 * resume. The child fragments and the map page are created once in onCreate and reused whenever
 * the view is rebuilt. A main floating button plays a scale-in animation whenever a tab is
 * selected and toggles two smaller buttons: one opens the map page, and the other shows a
 * coming-soon toast.
 */
package com.welsavo.app.kemana.fragment;

import android.animation.Animator;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.activity.DMHomeActivity;
import com.welsavo.app.kemana.adapter.BusListAdapter;
import com.welsavo.app.kemana.adapter.TabFragmentAdapter;
import com.welsavo.app.kemana.fragment.base.ActivityBaseFragment;
import com.welsavo.app.kemana.utils.CurrentPage;

public class RouteFragment extends ActivityBaseFragment {
    private static final String TAG = RouteFragment.class.getSimpleName();
    private FloatingActionButton floatingActionButton, fabMap, fabFavorite;

    private View view;
    private ViewPager viewPager;
    private BusListFragment busListFragment;
    private BusStopFragment busStopFragment;
    private MapFragment mapFragment;
    private BusStopEtaFragment busStopEtaFragment;
    private TabLayout tabLayout;
    private TabFragmentAdapter adapter;

    private BusListAdapter busListAdapter;
    private SearchView searchView;
    private MenuItem searchItem;

    private OnFragmentInteractionListener mListener;


    public static RouteFragment newInstance() {
        return new RouteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView, so rebuilding the view reuses the same
        // instances.
        busListFragment = BusListFragment.newInstance();
        busStopFragment = BusStopFragment.newInstance();
        mapFragment = MapFragment.newInstance();
        setActionBarTitle("Route");
        ((DMHomeActivity) activity).backFragmentSetCurrentPage(((DMHomeActivity) activity).currentPage = CurrentPage.ROUTE);

        /**
         * To get icon in action bar.
         */
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_route, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        setupViewPager(viewPager);

        // Inflated with attachToRoot false, so the tab strip is not part of this fragment's view;
        // onResume gives it to the activity.
        View tablayoutView = inflater.inflate(R.layout.tablayout, container, false);
        tabLayout = (TabLayout) tablayoutView.findViewById(R.id.tabs);
        tabLayout.setBackgroundColor(Color.WHITE);
        tabLayout.setTabTextColors(getResources().getColor(R.color.green), getResources().getColor(R.color.green));
        tabLayout.setupWithViewPager(viewPager);

        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fab_action);
        showFAB();
        // The listener reads fabMap and fabFavorite only when clicked, after both are assigned
        // below. Both buttons are shown only when both are invisible; otherwise both are hidden,
        // so a single visible button makes the pair hide.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabMap.getVisibility() == View.INVISIBLE && fabFavorite.getVisibility() == View.INVISIBLE) {
                    fabMap.setVisibility(View.VISIBLE);
                    fabFavorite.setVisibility(View.VISIBLE);
                } else {
                    fabMap.setVisibility(View.INVISIBLE);
                    fabFavorite.setVisibility(View.INVISIBLE);
                }

                }
        });

        fabMap = (FloatingActionButton) view.findViewById(R.id.fab_map);
        fabMap.setOnClickListener(fabMapClickListener);

        fabFavorite = (FloatingActionButton) view.findViewById(R.id.fab_favorite);
        fabFavorite.setOnClickListener(fabFavoriteClickListener);

        return view;
    }

    public View.OnClickListener fabMapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same mapFragment instance is opened on each tap.
            startNewFragment(mapFragment);
        }
    };

    public View.OnClickListener fabFavoriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(getActivity(),  R.string.coming_soon, Toast.LENGTH_SHORT).show();
        }
    };

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager makes both pages children of this fragment; insertion order
        // sets positions 0 and 1, which onPageSelected uses.
        adapter = new TabFragmentAdapter(getChildFragmentManager());

        adapter.addFragment(busListFragment, "Buses");
        adapter.addFragment(busStopFragment, "Bus Stops");
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int pixelOffset) {
            }

            @Override
            public void onPageSelected(int position) {
                // Either tab replays the main button's entry animation; any other position does
                // nothing.
                switch (position) {
                    case 0:
                        Log.e(TAG, busListFragment.toString());
                        showFAB();

                        break;
                    case 1:
                        showFAB();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both pages get the listener again on every resume, and the tab strip is added to the
        // activity's action bar each time.
        busListFragment.setActionBarFunctionListener(actionBarFunctionListener);
        busStopFragment.setActionBarFunctionListener(actionBarFunctionListener);
        ((DMHomeActivity) activity).addCustomView(tabLayout);
    }

    public void showFAB() {
        // Scales from 0 to full size around the view's centre over 300 ms, overshooting slightly
        // before it settles.
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        anim.setFillBefore(false);
        anim.setFillAfter(false);
        // With fill disabled the scale is not kept after the run, so the button returns to its
        // normal size.
        anim.setFillEnabled(false);
        anim.setDuration(300);
        anim.setInterpolator(new OvershootInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is set when the animation ends, so a button hidden in the layout
                // becomes visible after the first run.
                floatingActionButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        floatingActionButton.startAnimation(anim);
    }


    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    public void onAnimationStart() {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
