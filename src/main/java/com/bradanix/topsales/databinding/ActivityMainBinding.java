/*
 * Inflates the main layout, a FrameLayout holding the WebView that shows the page and the start
 * image the launcher hides about a second after start, and keeps both as fields for the activity.
 */
package com.bradanix.topsales.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bradanix.topsales.R;

/**
 * View binding of layout activity_main.
 */
public final class ActivityMainBinding {
    private final FrameLayout rootView;
    public final ImageView start;
    public final WebView webView;

    private ActivityMainBinding(FrameLayout rootView) {
        this.rootView = rootView;
        start = rootView.findViewById(R.id.start);
        webView = rootView.findViewById(R.id.web_view);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent; the caller attaches getRoot, and a root other than a
        // FrameLayout makes the cast throw.
        View root = inflater.inflate(R.layout.activity_main, null, false);
        return new ActivityMainBinding((FrameLayout) root);
    }
}
