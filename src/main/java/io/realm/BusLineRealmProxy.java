/*
 * Realm persistence for BusLine objects: a proxy subclass whose five String properties read and
 * write columns of the "class_BusLine" table through the inherited row, after the owning realm
 * checks itself. Static methods either create that table (initTable) or verify an existing one
 * against a five-column nullable-String schema (validateTable). validateTable also fills the
 * static column indices that every accessor uses, so it has to run before any getter or setter.
 * Factory methods build new rows from a JSONObject, a streaming JsonReader or another BusLine
 * instance. equals and hashCode identify an object by realm path, table name and row index rather
 * than by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.welsavo.app.kemana.realmobject.BusLine;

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

public class BusLineRealmProxy extends com.welsavo.app.kemana.realmobject.BusLine
  implements RealmObjectProxy {
  /**
   * Column positions used by the accessors to address the row; they stay at their default of zero
   * until validateTable reads them from the table.
   */
  private static long INDEX_BUSLINE;
  private static long INDEX_BUSLINECOLOR;
  private static long INDEX_STARTSTOP;
  private static long INDEX_ENDSTOP;
  private static long INDEX_REVERSEBUSLINE;
  /**
   * Map from field name to column index, rebuilt by each validateTable call and handed out by
   * getColumnIndices; it is null before the first validation.
   */
  private static Map<String, Long> columnIndices;
  /**
   * The five persisted field names in declaration order; validateTable walks this list to require
   * a column for each name.
   */
  private static final List<String> FIELD_NAMES;

  static {
    // Built once when the class loads and wrapped as unmodifiable, so callers of getFieldNames
    // cannot change the list that validation depends on.
    List<String> fieldNames = new ArrayList<String>();
    fieldNames.add("busLine");
    fieldNames.add("busLineColor");
    fieldNames.add("startStop");
    fieldNames.add("endStop");
    fieldNames.add("reverseBusLine");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  /**
   * public String getBusLine()
   * public void setBusLine(String value)
   */
  @Override
  public String getBusLine() {
    realm.checkIfValid();
    return (java.lang.String) row.getString(INDEX_BUSLINE);
  }

  @Override
  public void setBusLine(String value) {
    realm.checkIfValid();
    // A null value is written as a column null instead of being passed to setString; this works
    // because initTable creates the columns nullable and validateTable rejects tables where they
    // are not.
    if (value == null) {
      row.setNull(INDEX_BUSLINE);
      return;
    }
    row.setString(INDEX_BUSLINE, (String) value);
  }

  /**
   * public String getBusLineColor()
   * public void setBusLineColor(String value)
   */
  @Override
  public String getBusLineColor() {
    realm.checkIfValid();
    return (java.lang.String) row.getString(INDEX_BUSLINECOLOR);
  }

  @Override
  public void setBusLineColor(String value) {
    realm.checkIfValid();
    if (value == null) {
      row.setNull(INDEX_BUSLINECOLOR);
      return;
    }
    row.setString(INDEX_BUSLINECOLOR, (String) value);
  }

  /**
   * public String getStartStop()
   * public void setStartStop(String value)
   */
  @Override
  public String getStartStop() {
    realm.checkIfValid();
    return (java.lang.String) row.getString(INDEX_STARTSTOP);
  }

  @Override
  public void setStartStop(String value) {
    realm.checkIfValid();
    if (value == null) {
      row.setNull(INDEX_STARTSTOP);
      return;
    }
    row.setString(INDEX_STARTSTOP, (String) value);
  }

  /**
   * public String getEndStop()
   * public void setEndStop(String value)
   */
  @Override
  public String getEndStop() {
    realm.checkIfValid();
    return (java.lang.String) row.getString(INDEX_ENDSTOP);
  }

  @Override
  public void setEndStop(String value) {
    realm.checkIfValid();
    if (value == null) {
      row.setNull(INDEX_ENDSTOP);
      return;
    }
    row.setString(INDEX_ENDSTOP, (String) value);
  }

  /**
   * public String getReverseBusLine()
   * public void setReverseBusLine(String value)
   */
  @Override
  public String getReverseBusLine() {
    realm.checkIfValid();
    return (java.lang.String) row.getString(INDEX_REVERSEBUSLINE);
  }

  @Override
  public void setReverseBusLine(String value) {
    realm.checkIfValid();
    if (value == null) {
      row.setNull(INDEX_REVERSEBUSLINE);
      return;
    }
    row.setString(INDEX_REVERSEBUSLINE, (String) value);
  }

  /**
   * On the first call this creates the table with five nullable string columns (the true
   * argument); later calls only return the existing table. It does not set the INDEX_ fields, so
   * validateTable must still run before any accessor is used.
   */
  public static Table initTable(ImplicitTransaction transaction) {
    Table table = null;
    if (!transaction.hasTable("class_BusLine")) {
      table = transaction.getTable("class_BusLine");
      table.addColumn(ColumnType.STRING, "busLine", true);
      table.addColumn(ColumnType.STRING, "busLineColor", true);
      table.addColumn(ColumnType.STRING, "startStop", true);
      table.addColumn(ColumnType.STRING, "endStop", true);
      table.addColumn(ColumnType.STRING, "reverseBusLine", true);
      table.setPrimaryKey("");
    } else {
      table = transaction.getTable("class_BusLine");
    }
    return table;
  }

  /**
   * Checks run in a fixed order: the table exists, it has exactly five columns, each field name
   * resolves to a column, then each column is STRING and nullable. The first mismatch throws
   * RealmMigrationNeededException carrying the realm path.
   */
  public static void validateTable(ImplicitTransaction transaction) {
    if (!transaction.hasTable("class_BusLine")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "The BusLine class is missing from the schema for this Realm.");
    }
    Table table = transaction.getTable("class_BusLine");
    // The count must be exactly five, so a table holding all five expected columns plus a sixth
    // still fails here.
    if (table.getColumnCount() != 5) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 5 but was " + table.getColumnCount());
    }
    Map<String,ColumnType> columnTypes = new HashMap<String, ColumnType>();
    // Records each column's type by position 0 to 4; reading only these positions is enough
    // because the count check above has just guaranteed five columns.
    for (long i = 0; i < 5; i++) {
      columnTypes.put(table.getColumnName(i), table.getColumnType(i));
    }

    columnIndices = new HashMap<String, Long>();
    for(String fieldName : getFieldNames()) {
      long index = table.getColumnIndex(fieldName);
      // A result of -1 from getColumnIndex means there is no column with that name.
      if (index == -1) {
        throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type BusLine");
      }
      columnIndices.put(fieldName, index);
    }
    // The static indices are assigned before the type and nullability checks, so they are already
    // overwritten when one of those checks throws.
    INDEX_BUSLINE = table.getColumnIndex("busLine");
    INDEX_BUSLINECOLOR = table.getColumnIndex("busLineColor");
    INDEX_STARTSTOP = table.getColumnIndex("startStop");
    INDEX_ENDSTOP = table.getColumnIndex("endStop");
    INDEX_REVERSEBUSLINE = table.getColumnIndex("reverseBusLine");

    if (!columnTypes.containsKey("busLine")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'busLine' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("busLine") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'busLine' in existing Realm file.");
    }
    // A non-nullable column is rejected because every setter can write a null, for example when
    // JSON input carries an explicit null.
    if (!table.isColumnNullable(INDEX_BUSLINE)) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Field 'busLine' is required. Either set @Required to field 'busLine' or migrate using io.realm.internal.Table.convertColumnToNullable().");
    }
    if (!columnTypes.containsKey("busLineColor")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'busLineColor' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("busLineColor") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'busLineColor' in existing Realm file.");
    }
    if (!table.isColumnNullable(INDEX_BUSLINECOLOR)) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Field 'busLineColor' is required. Either set @Required to field 'busLineColor' or migrate using io.realm.internal.Table.convertColumnToNullable().");
    }
    if (!columnTypes.containsKey("startStop")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'startStop' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("startStop") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'startStop' in existing Realm file.");
    }
    if (!table.isColumnNullable(INDEX_STARTSTOP)) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Field 'startStop' is required. Either set @Required to field 'startStop' or migrate using io.realm.internal.Table.convertColumnToNullable().");
    }
    if (!columnTypes.containsKey("endStop")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'endStop' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("endStop") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'endStop' in existing Realm file.");
    }
    if (!table.isColumnNullable(INDEX_ENDSTOP)) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Field 'endStop' is required. Either set @Required to field 'endStop' or migrate using io.realm.internal.Table.convertColumnToNullable().");
    }
    if (!columnTypes.containsKey("reverseBusLine")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'reverseBusLine' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("reverseBusLine") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'reverseBusLine' in existing Realm file.");
    }
    if (!table.isColumnNullable(INDEX_REVERSEBUSLINE)) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Field 'reverseBusLine' is required. Either set @Required to field 'reverseBusLine' or migrate using io.realm.internal.Table.convertColumnToNullable().");
    }
  }

  /**
   * The internal table name used in initTable and validateTable.
   */
  public static String getTableName() {
    return "class_BusLine";
  }

  public static List<String> getFieldNames() {
    return FIELD_NAMES;
  }

  /**
   * Returns the map built by the most recent validateTable call, or null if validation has not run
   * yet.
   */
  public static Map<String,Long> getColumnIndices() {
    return columnIndices;
  }

  /**
   * Always creates a new row, then fills it key by key. A key that is absent leaves the column at
   * its initial value, and an explicit JSON null writes null. For example,
   * {"busLine":"7","endStop":null} sets busLine to "7" and endStop to null and leaves the other
   * three columns unchanged.
   */
  @SuppressWarnings("cast")
  public static com.welsavo.app.kemana.realmobject.BusLine createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
      throws JSONException {
    com.welsavo.app.kemana.realmobject.BusLine obj = realm.createObject(com.welsavo.app.kemana.realmobject.BusLine.class);
    if (json.has("busLine")) {
      if (json.isNull("busLine")) {
        obj.setBusLine(null);
      } else {
        obj.setBusLine((String) json.getString("busLine"));
      }
    }
    if (json.has("busLineColor")) {
      if (json.isNull("busLineColor")) {
        obj.setBusLineColor(null);
      } else {
        obj.setBusLineColor((String) json.getString("busLineColor"));
      }
    }
    if (json.has("startStop")) {
      if (json.isNull("startStop")) {
        obj.setStartStop(null);
      } else {
        obj.setStartStop((String) json.getString("startStop"));
      }
    }
    if (json.has("endStop")) {
      if (json.isNull("endStop")) {
        obj.setEndStop(null);
      } else {
        obj.setEndStop((String) json.getString("endStop"));
      }
    }
    if (json.has("reverseBusLine")) {
      if (json.isNull("reverseBusLine")) {
        obj.setReverseBusLine(null);
      } else {
        obj.setReverseBusLine((String) json.getString("reverseBusLine"));
      }
    }
    return obj;
  }

  /**
   * Reads exactly one JSON object into a new row. Names it does not recognise are skipped along
   * with their values so the reader stays aligned. A null token is consumed with skipValue before
   * null is stored, because otherwise the following nextName call would land on that unread null.
   */
  @SuppressWarnings("cast")
  public static com.welsavo.app.kemana.realmobject.BusLine createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    com.welsavo.app.kemana.realmobject.BusLine obj = realm.createObject(com.welsavo.app.kemana.realmobject.BusLine.class);
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("busLine")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setBusLine(null);
        } else {
          obj.setBusLine((String) reader.nextString());
        }
      } else if (name.equals("busLineColor")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setBusLineColor(null);
        } else {
          obj.setBusLineColor((String) reader.nextString());
        }
      } else if (name.equals("startStop")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setStartStop(null);
        } else {
          obj.setStartStop((String) reader.nextString());
        }
      } else if (name.equals("endStop")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setEndStop(null);
        } else {
          obj.setEndStop((String) reader.nextString());
        }
      } else if (name.equals("reverseBusLine")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setReverseBusLine(null);
        } else {
          obj.setReverseBusLine((String) reader.nextString());
        }
      } else {
        reader.skipValue();
      }
    }
    // Consumes the closing brace so the caller's reader is positioned just after this object, for
    // example at the next element of an array.
    reader.endObject();
    return obj;
  }

  /**
   * An object that already belongs to a realm with the same path is returned unchanged. An object
   * with no realm, or one from a different realm file, is copied into a new row.
   */
  public static com.welsavo.app.kemana.realmobject.BusLine copyOrUpdate(Realm realm, com.welsavo.app.kemana.realmobject.BusLine object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
    if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
      return object;
    }
    return copy(realm, object, update, cache);
  }

  /**
   * The source is recorded in the cache against the new row before its five fields are copied
   * through the getters and setters. Each call creates a fresh row, so copying the same source
   * twice gives two rows.
   */
  public static com.welsavo.app.kemana.realmobject.BusLine copy(Realm realm, com.welsavo.app.kemana.realmobject.BusLine newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
    com.welsavo.app.kemana.realmobject.BusLine realmObject = realm.createObject(com.welsavo.app.kemana.realmobject.BusLine.class);
    cache.put(newObject, (RealmObjectProxy) realmObject);
    realmObject.setBusLine(newObject.getBusLine());
    realmObject.setBusLineColor(newObject.getBusLineColor());
    realmObject.setStartStop(newObject.getStartStop());
    realmObject.setEndStop(newObject.getEndStop());
    realmObject.setReverseBusLine(newObject.getReverseBusLine());
    return realmObject;
  }

  /**
   * Overwrites all five columns of an existing row with the source's values, including nulls, so a
   * null field in newObject clears that column.
   */
  static com.welsavo.app.kemana.realmobject.BusLine update(Realm realm, com.welsavo.app.kemana.realmobject.BusLine realmObject, com.welsavo.app.kemana.realmobject.BusLine newObject, Map<RealmObject,RealmObjectProxy> cache) {
    realmObject.setBusLine(newObject.getBusLine());
    realmObject.setBusLineColor(newObject.getBusLineColor());
    realmObject.setStartStop(newObject.getStartStop());
    realmObject.setEndStop(newObject.getEndStop());
    realmObject.setReverseBusLine(newObject.getReverseBusLine());
    return realmObject;
  }

  @Override
  public String toString() {
    // A proxy that is no longer valid returns a fixed text without reading the row.
    if (!isValid()) {
      return "Invalid object";
    }
    // Produces text such as BusLine =
    // [{busLine:7},{busLineColor:null},{startStop:A},{endStop:B},{reverseBusLine:null}], printing
    // "null" for each null field.
    StringBuilder stringBuilder = new StringBuilder("BusLine = [");
    stringBuilder.append("{");
    stringBuilder.append("busLine:");
    stringBuilder.append(getBusLine() != null ? getBusLine() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("busLineColor:");
    stringBuilder.append(getBusLineColor() != null ? getBusLineColor() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("startStop:");
    stringBuilder.append(getStartStop() != null ? getStartStop() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("endStop:");
    stringBuilder.append(getEndStop() != null ? getEndStop() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("reverseBusLine:");
    stringBuilder.append(getReverseBusLine() != null ? getReverseBusLine() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * The hash depends only on where the row lives (realm path, table name and row index), so two
   * proxies for the same row hash alike whatever their contents. The 64-bit index is folded by XOR
   * of its two halves: for index 5 the high half is 0, giving 5. Starting at 17 and multiplying by
   * 31 at each step mixes the three parts.
   */
  @Override
  public int hashCode() {
    String realmName = realm.getPath();
    String tableName = row.getTable().getName();
    long rowIndex = row.getIndex();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Equality is by location only. Both objects must have the same proxy class, realm path, table
   * name and row index. Field values are never compared, so two distinct rows holding identical
   * strings are not equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    BusLineRealmProxy aBusLine = (BusLineRealmProxy)o;

    String path = realm.getPath();
    String otherPath = aBusLine.realm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = row.getTable().getName();
    String otherTableName = aBusLine.row.getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (row.getIndex() != aBusLine.row.getIndex()) return false;

    return true;
  }

}
