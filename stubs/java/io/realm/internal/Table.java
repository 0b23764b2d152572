// Stand-in for Realm (the io.realm library): an in-memory table of string columns owned by an
// ImplicitTransaction. It is Serializable so the store can save itself to the Realm file.
package io.realm.internal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Table implements Serializable {
    private static final long serialVersionUID = 1L;

    transient ImplicitTransaction owner;
    private final String name;
    private final List<String> columnNames = new ArrayList<>();
    private final List<ColumnType> columnTypes = new ArrayList<>();
    private final List<Boolean> columnNullable = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();

    Table(ImplicitTransaction owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long addColumn(ColumnType type, String columnName, boolean nullable) {
        if (getColumnIndex(columnName) != -1) {
            throw new IllegalArgumentException("Column '" + columnName + "' already exists in " + name);
        }
        columnNames.add(columnName);
        columnTypes.add(type);
        columnNullable.add(nullable);
        for (Row row : rows) {
            row.values = Arrays.copyOf(row.values, columnNames.size());
        }
        return columnNames.size() - 1;
    }

    /** Only "" (no primary key) is supported. */
    public void setPrimaryKey(String columnName) {
        if (!columnName.isEmpty()) {
            throw new UnsupportedOperationException("Primary keys are not supported by this Realm stand-in.");
        }
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }

    public ColumnType getColumnType(long columnIndex) {
        return columnTypes.get((int) columnIndex);
    }

    public long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    public boolean isColumnNullable(long columnIndex) {
        return columnNullable.get((int) columnIndex);
    }

    /** The current rows in order, as a read-only view. */
    public List<Row> getRows() {
        return Collections.unmodifiableList(rows);
    }

    /** Adds a row with every value null. Needs a write transaction. */
    public Row addEmptyRow() {
        checkWritable();
        Row row = new Row(this, columnNames.size());
        rows.add(row);
        return row;
    }

    /** Deletes the row, so later rows move up one index. Needs a write transaction. */
    public void removeRow(Row row) {
        checkWritable();
        if (rows.remove(row)) {
            row.attached = false;
        }
    }

    void checkWritable() {
        owner.checkInWriteTransaction();
    }
}
