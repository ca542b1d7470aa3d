/*
 * Binds the single WebView of the layout activity_jumio_web_view under a ConstraintLayout root.
 * inflate inflates the layout, and bind finds R.id.webview and either wraps the root and the
 * WebView or throws a NullPointerException naming that id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.trade.R;

public final class ActivityJumioWebViewBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final WebView webview;

    private ActivityJumioWebViewBinding(ConstraintLayout rootView, WebView webview) {
        this.rootView = rootView;
        this.webview = webview;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityJumioWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityJumioWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_jumio_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityJumioWebViewBinding bind(View rootView) {
        int id = R.id.webview;
        // The local is named webView but fills the webview field. A view with this id that is not
        // a WebView throws ClassCastException here.
        WebView webView = (WebView) rootView.findViewById(id);
        if (webView != null) {
            return new ActivityJumioWebViewBinding((ConstraintLayout) rootView, webView);
        }
        // id is never reassigned, so any failure reaches this line with R.id.webview.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
