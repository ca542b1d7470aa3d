/*
 * Wraps an inflated position_setting_manager_activity layout, whose root is a NestedScrollView,
 * and exposes thirteen of its views as typed final fields. Both inflate overloads create a
 * detached root, optionally add it to a parent, and pass it to bind. bind looks up each required
 * ID in a fixed order and throws with the resource name of the first one absent. Most IDs here are
 * snake_case and map to camelCase fields, such as iv_ticker_logo to ivTickerLogo, while
 * optionPriorityLabel, optionPriorityLayout and switchButton keep their XML spelling.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.library.trade.R;

public final class PositionSettingManagerActivityBinding implements ViewBinding {
    /**
     * Private root, exposed by getRoot typed as a NestedScrollView.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Typed as a TalvidorTextView; bind assigns findViewById's generic result to this type, so a
     * different element type in the XML fails with ClassCastException during bind.
     */
    @NonNull
    public final TalvidorTextView ivTickerLogo;

    @NonNull
    public final LinearLayout llHideTickerLogo;

    @NonNull
    public final LinearLayout llShowTickerLogo;

    @NonNull
    public final TalvidorTextView optionPriorityLabel;

    @NonNull
    public final StateLinearLayout optionPriorityLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * SwitchButton comes from the com.kyleduo switchbutton library rather than the platform widget
     * set.
     */
    @NonNull
    public final SwitchButton switchButton;

    @NonNull
    public final StateLinearLayout tickerLogoSettingLayout;

    @NonNull
    public final TalvidorTextView tickerLogoSettingTitle;

    @NonNull
    public final TalvidorTextView tvHideLogoSubTitle;

    @NonNull
    public final TalvidorTextView tvHideLogoTitle;

    @NonNull
    public final TalvidorTextView tvShowLogoSubTitle;

    @NonNull
    public final TalvidorTextView tvShowLogoTitle;

    /**
     * Private; bind supplies each argument only after confirming it was found.
     */
    private PositionSettingManagerActivityBinding(@NonNull NestedScrollView rootView,
            @NonNull TalvidorTextView ivTickerLogo, @NonNull LinearLayout llHideTickerLogo,
            @NonNull LinearLayout llShowTickerLogo, @NonNull TalvidorTextView optionPriorityLabel,
            @NonNull StateLinearLayout optionPriorityLayout, @NonNull RecyclerView recyclerView,
            @NonNull SwitchButton switchButton, @NonNull StateLinearLayout tickerLogoSettingLayout,
            @NonNull TalvidorTextView tickerLogoSettingTitle, @NonNull TalvidorTextView tvHideLogoSubTitle,
            @NonNull TalvidorTextView tvHideLogoTitle, @NonNull TalvidorTextView tvShowLogoSubTitle,
            @NonNull TalvidorTextView tvShowLogoTitle) {
        this.rootView = rootView;
        this.ivTickerLogo = ivTickerLogo;
        this.llHideTickerLogo = llHideTickerLogo;
        this.llShowTickerLogo = llShowTickerLogo;
        this.optionPriorityLabel = optionPriorityLabel;
        this.optionPriorityLayout = optionPriorityLayout;
        this.recyclerView = recyclerView;
        this.switchButton = switchButton;
        this.tickerLogoSettingLayout = tickerLogoSettingLayout;
        this.tickerLogoSettingTitle = tickerLogoSettingTitle;
        this.tvHideLogoSubTitle = tvHideLogoSubTitle;
        this.tvHideLogoTitle = tvHideLogoTitle;
        this.tvShowLogoSubTitle = tvShowLogoSubTitle;
        this.tvShowLogoTitle = tvShowLogoTitle;
    }

    /**
     * Returns the NestedScrollView itself, so callers can scroll it without a cast.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Builds a detached root with no container LayoutParams; the caller decides where it goes.
     */
    @NonNull
    public static PositionSettingManagerActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PositionSettingManagerActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the new root comes back; a non-null parent only supplies its
        // LayoutParams.
        View root = inflater.inflate(R.layout.position_setting_manager_activity, parent, false);
        // Needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups follow field order. Example: with both recycler_view and switchButton absent, the
     * message names recycler_view, because that lookup runs first.
     */
    @NonNull
    public static PositionSettingManagerActivityBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then holds that view's ID.
        int id;
        missingId: {
            // The R constant keeps the XML's snake_case name; renaming the ID in the layout
            // removes this constant, so this line stops compiling until it is updated.
            id = R.id.iv_ticker_logo;
            TalvidorTextView ivTickerLogo = rootView.findViewById(id);
            if (ivTickerLogo == null) {
                break missingId;
            }

            id = R.id.ll_hide_ticker_logo;
            LinearLayout llHideTickerLogo = rootView.findViewById(id);
            if (llHideTickerLogo == null) {
                break missingId;
            }

            id = R.id.ll_show_ticker_logo;
            LinearLayout llShowTickerLogo = rootView.findViewById(id);
            if (llShowTickerLogo == null) {
                break missingId;
            }

            id = R.id.optionPriorityLabel;
            TalvidorTextView optionPriorityLabel = rootView.findViewById(id);
            if (optionPriorityLabel == null) {
                break missingId;
            }

            id = R.id.optionPriorityLayout;
            StateLinearLayout optionPriorityLayout = rootView.findViewById(id);
            if (optionPriorityLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.switchButton;
            SwitchButton switchButton = rootView.findViewById(id);
            if (switchButton == null) {
                break missingId;
            }

            id = R.id.ticker_logo_setting_layout;
            StateLinearLayout tickerLogoSettingLayout = rootView.findViewById(id);
            if (tickerLogoSettingLayout == null) {
                break missingId;
            }

            id = R.id.ticker_logo_setting_title;
            TalvidorTextView tickerLogoSettingTitle = rootView.findViewById(id);
            if (tickerLogoSettingTitle == null) {
                break missingId;
            }

            id = R.id.tv_hide_logo_sub_title;
            TalvidorTextView tvHideLogoSubTitle = rootView.findViewById(id);
            if (tvHideLogoSubTitle == null) {
                break missingId;
            }

            id = R.id.tv_hide_logo_title;
            TalvidorTextView tvHideLogoTitle = rootView.findViewById(id);
            if (tvHideLogoTitle == null) {
                break missingId;
            }

            id = R.id.tv_show_logo_sub_title;
            TalvidorTextView tvShowLogoSubTitle = rootView.findViewById(id);
            if (tvShowLogoSubTitle == null) {
                break missingId;
            }

            id = R.id.tv_show_logo_title;
            TalvidorTextView tvShowLogoTitle = rootView.findViewById(id);
            if (tvShowLogoTitle == null) {
                break missingId;
            }

            // The cast requires the view passed to bind to be a NestedScrollView; other types
            // throw ClassCastException here, once every lookup has succeeded.
            return new PositionSettingManagerActivityBinding((NestedScrollView) rootView, ivTickerLogo,
                    llHideTickerLogo, llShowTickerLogo, optionPriorityLabel, optionPriorityLayout, recyclerView,
                    switchButton, tickerLogoSettingLayout, tickerLogoSettingTitle, tvHideLogoSubTitle, tvHideLogoTitle,
                    tvShowLogoSubTitle, tvShowLogoTitle);
        }
        // getResourceName yields the readable name of the failed ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
