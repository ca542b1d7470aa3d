/*
 * Wraps the item_tc_event_desc_dialog_data layout, a LinearLayout root with two TalvidorTextViews,
 * tvName and tvValue. inflate creates the tree and hands it to bind, which finds both children by
 * id and throws if either is absent, so a returned binding always holds both views.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class ItemTcEventDescDialogDataBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TalvidorTextView tvName;

    public final TalvidorTextView tvValue;

    private ItemTcEventDescDialogDataBinding(LinearLayout rootView, TalvidorTextView tvName,
            TalvidorTextView tvValue) {
        this.rootView = rootView;
        this.tvName = tvName;
        this.tvValue = tvValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTcEventDescDialogDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTcEventDescDialogDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the parent only provides layout params. Attaching happens
        // below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_tc_event_desc_dialog_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTcEventDescDialogDataBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // tvName is checked before tvValue, so when both are absent the message names tvName.
            id = R.id.tvName;
            TalvidorTextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvValue;
            TalvidorTextView tvValue = rootView.findViewById(id);
            if (tvValue == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException.
            return new ItemTcEventDescDialogDataBinding((LinearLayout) rootView, tvName, tvValue);
        }
        // Only reached after a break, so id holds the id of the view just found missing; for
        // example, it is tvValue when tvName was present.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
