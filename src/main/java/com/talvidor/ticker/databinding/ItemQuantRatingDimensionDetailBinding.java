/*
 * Inflates and binds a quant rating dimension detail row with a label and a value text view under
 * a LinearLayout root. bind checks the label ID first, then the value ID, and throws with the
 * resource name of whichever is missing first.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class ItemQuantRatingDimensionDetailBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TalvidorTextView tvLabel;
    public final TalvidorTextView tvValue;

    private ItemQuantRatingDimensionDetailBinding(LinearLayout linearLayout, TalvidorTextView talvidorTextView, TalvidorTextView talvidorTextView2) {
        this.rootView = linearLayout;
        this.tvLabel = talvidorTextView;
        this.tvValue = talvidorTextView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ItemQuantRatingDimensionDetailBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemQuantRatingDimensionDetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Parent is used for layout params only; if attachToParent is true, addView attaches the
        // view and viewGroup must be non-null.
        View inflate = layoutInflater.inflate(R.layout.item_quant_rating_dimension_detail, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemQuantRatingDimensionDetailBinding bind(View view) {
        // i carries the current lookup's ID into the exception message, and the underscore IDs map
        // to the camel case fields tvLabel and tvValue.
        int i = R.id.tv_label;
        TalvidorTextView talvidorTextView = (TalvidorTextView) view.findViewById(i);
        if (talvidorTextView != null) {
            i = R.id.tv_value;
            TalvidorTextView talvidorTextView2 = (TalvidorTextView) view.findViewById(i);
            if (talvidorTextView2 != null) {
                // The root must be a LinearLayout, or this cast throws ClassCastException.
                return new ItemQuantRatingDimensionDetailBinding((LinearLayout) view, talvidorTextView, talvidorTextView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
