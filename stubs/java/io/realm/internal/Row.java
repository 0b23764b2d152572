// Stand-in for Realm (the io.realm library): one row of a Table. The row holds its own values,
// so its index is simply its current position in the table.
package io.realm.internal;

import java.io.Serializable;

public class Row implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Table table;
    String[] values;
    boolean attached = true;

    Row(Table table, int columnCount) {
        this.table = table;
        this.values = new String[columnCount];
    }

    public Table getTable() {
        return table;
    }

    /** Current position in the table, or -1 once the row has been deleted. */
    public long getIndex() {
        return table.getRows().indexOf(this);
    }

    public boolean isAttached() {
        return attached;
    }

    public String getString(long columnIndex) {
        checkAttached();
        return values[(int) columnIndex];
    }

    public void setString(long columnIndex, String value) {
        if (value == null && !table.isColumnNullable(columnIndex)) {
            throw new IllegalArgumentException("Column '" + table.getColumnName(columnIndex) + "' is not nullable.");
        }
        checkAttached();
        table.checkWritable();
        values[(int) columnIndex] = value;
    }

    public void setNull(long columnIndex) {
        setString(columnIndex, null);
    }

    private void checkAttached() {
        if (!attached) {
            throw new IllegalStateException("The row has been deleted from its table.");
        }
    }
}
