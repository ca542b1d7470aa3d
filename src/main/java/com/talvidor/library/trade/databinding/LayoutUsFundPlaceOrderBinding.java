/*
 * Binds layout_us_fund_place_order, a RelativeLayout root containing a ProgressBar and a
 * BaseWebView. inflate produces the view tree, and bind resolves the two children by ID. It
 * returns a holder that exposes them as public final fields, or throws with the name of the
 * missing ID. Loading pages into the web view and driving the progress bar are left to callers.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.webview.BaseWebView;
import com.talvidor.library.trade.R;

public final class LayoutUsFundPlaceOrderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final BaseWebView webView;

    private LayoutUsFundPlaceOrderBinding(@NonNull RelativeLayout rootView,
                                          @NonNull ProgressBar progressBar, @NonNull BaseWebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutUsFundPlaceOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutUsFundPlaceOrderBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so root is the layout's RelativeLayout and not parent.
        // Attachment, if requested, happens on the next line and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_us_fund_place_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutUsFundPlaceOrderBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId: {
            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.webView;
            BaseWebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            // rootView must be a RelativeLayout to match getRoot's return type, or the cast throws
            // ClassCastException.
            return new LayoutUsFundPlaceOrderBinding((RelativeLayout) rootView, progressBar, webView);
        }
        // With only two lookups, id is either R.id.progress_bar or R.id.webView when this runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
