/*
 * Drives a fixed five-row home screen in which every position is its own view type, because
 * getItemViewType returns the position. Row 0 inflates the weather card, row 4 the suggestion and
 * about-us subcard, and rows 1 to 3 the shared main card, filled in as route, navigation or
 * profile. Each tap builds a new fragment and passes it to the listener from
 * setOnItemClickListener, so that listener must be set before any card is tapped. Weather arrives
 * through the public weatherList, which onBindViewHolder reads only for row 0 and only once the
 * list is non-empty.
 */
package com.welsavo.app.kemana.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.fragment.AboutUsFragment;
import com.welsavo.app.kemana.fragment.NavigationFragment;
import com.welsavo.app.kemana.fragment.ProfileFragment;
import com.welsavo.app.kemana.fragment.RouteFragment;
import com.welsavo.app.kemana.fragment.SuggestionFragment;

import java.util.ArrayList;
import java.util.List;

public class TransportHomeAdapter extends RecyclerView.Adapter<TransportHomeAdapter.TransportHomeViewHolder>{

    private static final String TAG = TransportHomeAdapter.class.getSimpleName();
    private Context context;
    /**
     * Read by position in onBindViewHolder: index 0 is a day/night marker checked for "d", index 1
     * a Kelvin temperature as text, index 2 a description. When filled it needs at least three
     * entries, or the bind throws. While it is empty the weather card keeps the "°C" placeholder
     * set at creation.
     */
    public List<String> weatherList;
    /**
     * These constants match row positions because getItemViewType returns the position. Rows 1 to
     * 3 have no constant and fall into the main card branch.
     */
    private static final int WEATHER_TYPE = 0;
    private static final int SUB_FUNCTION_TYPE = 4;

    public TransportHomeAdapter(Context context){
        this.context = context;
        weatherList = new ArrayList<>();
    }

    /**
     * Each callback receives a freshly created fragment for the tapped card. The host decides how
     * to show it.
     */
    public interface OnItemClicklistener {
        void onClickRoute(RouteFragment routeFragment);

        void onClickNavigation(NavigationFragment navigationFragment);

        void onClickProfile(ProfileFragment profileFragment);

        void onClickSuggestion(SuggestionFragment suggestionFragment);

        void onClickAboutUs(AboutUsFragment aboutUsFragment);
    }

