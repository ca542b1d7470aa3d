/*
 * Gives typed access to the views of a list-item layout inflated from
 * R.layout.view_item_fractional_share_search. Either inflate overload builds the tree and passes
 * its root to bind. bind resolves eight child views by id in a fixed order and then calls the
 * private constructor. A missing id stops binding with a NullPointerException naming that id. The
 * root must be a LinearLayout, and each reference is final and non-null once an instance exists.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

/**
 * Instances come only through bind, so every public field points at a view already found inside
 * the root.
 */
public final class ViewItemFractionalShareSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView ivDelay;

    @NonNull
    public final IconFontTextView quickOptionTradeIcon;

    @NonNull
    public final FrameLayout quickOptionTradeIconLayout;

    @NonNull
    public final LinearLayout stockNameContainer;

    @NonNull
    public final TalvidorTextView tvTickerExchange;

    @NonNull
    public final TalvidorTextView tvTickerName;

    @NonNull
    public final TalvidorTextView tvTickerSymbol;

    @NonNull
    public final AppCompatImageView usFracFlag;

    /**
     * Only stores references; bind performs all the checks before calling it.
     */
    private ViewItemFractionalShareSearchBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView ivDelay, @NonNull IconFontTextView quickOptionTradeIcon,
            @NonNull FrameLayout quickOptionTradeIconLayout, @NonNull LinearLayout stockNameContainer,
            @NonNull TalvidorTextView tvTickerExchange, @NonNull TalvidorTextView tvTickerName,
            @NonNull TalvidorTextView tvTickerSymbol, @NonNull AppCompatImageView usFracFlag) {
        this.rootView = rootView;
        this.ivDelay = ivDelay;
        this.quickOptionTradeIcon = quickOptionTradeIcon;
        this.quickOptionTradeIconLayout = quickOptionTradeIconLayout;
        this.stockNameContainer = stockNameContainer;
        this.tvTickerExchange = tvTickerExchange;
        this.tvTickerName = tvTickerName;
        this.tvTickerSymbol = tvTickerSymbol;
        this.usFracFlag = usFracFlag;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root-level layout attributes have no container to apply to
     * until the caller attaches the view.
     */
    @NonNull
    public static ViewItemFractionalShareSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, because addView is then called on it
     * directly.
     */
    @NonNull
    public static ViewItemFractionalShareSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is false here even when requested, so inflate returns the layout's root
        // rather than the parent, and the separate addView call does the attaching.
        View root = inflater.inflate(R.layout.view_item_fractional_share_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewItemFractionalShareSearchBinding bind(@NonNull View rootView) {
        // Tracks the id currently being looked up so the failure path below can report it.
        int id;
        // Each null lookup breaks out of this block and skips the return; for example, if
        // usFracFlag is the only id missing, the first seven lookups succeed and id stays
        // R.id.usFracFlag for the message.
        missingId: {
            id = R.id.iv_delay;
            // A view with this id but a different class causes ClassCastException at this
            // assignment rather than a null result.
            AppCompatImageView ivDelay = rootView.findViewById(id);
            if (ivDelay == null) {
                break missingId;
            }

            id = R.id.quickOptionTradeIcon;
            IconFontTextView quickOptionTradeIcon = rootView.findViewById(id);
            if (quickOptionTradeIcon == null) {
                break missingId;
            }

            id = R.id.quickOptionTradeIconLayout;
            FrameLayout quickOptionTradeIconLayout = rootView.findViewById(id);
            if (quickOptionTradeIconLayout == null) {
                break missingId;
            }

            id = R.id.stock_name_container;
            LinearLayout stockNameContainer = rootView.findViewById(id);
            if (stockNameContainer == null) {
                break missingId;
            }

            id = R.id.tv_ticker_exchange;
            TalvidorTextView tvTickerExchange = rootView.findViewById(id);
            if (tvTickerExchange == null) {
                break missingId;
            }

            id = R.id.tv_ticker_name;
            TalvidorTextView tvTickerName = rootView.findViewById(id);
            if (tvTickerName == null) {
                break missingId;
            }

            id = R.id.tv_ticker_symbol;
            TalvidorTextView tvTickerSymbol = rootView.findViewById(id);
            if (tvTickerSymbol == null) {
                break missingId;
            }

            id = R.id.usFracFlag;
            AppCompatImageView usFracFlag = rootView.findViewById(id);
            if (usFracFlag == null) {
                break missingId;
            }

            // Reached only if all eight lookups succeeded; throws ClassCastException if the root
            // is not a LinearLayout.
            return new ViewItemFractionalShareSearchBinding((LinearLayout) rootView, ivDelay, quickOptionTradeIcon,
                    quickOptionTradeIconLayout, stockNameContainer, tvTickerExchange, tvTickerName, tvTickerSymbol,
                    usFracFlag);
        }
        // Converts the id into its full resource name for the message; an id unknown to these
        // resources raises Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
