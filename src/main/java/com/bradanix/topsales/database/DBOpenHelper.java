/*
 * Single SQLiteOpenHelper for the app database "crm.db" at version 1, built on the application
 * context. Creating the database and upgrading it both hand the work to DatabaseUtil, which
 * creates the tables.
 */
package com.bradanix.topsales.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bradanix.topsales.MainApplication;

public class DBOpenHelper extends SQLiteOpenHelper {


    private DBOpenHelper(){
        super(MainApplication.getAppContext(), DATA_BASE_NAME, null, DATA_BASE_VERSION);
        Log.e("建库","建库");
    }

    public static DBOpenHelper getInstance(){
        return DBOpenHelperInstance.INSTANCE;
    }

    /**
     * The JVM initialises this holder class only on its first access, so the helper is built once,
     * lazily, even when threads race.
     */
    private static class DBOpenHelperInstance{
        private static final DBOpenHelper INSTANCE = new DBOpenHelper();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DatabaseUtil.INSTANCE.createDatabase(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    static final String DATA_BASE_NAME = "crm.db";

    static final int DATA_BASE_VERSION = 1;

}
