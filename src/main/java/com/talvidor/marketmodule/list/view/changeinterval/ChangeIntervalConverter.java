package com.talvidor.marketmodule.list.view.changeinterval;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

/**
 * Turns the region's change-interval ("adSpread") home card into its market row (view type 21,
 * item_market_change_interval). It returns null for other card types or a card without data.
 * The card's data is kept unparsed: no view in the tree reads its fields.
 */
public class ChangeIntervalConverter {

    public static CommonBaseMarketViewModel convertCard(MarketHomeCard marketHomeCard) {
        if (marketHomeCard == null || !TextUtils.equals(MarketHomeCard.TYPE_AD_SPREAD, marketHomeCard.type)
                || TextUtils.isEmpty(marketHomeCard.data)) {
            return null;
        }
        CommonBaseMarketViewModel viewModel = new CommonBaseMarketViewModel(marketHomeCard.id);
        viewModel.viewType = 21;
        viewModel.name = marketHomeCard.name;
        viewModel.type = marketHomeCard.type;
        return viewModel;
    }
}
