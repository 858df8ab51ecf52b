/*
 * Enum singleton that reads and writes the notification_info table through the shared
 * DBOpenHelper. insert stores a notification keyed by its localhostId, and delete removes one row
 * by that id. getNotificationInfo returns every row whose id is not below the current time in
 * milliseconds and deletes the earlier rows as it reads. Each method gets the writable database
 * itself and closes it once its work is done.
 */
package com.bradanix.topsales.database.dal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradanix.topsales.bean.webbean.NotificationInfoBean;
import com.bradanix.topsales.database.DBOpenHelper;

import java.util.ArrayList;

public enum NotificationInfoDao {
    INSTANCE;

    public void insert(NotificationInfoBean.LocalhostDataDTO localhostDataDTO) {
        try {
            SQLiteDatabase db = DBOpenHelper.getInstance().getWritableDatabase();
            ContentValues values = new ContentValues();
            // This key is compared with System.currentTimeMillis in getNotificationInfo, so it is
            // treated as an epoch-millisecond time.
            values.put("notification_info_id", Long.valueOf(localhostDataDTO.getLocalhostId()));
            values.put("year", localhostDataDTO.getYear());
            values.put("month", localhostDataDTO.getMonth());
            values.put("date", localhostDataDTO.getDate());
            values.put("hour", localhostDataDTO.getHour());
            values.put("minute", localhostDataDTO.getMinute());
            values.put("title", localhostDataDTO.getTitle());
            values.put("description", localhostDataDTO.getDescription());
            // On a duplicate id, SQLiteDatabase.insert reports failure by returning -1 instead of
            // throwing. The return value is ignored here, so the existing row stays.
            db.insert("notification_info", null, values);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(String localhostId) {
        try {
            SQLiteDatabase db = DBOpenHelper.getInstance().getWritableDatabase();
            // The id is bound through the placeholder. An id with no matching row deletes nothing.
            db.delete("notification_info", "notification_info_id=?", new String[]{localhostId});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<NotificationInfoBean.LocalhostDataDTO> getNotificationInfo() {
        SQLiteDatabase db = DBOpenHelper.getInstance().getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from notification_info", null);
        ArrayList<NotificationInfoBean.LocalhostDataDTO> localhostDataDTOS = new ArrayList<>();
        while (cursor.moveToNext()) {
            // The id column is read only for this expiry test and is not copied into the returned
            // DTO.
            long localhostId = cursor.getLong(cursor.getColumnIndex("notification_info_id"));
            // With an id of 1000 and a current time of 2000, the row is deleted and left out of
            // the result. An id equal to the current time is kept.
            if (localhostId<System.currentTimeMillis()) {
                delete(String.valueOf(localhostId));
            }else {
                NotificationInfoBean.LocalhostDataDTO localhostDataDTO = new NotificationInfoBean.LocalhostDataDTO();
                localhostDataDTO.setYear(cursor.getInt(cursor.getColumnIndex("year")));
                localhostDataDTO.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
                localhostDataDTO.setDate(cursor.getInt(cursor.getColumnIndex("date")));
                localhostDataDTO.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
                localhostDataDTO.setMinute(cursor.getInt(cursor.getColumnIndex("minute")));
                localhostDataDTO.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                localhostDataDTO.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                localhostDataDTOS.add(localhostDataDTO);
            }
        }
        // The cursor is closed before the database it reads from.
        cursor.close();
        db.close();
        return localhostDataDTOS;
    }
}
