// Stand-in for Realm (the io.realm library): the column types a Table can hold.
// Only string columns are supported, which is all the app's models use.
package io.realm.internal;

public enum ColumnType {
    STRING
}
