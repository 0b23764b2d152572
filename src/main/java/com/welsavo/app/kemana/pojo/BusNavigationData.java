package com.welsavo.app.kemana.pojo;

import java.io.Serializable;

/**
 * Every value, including the time, longitude and latitude, is kept as a String and is not parsed
 * or checked here. Callers must convert them and handle null for any field never set.
 */
public class BusNavigationData implements Serializable {
    private String busLine;
    private String stopName;
    private String busNavigationTime;
    private String longitude;
    private String latitude;
    private String stopNo;
    private String type;

    public void setBusLine(String accountName){busLine=accountName;}
    public String getBusLine(){return busLine;}

    public void setStopName(String accountName){stopName=accountName;}
    public String getStopName(){return stopName;}

    public void setBusNavigationTime(String accountName){busNavigationTime=accountName;}
    public String getBusNavigationTime(){return busNavigationTime;}

    public void setLongtitude(String accountName){longitude=accountName;}
    public String getLongitude(){return longitude;}

    public void setLatitude(String accountName){latitude=accountName;}
    public String getLatitude(){return latitude;}

    public void setStopNo(String accountName){stopNo=accountName;}
    public String getStopNo(){return stopNo;}

    public void setType(String accountName){type=accountName;}
    public String getType(){return  type;}

}
