package com.talvidor.marketmodule.list.view.earnings;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

/**
 * Turns the "earningsCalendar" home card of a region into its market row (view type 25,
 * item_market_earings_center). It returns null for other card types or a card without data.
 * The card's data is kept unparsed: no view in the tree reads its fields.
 */
public class EarningsCalendarConverter {

    public static CommonBaseMarketViewModel convert(int regionId, MarketHomeCard marketHomeCard) {
        if (marketHomeCard == null || !TextUtils.equals(MarketHomeCard.TYPE_EARINGS, marketHomeCard.type)
                || TextUtils.isEmpty(marketHomeCard.data)) {
            return null;
        }
        CommonBaseMarketViewModel viewModel = new CommonBaseMarketViewModel(marketHomeCard.id);
        viewModel.viewType = 25;
        viewModel.name = marketHomeCard.name;
        viewModel.type = marketHomeCard.type;
        return viewModel;
    }
}
