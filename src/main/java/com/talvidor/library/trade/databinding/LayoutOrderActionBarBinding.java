/*
 * Gives typed access to the views of the order action bar layout. The layout is inflated straight
 * into a parent that the caller supplies, and that parent becomes the binding's root. bind checks
 * eleven required ids one after another and keeps the first that is missing, and it builds the
 * binding only after all of them are found. If any id is missing, bind throws an exception that
 * names it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class LayoutOrderActionBarBinding implements ViewBinding {
    /**
     * After inflate this is the caller's parent and not a view created from the layout, so getRoot
     * hands back that parent.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout brokerLayout;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivMoreBroker;

    @NonNull
    public final IconFontTextView ivOptions;

    @NonNull
    public final IconFontTextView ivSetting;

    @NonNull
    public final LinearLayout quoteLayout;

    @NonNull
    public final RelativeLayout rlSetting;

    @NonNull
    public final TalvidorTextView tvBrokerName;

    @NonNull
    public final TalvidorTextView tvTickerName;

    @NonNull
    public final TalvidorTextView tvTickerPrice;

    /**
     * Private; bind calls it only after all eleven lookups have succeeded, in this argument order.
     */
    private LayoutOrderActionBarBinding(@NonNull View rootView, @NonNull LinearLayout brokerLayout,
        @NonNull LinearLayout container, @NonNull AppCompatImageView ivBack,
        @NonNull AppCompatImageView ivMoreBroker, @NonNull IconFontTextView ivOptions,
        @NonNull IconFontTextView ivSetting, @NonNull LinearLayout quoteLayout, @NonNull RelativeLayout rlSetting,
        @NonNull TalvidorTextView tvBrokerName, @NonNull TalvidorTextView tvTickerName,
        @NonNull TalvidorTextView tvTickerPrice) {
        this.rootView = rootView;
        this.brokerLayout = brokerLayout;
        this.container = container;
        this.ivBack = ivBack;
        this.ivMoreBroker = ivMoreBroker;
        this.ivOptions = ivOptions;
        this.ivSetting = ivSetting;
        this.quoteLayout = quoteLayout;
        this.rlSetting = rlSetting;
        this.tvBrokerName = tvBrokerName;
        this.tvTickerName = tvTickerName;
        this.tvTickerPrice = tvTickerPrice;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutOrderActionBarBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
        // Rejects a null parent up front with the message "parent"; without it, the inflated views
        // would have nowhere to attach and bind would get a null root.
        Objects.requireNonNull(parent, "parent");
        // A non-null root in the two-argument inflate attaches the views to parent; the returned
        // view is not kept.
        inflater.inflate(R.layout.layout_order_action_bar, parent);
        // The lookups then run over all of parent's descendants, including views that were there
        // before this call.
        return bind(parent);
    }

    @NonNull
    public static LayoutOrderActionBarBinding bind(@NonNull View rootView) {
        // Kept outside the block so that the throw path can still read the id that failed.
        int id;
        // A break from any check jumps past the return, straight to building the error message.
        missingId: {
            // Setting id first means that a null result leaves id pointing at the missing view.
            id = R.id.broker_layout;
            // A view with this id but of another class makes the cast throw ClassCastException
            // rather than reach the null check.
            LinearLayout brokerLayout = (LinearLayout) rootView.findViewById(id);
            if (brokerLayout == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = (LinearLayout) rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = (AppCompatImageView) rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_more_broker;
            AppCompatImageView ivMoreBroker = (AppCompatImageView) rootView.findViewById(id);
            if (ivMoreBroker == null) {
                break missingId;
            }

            id = R.id.iv_options;
            IconFontTextView ivOptions = (IconFontTextView) rootView.findViewById(id);
            if (ivOptions == null) {
                break missingId;
            }

            id = R.id.iv_setting;
            IconFontTextView ivSetting = (IconFontTextView) rootView.findViewById(id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.quote_layout;
            LinearLayout quoteLayout = (LinearLayout) rootView.findViewById(id);
            if (quoteLayout == null) {
                break missingId;
            }

            id = R.id.rl_setting;
            RelativeLayout rlSetting = (RelativeLayout) rootView.findViewById(id);
            if (rlSetting == null) {
                break missingId;
            }

            id = R.id.tv_broker_name;
            TalvidorTextView tvBrokerName = (TalvidorTextView) rootView.findViewById(id);
            if (tvBrokerName == null) {
                break missingId;
            }

            id = R.id.tv_ticker_name;
            TalvidorTextView tvTickerName = (TalvidorTextView) rootView.findViewById(id);
            if (tvTickerName == null) {
                break missingId;
            }

            id = R.id.tv_ticker_price;
            TalvidorTextView tvTickerPrice = (TalvidorTextView) rootView.findViewById(id);
            if (tvTickerPrice == null) {
                break missingId;
            }

            // Reached only if no lookup returned null.
            return new LayoutOrderActionBarBinding(rootView, brokerLayout, container, ivBack, ivMoreBroker, ivOptions,
                    ivSetting, quoteLayout, rlSetting, tvBrokerName, tvTickerName, tvTickerPrice);
        }
        // Example: if only tv_ticker_price is absent, the ten earlier checks pass, id holds
        // R.id.tv_ticker_price, and its full resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
