/*
 * Serializable holder for one step of a navigation result: the line, the stop's name and number, a
 * time value, a position and a type tag, all kept as strings exactly as they were set.
 */
package com.welsavo.app.kemana.pojo;

import java.io.Serializable;

public class BusNavigationData implements Serializable {
    private String busLine;
    private String stopName;
    private String busNavigationTime;
    /**
     * Longitude and latitude are strings, so a caller placing them on a map must parse them to
     * numbers first.
     */
    private String longitude;
    private String latitude;
    private String stopNo;
    private String type;

    public void setBusLine(String value){busLine=value;}
    public String getBusLine(){return busLine;}

    public void setStopName(String value){stopName=value;}
    public String getStopName(){return stopName;}

    public void setBusNavigationTime(String value){busNavigationTime=value;}
    public String getBusNavigationTime(){return busNavigationTime;}

    public void setLongitude(String value){longitude=value;}
    public String getLongitude(){return longitude;}

    public void setLatitude(String value){latitude=value;}
    public String getLatitude(){return latitude;}

    public void setStopNo(String value){stopNo=value;}
    public String getStopNo(){return stopNo;}

    public void setType(String value){type=value;}
    public String getType(){return  type;}

}
