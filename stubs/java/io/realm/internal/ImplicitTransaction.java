// Stand-in for Realm (the io.realm library): the whole in-memory store of one Realm file (its
// tables and write-transaction flag). commitWrite saves all tables to the file with Java
// serialization; load reads them back.
package io.realm.internal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImplicitTransaction {
    private final String path;
    private final Map<String, Table> tables = new LinkedHashMap<>();
    private boolean inWriteTransaction;

    public ImplicitTransaction(String path) {
        this.path = path;
    }

    /** A store for the given file, filled from it when the file exists. */
    public static ImplicitTransaction load(String path) {
        ImplicitTransaction store = new ImplicitTransaction(path);
        File file = new File(path);
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                for (Object item : (List<?>) in.readObject()) {
                    Table table = (Table) item;
                    table.owner = store;
                    store.tables.put(table.getName(), table);
                }
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                throw new IllegalStateException("Could not read Realm file " + path, e);
            }
        }
        return store;
    }

    public String getPath() {
        return path;
    }

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /** The named table, created empty when absent. */
    public Table getTable(String name) {
        return tables.computeIfAbsent(name, key -> new Table(this, key));
    }

    public void beginWrite() {
        if (inWriteTransaction) {
            throw new IllegalStateException("A write transaction is already in progress.");
        }
        inWriteTransaction = true;
    }

    /** Ends the write transaction and saves every table, via a temporary file then a rename. */
    public void commitWrite() {
        checkInWriteTransaction();
        inWriteTransaction = false;
        File temp = new File(path + ".tmp");
        try {
            try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
                out.writeObject(new ArrayList<>(tables.values()));
            }
            if (!temp.renameTo(new File(path))) {
                throw new IOException("Could not rename " + temp);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not write Realm file " + path, e);
        }
    }

    public void checkInWriteTransaction() {
        if (!inWriteTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
