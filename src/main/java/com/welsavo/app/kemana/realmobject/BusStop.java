package com.welsavo.app.kemana.realmobject;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Realm-persisted. Its three fields are the stored schema, so changing them needs a migration. All
 * three may be null.
 */
public class BusStop extends RealmObject implements Serializable {
    private String stopName;
    private String stopNo;
    private String sortLetter;

    public void setStopName(String accountName){stopName=accountName;}
    public String getStopName(){return stopName;}

    public void setStopNo(String accountName){stopNo=accountName;}
    public String getStopNo(){return stopNo;}

    public void setSortLetter(String accountName){sortLetter=accountName;}
    public String getSortLetter(){return sortLetter;}
}
