/*
 * Maps the three nullable string fields of a BusStop onto a stored table named "class_BusStop",
 * with getters and setters reading and writing through the proxy's row at column indices held in
 * static fields. Schema code comes first: initTable creates the table and its columns if absent,
 * and validateTable checks an existing table and fills the static indices, so accessors rely on
 * validation having set them. Objects enter the table through the JSON and copy helpers, each of
 * which creates a fresh row with realm.createObject and then writes fields through the setters.
 * equals and hashCode identify an object by realm path, table name and row index rather than by
 * field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.welsavo.app.kemana.realmobject.BusStop;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BusStopRealmProxy extends BusStop
    implements RealmObjectProxy {

    /**
     * Column positions shared by every instance; validateTable assigns them from the actual table
     * by name, so their values follow the file's column order, not the order in FIELD_NAMES.
     */
    private static long INDEX_STOPNAME;
    private static long INDEX_STOPNO;
    private static long INDEX_SORTLETTER;
    /**
     * Fixed order of the persisted field names; validateTable walks it to build columnIndices, and
     * the unmodifiable wrapper keeps callers of getFieldNames from changing this shared list.
     */
    private static final List<String> FIELD_NAMES;

    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("stopName");
        fieldNames.add("stopNo");
        fieldNames.add("sortLetter");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Field name to column index, rebuilt on each validateTable call and null before the first
     * one.
     */
    private static Map<String, Long> columnIndices;

    @Override
    public String getStopName() {
        // Each accessor checks the owning realm before touching the row; the realm and row fields
        // are inherited from the superclass.
        realm.checkIfValid();
        return row.getString(INDEX_STOPNAME);
    }

    @Override
    public void setStopName(String value) {
        realm.checkIfValid();
        // A null value becomes a null cell rather than an empty string, which the columns accept
        // because initTable creates them nullable and validateTable rejects any that are not.
        if (value == null) {
            row.setNull(INDEX_STOPNAME);
        } else {
            row.setString(INDEX_STOPNAME, value);
        }
    }

    @Override
    public String getStopNo() {
        realm.checkIfValid();
        return row.getString(INDEX_STOPNO);
    }

    @Override
    public void setStopNo(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(INDEX_STOPNO);
        } else {
            row.setString(INDEX_STOPNO, value);
        }
    }

    @Override
    public String getSortLetter() {
        realm.checkIfValid();
        return row.getString(INDEX_SORTLETTER);
    }

    @Override
    public void setSortLetter(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(INDEX_SORTLETTER);
        } else {
            row.setString(INDEX_SORTLETTER, value);
        }
    }

    /**
     * An existing table is returned unchanged; only a missing one gets its three string columns,
     * each created nullable through the true argument, in the order stopName, stopNo, sortLetter.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_BusStop")) {
            Table table = transaction.getTable("class_BusStop");
            table.addColumn(ColumnType.STRING, "stopName", true);
            table.addColumn(ColumnType.STRING, "stopNo", true);
            table.addColumn(ColumnType.STRING, "sortLetter", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_BusStop");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_BusStop")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The BusStop class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_BusStop");
        // Exact count check, so a table with an extra fourth column fails here even when all three
        // expected columns exist.
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        // Snapshot of name to type for columns 0 to 2, which is safe to index this way only
        // because the count check above passed.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        // Any name in FIELD_NAMES with no column (getColumnIndex returns -1) aborts before the
        // static indices below are overwritten.
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type BusStop");
            }
            columnIndices.put(fieldName, index);
        }
        // Lookup is by name, so a file storing sortLetter in column 0 gets INDEX_SORTLETTER = 0
        // and the accessors still hit the right cells whatever the column order.
        INDEX_STOPNAME = table.getColumnIndex("stopName");
        INDEX_STOPNO = table.getColumnIndex("stopNo");
        INDEX_SORTLETTER = table.getColumnIndex("sortLetter");

        // Each field passes three checks in turn: present, of STRING type, then nullable; the
        // nullable check uses the index assigned just above.
        if (!columnTypes.containsKey("stopName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'stopName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("stopName") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'stopName' in existing Realm file.");
        }
        if (!table.isColumnNullable(INDEX_STOPNAME)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'stopName' is required. Either set @Required to field 'stopName' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("stopNo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'stopNo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("stopNo") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'stopNo' in existing Realm file.");
        }
        if (!table.isColumnNullable(INDEX_STOPNO)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'stopNo' is required. Either set @Required to field 'stopNo' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("sortLetter")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sortLetter' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sortLetter") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sortLetter' in existing Realm file.");
        }
        if (!table.isColumnNullable(INDEX_SORTLETTER)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sortLetter' is required. Either set @Required to field 'sortLetter' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
    }

    public static String getTableName() {
        return "class_BusStop";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Creates a new row, then writes only the keys present in json: a key holding JSON null writes
     * a null cell, and an absent key leaves that column untouched.
     */
    public static BusStop createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        BusStop obj = realm.createObject(BusStop.class);
        if (json.has("stopName")) {
            if (json.isNull("stopName")) {
                obj.setStopName(null);
            } else {
                obj.setStopName(json.getString("stopName"));
            }
        }
        if (json.has("stopNo")) {
            if (json.isNull("stopNo")) {
                obj.setStopNo(null);
            } else {
                obj.setStopNo(json.getString("stopNo"));
            }
        }
        if (json.has("sortLetter")) {
            if (json.isNull("sortLetter")) {
                obj.setSortLetter(null);
            } else {
                obj.setSortLetter(json.getString("sortLetter"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new row; keys other than the three fields are
     * consumed with skipValue so the reader stays on the next name, and a null token is likewise
     * skipped before the setter runs, since leaving it pending would make the next nextName call
     * fail.
     */
    public static BusStop createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        BusStop obj = realm.createObject(BusStop.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("stopName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setStopName(null);
                } else {
                    obj.setStopName(reader.nextString());
                }
            } else if (name.equals("stopNo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setStopNo(null);
                } else {
                    obj.setStopNo(reader.nextString());
                }
            } else if (name.equals("sortLetter")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSortLetter(null);
                } else {
                    obj.setSortLetter(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the very same object when it already belongs to a realm with the same path, so no
     * duplicate row is made; an object with no realm, or one from another file, goes through copy.
     */
    public static BusStop copyOrUpdate(Realm realm, BusStop object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static BusStop copy(Realm realm, BusStop newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The caller's cache records the source-to-copy pairing before any field is written, and
        // the copy then takes each of the three values, nulls included, from the source's getters.
        BusStop realmObject = realm.createObject(BusStop.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setStopName(newObject.getStopName());
        realmObject.setStopNo(newObject.getStopNo());
        realmObject.setSortLetter(newObject.getSortLetter());
        return realmObject;
    }

    /**
     * Overwrites all three columns of the existing row with the values from newObject, so a null
     * in newObject clears the stored value.
     */
    static BusStop update(Realm realm, BusStop realmObject, BusStop newObject, Map<RealmObject,RealmObjectProxy> cache) {
        realmObject.setStopName(newObject.getStopName());
        realmObject.setStopNo(newObject.getStopNo());
        realmObject.setSortLetter(newObject.getSortLetter());
        return realmObject;
    }

    @Override
    public String toString() {
        // A fixed string is returned for an object that isValid rejects, so the getters below are
        // never reached for it; otherwise stopName "A", stopNo null and sortLetter "B" render as
        // BusStop = [{stopName:A},{stopNo:null},{sortLetter:B}].
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("BusStop = [");
            stringBuilder.append("{stopName:");
            stringBuilder.append(getStopName() != null ? getStopName() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{stopNo:");
            stringBuilder.append(getStopNo() != null ? getStopNo() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{sortLetter:");
            stringBuilder.append(getSortLetter() != null ? getSortLetter() : "null");
            stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Combines path, table name and row index with the usual 31 multiplier; the long index is
        // folded by XOR of its high and low halves, so index 5 contributes 5 ^ 0 = 5.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a plain BusStop never equals a proxy even with
        // identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        BusStopRealmProxy aBusStop = (BusStopRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aBusStop.realm.getPath();
        // Null-safe comparison; two proxies are equal only when path, table name and row index all
        // match, the same inputs hashCode uses, which keeps equal objects on equal hashes.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aBusStop.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aBusStop.row.getIndex()) return false;

        return true;
    }

}
