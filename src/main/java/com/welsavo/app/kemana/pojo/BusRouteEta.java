package com.welsavo.app.kemana.pojo;

import org.json.JSONArray;

/**
 * Not Serializable, unlike the other holders. The JSON arrays are stored by reference, so later
 * changes to the caller's array show here.
 */
public class BusRouteEta {
    String stopname;
    String busLineColor;
    JSONArray busline;
    JSONArray eta;

    public void setStopname(String accountName){stopname=accountName;}
    public String getStopname(){return stopname;}

    public void setEta(JSONArray accountName){eta=accountName;}
    public JSONArray getEta(){return eta;}

    public void setBusline(JSONArray accountName){busline=accountName;}
    public JSONArray getBusline(){return busline;}

    public void setBusLineColor(String accountName){busLineColor=accountName;}
    public String getBusLineColor(){return busLineColor;}
}
