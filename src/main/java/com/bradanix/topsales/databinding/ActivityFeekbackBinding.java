/*
 * Inflates the feedback layout, a LinearLayout holding one WebView, and exposes both as fields;
 * unlike the other bindings, its root is also a public field.
 */
package com.bradanix.topsales.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.bradanix.topsales.R;

/**
 * View binding of layout activity_feekback, whose root is root_view.
 */
public final class ActivityFeekbackBinding {
    public final LinearLayout rootView;
    public final WebView webView;

    private ActivityFeekbackBinding(LinearLayout rootView) {
        this.rootView = rootView;
        webView = rootView.findViewById(R.id.web_view);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityFeekbackBinding inflate(LayoutInflater inflater) {
        // The root is inflated unattached; a root of another type makes the cast throw.
        View root = inflater.inflate(R.layout.activity_feekback, null, false);
        return new ActivityFeekbackBinding((LinearLayout) root);
    }
}
