/*
 * Turns a home card of type "netInflow" into a RegionRefreshViewModel that carries the card's id,
 * type and name plus the region id, with the refresh flag taken from ExchangeUtils for that
 * region; a card of any other type yields null.
 */
package com.talvidor.marketmodule.list.view.moneyflow;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.marketmodule.list.viewmodel.RegionRefreshViewModel;

public class MoneyFlowCardFactory {
    public static RegionRefreshViewModel createCard(int regionId, MarketHomeCard card) {
        if (TextUtils.equals(card.type, "netInflow")) {
            RegionRefreshViewModel viewModel = new RegionRefreshViewModel(card.id);
            viewModel.type = card.type;
            viewModel.name = card.name;
            viewModel.isNeedRefresh = ExchangeUtils.isNeedRefresh(regionId);
            viewModel.regionId = regionId;
            return viewModel;
        }
        return null;
    }
}
