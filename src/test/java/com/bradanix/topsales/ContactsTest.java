/*
 * Robolectric tests of the contacts features that the page object from AppRun.page exposes. Adding
 * a contact waits for the WRITE_CONTACTS grant and then writes a row that the content resolver
 * returns. The ContactActivity picker is started by readContacts and built by the test from the
 * captured intent, then checked for sorting, letter headers, row recycling, search, selection,
 * side-bar jumps and the script it sends back to the main web view. A READ_CONTACTS denial leaves
 * the picker with no adapter and shows a dialog.
 */
package com.bradanix.topsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradanix.topsales.activity.ContactActivity;
import com.bradanix.topsales.adapter.SortAdapter;
import com.bradanix.topsales.bean.webbean.ContactsBean;
import com.bradanix.topsales.util.ContactUtils;
import com.bradanix.topsales.view.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void addContactsAsksPermissionThenInsertsContact() throws Exception {
        MainActivity activity = AppRun.start();
        // With no contacts permission granted, addContacts only requests WRITE_CONTACTS and
        // inserts nothing until the result arrives.
        AppRun.page(activity).addContacts("{\"customerName\":\"张三\",\"customerPhone\":\"13800000000\"}");
        assertEquals(Manifest.permission.WRITE_CONTACTS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is delivered with request code 101, and the query below shows that this result
        // carries out the pending insert.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The projection order fixes column 0 as the display name and column 1 as the number.
        try (Cursor phones = activity.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null)) {
            assertTrue(phones.moveToFirst());
            assertEquals("张三", phones.getString(0));
            assertEquals("13800000000", phones.getString(1));
        }
    }

    /**
     * Reads the names from the adapter's items rather than from the row views, so the list
     * reflects the current filter including rows that are off screen.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ContactsBean) list.getAdapter().getItem(i)).getCustomerName());
        }
        return names;
    }

    private static void tapRow(ListView list, int position) {
        // Idling the main looper lets the ListView lay out its children first; otherwise
        // getChildAt could return null.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts from the first visible row, so the adapter position is shifted by
        // getFirstVisiblePosition.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, position);
    }

    @Test
    public void pickerListsSearchesSelectsAndSendsContacts() throws Exception {
        MainActivity main = AppRun.start();
        // The nine contacts mix Latin names, Chinese names and one name that starts with a digit,
        // so ordering and grouping can be checked together.
        String[][] contacts = {{"张三", "13900000001"}, {"Bob", "13900000002"}, {"123", "13900000003"},
                {"王五", "13900000004"}, {"陈晨", "13900000005"}, {"Alice", "13900000006"},
                {"张伟", "13800000007"}, {"李四", "13900000008"}, {"丁丁", "13900000009"}};
        for (String[] contact : contacts) {
            ContactUtils.INSTANCE.addContact(main, new ContactsBean(contact[0], contact[1]));
        }
        AppRun.page(main).readContacts("");
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), picker.getComponent().getClassName());
        // The grant is given before the activity is built, so the picker loads contacts without
        // asking for permission.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, picker).setup().get();

        ListView list = activity.findViewById(R.id.listView);
        // Names sort by initial letter whether they are Latin or Chinese (陈 under C, 张 under Z),
        // and the digit-led name goes last.
        assertEquals(List.of("Alice", "Bob", "陈晨", "丁丁", "李四", "王五", "张三", "张伟", "123"), names(list));
        ListAdapter adapter = list.getAdapter();
        // Gives each row its visible header letter or "-", so "ABCDLWZ-#" means only the first row
        // of each letter shows a header, the second Z row hides its header and 123 falls under
        // "#".
        StringBuilder headers = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView catalog = adapter.getView(i, null, list).findViewById(R.id.catalog);
            headers.append(catalog.getVisibility() == View.VISIBLE ? catalog.getText() : "-");
        }
        assertEquals("ABCDLWZ-#", headers.toString());
        View row = adapter.getView(0, null, list);
        // Rebinding a used row to a contact with a null phone must blank the phone field and not
        // leave the previous number in place.
        new SortAdapter(activity, new ArrayList<>(List.of(new ContactsBean("Carol", null)))).getView(0, row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.phone)).getText().toString());

        androidx.appcompat.widget.SearchView search = activity.findViewById(R.id.searchView);
        // "ZH" matches both 张 names by their letters, "王" matches by character, and "1380" matches
        // only 13800000007. The empty query brings back all nine contacts.
        search.setQuery("ZH", false);
        assertEquals(List.of("张三", "张伟"), names(list));
        search.setQuery("王", false);
        assertEquals(List.of("王五"), names(list));
        search.setQuery("1380", false);
        assertEquals(List.of("张伟"), names(list));
        search.setQuery("", false);
        assertEquals(9, list.getAdapter().getCount());

        TextView count = activity.findViewById(R.id.select_num);
        TextView selectAll = activity.findViewById(R.id.select_all);
        // Tapping rows 0 and 1 gives (2), and tapping row 0 again deselects it to (1). Select-all
        // then marks all nine and flips its label, and a second press clears the selection to (0).
        tapRow(list, 0);
        tapRow(list, 1);
        assertEquals("(2)", count.getText().toString());
        tapRow(list, 0);
        assertEquals("(1)", count.getText().toString());
        selectAll.performClick();
        assertEquals("取消", selectAll.getText().toString());
        assertEquals("(9)", count.getText().toString());
        selectAll.performClick();
        assertEquals("全选", selectAll.getText().toString());
        assertEquals("(0)", count.getText().toString());

        SideBar sideBar = activity.findViewById(R.id.side_bar);
        // The bar is treated as 27 equal slots, and 2.5 slots down is the middle of the third slot
        // (C). Touching there scrolls the list to 陈晨 at position 2.
        float letterC = sideBar.getHeight() * 2.5f / 27;
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, letterC, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getFirstVisiblePosition());

        tapRow(list, 2);
        // Clicking the count view sends the selection as a readContactsResult script to the main
        // activity's web view and closes the picker.
        count.performClick();
        String script = shadowOf(main.getBinding().webView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:readContactsResult([{"));
        assertTrue(script, script.contains("\"customerName\":\"陈晨\",\"customerPhone\":\"13900000005\""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickerStaysEmptyWhenContactsAreDenied() throws Exception {
        AppRun.start();
        // The activity is built without the launch intent and without READ_CONTACTS being granted,
        // and the denial then arrives with request code 100.
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        ListView list = activity.findViewById(R.id.listView);
        assertNull(list.getAdapter());
        assertNotNull(ShadowAlertDialog.getLatestDialog());
    }
}
