/*
 * Turns an "index" home card into a MarketIndexCardViewModel. The card's JSON data is parsed into
 * Ticker objects. Each ticker that binds yields one quote row and one chart DrawItem, so the two
 * lists stay in the same order. Any failure along the way returns null rather than a partial card,
 * so callers must handle a null result.
 */
package com.talvidor.marketmodule.list.view.index;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.marketmodule.list.view.commonlist.CommonListTickerBinder;
import com.talvidor.marketmodule.list.viewmodel.QuoteTickerViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class MarketIndexCardConvertUtils {

    public static MarketIndexCardViewModel convertCard(MarketHomeCard requestBean) {
        // Only cards of type "index" with non-empty data are converted; anything else returns null
        // at once.
        if (!TextUtils.equals(requestBean.type, "index")
                || TextUtils.isEmpty(requestBean.data)) {
            return null;
        }
        List<Ticker> tickers = null;
        // A parse exception is logged and swallowed, which leaves tickers null, so the empty check
        // below returns null.
        try {
            tickers = JSON.parseArray(requestBean.data, Ticker.class);
        } catch (Exception e) {
            Logger2.error("MarketIndexWithChartConvertUtils", "JSON PARSE ERROR :" + e.toString());
        }

        if (CollectionUtils.isEmpty(tickers)) {
            return null;
        }

        List<QuoteTickerViewModel> tickerList = new ArrayList<>();
        List<DrawItem> drawList = new ArrayList<>();
        for (Ticker ticker : tickers) {
            if (ticker == null) {
                continue;
            }
            QuoteTickerViewModel item = new QuoteTickerViewModel(ticker.getTickerId());
            // A chart item is made only for tickers whose quote row bound, which keeps the two
            // lists aligned index by index.
            if (CommonListTickerBinder.bindTicker(ticker, item)) {
                tickerList.add(item);
                DrawItem drawModel = createChartModel(ticker);
                if (drawModel != null) {
                    drawList.add(drawModel);
                }
            }
        }

        // If every ticker was null or failed to bind, no card is produced.
        if (CollectionUtils.isEmpty(tickerList) || CollectionUtils.isEmpty(drawList)) {
            return null;
        }

        MarketIndexCardViewModel viewModel = new MarketIndexCardViewModel(requestBean.id);
        viewModel.type = requestBean.type;
        viewModel.name = requestBean.name;
        viewModel.tickerList = tickerList;
        viewModel.chartViewModelList = drawList;
        return viewModel;
    }

    public static DrawItem createChartModel(Ticker mTicker) {
        if (mTicker == null) {
            return null;
        }
        DrawItem viewModel = new DrawItem();
        // Refresh is enabled only for tickers whose exchange code ExchangeUtils reports as
        // supported.
        viewModel.isNeedRefresh = mTicker != null && ExchangeUtils.isSupportedExchange(mTicker.getExchangeCode());
        viewModel.mTicker = mTicker;
        // Tapping the chart opens the ticker detail page built from this ticker.
        viewModel.jumpUrl = ActionCollection.tickerDetailUrl(new TickerData(mTicker));
        return viewModel;
    }
}
