/*
 * Wraps an inflated popup item layout whose root is a LinearLayout and whose one looked-up child
 * is an IconFontTextView. Both inflate overloads end in bind, and bind can also take a root that
 * was inflated elsewhere.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.ticker.R;

/**
 * Binds item_talvidor_popup_base_iconfont_layout_11, whose only required child is item. The root is
 * a LinearLayout.
 */
public final class ItemTalvidorPopupBaseIconfontLayout11Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final IconFontTextView item;

    private ItemTalvidorPopupBaseIconfontLayout11Binding(@NonNull LinearLayout rootView,
                                                       @NonNull IconFontTextView item) {
        this.rootView = rootView;
        this.item = item;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTalvidorPopupBaseIconfontLayout11Binding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached to
        // anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTalvidorPopupBaseIconfontLayout11Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false, so parent only supplies layout params and attaching
        // happens below. If attachToParent is true and parent is null, addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_talvidor_popup_base_iconfont_layout_11, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTalvidorPopupBaseIconfontLayout11Binding bind(@NonNull View rootView) {
        IconFontTextView item = rootView.findViewById(R.id.item);
        // findViewById searches the root and its descendants. Null means the layout has no
        // R.id.item, and the message gives that ID's full resource name instead of its int value.
        if (item == null) {
            String missingId = rootView.getResources().getResourceName(R.id.item);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // If the root is not a LinearLayout, this cast throws ClassCastException even when item
        // was found.
        return new ItemTalvidorPopupBaseIconfontLayout11Binding((LinearLayout) rootView, item);
    }
}
