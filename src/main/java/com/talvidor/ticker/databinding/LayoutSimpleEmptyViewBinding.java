/*
 * Binds the simple empty-state layout, whose root is a LinearLayoutCompat with a text and a state
 * icon below it. Both inflate overloads create the view detached and then optionally add it to the
 * parent, after which bind checks the two looked-up children and wraps the root.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class LayoutSimpleEmptyViewBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    public final TalvidorTextView emptyText;

    public final LinearLayoutCompat llEmptyLayout;

    public final AppCompatImageView loadStateIcon;

    private LayoutSimpleEmptyViewBinding(LinearLayoutCompat rootView, TalvidorTextView emptyText,
            LinearLayoutCompat llEmptyLayout, AppCompatImageView loadStateIcon) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.llEmptyLayout = llEmptyLayout;
        this.loadStateIcon = loadStateIcon;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    public static LayoutSimpleEmptyViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToRoot false lets parent supply layout params without attaching; the
     * view is added separately only when asked. attachToParent true with a null parent fails at
     * addView with a NullPointerException.
     */
    public static LayoutSimpleEmptyViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_simple_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutSimpleEmptyViewBinding bind(View rootView) {
        // Returns on success; otherwise breaks out with the ID of the first missing required view.
        int id;
        missingId: {
            id = R.id.empty_text;
            TalvidorTextView emptyText = rootView.findViewById(id);
            if (emptyText == null) {
                break missingId;
            }

            // No lookup here: llEmptyLayout is the root itself cast, so it and getRoot() are the
            // same object; a root of another type throws ClassCastException, but only after
            // empty_text was found.
            LinearLayoutCompat llEmptyLayout = (LinearLayoutCompat) rootView;

            id = R.id.load_state_icon;
            AppCompatImageView loadStateIcon = rootView.findViewById(id);
            if (loadStateIcon == null) {
                break missingId;
            }

            return new LayoutSimpleEmptyViewBinding((LinearLayoutCompat) rootView, emptyText, llEmptyLayout,
                    loadStateIcon);
        }
        // Reached only by break; id names the first absent view, checked in the order empty_text
        // then load_state_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
