package com.bradanix.topsales.stubs;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * lacks. It keeps the raw_contacts and data rows that are inserted, and answers data/phones with
 * each phone row and the display name of its raw contact's name row, as the real provider joins
 * them.
 */
public class ContactsProvider extends MemoryProvider {

    @Override
    protected List<ContentValues> rows(Uri uri) {
        if (!Phone.CONTENT_URI.getPath().equals(uri.getPath())) {
            return super.rows(uri);
        }
        List<ContentValues> phones = new ArrayList<>();
        for (ContentValues row : table(uri)) {
            if (Phone.CONTENT_ITEM_TYPE.equals(row.getAsString(Data.MIMETYPE))) {
                ContentValues phone = new ContentValues(row);
                for (ContentValues name : table(uri)) {
                    if (StructuredName.CONTENT_ITEM_TYPE.equals(name.getAsString(Data.MIMETYPE))
                            && name.getAsLong(Data.RAW_CONTACT_ID).equals(row.getAsLong(Data.RAW_CONTACT_ID))) {
                        phone.put(Phone.DISPLAY_NAME, name.getAsString(StructuredName.DISPLAY_NAME));
                    }
                }
                phones.add(phone);
            }
        }
        return phones;
    }
}
