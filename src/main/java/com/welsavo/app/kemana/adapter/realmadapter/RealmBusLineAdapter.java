/*
 * Specializes RealmModelAdapter for BusLine objects, passing the context, query results and
 * auto-update flag unchanged to the superclass.
 */
package com.welsavo.app.kemana.adapter.realmadapter;

import android.content.Context;

import com.welsavo.app.kemana.realmobject.BusLine;

import io.realm.RealmResults;

public class RealmBusLineAdapter extends RealmModelAdapter<BusLine> {

    public RealmBusLineAdapter(Context context, RealmResults realmResult, boolean automaticUpdate) {
        super(context, realmResult, automaticUpdate);
    }
}
