/*
 * Reads and writes the phone's contacts through the ContactsContract provider. getInformation
 * turns each phone-number row into a ContactsBean, whose constructor also hands the name to
 * UserDto. addContact writes a new contact as a raw contact plus a name row and a mobile-number
 * row.
 */
package com.bradanix.topsales.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.bradanix.topsales.bean.webbean.ContactsBean;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录
 */
public enum ContactUtils {
    INSTANCE;

    /**
     * Every phone number of the phone's contacts, with its contact's name.
     */
    public List<ContactsBean> getInformation(Context context) throws JSONException {
        // Phone.CONTENT_URI has one row per number, so a contact with two numbers gives two beans
        // with the same name; a null cursor gives an empty list.
        List<ContactsBean> contacts = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Indexes 0 and 1 follow the projection order: name, then number.
                contacts.add(new ContactsBean(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
        }
        return contacts;
    }

    /**
     * Adds a contact with the bean's name and a mobile number.
     */
    public void addContact(Context context, ContactsBean contactsBean) {
        ContentResolver resolver = context.getContentResolver();
        // The empty raw contact is inserted first because both data rows below must carry its id
        // to belong to the same contact.
        long rawContactId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues name = new ContentValues();
        name.put(Data.RAW_CONTACT_ID, rawContactId);
        name.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        name.put(StructuredName.DISPLAY_NAME, contactsBean.getCustomerName());
        resolver.insert(Data.CONTENT_URI, name);
        ContentValues phone = new ContentValues();
        phone.put(Data.RAW_CONTACT_ID, rawContactId);
        phone.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        phone.put(Phone.NUMBER, contactsBean.getCustomerPhone());
        phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
        resolver.insert(Data.CONTENT_URI, phone);
    }
}
