/*
 * Binds the item_item_etf_corner_card layout: inflate builds it under a ConstraintLayout root, and
 * bind collects one RatingBarIntView and four TalvidorTextView children in a fixed order. Callers
 * get all five views or a NullPointerException naming the first missing ID.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.ratingBar.RatingBarIntView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class ItemItemEtfCornerCardBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * ratingBarIntView is the only non-text child and the first ID checked; if it is missing, no
     * text view is looked up.
     */
    public final RatingBarIntView ratingBarIntView;
    public final TalvidorTextView tvTickerName;
    public final TalvidorTextView tvTickerPriceCh;
    public final TalvidorTextView tvTickerPriceChLabel;
    public final TalvidorTextView tvTickerRateLabel;

    private ItemItemEtfCornerCardBinding(ConstraintLayout rootView, RatingBarIntView ratingBarIntView, TalvidorTextView tvTickerName, TalvidorTextView tvTickerPriceCh, TalvidorTextView tvTickerPriceChLabel, TalvidorTextView tvTickerRateLabel) {
        this.rootView = rootView;
        this.ratingBarIntView = ratingBarIntView;
        this.tvTickerName = tvTickerName;
        this.tvTickerPriceCh = tvTickerPriceCh;
        this.tvTickerPriceChLabel = tvTickerPriceChLabel;
        this.tvTickerRateLabel = tvTickerRateLabel;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemItemEtfCornerCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes false to LayoutInflater so the returned view is the layout root, then attaches it by
     * hand when asked; parent may be null only when attachToParent is false.
     */
    public static ItemItemEtfCornerCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_item_etf_corner_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Check order is ratingBarIntView, tvTickerName, tvTickerPriceCh, tvTickerPriceChLabel, then
     * tvTickerRateLabel; i is updated before each lookup, so it always names the view just
     * searched.
     */
    public static ItemItemEtfCornerCardBinding bind(View rootView) {
        int i = R.id.ratingBarIntView;
        RatingBarIntView ratingBarIntView = (RatingBarIntView) rootView.findViewById(i);
        if (ratingBarIntView != null) {
            i = R.id.tvTickerName;
            TalvidorTextView talvidorTextView = (TalvidorTextView) rootView.findViewById(i);
            if (talvidorTextView != null) {
                i = R.id.tvTickerPriceCh;
                TalvidorTextView talvidorTextView2 = (TalvidorTextView) rootView.findViewById(i);
                if (talvidorTextView2 != null) {
                    i = R.id.tvTickerPriceChLabel;
                    TalvidorTextView talvidorTextView3 = (TalvidorTextView) rootView.findViewById(i);
                    if (talvidorTextView3 != null) {
                        i = R.id.tvTickerRateLabel;
                        TalvidorTextView talvidorTextView4 = (TalvidorTextView) rootView.findViewById(i);
                        if (talvidorTextView4 != null) {
                            // The root cast to ConstraintLayout happens only here, after all five
                            // children were found.
                            return new ItemItemEtfCornerCardBinding((ConstraintLayout) rootView, ratingBarIntView, talvidorTextView, talvidorTextView2, talvidorTextView3, talvidorTextView4);
                        }
                    }
                }
            }
        }
        // For example, with the first three views present and tvTickerPriceChLabel absent, i
        // equals R.id.tvTickerPriceChLabel and tvTickerRateLabel is never searched.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
