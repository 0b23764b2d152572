/*
 * Writes, reads and deletes BusLine records in a Realm the caller passes in, through one eagerly
 * created shared instance. Each write begins and commits its own transaction. The helper keeps no
 * state, so opening and closing the Realm stays with the caller.
 */
package com.welsavo.app.kemana.databasehelper;

import com.welsavo.app.kemana.realmobject.BusLine;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class BusLineDatabaseHelper {

    private static BusLineDatabaseHelper instance = new BusLineDatabaseHelper();

    public static BusLineDatabaseHelper getInstance() {
        return instance;
    }

    public void addBusLineList(Realm realm, List<BusLine> busLineList) {
        realm.beginTransaction();
        realm.copyToRealm(busLineList);
        realm.commitTransaction();
    }

    public RealmResults<BusLine> findAllBusLine(Realm realm) {
        // The results are live and tied to the given Realm, so they can be used only while that
        // Realm stays open.
        return realm.where(BusLine.class).findAll();
    }

    public void clearAllBusLineObject(Realm realm) {
        realm.beginTransaction();
        realm.where(BusLine.class).findAll().clear();
        realm.commitTransaction();
    }

}
