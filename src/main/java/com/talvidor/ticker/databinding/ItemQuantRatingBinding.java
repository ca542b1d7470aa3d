/*
 * Inflates and binds one quant rating row: an auto-resizing text view for the dimension name and a
 * text view for its value, under a LinearLayout root. inflate passes the new tree to bind. bind
 * resolves both views by ID and throws, naming the missing resource, if either is absent.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.ticker.R;

public final class ItemQuantRatingBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * The name view is an auto-resize type while the value view is a plain text view, and bind
     * casts each to its own type.
     */
    public final TalvidorAutoResizeTextView tvDimensionName;
    public final TalvidorTextView tvDimensionValue;

    private ItemQuantRatingBinding(LinearLayout linearLayout, TalvidorAutoResizeTextView talvidorAutoResizeTextView, TalvidorTextView talvidorTextView) {
        this.rootView = linearLayout;
        this.tvDimensionName = talvidorAutoResizeTextView;
        this.tvDimensionValue = talvidorTextView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ItemQuantRatingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemQuantRatingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // inflate gets the parent only to build layout params; addView attaches when asked, so
        // viewGroup must be non-null in that case.
        View inflate = layoutInflater.inflate(R.layout.item_quant_rating, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemQuantRatingBinding bind(View view) {
        // The IDs use underscores while the fields use camel case, for example
        // R.id.tv_dimension_name feeds tvDimensionName; renaming an ID means editing this lookup,
        // not the field.
        int i = R.id.tv_dimension_name;
        TalvidorAutoResizeTextView talvidorAutoResizeTextView = (TalvidorAutoResizeTextView) view.findViewById(i);
        if (talvidorAutoResizeTextView != null) {
            i = R.id.tv_dimension_value;
            TalvidorTextView talvidorTextView = (TalvidorTextView) view.findViewById(i);
            if (talvidorTextView != null) {
                // The root is cast to LinearLayout, so the layout's top view must be one.
                return new ItemQuantRatingBinding((LinearLayout) view, talvidorAutoResizeTextView, talvidorTextView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
