/*
 * Inflates the contact-picking layout and looks up its search box, letter side bar, list and
 * select-all controls once, so callers use the public fields instead of findViewById. A caller
 * makes it with inflate and passes getRoot to setContentView.
 */
package com.bradanix.topsales.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.bradanix.topsales.R;
import com.bradanix.topsales.view.SideBar;

/**
 * View binding of layout activity_contact.
 */
public final class ActivityContactBinding {
    private final LinearLayout rootView;
    public final TextView back;
    public final SearchView searchView;
    public final SideBar sideBar;
    public final ListView listView;
    public final TextView selectAll;
    public final TextView selectText;
    public final TextView selectNum;

    /**
     * A view whose id is missing from the layout leaves its field null.
     */
    private ActivityContactBinding(LinearLayout rootView) {
        this.rootView = rootView;
        back = rootView.findViewById(R.id.back);
        searchView = rootView.findViewById(R.id.searchView);
        sideBar = rootView.findViewById(R.id.side_bar);
        listView = rootView.findViewById(R.id.listView);
        selectAll = rootView.findViewById(R.id.select_all);
        selectText = rootView.findViewById(R.id.select_text);
        selectNum = rootView.findViewById(R.id.select_num);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityContactBinding inflate(LayoutInflater inflater) {
        // No parent and attachToRoot false, so the view stays detached until shown; a root other
        // than a LinearLayout makes the cast throw ClassCastException.
        View root = inflater.inflate(R.layout.activity_contact, null, false);
        return new ActivityContactBinding((LinearLayout) root);
    }
}
