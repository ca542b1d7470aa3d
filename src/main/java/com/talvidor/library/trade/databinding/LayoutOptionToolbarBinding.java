/*
 * Wraps the option detail toolbar layout in a typed binding whose root must be an
 * OptionDetailToolBarLayout. The inflate overloads create the layout on its own, and they add it
 * to a parent only if the caller asks. bind then looks up each required view below that root. The
 * included flag layout is taken over by its own nested binding. The root is cast to the toolbar
 * class and exposed twice: through getRoot and through the optionDetailToolBar field.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.FocusTextView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.CustomFontTextView;
import com.talvidor.library.broker.talvidor.option.detail.view.OptionDetailToolBarLayout;
import com.talvidor.library.trade.R;

public final class LayoutOptionToolbarBinding implements ViewBinding {
    /**
     * Typed as the toolbar layout class rather than View, so getRoot gives callers that class
     * without a cast.
     */
    @NonNull
    private final OptionDetailToolBarLayout rootView;

    /**
     * Holds a nested binding rather than a view; its own fields reach the views of the included
     * layout.
     */
    @NonNull
    public final ViewOptionAmFlagBinding amFlag;

    @NonNull
    public final IconFontTextView icAddPortfolio;

    @NonNull
    public final IconFontTextView icMore;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivDelay;

    @NonNull
    public final IconFontTextView ivSearch;

    /**
     * Refers to the same object as rootView, because bind takes it from the root by a cast and not
     * by a lookup.
     */
    @NonNull
    public final OptionDetailToolBarLayout optionDetailToolBar;

    @NonNull
    public final LinearLayout tickerDetailMultipartContent;

    @NonNull
    public final FocusTextView tickerDetailName;

    @NonNull
    public final RelativeLayout tickerDetailToolbarPrice;

    @NonNull
    public final CustomFontTextView tickerDetailToolbarPrice2;

    @NonNull
    public final FocusTextView tickerTinyName;

    @NonNull
    public final LinearLayout toolBarPriceContent;

    @NonNull
    public final LinearLayout toolbar;

    @NonNull
    public final View toolbarSplite;

    /**
     * Private, so bind is the only way to build an instance, and it does so only after every
     * lookup has succeeded.
     */
    private LayoutOptionToolbarBinding(@NonNull OptionDetailToolBarLayout rootView,
        @NonNull ViewOptionAmFlagBinding amFlag, @NonNull IconFontTextView icAddPortfolio,
        @NonNull IconFontTextView icMore, @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivDelay,
        @NonNull IconFontTextView ivSearch, @NonNull OptionDetailToolBarLayout optionDetailToolBar,
        @NonNull LinearLayout tickerDetailMultipartContent, @NonNull FocusTextView tickerDetailName,
        @NonNull RelativeLayout tickerDetailToolbarPrice, @NonNull CustomFontTextView tickerDetailToolbarPrice2,
        @NonNull FocusTextView tickerTinyName, @NonNull LinearLayout toolBarPriceContent,
        @NonNull LinearLayout toolbar, @NonNull View toolbarSplite) {
        this.rootView = rootView;
        this.amFlag = amFlag;
        this.icAddPortfolio = icAddPortfolio;
        this.icMore = icMore;
        this.ivBack = ivBack;
        this.ivDelay = ivDelay;
        this.ivSearch = ivSearch;
        this.optionDetailToolBar = optionDetailToolBar;
        this.tickerDetailMultipartContent = tickerDetailMultipartContent;
        this.tickerDetailName = tickerDetailName;
        this.tickerDetailToolbarPrice = tickerDetailToolbarPrice;
        this.tickerDetailToolbarPrice2 = tickerDetailToolbarPrice2;
        this.tickerTinyName = tickerTinyName;
        this.toolBarPriceContent = toolBarPriceContent;
        this.toolbar = toolbar;
        this.toolbarSplite = toolbarSplite;
    }

    @Override
    @NonNull
    public OptionDetailToolBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutOptionToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing from which to build layout params for the root,
        // so the root's layout attributes are not turned into params until something else adds it
        // to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutOptionToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // false is passed so that parent is used only to build layout params; attaching is done
        // separately below, so root is always the layout's own top view.
        View root = inflater.inflate(R.layout.layout_option_toolbar, parent, false);
        if (attachToParent) {
            // A parent must be given whenever attachToParent is true, or this call fails on null.
            parent.addView(root);
        }
        // Binds the inflated root rather than parent, so lookups are limited to this layout's own
        // views.
        return bind(root);
    }

    @NonNull
    public static LayoutOptionToolbarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookup order sets which missing id is reported first, since the block is left at
            // the first null.
            id = R.id.amFlag;
            View amFlag = rootView.findViewById(id);
            if (amFlag == null) {
                break missingId;
            }
            // Runs right after the flag view is found and before the remaining ids are checked.
            ViewOptionAmFlagBinding binding_amFlag = ViewOptionAmFlagBinding.bind(amFlag);

            id = R.id.ic_add_portfolio;
            // The generic findViewById infers the target type from the variable, so a view of
            // another class with this id throws ClassCastException on assignment.
            IconFontTextView icAddPortfolio = rootView.findViewById(id);
            if (icAddPortfolio == null) {
                break missingId;
            }

            id = R.id.ic_more;
            IconFontTextView icMore = rootView.findViewById(id);
            if (icMore == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_delay;
            AppCompatImageView ivDelay = rootView.findViewById(id);
            if (ivDelay == null) {
                break missingId;
            }

            id = R.id.iv_search;
            IconFontTextView ivSearch = rootView.findViewById(id);
            if (ivSearch == null) {
                break missingId;
            }

            // Needs no lookup or null check; if the root is not an OptionDetailToolBarLayout,
            // ClassCastException is thrown here, before the rest of the ids are checked.
            OptionDetailToolBarLayout optionDetailToolBar = (OptionDetailToolBarLayout) rootView;

            id = R.id.ticker_detail_multipart_content;
            LinearLayout tickerDetailMultipartContent = rootView.findViewById(id);
            if (tickerDetailMultipartContent == null) {
                break missingId;
            }

            id = R.id.ticker_detail_name;
            FocusTextView tickerDetailName = rootView.findViewById(id);
            if (tickerDetailName == null) {
                break missingId;
            }

            id = R.id.ticker_detail_toolbar_price;
            RelativeLayout tickerDetailToolbarPrice = rootView.findViewById(id);
            if (tickerDetailToolbarPrice == null) {
                break missingId;
            }

            id = R.id.ticker_detail_toolbar_price2;
            CustomFontTextView tickerDetailToolbarPrice2 = rootView.findViewById(id);
            if (tickerDetailToolbarPrice2 == null) {
                break missingId;
            }

            id = R.id.ticker_tiny_name;
            FocusTextView tickerTinyName = rootView.findViewById(id);
            if (tickerTinyName == null) {
                break missingId;
            }

            id = R.id.tool_bar_price_content;
            LinearLayout toolBarPriceContent = rootView.findViewById(id);
            if (toolBarPriceContent == null) {
                break missingId;
            }

            id = R.id.toolbar;
            LinearLayout toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_splite;
            View toolbarSplite = rootView.findViewById(id);
            if (toolbarSplite == null) {
                break missingId;
            }

            // Casts the same root again, so getRoot and optionDetailToolBar return one and the
            // same instance.
            return new LayoutOptionToolbarBinding((OptionDetailToolBarLayout) rootView, binding_amFlag,
                    icAddPortfolio, icMore, ivBack, ivDelay, ivSearch, optionDetailToolBar, tickerDetailMultipartContent,
                    tickerDetailName, tickerDetailToolbarPrice, tickerDetailToolbarPrice2, tickerTinyName, toolBarPriceContent,
                    toolbar, toolbarSplite);
        }
        // Example: if every earlier view exists but toolbar_splite does not, id holds
        // R.id.toolbar_splite, and the message carries that entry's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
