package com.welsavo.app.kemana.adapter.realmadapter;

import android.content.Context;

import com.welsavo.app.kemana.realmobject.BusStop;

import io.realm.RealmResults;

/**
 * Specializes RealmModelAdapter for BusStop objects, passing the context, query results and
 * auto-update flag unchanged to the superclass.
 */
public class RealmBusStopAdapter extends RealmModelAdapter<BusStop> {

    public RealmBusStopAdapter(Context context, RealmResults realmResult, boolean automaticUpdate) {
        super(context, realmResult, automaticUpdate);
    }
}
