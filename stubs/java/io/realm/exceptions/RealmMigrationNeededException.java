// Stand-in for Realm (the io.realm library): thrown by a proxy's validateTable when the stored
// table does not match the model class.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String path, String detailMessage) {
        super(detailMessage);
    }
}
