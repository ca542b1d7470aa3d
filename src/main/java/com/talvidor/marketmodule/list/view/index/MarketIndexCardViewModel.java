/*
 * View model for an index card, view type 22, that holds aligned quote rows and chart items plus a
 * news list. Push subscriptions and live quote updates act only on the quote rows.
 */
package com.talvidor.marketmodule.list.view.index;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketNewsBean;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.QuoteTickerViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketIndexCardViewModel extends CommonBaseMarketViewModel {
    public List<QuoteTickerViewModel> tickerList;
    public List<DrawItem> chartViewModelList;
    public List<MarketNewsBean> marketNewsList;

    public MarketIndexCardViewModel(String tabId) {
        super(tabId);
        this.viewType = 22;
        this.tickerList = new ArrayList<>();
        this.chartViewModelList = new ArrayList<>();
    }

    @Override
    public List<String> getNeedPushTickerIdList() {
        // Collects each non-empty tickerId in row order. Duplicate ids are kept, and an empty list
        // is returned when there are no rows.
        List<String> tickerIdList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(tickerList)) {
            for (QuoteTickerViewModel viewModel : tickerList) {
                if (!CollectionUtils.isEmpty(viewModel.tickerId)) {
                    tickerIdList.add(viewModel.tickerId);
                }
            }
        }
        return tickerIdList;
    }

    @Override
    public boolean update(TickerQuote ticker) {
        // A quote is applied to every row with a matching tickerId. The result is true if at least
        // one row's own update reported a change. Chart items are not touched here.
        boolean result = false;
        if (!CollectionUtils.isEmpty(tickerList)) {
            for (QuoteTickerViewModel viewModel : tickerList) {
                if (!CollectionUtils.isEmpty(viewModel.tickerId)
                        && viewModel.tickerId.equals(ticker.getTickerId())) {
                    if (viewModel.update(ticker)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

}
