// Stand-in for Realm (the io.realm library): opens a Realm file as an in-memory store shared per
// path, loaded from the file on first use and written back to it on every commitTransaction.
package io.realm;

import android.content.Context;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<String, ImplicitTransaction> STORES = new HashMap<>();

    private final String path;
    private final ImplicitTransaction store;
    private final Map<Class<?>, Class<?>> proxyClasses = new HashMap<>();
    private boolean closed;

    Realm(File file) {
        path = file.getAbsolutePath();
        synchronized (STORES) {
            store = STORES.computeIfAbsent(path, ImplicitTransaction::load);
        }
    }

    /**
     * Each call returns a new instance over the shared store; real Realm hands back one counted
     * instance per thread.
     */
    public static Realm getInstance(Context context) {
        return new Realm(new File(context.getFilesDir(), "default.realm"));
    }

    public String getPath() {
        return path;
    }

    public void close() {
        // Only marks this instance closed; real Realm counts open instances and releases the file
        // when the last one closes.
        closed = true;
    }

    boolean isClosed() {
        return closed;
    }

    /**
     * Checks only for closing; real Realm also throws when an instance is used from a thread other
     * than the one that opened it.
     */
    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void beginTransaction() {
        checkIfValid();
        store.beginWrite();
    }

    public void commitTransaction() {
        checkIfValid();
        store.commitWrite();
    }

    /** Copies each object into a new row through its proxy's copyOrUpdate. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        checkIfValid();
        Map<RealmObject, RealmObjectProxy> cache = new HashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            Class<?> modelClass = object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
            Class<?>[] params = {Realm.class, modelClass, boolean.class, Map.class};
            copies.add((E) invokeStatic(proxyClass(modelClass), "copyOrUpdate", params, this, object, false, cache));
        }
        return copies;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        return newProxy(clazz, table(clazz).addEmptyRow());
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz, table(clazz));
    }

    void checkInTransaction() {
        checkIfValid();
        store.checkInWriteTransaction();
    }

    /** The table of a model class, set up by its proxy first. */
    Table table(Class<?> modelClass) {
        Class<?> proxy = proxyClass(modelClass);
        return store.getTable((String) invokeStatic(proxy, "getTableName", new Class<?>[0]));
    }

    /** A new proxy instance bound to this Realm and the given row. */
    <E extends RealmObject> E newProxy(Class<E> clazz, Row row) {
        E object;
        try {
            object = clazz.cast(proxyClass(clazz).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create a proxy for " + clazz.getName(), e);
        }
        object.realm = this;
        object.row = row;
        return object;
    }

    /** Finds io.realm.<SimpleName>RealmProxy; on first use runs its initTable and validateTable. */
    private Class<?> proxyClass(Class<?> modelClass) {
        Class<?> proxy = proxyClasses.get(modelClass);
        if (proxy == null) {
            String name = "io.realm." + modelClass.getSimpleName() + "RealmProxy";
            try {
                proxy = Class.forName(name, true, modelClass.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(modelClass.getName() + " is not part of the schema for this Realm.", e);
            }
            Class<?>[] params = {ImplicitTransaction.class};
            invokeStatic(proxy, "initTable", params, store);
            invokeStatic(proxy, "validateTable", params, store);
            proxyClasses.put(modelClass, proxy);
        }
        return proxy;
    }

    private static Object invokeStatic(Class<?> type, String method, Class<?>[] params, Object... args) {
        try {
            return type.getMethod(method, params).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException("Call to " + type.getName() + "." + method + " failed", cause);
        }
    }
}
