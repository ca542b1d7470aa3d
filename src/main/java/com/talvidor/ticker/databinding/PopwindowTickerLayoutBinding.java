/*
 * Binds the floating ticker popup layout: a FrameLayout root under which bind finds a
 * ConstraintLayout, name, price, change and volume texts, four IconFontTextView icons, a
 * background view and a TickerFloatingTrendView. inflate creates the view detached and optionally
 * adds it to parent; bind then resolves the eleven widgets in a fixed order, stopping at the first
 * one that is absent and reporting its resource name. Only when all are present is the root cast
 * to FrameLayout and the binding constructed, so each public field is non-null afterwards.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.manager.view.TickerFloatingTrendView;

public final class PopwindowTickerLayoutBinding implements ViewBinding {
    /**
     * The view bind received, cast to FrameLayout; layoutParent below is a separately looked-up
     * ConstraintLayout, not this root.
     */
    private final FrameLayout rootView;

    public final TalvidorTextView floatingChange;

    public final TalvidorTextView floatingName;

    public final TalvidorTextView floatingPrice;

    public final TalvidorTextView floatingVol;

    /**
     * Declared as View, so callers get only View methods without casting; any view type carrying
     * the iconBg ID satisfies bind.
     */
    public final View iconBg;

    public final IconFontTextView ivClose;

    public final IconFontTextView ivFull;

    public final IconFontTextView ivLeft;

    public final IconFontTextView ivSetting;

    public final ConstraintLayout layoutParent;

    /**
     * A view class from this module's ticker manager package; bind only requires that one exists
     * under its ID.
     */
    public final TickerFloatingTrendView tickerFloatingTrendView;

    private PopwindowTickerLayoutBinding(FrameLayout rootView, TalvidorTextView floatingChange,
            TalvidorTextView floatingName, TalvidorTextView floatingPrice, TalvidorTextView floatingVol, View iconBg,
            IconFontTextView ivClose, IconFontTextView ivFull, IconFontTextView ivLeft, IconFontTextView ivSetting,
            ConstraintLayout layoutParent, TickerFloatingTrendView tickerFloatingTrendView) {
        this.rootView = rootView;
        this.floatingChange = floatingChange;
        this.floatingName = floatingName;
        this.floatingPrice = floatingPrice;
        this.floatingVol = floatingVol;
        this.iconBg = iconBg;
        this.ivClose = ivClose;
        this.ivFull = ivFull;
        this.ivLeft = ivLeft;
        this.ivSetting = ivSetting;
        this.layoutParent = layoutParent;
        this.tickerFloatingTrendView = tickerFloatingTrendView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static PopwindowTickerLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it;
     * inflation itself never attaches, so the parent only supplies layout params.
     */
    public static PopwindowTickerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.popwindow_ticker_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PopwindowTickerLayoutBinding bind(View rootView) {
        // Returns on success; otherwise breaks out with the ID of the first missing required view.
        int id;
        // Order matters only for the error: the four floating texts, then iconBg, the four icons,
        // layoutParent and the trend view; e.g. with ivLeft and layoutParent both absent, ivLeft
        // is reported.
        missingId: {
            id = R.id.floatingChange;
            TalvidorTextView floatingChange = rootView.findViewById(id);
            if (floatingChange == null) {
                break missingId;
            }

            id = R.id.floatingName;
            TalvidorTextView floatingName = rootView.findViewById(id);
            if (floatingName == null) {
                break missingId;
            }

            id = R.id.floatingPrice;
            TalvidorTextView floatingPrice = rootView.findViewById(id);
            if (floatingPrice == null) {
                break missingId;
            }

            id = R.id.floatingVol;
            TalvidorTextView floatingVol = rootView.findViewById(id);
            if (floatingVol == null) {
                break missingId;
            }

            id = R.id.iconBg;
            View iconBg = rootView.findViewById(id);
            if (iconBg == null) {
                break missingId;
            }

            id = R.id.ivClose;
            IconFontTextView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ivFull;
            IconFontTextView ivFull = rootView.findViewById(id);
            if (ivFull == null) {
                break missingId;
            }

            id = R.id.ivLeft;
            IconFontTextView ivLeft = rootView.findViewById(id);
            if (ivLeft == null) {
                break missingId;
            }

            id = R.id.ivSetting;
            IconFontTextView ivSetting = rootView.findViewById(id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.layoutParent;
            ConstraintLayout layoutParent = rootView.findViewById(id);
            if (layoutParent == null) {
                break missingId;
            }

            id = R.id.tickerFloatingTrendView;
            TickerFloatingTrendView tickerFloatingTrendView = rootView.findViewById(id);
            if (tickerFloatingTrendView == null) {
                break missingId;
            }

            // Cast after all eleven lookups, so a root that is not a FrameLayout shows up as
            // ClassCastException only when every widget exists.
            return new PopwindowTickerLayoutBinding((FrameLayout) rootView, floatingChange, floatingName, floatingPrice,
                    floatingVol, iconBg, ivClose, ivFull, ivLeft, ivSetting, layoutParent, tickerFloatingTrendView);
        }
        // id still holds the failed lookup's ID; getResourceName gives its package:type/entry
        // form, and the NullPointerException carries it so the missing widget is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
