/*
 * Binds one required text view from the head row layout; inflate creates the row and hands it to
 * bind, the only place the view is looked up.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

/**
 * Binding for item_head_finance_industry_detail: the head row of the industry comparison list.
 */
public final class ItemHeadFinanceIndustryDetailBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TalvidorTextView tvHeadLabel;

    private ItemHeadFinanceIndustryDetailBinding(ConstraintLayout constraintLayout, TalvidorTextView talvidorTextView) {
        this.rootView = constraintLayout;
        this.tvHeadLabel = talvidorTextView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemHeadFinanceIndustryDetailBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemHeadFinanceIndustryDetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The view is attached to viewGroup only when attachToParent is true, which then needs
        // viewGroup to be non-null.
        View inflate = layoutInflater.inflate(R.layout.item_head_finance_industry_detail, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemHeadFinanceIndustryDetailBinding bind(View view) {
        int i = R.id.tvHeadLabel;
        // Looked up by id within the inflated row; a null result means the layout lacks the label.
        TalvidorTextView talvidorTextView = (TalvidorTextView) view.findViewById(i);
        if (talvidorTextView != null) {
            return new ItemHeadFinanceIndustryDetailBinding((ConstraintLayout) view, talvidorTextView);
        }
        // Fails with the resource name of the missing id rather than returning a binding without
        // its label.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
