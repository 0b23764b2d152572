// Stand-in for Realm (the io.realm library): base class of the model classes. A managed object
// (a generated proxy) reads and writes its row; an unmanaged one (new BusLine()) uses its fields.
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {
    protected Realm realm;
    protected Row row;

    /** True when managed, its Realm is open and its row has not been deleted. */
    public boolean isValid() {
        return realm != null && !realm.isClosed() && row != null && row.isAttached();
    }
}
