/*
 * Realm-persisted stop record with a name, a stop number and a sort letter; the number is a
 * string, so ordering by it compares text, for example "10" sorts before "9".
 */
package com.welsavo.app.kemana.realmobject;

import io.realm.RealmObject;

import java.io.Serializable;

public class BusStop extends RealmObject implements Serializable {
    private String stopName;
    private String stopNo;
    private String sortLetter;

    public void setStopName(String value){stopName=value;}
    public String getStopName(){return stopName;}

    public void setStopNo(String value){stopNo=value;}
    public String getStopNo(){return stopNo;}

    public void setSortLetter(String value){sortLetter=value;}
    public String getSortLetter(){return sortLetter;}
}
