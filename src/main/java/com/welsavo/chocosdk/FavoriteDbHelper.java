/*
 * Opens an SDK database whose creation SQL comes from the static sCreateTableCommand, which must
 * be set before the first open. A higher version number leaves stored tables unchanged.
 */
package com.welsavo.chocosdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens an SDK database; a new one is made by running sCreateTableCommand.
 */
public class FavoriteDbHelper extends SQLiteOpenHelper {

    /**
     * Static, so shared by every instance; execSQL runs one statement.
     */
    public static String sCreateTableCommand;

    public FavoriteDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(sCreateTableCommand);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
