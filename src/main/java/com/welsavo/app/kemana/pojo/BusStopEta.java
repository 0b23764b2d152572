/*
 * Plain holder for a trip on one line between a start stop and an end stop, with an ETA string for
 * each end and an overall eta. It does not implement Serializable, so unlike Bus or Route it
 * cannot be passed as a Serializable extra.
 */
package com.welsavo.app.kemana.pojo;

public class BusStopEta {
    String startStop;
    String endStop;
    String busLine;
    String busLineColor;
    /**
     * All ETA values are strings; no format or unit is enforced here.
     */
    String startStopEta;
    String endStopEta;
    String eta;

    public void setStartStop(String value){startStop=value;}
    public String getStartStop(){return startStop;}

    public void setEndStop(String value){endStop=value;}
    public String getEndStop(){return endStop;}

    public void setBusLine(String value){busLine=value;}
    public String getBusLine(){return busLine;}

    public void setBusLineColor(String value){busLineColor=value;}
    public String getBusLineColor(){return busLineColor;}

    public void setStartStopEta(String value){startStopEta=value;}
    public String getStartStopEta(){return startStopEta;}

    public void setEndStopEta(String value){endStopEta=value;}
    public String getEndStopEta(){return endStopEta;}

    public void setEta(String value){eta=value;}
    public String getEta(){return eta;}
}
