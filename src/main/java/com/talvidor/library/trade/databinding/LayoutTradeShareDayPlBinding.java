/*
 * Binds the views of layout_trade_share_day_pl: a LinearLayout root holding a logo image inside a
 * frame, a top row, a broker-name text, a title text and an auto-resizing value text. Both inflate
 * overloads end in bind, which looks up each child by ID in a fixed order and either builds the
 * binding or throws, naming the first ID not found. The binding only holds references and sets no
 * text or images, so callers fill the public fields after it is created.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.trade.R;

public final class LayoutTradeShareDayPlBinding implements ViewBinding {
    /**
     * Kept private so callers reach the root through getRoot. It is typed as LinearLayout because
     * bind casts the inflated root to that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RoundedImageView ivLogo;

    @NonNull
    public final FrameLayout logoLayout;

    @NonNull
    public final LinearLayout topLayout;

    @NonNull
    public final TalvidorTextView tvBrokerName;

    @NonNull
    public final TalvidorTextView tvTitle;

    @NonNull
    public final TalvidorAutoResizeTextView tvValue;

    private LayoutTradeShareDayPlBinding(@NonNull LinearLayout rootView,
                                         @NonNull RoundedImageView ivLogo, @NonNull FrameLayout logoLayout,
                                         @NonNull LinearLayout topLayout, @NonNull TalvidorTextView tvBrokerName, @NonNull TalvidorTextView tvTitle,
                                         @NonNull TalvidorAutoResizeTextView tvValue) {
        this.rootView = rootView;
        this.ivLogo = ivLogo;
        this.logoLayout = logoLayout;
        this.topLayout = topLayout;
        this.tvBrokerName = tvBrokerName;
        this.tvTitle = tvTitle;
        this.tvValue = tvValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTradeShareDayPlBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout parameters, so the caller must add
        // getRoot() to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTradeShareDayPlBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, because LayoutInflater returns the parent
        // instead of the inflated view when it attaches, and bind needs the layout's own root.
        // Passing parent still lets the root's layout parameters be built for that parent.
        View root = inflater.inflate(R.layout.layout_trade_share_day_pl, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTradeShareDayPlBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId: {
            id = R.id.iv_logo;
            RoundedImageView ivLogo = rootView.findViewById(id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.logo_layout;
            FrameLayout logoLayout = rootView.findViewById(id);
            if (logoLayout == null) {
                break missingId;
            }

            id = R.id.top_layout;
            LinearLayout topLayout = rootView.findViewById(id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.tvBrokerName;
            TalvidorTextView tvBrokerName = rootView.findViewById(id);
            if (tvBrokerName == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TalvidorTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_value;
            TalvidorAutoResizeTextView tvValue = rootView.findViewById(id);
            if (tvValue == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout. Any other root type fails here
            // with ClassCastException, not with the missing-view message.
            return new LayoutTradeShareDayPlBinding((LinearLayout) rootView, ivLogo, logoLayout,
                    topLayout, tvBrokerName, tvTitle, tvValue);
        }
        // id still holds the last ID tried, so the message names the view that was not found, in
        // the package:type/entry form that getResourceName returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
