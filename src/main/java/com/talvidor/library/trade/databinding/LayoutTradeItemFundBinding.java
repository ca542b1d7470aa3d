/*
 * Binds the views of the layout_trade_item_fund layout to typed final fields, so callers reach
 * each child without searching for it again. inflate inflates the layout and passes its root to
 * bind, and bind also accepts a view inflated elsewhere. bind looks up every child by id in field
 * order and builds the object only when all of them are found. Otherwise it throws, naming the
 * first id that failed, and the root must be a LinearLayout because bind casts it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutofitTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.library.trade.R;

public final class LayoutTradeItemFundBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final IconFontTextView arrow;

    @NonNull
    public final TalvidorTextView assetsLabel;

    @NonNull
    public final IconFontTextView ivClose;

    @NonNull
    public final StateLinearLayout layoutClose;

    @NonNull
    public final LinearLayout llKey;

    @NonNull
    public final TalvidorAutoResizeTextView tvAveragePrice;

    @NonNull
    public final TalvidorTextView tvMarketValue;

    @NonNull
    public final TalvidorTextView tvPositionRatio;

    @NonNull
    public final TalvidorTextView tvSymbolStock;

    @NonNull
    public final TalvidorAutofitTextView tvUnrealized;

    private LayoutTradeItemFundBinding(@NonNull LinearLayout rootView, @NonNull IconFontTextView arrow,
            @NonNull TalvidorTextView assetsLabel, @NonNull IconFontTextView ivClose,
            @NonNull StateLinearLayout layoutClose, @NonNull LinearLayout llKey,
            @NonNull TalvidorAutoResizeTextView tvAveragePrice, @NonNull TalvidorTextView tvMarketValue,
                                         @NonNull TalvidorTextView tvPositionRatio, @NonNull TalvidorTextView tvSymbolStock,
                                         @NonNull TalvidorAutofitTextView tvUnrealized) {
        // Only bind calls this, after checking each view for null, so every @NonNull field here
        // really holds a view.
        this.rootView = rootView;
        this.arrow = arrow;
        this.assetsLabel = assetsLabel;
        this.ivClose = ivClose;
        this.layoutClose = layoutClose;
        this.llKey = llKey;
        this.tvAveragePrice = tvAveragePrice;
        this.tvMarketValue = tvMarketValue;
        this.tvPositionRatio = tvPositionRatio;
        this.tvSymbolStock = tvSymbolStock;
        this.tvUnrealized = tvUnrealized;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTradeItemFundBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root receives no layout params from a container and is not attached;
        // the caller must place getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTradeItemFundBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching is wanted, so the result is the
        // layout's own root rather than the parent; passing parent still gives the root layout
        // params suited to it.
        View root = inflater.inflate(R.layout.layout_trade_item_fund, parent, false);
        // Attaching is done by hand after inflation, so a true attachToParent requires a non-null
        // parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTradeItemFundBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so after an early exit it still holds the id of
        // the view that was not found.
        int id;
        // A null lookup breaks out of this labeled block, skipping construction and falling
        // through to the throw; e.g. if arrow is found but assetsLabel is not, id equals
        // R.id.assetsLabel at the break.
        missingId: {
            id = R.id.arrow;
            IconFontTextView arrow = rootView.findViewById(id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.assetsLabel;
            TalvidorTextView assetsLabel = rootView.findViewById(id);
            if (assetsLabel == null) {
                break missingId;
            }

            id = R.id.ivClose;
            IconFontTextView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.layoutClose;
            StateLinearLayout layoutClose = rootView.findViewById(id);
            if (layoutClose == null) {
                break missingId;
            }

            id = R.id.ll_key;
            LinearLayout llKey = rootView.findViewById(id);
            if (llKey == null) {
                break missingId;
            }

            id = R.id.tvAveragePrice;
            TalvidorAutoResizeTextView tvAveragePrice = rootView.findViewById(id);
            if (tvAveragePrice == null) {
                break missingId;
            }

            id = R.id.tvMarketValue;
            TalvidorTextView tvMarketValue = rootView.findViewById(id);
            if (tvMarketValue == null) {
                break missingId;
            }

            id = R.id.tvPositionRatio;
            TalvidorTextView tvPositionRatio = rootView.findViewById(id);
            if (tvPositionRatio == null) {
                break missingId;
            }

            id = R.id.tvSymbolStock;
            TalvidorTextView tvSymbolStock = rootView.findViewById(id);
            if (tvSymbolStock == null) {
                break missingId;
            }

            id = R.id.tvUnrealized;
            TalvidorAutofitTextView tvUnrealized = rootView.findViewById(id);
            if (tvUnrealized == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new LayoutTradeItemFundBinding((LinearLayout) rootView, arrow, assetsLabel, ivClose,
                    layoutClose, llKey, tvAveragePrice, tvMarketValue, tvPositionRatio, tvSymbolStock,
                    tvUnrealized);
        }
        // getResourceName turns the numeric id into its readable package:type/entry name so the
        // exception message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
