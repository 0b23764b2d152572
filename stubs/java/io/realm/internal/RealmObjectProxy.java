// Stand-in for Realm (the io.realm library): marker interface implemented by the generated
// io.realm.<Model>RealmProxy classes.
package io.realm.internal;

public interface RealmObjectProxy {
}
