/*
 * Binds fragment_rule_group_edit_layout: a root LinearLayout, a RecyclerView and a title text
 * view, held in final fields. Both inflate overloads end in bind, so both id lookups run on every
 * inflation. If either lookup returns null, no binding is built and a NullPointerException names
 * the missing id.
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

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class FragmentRuleGroupEditLayoutBinding implements ViewBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TalvidorTextView tvTitle;

    /**
     * Argument order is root, list, title. The three types differ, so an argument in the wrong
     * slot fails to compile instead of binding the wrong view.
     */
    private FragmentRuleGroupEditLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView2, @NonNull TalvidorTextView talvidorTextView) {
        this.rootView = linearLayout;
        this.recyclerView = recyclerView2;
        this.tvTitle = talvidorTextView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentRuleGroupEditLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentRuleGroupEditLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_rule_group_edit_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentRuleGroupEditLayoutBinding bind(@NonNull View view) {
        // The recyclerView lookup runs before tv_title. If both are missing, the exception names
        // recyclerView, because id still holds that value when the first check fails.
        int id = R.id.recyclerView;
        RecyclerView recyclerView2 = (RecyclerView) view.findViewById(id);
        if (recyclerView2 != null) {
            id = R.id.tv_title;
            TalvidorTextView talvidorTextView = (TalvidorTextView) view.findViewById(id);
            if (talvidorTextView != null) {
                // The cast of the root to LinearLayout happens only once both children are found.
                // With a root of another type and both children present, the result is a
                // ClassCastException, not the missing-view message.
                return new FragmentRuleGroupEditLayoutBinding((LinearLayout) view, recyclerView2, talvidorTextView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
