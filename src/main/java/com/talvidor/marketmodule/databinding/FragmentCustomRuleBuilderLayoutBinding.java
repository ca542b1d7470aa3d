/*
 * Gives typed references to the views of the fragment_custom_rule_builder_layout tree, whose root
 * must be a LinearLayout. The inflate overloads build the tree, add it to a parent if asked, and
 * pass its root to bind. bind resolves six ids in a fixed order and either returns a complete
 * instance or throws, naming the first id it could not find.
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

public final class FragmentCustomRuleBuilderLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AVLoadingIndicatorView avi;

    @NonNull
    public final SubmitButton completeBtn;

    /**
     * A nested LinearLayout found by its own id, separate from the root LinearLayout that getRoot
     * returns.
     */
    @NonNull
    public final LinearLayout llCountLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TalvidorTextView tvCount;

    @NonNull
    public final TalvidorTextView tvCountAfter;

    private FragmentCustomRuleBuilderLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull AVLoadingIndicatorView avi, @NonNull SubmitButton completeBtn,
            @NonNull LinearLayout llCountLayout, @NonNull RecyclerView recyclerView,
            @NonNull TalvidorTextView tvCount, @NonNull TalvidorTextView tvCountAfter) {
        this.rootView = rootView;
        this.avi = avi;
        this.completeBtn = completeBtn;
        this.llCountLayout = llCountLayout;
        this.recyclerView = recyclerView;
        this.tvCount = tvCount;
        this.tvCountAfter = tvCountAfter;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCustomRuleBuilderLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCustomRuleBuilderLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that the result is the layout root and not the
        // parent; the parent only supplies layout params here.
        View root = inflater.inflate(R.layout.fragment_custom_rule_builder_layout, parent, false);
        // With attachToParent true the parent must be non-null, and the root is added to it before
        // bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCustomRuleBuilderLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each null check breaks out of this block with id still set to the lookup that failed,
        // which skips the constructor and reaches the throw below.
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

            id = R.id.llCountLayout;
            LinearLayout llCountLayout = rootView.findViewById(id);
            if (llCountLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The resource ids for this view and the next use underscores while the fields use
            // camel case, so an error for this view names tv_count, not tvCount.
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

            // The cast succeeds only if the view passed in is a LinearLayout; it runs after all
            // six lookups have succeeded.
            return new FragmentCustomRuleBuilderLayoutBinding((LinearLayout) rootView, avi, completeBtn,
                    llCountLayout, recyclerView, tvCount, tvCountAfter);
        }
        // Converts the failing id back to its resource name so that the exception message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
