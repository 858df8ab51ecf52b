/*
 * Enum singleton that builds the schema. createDatabase creates the notification_info table, which
 * has a notification_info_id key, year, month, date, hour and minute fields, a title, a
 * description and six text columns named data1 to data6.
 */
package com.bradanix.topsales.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public enum DatabaseUtil {

    INSTANCE;

    public void createDatabase(SQLiteDatabase db) {
       createNotificationInfo(db);
        Log.e("建表","建表");
    }


    private void createNotificationInfo(SQLiteDatabase db) {
        try {
            // Because the type name INT64 contains "INT", SQLite gives the key column integer
            // affinity.
            String createNotificationInfoSQL = "create table notification_info(notification_info_id INT64 primary key not null," +
                    "year INTEGER ," +
                    "month INTEGER ," +
                    "date INTEGER ," +
                    "hour INTEGER ," +
                    "minute INTEGER ," +
                    "title TEXT ," +
                    "description TEXT ," +
                    "data1 TEXT ," +
                    "data2 TEXT ," +
                    "data3 TEXT ," +
                    "data4 TEXT ," +
                    "data5 TEXT ," +
                    "data6 TEXT )";
            db.execSQL(createNotificationInfoSQL);
        } catch (Exception e) {
            // Any SQL failure, such as the table already existing, is printed and swallowed, so
            // createDatabase still returns normally.
            e.printStackTrace();
        }
    }

}
