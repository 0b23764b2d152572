/*
 * Home page: a list from TransportHomeAdapter whose cards open the other pages, plus a weather
 * row. onCreateView sets up the list and starts a weather request. The reply fills the adapter's
 * weatherList and redraws row 0. Each card click comes back through one OnItemClicklistener
 * method, which pushes the page it is given onto the back stack.
 */
package com.welsavo.app.kemana.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welsavo.app.kemana.BusListService;
import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.adapter.TransportHomeAdapter;
import com.welsavo.app.kemana.fragment.base.ActivityBaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Home page: the weather card and the cards that open the other pages.
 */
public class DMHomeFragment extends ActivityBaseFragment implements TransportHomeAdapter.OnItemClicklistener {
    private static final String TAG = DMHomeFragment.class.getSimpleName();
    /**
     * Sent with each weather request, together with the city name.
     */
    private static final String WEATHER_APP_ID = "kemana";

    /**
     * Kept so the weather callback can fill it after onCreateView has returned.
     */
    private TransportHomeAdapter transportHomeAdapter;

    public static DMHomeFragment newInstance() {
        return new DMHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        transportHomeAdapter = new TransportHomeAdapter(getActivity());
        transportHomeAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(transportHomeAdapter);
        // The view is rebuilt when home comes back off the back stack, so each return sends a new
        // request.
        fetchWeather();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pages above home put their tab strip or search bar here; home shows none.
        ((FrameLayout) activity.findViewById(R.id.frameLayout_ScrollContainer)).removeAllViews();
    }

    /**
     * Fills the adapter's weather list as [icon code, temperature in kelvin, description].
     */
    private void fetchWeather() {
        // Weather uses its own endpoint from resources, not the app's API domain.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(getString(R.string.weather_url))
                .build();
        restAdapter.create(BusListService.class).getWeather(getString(R.string.jakarta), WEATHER_APP_ID,
                new Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject jsonObject, Response response) {
                        try {
                            // The JSONObject Retrofit passes in is not used; the raw body is
                            // parsed instead.
                            JSONObject weather = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                            JSONObject current = weather.getJSONArray("weather").getJSONObject(0);
                            // Clearing first makes a later reply replace the row, not append to
                            // it. A reply with icon "10d", temp 301.15 and description "light
                            // rain" gives ["10d", "301.15", "light rain"]. If a key is missing
                            // after the clear, the list keeps only what was added before it.
                            transportHomeAdapter.weatherList.clear();
                            transportHomeAdapter.weatherList.add(current.getString("icon"));
                            transportHomeAdapter.weatherList.add(weather.getJSONObject("main").getString("temp"));
                            transportHomeAdapter.weatherList.add(current.getString("description"));
                            transportHomeAdapter.notifyItemChanged(0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Only logged; the weather row keeps whatever it showed.
                        Log.e(TAG, "error: " + error.toString());
                    }
                });
    }

    /**
     * Each click method receives a page the adapter has already built and opens it as-is.
     */
    @Override
    public void onClickRoute(RouteFragment routeFragment) {
        startNewFragment(routeFragment);
    }

    @Override
    public void onClickNavigation(NavigationFragment navigationFragment) {
        startNewFragment(navigationFragment);
    }

    @Override
    public void onClickProfile(ProfileFragment profileFragment) {
        startNewFragment(profileFragment);
    }

    @Override
    public void onClickSuggestion(SuggestionFragment suggestionFragment) {
        startNewFragment(suggestionFragment);
    }

    @Override
    public void onClickAboutUs(AboutUsFragment aboutUsFragment) {
        startNewFragment(aboutUsFragment);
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
}
