/*
 * Inflates and binds the rating disclaimer layout, which has a single text view for the disclaimer
 * tips under a LinearLayout root. bind needs that one view and throws with its resource name if it
 * is absent.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class ItemRatingDisclaimerLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TalvidorTextView tvDisclaimerTips;

    private ItemRatingDisclaimerLayoutBinding(LinearLayout linearLayout, TalvidorTextView talvidorTextView) {
        this.rootView = linearLayout;
        this.tvDisclaimerTips = talvidorTextView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ItemRatingDisclaimerLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemRatingDisclaimerLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params to inflate; addView attaches it when asked, and
        // it must be non-null in that case.
        View inflate = layoutInflater.inflate(R.layout.item_rating_disclaimer_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemRatingDisclaimerLayoutBinding bind(View view) {
        // With only one lookup, a failure here always names tvDisclaimerTips.
        int i = R.id.tvDisclaimerTips;
        TalvidorTextView talvidorTextView = (TalvidorTextView) view.findViewById(i);
        if (talvidorTextView != null) {
            // The root is cast to LinearLayout, so a different top view type throws
            // ClassCastException.
            return new ItemRatingDisclaimerLayoutBinding((LinearLayout) view, talvidorTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
