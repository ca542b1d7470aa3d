/*
 * Gives typed access to the eight child views of the dialog_screener_map_select_layout tree, which
 * has a LinearLayout root and holds a NestedScrollView alongside a RecyclerView. Both inflate
 * overloads build the tree and pass it to bind. bind must find every child by ID before the
 * private constructor runs, and a single absent view stops binding with an exception that names
 * it.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wang.avi.AVLoadingIndicatorView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class DialogScreenerMapSelectLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AVLoadingIndicatorView avi;

    @NonNull
    public final SubmitButton completeBtn;

    /**
     * This field is the one child not found in the custom select binding, which otherwise has the
     * same children; bind looks it up third, between completeBtn and recyclerView.
     */
    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TalvidorTextView tvCount;

    @NonNull
    public final TalvidorTextView tvCountAfter;

    @NonNull
    public final TalvidorTextView tvDescription;

    @NonNull
    public final TalvidorTextView tvTitle;

    private DialogScreenerMapSelectLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull AVLoadingIndicatorView avi, @NonNull SubmitButton completeBtn,
            @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView recyclerView,
            @NonNull TalvidorTextView tvCount, @NonNull TalvidorTextView tvCountAfter,
            @NonNull TalvidorTextView tvDescription, @NonNull TalvidorTextView tvTitle) {
        this.rootView = rootView;
        this.avi = avi;
        this.completeBtn = completeBtn;
        this.nestedScrollView = nestedScrollView;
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
    public static DialogScreenerMapSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root: no parent is passed and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogScreenerMapSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the inflater return the layout root; with a non-null parent,
        // the root still receives layout params matching that parent's type.
        View root = inflater.inflate(R.layout.dialog_screener_map_select_layout, parent, false);
        // Attaching needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogScreenerMapSelectLayoutBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup so that on failure it identifies the missing view.
        int id;
        // Eight lookups in a fixed order, and a null result breaks to the throw. For instance, a
        // tree with every view except tvTitle passes seven checks and then fails with the name of
        // R.id.tvTitle.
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

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = rootView.findViewById(id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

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

            // Only reached when all eight lookups returned views; the cast throws
            // ClassCastException if the root is not a LinearLayout.
            return new DialogScreenerMapSelectLayoutBinding((LinearLayout) rootView, avi, completeBtn,
                    nestedScrollView, recyclerView, tvCount, tvCountAfter, tvDescription, tvTitle);
        }
        // Resources.getResourceName resolves the int ID to its name for the NullPointerException
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
