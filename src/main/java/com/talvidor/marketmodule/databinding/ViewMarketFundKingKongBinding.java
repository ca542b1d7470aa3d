/*
 * Binds a layout from R.layout.view_market_fund_king_kong that holds two parallel sets of views,
 * each made of an IconFontTextView, a TalvidorTextView and a LinearLayout. inflate creates the
 * tree and passes it to bind. bind finds the six children by id in a fixed order and constructs
 * the binding only when all of them are present; otherwise it throws a NullPointerException naming
 * the first missing id. The root must be a LinearLayout.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

/**
 * All fields are final and assigned once, so a binding stays tied to the tree it was created from.
 */
public final class ViewMarketFundKingKongBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final IconFontTextView ivMarketFundKingKongIm1;

    @NonNull
    public final IconFontTextView ivMarketFundKingKongIm2;

    @NonNull
    public final LinearLayout llMarketFundKingKongBtn1;

    @NonNull
    public final LinearLayout llMarketFundKingKongBtn2;

    @NonNull
    public final TalvidorTextView tvMarketFundKingKongTx1;

    @NonNull
    public final TalvidorTextView tvMarketFundKingKongTx2;

    /**
     * Private; bind is the only caller and has already checked each argument for null.
     */
    private ViewMarketFundKingKongBinding(@NonNull LinearLayout rootView,
            @NonNull IconFontTextView ivMarketFundKingKongIm1, @NonNull IconFontTextView ivMarketFundKingKongIm2,
            @NonNull LinearLayout llMarketFundKingKongBtn1, @NonNull LinearLayout llMarketFundKingKongBtn2,
            @NonNull TalvidorTextView tvMarketFundKingKongTx1, @NonNull TalvidorTextView tvMarketFundKingKongTx2) {
        this.rootView = rootView;
        this.ivMarketFundKingKongIm1 = ivMarketFundKingKongIm1;
        this.ivMarketFundKingKongIm2 = ivMarketFundKingKongIm2;
        this.llMarketFundKingKongBtn1 = llMarketFundKingKongBtn1;
        this.llMarketFundKingKongBtn2 = llMarketFundKingKongBtn2;
        this.tvMarketFundKingKongTx1 = tvMarketFundKingKongTx1;
        this.tvMarketFundKingKongTx2 = tvMarketFundKingKongTx2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates unattached and without a parent container, which leaves attachment and layout
     * parameters to the caller.
     */
    @NonNull
    public static ViewMarketFundKingKongBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewMarketFundKingKongBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachment off so the returned view is the layout's own root; when
        // attachToParent is true, parent must be non-null for the addView call below.
        View root = inflater.inflate(R.layout.view_market_fund_king_kong, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewMarketFundKingKongBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup, which the failure path uses after a break.
        int id;
        // Example: if only tv_market_fund_king_kong_tx2 is absent, the first five lookups pass,
        // the sixth breaks out with id still set to that value, and the exception reports its
        // name.
        missingId: {
            id = R.id.iv_market_fund_king_kong_im1;
            IconFontTextView ivMarketFundKingKongIm1 = rootView.findViewById(id);
            if (ivMarketFundKingKongIm1 == null) {
                break missingId;
            }

            id = R.id.iv_market_fund_king_kong_im2;
            IconFontTextView ivMarketFundKingKongIm2 = rootView.findViewById(id);
            if (ivMarketFundKingKongIm2 == null) {
                break missingId;
            }

            id = R.id.ll_market_fund_king_kong_btn1;
            LinearLayout llMarketFundKingKongBtn1 = rootView.findViewById(id);
            if (llMarketFundKingKongBtn1 == null) {
                break missingId;
            }

            id = R.id.ll_market_fund_king_kong_btn2;
            LinearLayout llMarketFundKingKongBtn2 = rootView.findViewById(id);
            if (llMarketFundKingKongBtn2 == null) {
                break missingId;
            }

            id = R.id.tv_market_fund_king_kong_tx1;
            TalvidorTextView tvMarketFundKingKongTx1 = rootView.findViewById(id);
            if (tvMarketFundKingKongTx1 == null) {
                break missingId;
            }

            id = R.id.tv_market_fund_king_kong_tx2;
            TalvidorTextView tvMarketFundKingKongTx2 = rootView.findViewById(id);
            if (tvMarketFundKingKongTx2 == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's top view is not a
            // LinearLayout.
            return new ViewMarketFundKingKongBinding((LinearLayout) rootView, ivMarketFundKingKongIm1,
                    ivMarketFundKingKongIm2, llMarketFundKingKongBtn1, llMarketFundKingKongBtn2,
                    tvMarketFundKingKongTx1, tvMarketFundKingKongTx2);
        }
        // getResourceName gives the full resource name for the message and throws
        // Resources.NotFoundException for an id these resources do not define.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
