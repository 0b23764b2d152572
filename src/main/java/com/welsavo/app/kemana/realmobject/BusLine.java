/*
 * Realm-persisted record of a bus line: its code, the code of its reverse direction, its display
 * colour and its terminal stops. Realm's generated proxy overrides these accessors on managed
 * objects, so the fields must stay private and be read and written only through the getters and
 * setters for the values to reach the database.
 */
package com.welsavo.app.kemana.realmobject;

import io.realm.RealmObject;

import java.io.Serializable;

public class BusLine extends RealmObject implements Serializable {
    private String busLine;
    private String reverseBusLine;
    private String busLineColor;
    private String startStop;
    private String endStop;

    public void setBusLine(String value){busLine=value;}
    public String getBusLine(){return busLine;}

    public void setReverseBusLine(String value){reverseBusLine=value;}
    public String getReverseBusLine(){return reverseBusLine;}

    public void setBusLineColor(String value){busLineColor=value;}
    public String getBusLineColor(){return busLineColor;}

    public void setStartStop(String value){startStop=value;}
    public String getStartStop(){return startStop;}

    public void setEndStop(String value){endStop=value;}
    public String getEndStop(){return endStop;}
}
