/*
 * Binds the item_layout_market_news layout, a ConstraintLayout root holding two TalvidorTextView
 * children and one ImageView. inflate builds it, and bind gathers marketInfoTv,
 * marketNewsContentTv and marketNewsTitleIv in that order. A missing view raises a
 * NullPointerException naming its ID.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class ItemLayoutMarketNewsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TalvidorTextView marketInfoTv;
    public final TalvidorTextView marketNewsContentTv;
    /**
     * Held as a plain ImageView, so bind accepts any ImageView subclass found under
     * R.id.marketNewsTitleIv.
     */
    public final ImageView marketNewsTitleIv;

    private ItemLayoutMarketNewsBinding(ConstraintLayout rootView, TalvidorTextView marketInfoTv, TalvidorTextView marketNewsContentTv, ImageView marketNewsTitleIv) {
        this.rootView = rootView;
        this.marketInfoTv = marketInfoTv;
        this.marketNewsContentTv = marketNewsContentTv;
        this.marketNewsTitleIv = marketNewsTitleIv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemLayoutMarketNewsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true; inflation itself never attaches, so
     * bind always receives the layout root.
     */
    public static ItemLayoutMarketNewsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_layout_market_news, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemLayoutMarketNewsBinding bind(View rootView) {
        int i = R.id.marketInfoTv;
        TalvidorTextView talvidorTextView = (TalvidorTextView) rootView.findViewById(i);
        if (talvidorTextView != null) {
            i = R.id.marketNewsContentTv;
            TalvidorTextView talvidorTextView2 = (TalvidorTextView) rootView.findViewById(i);
            if (talvidorTextView2 != null) {
                i = R.id.marketNewsTitleIv;
                // The image view is the last ID checked, so it is reported missing only when both
                // text views exist.
                ImageView imageView = (ImageView) rootView.findViewById(i);
                if (imageView != null) {
                    return new ItemLayoutMarketNewsBinding((ConstraintLayout) rootView, talvidorTextView, talvidorTextView2, imageView);
                }
            }
        }
        // i holds the ID of the failed lookup; getResourceName turns it into a readable name for
        // the exception message.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
