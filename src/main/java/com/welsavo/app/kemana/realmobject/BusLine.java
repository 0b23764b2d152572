package com.welsavo.app.kemana.realmobject;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Realm-persisted: these private fields form the stored schema, so adding, renaming or retyping
 * one needs a Realm migration. Any field may be null.
 */
public class BusLine extends RealmObject implements Serializable {
    private String busLine;
    private String reverseBusLine;
    private String busLineColor;
    private String startStop;
    private String endStop;

    public void setBusLine(String accountName){busLine=accountName;}
    public String getBusLine(){return busLine;}

    public void setReverseBusLine(String accountName){reverseBusLine=accountName;}
    public String getReverseBusLine(){return reverseBusLine;}

    public void setBusLineColor(String accountName){busLineColor=accountName;}
    public String getBusLineColor(){return busLineColor;}

    public void setStartStop(String accountName){startStop=accountName;}
    public String getStartStop(){return startStop;}

    public void setEndStop(String accountName){endStop=accountName;}
    public String getEndStop(){return endStop;}
}
