/*
 * Shows a map with a route search: the user types a destination, and optionally a start, in a
 * toolbar, and the fragment geocodes the text, draws a walking line on the map and asks a transit
 * service for bus stops along the way. Without a typed start, the origin is the first
 * fused-location fix. Answers arrive in chained Retrofit callbacks. Bus stops are grouped by line,
 * walking times to the first stop and from the last stop are fetched, and the pieces are joined
 * into routeList. notifyBusGuide turns routeList into a row of eight cells with a total time, and
 * a mode field switches the toolbar button between searching and closing the full route overlay.
 */
package com.welsavo.app.kemana.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.IntentSender;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsavo.app.kemana.BusListService;
import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.activity.DMHomeActivity;
import com.welsavo.app.kemana.adapter.NavigationRouteAdapter;
import com.welsavo.app.kemana.fragment.base.ActivityBaseFragment;
import com.welsavo.app.kemana.pojo.Bus;
import com.welsavo.app.kemana.pojo.BusNavigationData;
import com.welsavo.app.kemana.pojo.Route;
import com.welsavo.app.kemana.utils.CurrentPage;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Acts as the listener for the Google API client, for location updates and for map readiness, so
 * all of these calls land on this fragment's own methods.
 */
public class NavigationFragment extends ActivityBaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback {


    /**
     * Base endpoint of the directions service, shared by the walking polyline request and by both
     * walking-time requests.
     */
    private String API = "https://maps.googleapis.com/maps/api/directions";
    /**
     * Takes no arguments; all state is set up in onCreate and onCreateView.
     */
    public static NavigationFragment newInstance() {
        return new NavigationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Marks navigation as the activity's current page and starts in search mode, so the first
        // tap on the switch button runs a search.
        super.onCreate(savedInstanceState);
        ((DMHomeActivity) activity).backFragmentSetCurrentPage(((DMHomeActivity) activity).currentPage = CurrentPage.NAVIGATION);
        mode = searchMode;
        setActionBarTitle(getString(R.string.navigation));
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept because notifyBusGuide and the route listeners inflate more layouts
        // after this method returns.
        mInflater = inflater;
        // The client and the request are built here, before onResume calls connect, which needs
        // both to exist.
        configGoogleApiClient();
        configLocationRequest();
        view = inflater.inflate(R.layout.fragment_navigation, container, false);
        relativeLayout = (RelativeLayout)view.findViewById(R.id.navigation_relativelayout);
        mapView = (MapView) view.findViewById(R.id.map);
        // The MapView must receive the fragment's lifecycle calls. onResume is also forwarded at
        // creation so the map renders at once.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        MapsInitializer.initialize(getActivity());
        mapView.getMapAsync(this);
        textViewdurationTime = (TextView)view.findViewById(R.id.textview_time);
        textViewcost = (TextView)view.findViewById(R.id.textview_cost);
        // The toolbar is inflated on its own and not attached to container; findViewById pulls it
        // out, and onResume hands it to the activity as a custom view.
        navigationToolbar = (Toolbar) inflater.inflate(R.layout.layout_navigation_toolbar, container, false)
                .findViewById(R.id.navigation_toolbar);
        editTextdestination = (EditText) navigationToolbar.findViewById(R.id.edittext_destination);
        editTextdestination.requestFocus();
        imageViewSwitch = (ImageView)navigationToolbar.findViewById(R.id.imagaeView_switch);
        imageViewSwitch.setImageResource(R.mipmap.ic_navi_go);
        editTextcurrentlocation = (EditText)navigationToolbar.findViewById(R.id.edittext_currentlocation);
        editTextcurrentlocation.setFocusable(true);
        // Every search, and every close of the route overlay, goes through this one button via
        // fetchLocationGeo.
        imageViewSwitch.setOnClickListener(fetchLocationGeo);

        // linearLayoutguideItem holds the eight cells built by notifyBusGuide; linearLayoutguide
        // is the clickable row around them, enabled or disabled as routes are found.
        linearLayoutguideItem = (LinearLayout) view.findViewById(R.id.linearlayout_guide_item);
        linearLayoutguide = (LinearLayout) view.findViewById(R.id.linearlayout_guide);
        fab = (FloatingActionButton) view.findViewById(R.id.fab_guide);



        return view;
    }

