/*
 * Declares Retrofit 1 GET endpoints as asynchronous calls: each method returns void and passes the
 * deserialized body to the Callback given last, and each @Query argument is added to the URL as a
 * named query parameter.
 */
package com.welsavo.app.kemana;

import com.welsavo.app.kemana.pojo.Bus;
import com.welsavo.app.kemana.pojo.BusRouteEta;

import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface BusListService {

    @GET("/busroute/routes")
    void getBusRouteFeed(Callback<List<Bus>> callbackfeedList);

    @GET("/busroute/stops")
    void getBusStopName(Callback<List<Bus>> callbackstopList);

    @GET("/busroute/eta/stop")
    void getBusStopEta(@Query("stop") String stopId, Callback<List<Bus>> callbacketaList);

    @GET("/busroute/eta/koridor")
    void getBusRouteEta(@Query("koridor") String koridorId, Callback<List<BusRouteEta>> callbackrouteetaList);

    /**
     * Shares the path /json with getNavigationFeed and differs only in query keys, so which host
     * answers depends on the endpoint of the adapter that builds this proxy.
     */
    @GET("/json")
    void getLocationGeo(@Query("address") String inputLocation, @Query("bounds") String formatLocation, Callback<JSONObject> callbacklatlngList);

    @GET("/weather")
    void getWeather(@Query("q") String query, @Query("APPID") String appId, Callback<JSONObject> weather);

    @GET("/json")
    void getNavigationFeed(@Query("origin") String origin,@Query("destination") String destination,@Query("sensor") String sensor, @Query("mode") String mode, Callback<JSONObject> originList);

    @GET("/find")
    void getBusNavigationData(@Query("origin") String origin, @Query("destination") String destination, Callback<List<Bus>> callbackList);

    @GET("/misc/maps")
    void getKoridorMap(@Query("type") String type, Callback<JSONObject> callbackList);

}