    protected OnItemClicklistener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClicklistener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;

    }

    /**
     * One holder class serves all three layouts. findViewById returns null for ids that are not in
     * the inflated layout, so each branch of onCreateViewHolder touches only views from its own
     * layout.
     */
    public static class TransportHomeViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView hometitle;
        private ImageView titlePhoto;
        private TextView suggestion;
        private TextView aboutus;
        private ImageView weatherPhoto;
        private TextView temp;
        private TextView city;
        private CardView cardViewSuggestion;
        private CardView cardViewAboutUs;
        private TextView beta;
        private RelativeLayout relativeLayoutWeather;

        public TransportHomeViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView)itemView.findViewById(R.id.cardview_function);
            hometitle = (TextView)itemView.findViewById(R.id.hometitle);
            titlePhoto = (ImageView)itemView.findViewById(R.id.title_photo);
            suggestion = (TextView)itemView.findViewById(R.id.suggestion);
            aboutus = (TextView)itemView.findViewById(R.id.aboutas);
            weatherPhoto = (ImageView)itemView.findViewById(R.id.weather_photo);
            temp = (TextView)itemView.findViewById(R.id.temp);
            city = (TextView)itemView.findViewById(R.id.city);
            cardViewSuggestion = (CardView)itemView.findViewById(R.id.cardview_suggestion);
            cardViewAboutUs = (CardView)itemView.findViewById(R.id.cardview_aboutus);
            beta = (TextView)itemView.findViewById(R.id.beta);
            relativeLayoutWeather = (RelativeLayout)itemView.findViewById(R.id.relativelayout_weather);
        }
    }

    @Override
    public TransportHomeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        TransportHomeViewHolder viewHolder = null;
        View viewItem;
        if (viewType == WEATHER_TYPE){
            viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_weather, viewGroup, false);
            viewHolder = new TransportHomeViewHolder(viewItem);
            // Placeholder until onBindViewHolder has a temperature to show.
            viewHolder.temp.setText("\u00b0C");
            viewHolder.city.setText(R.string.jakarta);
            // The zone is fixed to Asia/Jakarta, so the background follows Jakarta's clock
            // whatever the device zone is. The background is picked once, when the holder is
            // created, and rebinding does not change it. For example, hour 17 gets ic_day, while
            // hours 18 and 5 get ic_night.
            final Time mTime = new Time("Asia/Jakarta");
            mTime.setToNow();
            int hour = mTime.hour;
            // Daytime background from 06:00 to 17:59 Jakarta time
            if (hour < 18 && hour > 5) {
                viewHolder.relativeLayoutWeather.setBackground(context.getResources().getDrawable(R.mipmap.ic_day));
            } else {
                viewHolder.relativeLayoutWeather.setBackground(context.getResources().getDrawable(R.mipmap.ic_night));
            }
        } else if (viewType == SUB_FUNCTION_TYPE) {
            viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transport_home_subcardview, viewGroup, false);
            viewHolder = new TransportHomeViewHolder(viewItem);
            viewHolder.suggestion.setText(context.getString(R.string.suggestion));
            viewHolder.suggestion.setTextColor(context.getResources().getColor(R.color.suggestion));
            // Each tap creates a new SuggestionFragment rather than reusing one.
            viewHolder.cardViewSuggestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SuggestionFragment suggestionFragment = SuggestionFragment.newInstance();
                    mOnItemClickListener.onClickSuggestion(suggestionFragment);
                }
            });
            viewHolder.aboutus.setText(context.getString(R.string.about_us));
            viewHolder.aboutus.setTextColor(context.getResources().getColor(R.color.aboutus));
            viewHolder.cardViewAboutUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AboutUsFragment aboutUsFragment = AboutUsFragment.newInstance();
                    mOnItemClickListener.onClickAboutUs(aboutUsFragment);
                }
            });
        } else {
            // Types 1 to 3 share this layout and are told apart only by the switch below. Any
            // other type would get the bare layout with no title, image or click handler.
            viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transport_home_maincardview, viewGroup, false);
            viewHolder = new TransportHomeViewHolder(viewItem);
            switch (viewType){
                case 1:
                    viewHolder.hometitle.setText(R.string.route);
                    viewHolder.titlePhoto.setImageResource(R.mipmap.btn_route);
                    viewHolder.hometitle.setTextColor(context.getResources().getColor(R.color.route));
                    viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RouteFragment routeFragment = RouteFragment.newInstance();
                            mOnItemClickListener.onClickRoute(routeFragment);
                        }
                    });
                    break;
                case 2:
                    viewHolder.hometitle.setText(R.string.navigation);
                    viewHolder.titlePhoto.setImageResource(R.mipmap.btn_navigasi);
                    viewHolder.hometitle.setTextColor(context.getResources().getColor(R.color.navigation));
                    // Only the navigation card sets the beta label.
                    viewHolder.beta.setText("Beta");
                    viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigationFragment navigationFragment = NavigationFragment.newInstance();
                            mOnItemClickListener.onClickNavigation(navigationFragment);
                        }
                    });
                    break;
                case 3:
                    viewHolder.hometitle.setText(R.string.profile);
                    viewHolder.titlePhoto.setImageResource(R.mipmap.btn_profile);
                    viewHolder.hometitle.setTextColor(context.getResources().getColor(R.color.profile));
                    viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileFragment profileFragment = ProfileFragment.newInstance();
                            mOnItemClickListener.onClickProfile(profileFragment);
                        }
                    });
                    break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TransportHomeViewHolder transportHomeViewHolder, int position) {
        // The guard is needed because weatherList starts empty and is filled by callers. Until
        // then row 0 shows the defaults from onCreateViewHolder.
        if (position == 0 && weatherList.size() != 0) {
            // Temperature arrives in Kelvin
            Double temperatureCelsius = Double.valueOf(weatherList.get(1));
            // For example, "300.9" gives 27.75, and intValue truncates that to 27, which shows as
            // "27°C". Text that is not a number makes Double.valueOf throw a
            // NumberFormatException.
            temperatureCelsius = temperatureCelsius - 273.15;

            transportHomeViewHolder.temp.setText(String.valueOf(temperatureCelsius.intValue()) + "\u00b0C");
            String weatherDescription = weatherList.get(2);
            // Spaces are stripped before matching, so "scattered clouds" becomes
            // "scatteredclouds". Each check below then looks for a resource string inside that
            // compact text.
            weatherDescription = weatherDescription.replace(" ", "");
            String daynightMode = weatherList.get(0);
            // Any marker containing "d" selects the day icons. Every other value selects the night
            // branch.
            if (daynightMode.contains("d")) {
                // The checks run top to bottom and the first match wins. A description that
                // contains both the rain and thunderstorm strings therefore shows the rain icon.
                if (weatherDescription.contains(context.getString(R.string.clearsky))) {
                    transportHomeViewHolder.weatherPhoto.setImageResource(R.mipmap.ic_clear_sky);
                } else if (weatherDescription.contains(context.getString(R.string.fewclouds))) {
                    transportHomeViewHolder.weatherPhoto.setImageResource(R.mipmap.ic_few_clouds);
                } else if (weatherDescription.contains(context.getString(R.string.rain)) || weatherDescription.contains(context.getString(R.string.showerrain))) {
                    transportHomeViewHolder.weatherPhoto.setImageResource(R.mipmap.ic_rain);
                } else if (weatherDescription.contains(context.getString(R.string.brokenclouds)) || weatherDescription.contains(context.getString(R.string.scatteredclouds))) {
                    transportHomeViewHolder.weatherPhoto.setImageResource(R.mipmap.ic_scattered_clouds);
                } else if (weatherDescription.contains(context.getString(R.string.thunderstorm))) {
                    transportHomeViewHolder.weatherPhoto.setImageResource(R.mipmap.ic_thunderstorm);
                } else {
                    // A description that matches none of the strings falls back to the few-clouds
                    // icon.
                    transportHomeViewHolder.weatherPhoto.setImageResource(R.mipmap.ic_few_clouds);
                }
            } else {
                // Only clear sky and few clouds have night variants. Rain, clouds, thunderstorm
                // and the fallback reuse the daytime icons.
                if (weatherDescription.contains(context.getString(R.string.clearsky))) {
                    transportHomeViewHolder.weatherPhoto.setImageResource(R.mipmap.ic_night_clear_sky);
                } else if (weatherDescription.contains(context.getString(R.string.fewclouds))) {
                    transportHomeViewHolder.weatherPhoto.setImageResource(R.mipmap.ic_night_few_clouds);
                } else if (weatherDescription.contains(context.getString(R.string.rain)) || weatherDescription.contains(context.getString(R.string.showerrain))) {
                    transportHomeViewHolder.weatherPhoto.setImageResource(R.mipmap.ic_rain);
                } else if (weatherDescription.contains(context.getString(R.string.brokenclouds)) || weatherDescription.contains(context.getString(R.string.scatteredclouds))) {
                    transportHomeViewHolder.weatherPhoto.setImageResource(R.mipmap.ic_scattered_clouds);
                } else if (weatherDescription.contains(context.getString(R.string.thunderstorm))) {
                    transportHomeViewHolder.weatherPhoto.setImageResource(R.mipmap.ic_thunderstorm);
                } else {
                    transportHomeViewHolder.weatherPhoto.setImageResource(R.mipmap.ic_few_clouds);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With one type per row, holders are never recycled between rows. This is why
        // onCreateViewHolder can set all of a row's content and click handlers once.
        return position;
    }

    @Override
    public int getItemCount() {
        // The count stays at five whether or not weatherList holds data.
        return 5;
    }
}
