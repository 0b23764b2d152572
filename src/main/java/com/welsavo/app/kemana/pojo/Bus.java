/*
 * Serializable value object that combines bus line data (line code, reverse line, colour, start
 * and end stops) with one stop's name, number and sort letter. It only stores the strings that
 * callers set; its fields match those of the BusLine and BusStop Realm records together.
 */
package com.welsavo.app.kemana.pojo;

import java.io.Serializable;

public class Bus implements Serializable ,Comparable{
    private String busLine;
    private String reverseBusLine;
    private String busLineColor;
    private String startStop;
    private String endStop;
    private String stopName;
    private String sortLetter;
    private String stopNo;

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

    public void setStopName(String value){stopName=value;}
    public String getStopName(){return stopName;}

    public void setStopNo(String value){stopNo=value;}
    public String getStopNo(){return stopNo;}

    public void setSortLetter(String value){sortLetter=value;}
    public String getSortLetter(){return sortLetter;}

    /**
     * Returns 0 for every argument, so any two Bus objects compare as equal, and a stable sort
     * such as Collections.sort leaves a list in its existing order.
     */
    @Override
    public int compareTo(Object another) {
        return 0;
    }
}
