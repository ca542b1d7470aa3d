/*
 * Inflates and binds the second strategy list item layout, which has title and description views
 * but no icon. inflate passes the new tree to bind. bind looks up both text views in order and
 * stores them with the root. A missing view stops binding with a NullPointerException carrying
 * that view's resource name.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class ItemOptionDiscoverStrategyListItemV2Binding implements ViewBinding {
    public final TalvidorTextView itemTitleDescription;
    public final TalvidorTextView itemTitleTv;
    private final ConstraintLayout rootView;
    public final ConstraintLayout strategyItemContainer;

    private ItemOptionDiscoverStrategyListItemV2Binding(ConstraintLayout constraintLayout, TalvidorTextView talvidorTextView, TalvidorTextView talvidorTextView2, ConstraintLayout constraintLayout2) {
        this.rootView = constraintLayout;
        this.itemTitleDescription = talvidorTextView;
        this.itemTitleTv = talvidorTextView2;
        // Set from the same root object as rootView, so both fields refer to one ConstraintLayout.
        this.strategyItemContainer = constraintLayout2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemOptionDiscoverStrategyListItemV2Binding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemOptionDiscoverStrategyListItemV2Binding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Parent is used only for layout params here; when attachToParent is true, addView
        // attaches the view and viewGroup must not be null.
        View inflate = layoutInflater.inflate(R.layout.item_option_discover_strategy_list_item_v2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemOptionDiscoverStrategyListItemV2Binding bind(View view) {
        // Each lookup first stores its ID in i, so a failed check reports the view it was looking
        // for, not an earlier one.
        int i = R.id.itemTitleDescription;
        TalvidorTextView talvidorTextView = (TalvidorTextView) view.findViewById(i);
        if (talvidorTextView != null) {
            i = R.id.itemTitleTv;
            TalvidorTextView talvidorTextView2 = (TalvidorTextView) view.findViewById(i);
            if (talvidorTextView2 != null) {
                // The root must be a ConstraintLayout. The one cast reference fills both rootView
                // and strategyItemContainer.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                return new ItemOptionDiscoverStrategyListItemV2Binding(constraintLayout, talvidorTextView, talvidorTextView2, constraintLayout);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
