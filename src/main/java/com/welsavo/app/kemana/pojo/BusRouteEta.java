/*
 * Holds a stop name and a line colour with two org.json arrays of lines and ETAs; the arrays are
 * kept by reference, so changes made through a getter's result are seen by every holder.
 */
package com.welsavo.app.kemana.pojo;

import org.json.JSONArray;

public class BusRouteEta {
    String stopname;
    String busLineColor;
    JSONArray busline;
    JSONArray eta;

    public void setStopname(String value){stopname=value;}
    public String getStopname(){return stopname;}

    public void setEta(JSONArray value){eta=value;}
    public JSONArray getEta(){return eta;}

    public void setBusline(JSONArray value){busline=value;}
    public JSONArray getBusline(){return busline;}

    public void setBusLineColor(String value){busLineColor=value;}
    public String getBusLineColor(){return busLineColor;}
}
