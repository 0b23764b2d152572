package com.welsavo.app.kemana.pojo;

/**
 * Not Serializable. ETA values are plain Strings with no format enforced here. Any field never set
 * stays null, so readers must check before use.
 */
public class BusStopEta {
    String startStop;
    String endStop;
    String busLine;
    String busLineColor;
    String startStopEta;
    String endStopEta;
    String eta;

    public void setStartStop(String accountName){startStop=accountName;}
    public String getStartStop(){return startStop;}

    public void setEndStop(String accountName){endStop=accountName;}
    public String getEndStop(){return endStop;}

    public void setBusLine(String accountName){busLine=accountName;}
    public String getBusLine(){return busLine;}

    public void setBusLineColor(String accountName){busLineColor=accountName;}
    public String getBusLineColor(){return busLineColor;}

    public void setStartStopEta(String accountName){startStopEta=accountName;}
    public String getStartStopEta(){return startStopEta;}

    public void setEndStopEta(String accountName){endStopEta=accountName;}
    public String getEndStopEta(){return endStopEta;}

    public void setEta(String accountName){eta=accountName;}
    public String getEta(){return eta;}
}
