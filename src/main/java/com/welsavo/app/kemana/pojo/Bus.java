package com.welsavo.app.kemana.pojo;

import java.io.Serializable;

/**
 * Plain holder; every field is a String and stays null until its setter runs. Serializable with no
 * serialVersionUID, so the JVM derives one from the class shape, and adding or renaming fields
 * stops older serialized copies from loading.
 */
public class Bus implements Serializable ,Comparable{
    private String busLine;
    private String reverseBusLine;
    private String busLineColor;
    private String startStop;
    private String endStop;
    private String stopName;
    private String sortLetter;
    private String stopNo;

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

    public void setStopName(String accountName){stopName=accountName;}
    public String getStopName(){return stopName;}

    public void setStopNo(String accountName){stopNo=accountName;}
    public String getStopNo(){return stopNo;}

    public void setSortLetter(String accountName){sortLetter=accountName;}
    public String getSortLetter(){return sortLetter;}

    @Override
    public int compareTo(Object another) {
        return 0;
    }
}
