/*
 * Binds one row of the short-interest table, with settlement date, short interest and days to
 * cover. Rows are striped by the item's own index field, so the stripes follow the data rather
 * than the adapter position passed in.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.quantrating;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerShortInterestData;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.holder.PositionedItemViewHolder;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.ticker.R;

public class ShortInterestViewHolder extends PositionedItemViewHolder<TickerShortInterestData> {

    private TextView settlementDateView;
    private TextView shortInterestView;
    private TextView dtcView;

    public ShortInterestViewHolder(ViewGroup parent) {
        super(parent, R.layout.ticker_shorting_data_item_cotent);
        settlementDateView = itemView.findViewById(R.id.settlement_date_tv);
        shortInterestView = itemView.findViewById(R.id.short_interest_tv);
        dtcView = itemView.findViewById(R.id.dtc_tv);
    }

    @Override
    public void bindWithPosition(TickerShortInterestData data, int index) {
        // Odd indexes get the theme color at 12 percent alpha and even indexes get 0, which is
        // fully transparent. Setting both cases matters because recycled rows would otherwise keep
        // the previous row's stripe.
        if (data.index % 2 != 0) {
            itemView.findViewById(R.id.bg_root).setBackgroundColor(
                    ThemeUtils.resolveThemeColorAlphaRatio(
                            getItemContext(),
                            com.talvidor.resource.R.attr.nc1627, 0.12F));
        } else {
            itemView.findViewById(R.id.bg_root).setBackgroundColor(0);
        }
        // An empty or null date or short-interest string shows "--". Days to cover goes through
        // NumberUtils.toNumberString, which decides what a missing value shows.
        settlementDateView.setText(TextUtils.isEmpty(data.settlementDate) ? "--" : DateUtils2.formatDate(data.settlementDate));
        shortInterestView.setText(TextUtils.isEmpty(data.shortInterst) ? "--" : NumberFormatUtils.formatCompact(data.shortInterst));
        dtcView.setText(NumberUtils.toNumberString((Object) data.daysToCover));
    }
}
