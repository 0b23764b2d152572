// Stand-in for Realm (the io.realm library): a live list of query results. Every size() and
// get() re-runs the query over the table's current rows, so later changes show at once.
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.AbstractList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final Predicate<Row> filter;

    RealmResults(Realm realm, Class<E> clazz, Table table, Predicate<Row> filter) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = table;
        this.filter = filter;
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** A new proxy for the matching row at that position. */
    @Override
    public E get(int location) {
        return realm.newProxy(clazz, rows().get(location));
    }

    /** Deletes every matching row from the table. Must be called inside a transaction. */
    @Override
    public void clear() {
        realm.checkInTransaction();
        for (Row row : rows()) {
            table.removeRow(row);
        }
    }

    private List<Row> rows() {
        realm.checkIfValid();
        return table.getRows().stream().filter(filter).collect(Collectors.toList());
    }
}
