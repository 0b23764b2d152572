/*
 * Serializable description of one route choice: a line, a single time string for that line, a
 * mode, the first stop's name and number, the final stop's name and a type tag.
 */
package com.welsavo.app.kemana.pojo;

import java.io.Serializable;

public class Route implements Serializable {
    private String busLine;
    /**
     * Holds one string for the whole line's time; this class neither splits nor checks it.
     */
    private String eachBusLineAllTime;
    private String routeMode;
    private String firstStopName;
    private String firstStopNo;
    private String endStopName;
    /**
     * Like BusNavigationData.type, this is a free string, and nothing here restricts its values.
     */
    private String type;

    public void setBusLine(String value){busLine=value;}
    public String getBusLine(){return busLine;}

    public void setEachBusLineAllTime(String value){eachBusLineAllTime=value;}
    public String getEachBusLineAllTime(){return eachBusLineAllTime;}

    public void setRouteMode(String value){routeMode=value;}
    public String getRouteMode(){return routeMode;}

    public void setFirstStopName(String value){firstStopName=value;}
    public String getFirstStopName(){return firstStopName;}

    public void setFirstStopNo(String value){firstStopNo=value;}
    public String getFirstStopNo(){return firstStopNo;}

    public void setEndStopName(String value){endStopName=value;}
    public String getEndStopName(){return endStopName;}

    public void setType(String value){type=value;}
    public String getType(){return  type;}
}
