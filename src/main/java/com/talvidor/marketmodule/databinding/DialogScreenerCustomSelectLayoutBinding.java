/*
 * Binds the dialog_screener_custom_select_layout tree, whose root is a LinearLayout, to seven
 * named child views. inflate produces the tree and delegates to bind. bind resolves the children
 * one at a time by ID and constructs the binding only after all seven are found; otherwise it
 * throws with the name of the first missing ID.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wang.avi.AVLoadingIndicatorView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class DialogScreenerCustomSelectLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as the AVLoadingIndicatorView library view, so the view at R.id.avi must be of that
     * class.
     */
    @NonNull
    public final AVLoadingIndicatorView avi;

    @NonNull
    public final SubmitButton completeBtn;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Field names do not always follow the ID spelling: tvCount is read from R.id.tv_count and
     * tvCountAfter from R.id.tv_count_after.
     */
    @NonNull
    public final TalvidorTextView tvCount;

    @NonNull
    public final TalvidorTextView tvCountAfter;

    @NonNull
    public final TalvidorTextView tvDescription;

    @NonNull
    public final TalvidorTextView tvTitle;

    private DialogScreenerCustomSelectLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull AVLoadingIndicatorView avi, @NonNull SubmitButton completeBtn,
            @NonNull RecyclerView recyclerView, @NonNull TalvidorTextView tvCount,
            @NonNull TalvidorTextView tvCountAfter, @NonNull TalvidorTextView tvDescription,
            @NonNull TalvidorTextView tvTitle) {
        this.rootView = rootView;
        this.avi = avi;
        this.completeBtn = completeBtn;
        this.recyclerView = recyclerView;
        this.tvCount = tvCount;
        this.tvCountAfter = tvCountAfter;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogScreenerCustomSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogScreenerCustomSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so root is the layout's own root view; parent only lends
        // layout params.
        View root = inflater.inflate(R.layout.dialog_screener_custom_select_layout, parent, false);
        // Attaching is done here by hand, which assumes parent is non-null whenever attachToParent
        // is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogScreenerCustomSelectLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first null. id then holds that view's ID, which is why it is set
        // before each findViewById call.
        missingId: {
            id = R.id.avi;
            AVLoadingIndicatorView avi = rootView.findViewById(id);
            if (avi == null) {
                break missingId;
            }

            id = R.id.completeBtn;
            SubmitButton completeBtn = rootView.findViewById(id);
            if (completeBtn == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The map select binding uses the same R.id.tv_count, but findViewById only searches
            // rootView and its descendants, so only this tree is read.
            id = R.id.tv_count;
            TalvidorTextView tvCount = rootView.findViewById(id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tv_count_after;
            TalvidorTextView tvCountAfter = rootView.findViewById(id);
            if (tvCountAfter == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            TalvidorTextView tvDescription = rootView.findViewById(id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TalvidorTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Casting rootView to LinearLayout throws ClassCastException if bind received a
            // different root type.
            return new DialogScreenerCustomSelectLayoutBinding((LinearLayout) rootView, avi, completeBtn, recyclerView,
                    tvCount, tvCountAfter, tvDescription, tvTitle);
        }
        // The ID's resource name, in package:type/entry form, becomes part of the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
