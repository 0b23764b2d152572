// Stand-in for Realm (the io.realm library): a chain of conditions on one model class's table;
// findAll turns it into live RealmResults.
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.Locale;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private Predicate<Row> filter = row -> true;

    RealmQuery(Realm realm, Class<E> clazz, Table table) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = table;
    }

    /** Keeps rows whose string field contains value; null field values never match. */
    public RealmQuery<E> contains(String fieldName, String value, boolean caseSensitive) {
        long column = table.getColumnIndex(fieldName);
        if (column == -1) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        }
        if (value == null) {
            throw new IllegalArgumentException("Cannot search for a null value.");
        }
        String needle = caseSensitive ? value : value.toLowerCase(Locale.ROOT);
        filter = filter.and(row -> {
            String stored = row.getString(column);
            if (stored == null) {
                return false;
            }
            return (caseSensitive ? stored : stored.toLowerCase(Locale.ROOT)).contains(needle);
        });
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, clazz, table, filter);
    }
}
