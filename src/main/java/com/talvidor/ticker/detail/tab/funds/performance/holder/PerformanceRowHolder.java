/*
 * Binds one performance row: the period label and its return ratio, formatted and coloured by
 * sign.
 */
package com.talvidor.ticker.detail.tab.funds.performance.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundsPerformanceResponse;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.ticker.R;

public class PerformanceRowHolder extends BaseItemViewHolder<FundsPerformanceResponse.FundPerformanceViewModel> {
    public PerformanceRowHolder(ViewGroup parent) {
        super(parent, R.layout.fund_perform_item);
    }

    @Override
    public void bind(FundsPerformanceResponse.FundPerformanceViewModel model) {
        setText(R.id.tv_1, model.during);
        Double vDouble = null;
        // A null or non-numeric ratio leaves vDouble null.
        try {
            if (model.ratio() != null)
                vDouble = Double.parseDouble(model.ratio());
        } catch (NumberFormatException ignored) {

        }
        // Null and zero both print "--". A positive value gets a "+" prefix, so "12.5" becomes "+"
        // plus formatNumber(12.5) plus "%". Negative values get no prefix from this code.
        final String ratioStr = vDouble == null || vDouble == 0 ? "--"
                : ((vDouble > 0 ? "+" : "") + NumberUtils.formatNumber(vDouble) + "%");
        setText(R.id.tv_2, ratioStr);
        // Zero still gets a change colour even though it prints "--"; a ratio that cannot be
        // parsed leaves the text colour unchanged.
        if (vDouble != null) {
            final TextView retRatioView = findView(R.id.tv_2);
            retRatioView.setTextColor(ColorUtils.getChangeColor(findView(R.id.tv_2).getContext(), vDouble));
        }
    }
}
