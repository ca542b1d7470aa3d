/*
 * Gives typed access to the LinearLayout root of item_executive_info and its two TalvidorTextView
 * children, tvDesc and tvName. bind finds each child by ID in that order, failing with a
 * NullPointerException that names the first missing one, and the inflate overloads produce the
 * root and hand it to bind.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class ItemExecutiveInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TalvidorTextView tvDesc;

    @NonNull
    public final TalvidorTextView tvName;

    /**
     * Parameter order is tvDesc before tvName, both of one type, so the compiler cannot catch a
     * swapped pair at the call in bind.
     */
    private ItemExecutiveInfoBinding(@NonNull LinearLayout rootView, @NonNull TalvidorTextView tvDesc,
            @NonNull TalvidorTextView tvName) {
        this.rootView = rootView;
        this.tvDesc = tvDesc;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExecutiveInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemExecutiveInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and lets the addView below do any attaching, which keeps bind working
        // on the item's own root.
        View root = inflater.inflate(R.layout.item_executive_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExecutiveInfoBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
        int id;
        missingId: {
            id = R.id.tvDesc;
            TalvidorTextView tvDesc = rootView.findViewById(id);
            if (tvDesc == null) {
                break missingId;
            }
            id = R.id.tvName;
            TalvidorTextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            return new ItemExecutiveInfoBinding((LinearLayout) rootView, tvDesc, tvName);
        }
        // Reached only through break, with id naming the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
