/*
 * Same pattern as the bus line helper, for BusStop records. There is one shared instance and the
 * caller supplies the Realm. Inserts and deletes each wrap themselves in a begin/commit pair.
 */
package com.welsavo.app.kemana.databasehelper;

import com.welsavo.app.kemana.realmobject.BusStop;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class BusStopDatabaseHelper {


    private static BusStopDatabaseHelper instance = new BusStopDatabaseHelper();

    public static BusStopDatabaseHelper getInstance(){
        return instance;
    }

    public void addBusStopList(Realm realm, List<BusStop> busStopList){
        realm.beginTransaction();
        realm.copyToRealm(busStopList);
        realm.commitTransaction();
    }

    public RealmResults<BusStop> findAllBusStop(Realm realm) {
        return realm.where(BusStop.class).findAll();
    }

    public void clearAllBusStopObject(Realm realm){
        realm.beginTransaction();
        // Deletes every stored BusStop inside the transaction, leaving any earlier results for
        // this class empty.
        realm.where(BusStop.class).findAll().clear();
        realm.commitTransaction();
    }

}