    /**
     * Forwards the uri to mListener when one is set, and does nothing otherwise.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ((DMHomeActivity) activity).addCustomView(navigationToolbar);
        mapView.onResume();
        // Connecting leads to onConnected, which sets the origin and moves the camera, or to
        // onConnectionFailed; onPause disconnects, so each resume connects and recentres again.
        googleApiClient.connect();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();

        // Updates are removed before disconnecting, and only when the client is connected.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the back press as handled, after the base class has acted on it.
        super.onBackPressed();
        return true;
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
    public void onConnected(Bundle bundle) {
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        // There is no cached fix yet, so updates are requested; the first one arrives through
        // onLocationChanged, which removes them.
        if (location == null) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        } else {
            handleNewLocation(location);
        }

    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // When Play services can fix the problem, its resolution screen is started from the
        // activity with CONNECTION_FAILURE_RESOLUTION_REQUEST as the request code; otherwise only
        // the error code is logged.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(getActivity(), CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {

            Log.e(TAG, "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // One fix sets the origin, as a cached one does at connect; later ones would pull the
        // camera back from a searched place.
        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        // The client's last known location, read again after the updates are removed, is what gets
        // handed on.
        handleNewLocation(LocationServices.FusedLocationApi.getLastLocation(googleApiClient));
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden while the activity still exists, then the map view gets its
        // destroy call before the base class.
        hideKeyboard();
        mapView.onDestroy();
        super.onDestroy();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // moveMap, the marker calls, drawPolyLine and the clear in fetchLocationGeo all use the
        // map set here.
        map = googleMap;
        // Turns on the map's own layer showing the device position.
        map.setMyLocationEnabled(true);

    }

    /**
     * Registers this fragment for connection and failure callbacks and asks only for the location
     * services API.
     */
    private synchronized void configGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private void configLocationRequest() {
        // Asks for an update every second at balanced power; only the first one is used, because
        // onLocationChanged removes the updates.
        locationRequest = LocationRequest.create()
                .setInterval(1000)
                .setFastestInterval(1000)
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    private void moveMap(LatLng place) {
        // Zoom 14 is used both for the user's position and for a searched place, and the camera
        // animates rather than jumps.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(place)
                .zoom(14)
                .build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    private void handleNewLocation(Location location) {
        Log.e(TAG, location.toString());

        double currentLatitude = location.getLatitude();
        double currentLongitude = location.getLongitude();

        // currentLatLng is the GPS origin that getLocationGeo later copies; it is replaced on
        // every connect.
        currentLatLng = new LatLng(currentLatitude, currentLongitude);
        moveMap(currentLatLng);
    }

    public void getLocationGeo(String query, String bounds) {
        String geoAPI = "https://maps.googleapis.com/maps/api/geocode";
        // A new adapter and service are built on each call, and busListService is overwritten, as
        // each request method here does in turn.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(geoAPI)
                .build();
        busListService = restAdapter.create(BusListService.class);
        // The query is the typed text, and bounds is the field of that name, sent to the geocoder
        // as a region hint.
        busListService.getLocationGeo(query, bounds, new Callback<JSONObject>() {
            JSONObject object = null;

            @Override
            public void success(JSONObject jsonObject, Response response) {
                // The body is read from the raw response bytes, decoded with the platform default
                // charset and parsed again into object.
                String locationGeoString = new String(((TypedByteArray) response.getBody()).getBytes());
                try {
                    object = new JSONObject(locationGeoString);
                    // Only the first geocoding result is used. An empty results array throws
                    // JSONException here, and the search ends with "No result !".
                    JSONObject resultObject = object.getJSONArray("results").getJSONObject(0);

                    // Coordinates are read as strings, which getString allows for JSON numbers,
                    // then parsed to doubles.
                    String lat = resultObject.getJSONObject("geometry").getJSONObject("location").getString("lat");
                    String lng = resultObject. getJSONObject("geometry").getJSONObject("location").getString("lng");

                    destination = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                    // The destination marker is added before the origin check, so it shows even
                    // when no route is asked for.
                    map.addMarker(new MarkerOptions()
                            .position(destination)
                            .title("Marker"));

                    // Uses the latest GPS fix as the origin; before the first fix there is none, and
                    // no route is asked for.
                    if (currentLatLng == null) {
                        notifyBusGuide(new ArrayList<Route>());
                        return;
                    }
                    // A separate copy becomes inputcurrent, the origin used by both route requests
                    // below.
                    inputcurrent = new LatLng(currentLatLng.latitude, currentLatLng.longitude);
                    moveMap(destination);
                    // The polyline request and the bus request run side by side, and their answers
                    // can come back in either order.
                    getNavigationRouteData(inputcurrent, destination);
                    getBusNavigationData(inputcurrent, destination);
                    Log.e(TAG, lat + lng);
                    Log.e(TAG, inputcurrent.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyBusGuide(new ArrayList<Route>());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request only logs, so the status text set by fetchLocationGeo stays on
                // screen.
                Log.e(TAG, error.toString());
            }
        });
    }

    /**
     * Geocodes the typed start first and, only after that succeeds, the destination, so both
     * points are known before any route request.
     */
    public void getBothLocationGeo( String currentQuery, final String destinationQuery, final String bounds){
        String geoAPI = "https://maps.googleapis.com/maps/api/geocode";
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(geoAPI)
                .build();
        busListService = restAdapter.create(BusListService.class);
        busListService.getLocationGeo(currentQuery, bounds, new Callback<JSONObject>() {
            JSONObject object = null;
            @Override
            public void success(JSONObject jsonObject, Response response) {
                String locationGeoString = new String(((TypedByteArray) response.getBody()).getBytes());
                try {
                    object = new JSONObject(locationGeoString);
                    JSONObject resultObject = object.getJSONArray("results").getJSONObject(0);

                    String lat = resultObject.getJSONObject("geometry").getJSONObject("location").getString("lat");
                    String lng = resultObject. getJSONObject("geometry").getJSONObject("location").getString("lng");

                    // Here the origin is the geocoded start text, and currentLatLng from GPS is
                    // left unchanged.
                    inputcurrent = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                    Log.e("inputcurrent", inputcurrent.toString());
                    // The nested call reuses the same service; a failure here also only logs,
                    // leaving inputcurrent set from this search.
                    busListService.getLocationGeo(destinationQuery, bounds, new Callback<JSONObject>() {
                        JSONObject object = null;
                        @Override
                        public void success(JSONObject jsonObject, Response response) {
                            String locationGeoString = new String(((TypedByteArray) response.getBody()).getBytes());
                            try {
                                object = new JSONObject(locationGeoString);
                                JSONObject resultObject = object.getJSONArray("results").getJSONObject(0);
                                String lat = resultObject.getJSONObject("geometry").getJSONObject("location").getString("lat");
                                String lng = resultObject. getJSONObject("geometry").getJSONObject("location").getString("lng");
                                inputdestination = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                                // A marker is placed only for the destination, not for the typed
                                // start.
                                map.addMarker(new MarkerOptions()
                                        .position(inputdestination)
                                        .title("Marker"));
                                moveMap(inputdestination);
                                getNavigationRouteData(inputcurrent, inputdestination);
                                getBusNavigationData(inputcurrent, inputdestination);
                                Log.e(TAG, "inputdestination" + inputdestination.toString());


                            } catch (JSONException e) {
                                e.printStackTrace();
                                notifyBusGuide(new ArrayList<Route>());
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.e(TAG, error.toString());
                        }
                    });



                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unreadable or empty result for the start ends the search with "No result
                    // !" and no destination lookup.
                    notifyBusGuide(new ArrayList<Route>());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, error.toString());
            }
        });
    }

    /**
     * Asks the transit service for the stops between two points and groups them by bus line into
     * busRouteList, then starts getWalkingNavigationTime, which completes routeList and calls
     * notifyBusGuide.
     */
    public void getBusNavigationData(final LatLng currentLatLng, final LatLng destinationLatLng) {
        String navigationAPI = "http://transit.example/api/v1/navigation";
        // The transit service takes each point longitude first: latitude 1.5 and longitude 2.5 are
        // sent as "2.5,1.5".
        String currentLatLngString = currentLatLng.longitude + "," + currentLatLng.latitude;
        String destinationLatLngString = destinationLatLng.longitude + "," + destinationLatLng.latitude;
        // The same points are saved latitude first, the order the directions requests use, for the
        // walking legs at the end.
        inputcurrentString = currentLatLng.latitude + "," + currentLatLng.longitude;
        inputdestinationString = destinationLatLng.latitude + "," + destinationLatLng.longitude;
        Log.e(TAG, currentLatLng.toString());
        Log.e(TAG, destinationLatLng.toString());

        RestAdapter restAdapter = new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.FULL).setEndpoint(navigationAPI).build();
        busListService = restAdapter.create(BusListService.class);
        // The helper lists live in this callback, one set per request; stopNameList and stopNoList
        // are cleared and refilled for each line.
        busListService.getBusNavigationData(currentLatLngString, destinationLatLngString, new Callback<List<Bus>>() {
            JSONArray array = null;
            List<String> nonDupBusLine = new ArrayList<String>();
            List<String> stopNameList = new ArrayList<String>();
            List<String> stopNoList = new ArrayList<String>();

            @Override
            public void success(List<Bus> buses, Response response) {
                String busNavigationDataString = new String(((TypedByteArray) response.getBody()).getBytes());
                try {
                    // The shared lists are emptied before parsing, so stops from an earlier search
                    // do not mix in.
                    nonDupBusLine.clear();

                    array = new JSONArray(busNavigationDataString);
                    busNavigationDataList.clear();
                    busRouteList.clear();

                    Double allTime = 0.0;
                    // With no stops the walking requests are never made, so notifyBusGuide is not
                    // called and routeList keeps its earlier contents.
                    if(array.length() == 0) {
                        textViewdurationTime.setText(R.string.no_suitable_route);
                        if (linearLayoutguideItem.getChildCount() > 0) {
                            linearLayoutguideItem.removeAllViews();
                        }
                        textViewcost.setText("");
                        linearLayoutguide.setEnabled(false);
                    }else {
                        // Each element is one stop with its line under koridorNo, a time value, a
                        // name, coordinates and a stop number, all read as strings; a missing key
                        // throws JSONException and the whole answer is dropped.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject responseObject = array.getJSONObject(i);
                            String busLineNo = responseObject.getString("koridorNo");
                            String navigationTime = responseObject.getString("time");
                            String stopName = responseObject.getString("stopName");
                            String lng = responseObject.getString("lng");
                            String lat = responseObject.getString("lat");
                            String stopNo = responseObject.getString("stopNo");
                            allTime = allTime + Double.valueOf(navigationTime);
                            BusNavigationData busNavigationData = new BusNavigationData();
                            busNavigationData.setBusLine(busLineNo);
                            busNavigationData.setStopName(stopName);
                            busNavigationData.setStopNo(stopNo);
                            busNavigationData.setBusNavigationTime(navigationTime);
                            busNavigationData.setLongitude(lng);
                            busNavigationData.setLatitude(lat);
                            busNavigationDataList.add(busNavigationData);


                            // Lines are collected in first-seen order without duplicates, so the
                            // bus steps follow the order of the stops.
                            if (!nonDupBusLine.contains(busLineNo)) {
                                nonDupBusLine.add(busLineNo);
                            }
                        }
                        // For each line, every stop with that line number is gathered, so each
                        // line always finds at least one stop for the get(0) below.
                        for (int i = 0; i < nonDupBusLine.size(); i++) {
                            Double eachBusLineTime = Double.valueOf(0);
                            String nonbusLineNo = nonDupBusLine.get(i);
                            stopNameList.clear();
                            stopNoList.clear();
                            for (int j = 0; j < busNavigationDataList.size(); j++) {
                                String busLineNo = busNavigationDataList.get(j).getBusLine();

                                if (busLineNo.equals(nonbusLineNo)) {

                                    eachBusLineTime += Double.valueOf(busNavigationDataList.get(j).getBusNavigationTime());
                                    String stopName = busNavigationDataList.get(j).getStopName();
                                    String stopNo = busNavigationDataList.get(j).getStopNo();
                                    stopNameList.add(stopName);
                                    stopNoList.add(stopNo);

                                }
                            }
                            // The line's summed time is rounded half up to a whole number: stops
                            // of 2.4 and 3.3 give 5.7, stored as "6", and 2.5 alone gives "3".
                            String eachBusLineGuideTime = String.valueOf(new BigDecimal(eachBusLineTime).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());

                            Route busRoute = new Route();
                            busRoute.setBusLine(nonDupBusLine.get(i));
                            busRoute.setEachBusLineAllTime(eachBusLineGuideTime);
                            busRoute.setRouteMode("BUS");
                            // The first and last gathered stops of the line become its boarding
                            // and end stops; only the boarding stop's number is kept.
                            busRoute.setFirstStopName(stopNameList.get(0));
                            busRoute.setFirstStopNo(stopNoList.get(0));
                            busRoute.setEndStopName(stopNameList.get(stopNameList.size() - 1));
                            busRouteList.add(busRoute);
                            Log.e(TAG, stopNameList.toString());
                            Log.e(TAG, stopNoList.toString());
                        }
                        // The walking legs run from the origin to the very first stop in the
                        // answer, and from the very last stop to the destination, both as
                        // "lat,lng".
                        String firstLatLng = busNavigationDataList.get(0).getLatitude() + "," + busNavigationDataList.get(0).getLongitude();
                        String lastLatLng = busNavigationDataList.get(busNavigationDataList.size() - 1).getLatitude() + "," + busNavigationDataList.get(busNavigationDataList.size() - 1).getLongitude();
                        // busRouteList is complete before this call, and the walking callbacks
                        // read it when they build routeList.
                        getWalkingNavigationTime(inputcurrentString, firstLatLng, lastLatLng, inputdestinationString);
                        Log.e(TAG, walkingRouteList.toString());
                        Log.e(TAG, busRouteList.toString());
                    }

                } catch (JSONException e) {
                    // A parse failure only prints the trace, and the status text stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, error.toString());
            }
        });
    }

    /**
     * Fetches a walking route between the two points from the directions service and draws its
     * step polylines on the map.
     */
    public void getNavigationRouteData(LatLng currentLatLng, LatLng destination) {
        final String originLatLng = currentLatLng.latitude + "," + currentLatLng.longitude;
        final String destinationLatLng = destination.latitude + "," + destination.longitude;
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(API)
                .build();
        busListService = restAdapter.create(BusListService.class);
        busListService.getNavigationFeed(originLatLng, destinationLatLng, "sensor", "walking", new Callback<JSONObject>() {
            JSONObject object = null;

            @Override
            public void success(JSONObject jsonObject, Response response) {
                // A page left before the answer came has no view to draw on.
                if (getView() == null) {
                    return;
                }
                String navigationDataString = new String(((TypedByteArray) response.getBody()).getBytes());
                List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();
                List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();
                try {
                    object = new JSONObject(navigationDataString);

                    JSONArray routesArray = object.getJSONArray("routes");
                    // No route empties the guide row and disables it; a found route enables the
                    // row again.
                    if(routesArray.length() == 0){
                        textViewdurationTime.setText(R.string.no_suitable_route);
                        if (linearLayoutguideItem.getChildCount() > 0) {
                            linearLayoutguideItem.removeAllViews();
                        }

                        textViewcost.setText("");
                        linearLayoutguide.setEnabled(false);
                    }else {
                        linearLayoutguide.setEnabled(true);
                        // Only the first route and its first leg are used.
                        JSONObject route = routesArray.getJSONObject(0);

                        JSONArray legs = route.getJSONArray("legs");
                        JSONObject leg = legs.getJSONObject(0);
                        JSONObject durationObject = leg.getJSONObject("duration");
                        // The leg's duration text is only logged here; the times shown come from
                        // getWalkingNavigationTime.
                        String duration = durationObject.getString("text");
                        JSONArray stepsArray = leg.getJSONArray("steps");

                        // Points of all steps are appended in order to the one path list, so the
                        // line follows the steps end to end.
                        for (int i = 0; i < stepsArray.length(); i++) {
                            JSONObject stepObject = stepsArray.getJSONObject(i);

                            String polyline = stepObject.getJSONObject("polyline").getString("points");

                            List<LatLng> polyLinelist = decodePoly(polyline);
                            Log.e(TAG, polyLinelist.toString());
                            Log.e(TAG, polyline);

                            for (int j = 0; j < polyLinelist.size(); j++) {
                                HashMap<String, String> polyPoint = new HashMap<String, String>();
                                polyPoint.put("lat", Double.toString(polyLinelist.get(j).latitude));
                                polyPoint.put("lng", Double.toString(polyLinelist.get(j).longitude));
                                path.add(polyPoint);
                            }
                            // routes receives the same path list once per step, and drawPolyLine
                            // runs after each step, so every call draws the points gathered so
                            // far.
                            routes.add(path);

                            drawPolyLine(routes);
                            Log.e(TAG, duration);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, error.toString());
            }
        });

    }

    /**
     * Fetches two walking times one after the other, origin to first stop and then last stop to
     * destination, and joins them with busRouteList into routeList before showing it.
     */
    public void getWalkingNavigationTime(String currentLatLng, String firstLatLng, final String lastLatLng, final String destinationLatLng){
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(API)
                .build();
        busListService = restAdapter.create(BusListService.class);
        busListService.getNavigationFeed(currentLatLng, firstLatLng, "sensor", "walking", new Callback<JSONObject>() {
            JSONObject object = null;

            @Override
            public void success(JSONObject jsonObject, Response response) {
                String navigationDataString = new String(((TypedByteArray) response.getBody()).getBytes());
                try {
                    // walkingRouteList is emptied only when the first answer arrives, so it then
                    // holds just this first leg.
                    walkingRouteList.clear();
                    object = new JSONObject(navigationDataString);
                    // Only the duration text of the first route's first leg is kept; an empty
                    // routes array throws and ends the chain without calling notifyBusGuide.
                    String duration = object.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONObject("duration").getString("text");
                    // Walking entries carry line "0" and put the duration text in the time field,
                    // which notifyBusGuide parses back into minutes.
                    Route walkingRoute = new Route();
                    walkingRoute.setBusLine("0");
                    walkingRoute.setEachBusLineAllTime(duration);
                    walkingRoute.setRouteMode("WALKING");
                    walkingRouteList.add(walkingRoute);

                    // The second request starts only after the first succeeds, which fixes the
                    // order: index 0 is the walk to the stop and index 1 the walk from it.
                    busListService.getNavigationFeed(lastLatLng, destinationLatLng, "sensor", "walking", new Callback<JSONObject>() {
                        JSONObject object = null;

                        @Override
                        public void success(JSONObject jsonObject, Response response) {
                            String navigationDataString = new String(((TypedByteArray) response.getBody()).getBytes());
                            try {
                                object = new JSONObject(navigationDataString);
                                // routeList is cleared only after the second answer, so a failure
                                // earlier leaves the previous list in place.
                                routeList.clear();
                                String duration = object.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONObject("duration").getString("text");
                                Route walkingRoute = new Route();
                                walkingRoute.setBusLine("0");
                                walkingRoute.setEachBusLineAllTime(duration);
                                walkingRoute.setRouteMode("WALKING");
                                walkingRouteList.add(walkingRoute);
                                Log.e(TAG, duration);
                                Log.e(TAG, walkingRouteList.toString());
                                Log.e(TAG, busRouteList.toString());

                                // With both walks present the list reads walk, each bus line,
                                // walk: two bus lines give index 0 walk, 1 and 2 bus, 3 walk.
                                // Otherwise routeList stays empty and notifyBusGuide shows "No
                                // result !".
                                if (walkingRouteList.size() == 2) {
                                    routeList.add(0, walkingRouteList.get(0));
                                    for (int i = 0; i < busRouteList.size(); i++) {
                                        routeList.add(i + 1, busRouteList.get(i));
                                    }
                                    routeList.add(busRouteList.size() + 1, walkingRouteList.get(1));
                                }
                                // notifyBusGuide receives the field itself, and the overlay
                                // listeners later pass that same object to the adapter.
                                notifyBusGuide(routeList);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.e(TAG, error.toString());
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, error.toString());
            }
        });
    }

    // Decodes a Google encoded polyline string into a list of coordinates.
    private List<LatLng> decodePoly(String encoded) {
        // Each point is stored as deltas from the previous one, so lat and lng accumulate across
        // the whole string.
        List<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        // Every pass reads one latitude value and then one longitude value: "A?" decodes to the
        // single point 0.00001, 0.0.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Each character minus 63 gives a chunk whose low 5 bits are data, placed least
                // significant first; 'A' gives 2 and '?' gives 0.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20); // 0x20 = 2^5  (32) - > 00100000

            // The lowest bit holds the sign: result 2 gives +1, result 1 gives ~0 = -1, and result
            // 0 gives 0.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;
            // Totals are in units of 1e-5 degrees, so a running latitude of 1 becomes 0.00001.
            LatLng p = new LatLng((double) lat / 1E5, (double) lng / 1E5);
            poly.add(p);
        }
        return poly;
    }

    /**
     * Turns each list of string coordinate maps into a polyline 15 pixels wide in the polyline
     * colour and adds it to the map; nothing already on the map is removed.
     */
    public void drawPolyLine(List<List<HashMap<String, String>>> routes) {
        ArrayList<LatLng> points = null;
        PolylineOptions polyLineOptions = null;
        for (int i = 0; i < routes.size(); i++) {
            points = new ArrayList<LatLng>();
            polyLineOptions = new PolylineOptions();
            List<HashMap<String, String>> path = routes.get(i);
            for (int j = 0; j < path.size(); j++) {
                HashMap<String, String> point = path.get(j);

                // Values were written with Double.toString, so parsing them back gives the same
                // doubles.
                double lat = Double.parseDouble(point.get("lat"));
                double lng = Double.parseDouble(point.get("lng"));

                LatLng position = new LatLng(lat, lng);
                points.add(position);
            }
            polyLineOptions.addAll(points);
            polyLineOptions.width(15);
            polyLineOptions.color(getResources().getColor(R.color.polyline));


            map.addPolyline(polyLineOptions);
        }
    }

    /**
     * Uses the window token of the focused view; with no focused view nothing is hidden.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Fills the guide row with eight equal cells for the first eight route steps and shows their
     * summed time; an empty list or a detached view only shows "No result !".
     */
    public void notifyBusGuide(List<Route> routeList) {
        if (getView() == null || routeList.size() == 0) {
            textViewdurationTime.setText("No result !");
            textViewcost.setText("");
        } else {
            Log.e(TAG, routeList.toString());
            // Old cells are removed first, so repeated searches don't stack rows.
            if (linearLayoutguideItem.getChildCount() > 0) {
                linearLayoutguideItem.removeAllViews();
            }
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int deviceWidth = displaymetrics.widthPixels;
            linearLayoutguide.setOnClickListener(navigationGuideOnClickListener);
            fab.setOnClickListener(fabOnClickListener);

            // Eight cells share the screen width: 1080 pixels gives 135 each, and any remainder is
            // left over.
            int itemWidth = deviceWidth / 8;

            float scale = getActivity().getResources().getDisplayMetrics().density;
            // 90 dp is converted to pixels and rounded: density 2.0 gives 180.5, which the cast
            // makes 180.
            int itemheight = (int) (90 * scale + 0.5f);
            // alltimeCost is reset on each call and summed over the shown steps; the overlay
            // listeners read it later.
            alltimeCost = 0;
            // Exactly eight cells are built every time; steps past the eighth are not shown, and
            // cells beyond the list are left unfilled apart from the background colour.
            for (int i = 0; i < 8; i++) {
                guideItem = mInflater.inflate(R.layout.layout_guide_item, linearLayoutguideItem, false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemheight);
                guideItem.setLayoutParams(layoutParams);
                guideBusLine = (TextView) guideItem.findViewById(R.id.guide_busline);
                guideTime = (TextView) guideItem.findViewById(R.id.guide_time);
                guideType = (ImageView) guideItem.findViewById(R.id.guide_type);


                if (i < routeList.size()) {

                    String guideMode = routeList.get(i).getRouteMode();
                    String hours = null;
                    String minutes = null;
                    switch (guideMode) {
                        case "BUS":
                            // Bus cells show "K" plus the line number and the rounded time with a
                            // prime mark; that time string is an integer, so Integer.valueOf reads
                            // it directly.
                            guideBusLine.setText("K" + routeList.get(i).getBusLine());
                            guideTime.setText(routeList.get(i).getEachBusLineAllTime() + "'");
                            guideType.setImageResource(R.mipmap.ic_bus);
                            String time = routeList.get(i).getEachBusLineAllTime();
                            alltimeCost += Integer.valueOf(time);
                            break;
                        case "WALKING":
                            guideBusLine.setText("");
                            // Spaces are removed first, so "1 hour 5 mins" becomes "1hour5mins".
                            // "day.?", "hour.?" and "min.?" accept singular or plural. Group 2 is
                            // days, group 4 hours and group 6 minutes, giving 1*60+5 = 65; a day
                            // adds 24 hours.
                            String timeRegex = "^((\\d+)day.?)?((\\d+)hour.?)?((\\d+)min.?)?$";
                            Pattern pattern = Pattern.compile(timeRegex);
                            Matcher matcher = pattern.matcher(routeList.get(i).getEachBusLineAllTime().replace(" ", ""));
                            // Only text in this day/hour/min form is converted; with no match,
                            // both values stay null.
                            if (matcher.matches()) {
                                // Days are folded into hours below: "1 day 2 hours 3 mins" gives
                                // 1*24+2 = 26 hours and 26*60+3 = 1563 minutes.
                                hours = matcher.group(4);
                                minutes = matcher.group(6);


                                if (hours == null) {
                                    hours = "0";
                                }
                                if (minutes == null) {
                                    minutes = "0";
                                }
                                if (matcher.group(2) != null) {
                                    hours = String.valueOf(Integer.parseInt(matcher.group(2)) * 24 + Integer.parseInt(hours));
                                }
                            }
                            // A plain "12 mins" becomes "12mins", matches only the minute group,
                            // and gives 0*60+12 = 12.
                            String convertTime = String.valueOf((Integer.parseInt(hours) * 60 + Integer.parseInt(minutes)));
                            guideTime.setText(convertTime + "'");
                            guideType.setImageResource(R.mipmap.ic_walking_man);
                            if (convertTime != null) {
                                alltimeCost += Integer.valueOf(convertTime);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // The time cells repeat a four-step fade of the same green, full and then alpha
                // 222, 138 and 69 out of 255, so cells 0 and 4 are solid.
                if (i % 4 == 0) {
                    guideTime.setBackgroundColor(getResources().getColor(R.color.green));
                } else if (i % 4 == 1) {
                    guideTime.setBackgroundColor(getResources().getColor(R.color.green));
                    guideTime.getBackground().setAlpha(222);
                } else if (i % 4 == 2) {
                    guideTime.setBackgroundColor(getResources().getColor(R.color.green));
                    guideTime.getBackground().setAlpha(138);
                } else if (i % 4 == 3) {
                    guideTime.setBackgroundColor(getResources().getColor(R.color.green));
                    guideTime.getBackground().setAlpha(69);
                }

                linearLayoutguideItem.addView(guideItem);


            }

            // Walk 5 + bus 6 + walk 3 shows "14 mins".
            textViewdurationTime.setText(String.valueOf(alltimeCost) + " mins");
            textViewcost.setText(R.string.cost);

        }

    }

    /**
     * The switch button: in route mode it closes the overlay and returns to search mode without
     * searching; in search mode it starts a new search.
     */
    public View.OnClickListener fetchLocationGeo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mode == routeMode){

                relativeLayout.removeView(navigationRoute);
                imageViewSwitch.setImageResource(R.mipmap.ic_navi_go);

                mode = searchMode;
                linearLayoutguide.setEnabled(true);
            }else {

                // The guide panel starts hidden, so the first search reveals it and the action
                // button; later searches also clear the map.
                if (linearLayoutguide.getVisibility() == View.GONE) {
                    linearLayoutguide.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.VISIBLE);
                    textViewdurationTime.setText(R.string.wait);
                    if (linearLayoutguideItem.getChildCount() > 0) {
                        linearLayoutguideItem.removeAllViews();
                        textViewcost.setText("");
                    }
                    // A destination alone is geocoded with the GPS fix as origin; with both fields
                    // filled, both are geocoded; an empty destination starts no request and leaves
                    // the wait text.
                    if (!editTextdestination.getText().toString().matches("") && editTextcurrentlocation.getText().toString().matches("")) {
                        getLocationGeo(editTextdestination.getText().toString(), bounds);
                    } else if (!editTextcurrentlocation.getText().toString().matches("") && !editTextdestination.getText().toString().matches("")) {
                        getBothLocationGeo(editTextcurrentlocation.getText().toString(), editTextdestination.getText().toString(), bounds);
                    }
                    hideKeyboard();
                } else {
                    textViewdurationTime.setText(R.string.wait);
                    if (linearLayoutguideItem.getChildCount() > 0) {
                        linearLayoutguideItem.removeAllViews();
                        textViewcost.setText("");
                    }
                    if (!editTextdestination.getText().toString().matches("") && editTextcurrentlocation.getText().toString().matches("")) {
                        getLocationGeo(editTextdestination.getText().toString(), bounds);
                    } else if (!editTextcurrentlocation.getText().toString().matches("") && !editTextdestination.getText().toString().matches("")) {
                        getBothLocationGeo(editTextcurrentlocation.getText().toString(), editTextdestination.getText().toString(), bounds);
                    }
                    // The requests are already sent, but their callbacks are posted to the main
                    // thread and run after this handler returns, so only the previous search's
                    // markers and lines are removed.
                    map.clear();
                    hideKeyboard();
                }
            }
        }
    };






    /**
     * Opens the route overlay over the map and switches to route mode, so the next tap on the
     * switch button closes it; this listener is attached only once notifyBusGuide has shown a
     * result.
     */
    public View.OnClickListener navigationGuideOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mode = routeMode;

            linearLayoutguide.setEnabled(false);
            imageViewSwitch.setImageResource(R.mipmap.ic_navi_close_up);

            // The overlay is inflated against relativeLayout for its layout params, then sized to
            // that layout's current width and height.
            navigationRoute = mInflater.inflate(R.layout.layout_navigation_route, relativeLayout, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(relativeLayout.getWidth(), relativeLayout.getHeight());
            navigationRoute.setLayoutParams(layoutParams);
            navigationRoute.setBackgroundColor(Color.WHITE);
            TextView textViewTime = (TextView)navigationRoute.findViewById(R.id.textview_time);
            TextView textViewCost = (TextView)navigationRoute.findViewById(R.id.textview_cost);
            RecyclerView recyclerView = (RecyclerView) navigationRoute.findViewById(R.id.recyclerView);

            // The overlay header repeats the total from the last notifyBusGuide call.
            textViewTime.setText(String.valueOf(alltimeCost) + " mins");
            textViewCost.setText(R.string.cost);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());


            navigationRouteAdapter = new NavigationRouteAdapter(getActivity());


            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(navigationRouteAdapter);
            recyclerView.setHasFixedSize(true);
            // The adapter gets the field's list object itself, along with the two typed texts as
            // entered.
            navigationRouteAdapter.routeList = routeList;
            navigationRouteAdapter.currentLocation = editTextcurrentlocation.getText().toString();
            navigationRouteAdapter.destinationLocation = editTextdestination.getText().toString();
            navigationRouteAdapter.notifyDataSetChanged();


            // The overlay stays attached until fetchLocationGeo removes it in route mode.
            relativeLayout.addView(navigationRoute);


        }
    };

    /**
     * Opens the same overlay from the action button; fetchLocationGeo removes whichever overlay
     * was added last, since both listeners store it in navigationRoute.
     */
    public View.OnClickListener fabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mode = routeMode;

            linearLayoutguide.setEnabled(false);
            imageViewSwitch.setImageResource(R.mipmap.ic_navi_close_up);

            navigationRoute = mInflater.inflate(R.layout.layout_navigation_route, relativeLayout, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(relativeLayout.getWidth(), relativeLayout.getHeight());
            navigationRoute.setLayoutParams(layoutParams);
            navigationRoute.setBackgroundColor(Color.WHITE);
            TextView textViewTime = (TextView)navigationRoute.findViewById(R.id.textview_time);
            TextView textViewCost = (TextView)navigationRoute.findViewById(R.id.textview_cost);
            RecyclerView recyclerView = (RecyclerView) navigationRoute.findViewById(R.id.recyclerView);

            textViewTime.setText(String.valueOf(alltimeCost) + " mins");
            textViewCost.setText(R.string.cost);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());


            navigationRouteAdapter = new NavigationRouteAdapter(getActivity());


            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(navigationRouteAdapter);
            recyclerView.setHasFixedSize(true);
            navigationRouteAdapter.routeList = routeList;
            navigationRouteAdapter.currentLocation = editTextcurrentlocation.getText().toString();
            navigationRouteAdapter.destinationLocation = editTextdestination.getText().toString();
            navigationRouteAdapter.notifyDataSetChanged();


            relativeLayout.addView(navigationRoute);


        }
    };


    /**
     * Hosts that take uris from onButtonPressed implement this.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Request code sent with the connection resolution screen.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    /**
     * mode holds one of these two values: in search mode the switch button runs a lookup, and in
     * route mode the overlay is open.
     */
    private static final int searchMode = 0;
    private static final int routeMode = 1;
    private static final String TAG = NavigationFragment.class.getSimpleName();
    private View view;
    private LayoutInflater mInflater;
    private OnFragmentInteractionListener mListener;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private GoogleMap map;
    private MapView mapView;
    /**
     * currentLatLng is the GPS fix; inputcurrent and inputdestination are the origin and
     * destination of the latest search, and destination is the one found by getLocationGeo.
     */
    private LatLng currentLatLng, destination, inputdestination, inputcurrent;
    private EditText editTextdestination, editTextcurrentlocation;
    private LinearLayout linearLayoutguideItem, linearLayoutguide;
    private BusListService busListService;
    private TextView textViewdurationTime;
    private TextView textViewcost;
    private View navigationRouteItem, navigationRouteStartEnd;
    private NavigationRouteAdapter navigationRouteAdapter;
    private View navigationRoute;
    private View guideItem;
    private RelativeLayout relativeLayout;
    private TextView guideBusLine, guideTime;
    private ImageView guideType;
    private FloatingActionButton fab;
    private int mode;
    private ImageView imageViewSwitch;
    private Toolbar navigationToolbar;
    /**
     * Filled by getBusNavigationData with one entry per stop and one Route per bus line;
     * walkingRouteList gets the two walks and routeList the joined steps.
     */
    private List<BusNavigationData> busNavigationDataList = new ArrayList<>();
    private List<Route> busRouteList = new ArrayList<>();
    private List<Route> walkingRouteList = new ArrayList<>();
    private List<Route> routeList = new ArrayList<>();
    /**
     * Origin and destination as "lat,lng", kept for the walking requests.
     */
    private String inputcurrentString, inputdestinationString;
    /**
     * Total of all shown step times in minutes, as last computed by notifyBusGuide.
     */
    private int alltimeCost = 0;
    /**
     * Two "lat, lng" corners separated by a pipe, sent as the bounds of every geocoding request.
     */
    private String bounds = "-6.315566, 106.724560|-6.106226, 106.939256";
    private LocationListener locationListener;
}
