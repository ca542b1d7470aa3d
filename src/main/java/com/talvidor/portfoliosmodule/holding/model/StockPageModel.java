/*
 * Builds the page info for one stock from one of two sources. With a non-empty portfolioId it asks
 * the server, using portfolioId and symbolKey. Otherwise it reads trades and the ticker gain from
 * the local PortfolioService, using tradingType and portfolioType, and fills pageInfo. The local
 * path reports its result right away through handlePageInfo, so those two types must be set before
 * a request.
 */
package com.talvidor.portfoliosmodule.holding.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.StockPageInfo;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.bean.PortfolioTrading;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.holding.data.HoldingDataMapper;

import java.util.ArrayList;
import java.util.List;

public class StockPageModel extends SinglePageModel {

    private String symbolKey;
    private String portfolioId;//portfolioId为空,走db,不空走原来接口
    private StockPageInfo pageInfo;
    private int tradingType;
    private int portfolioType;

    public StockPageModel(String symbolKey, String portfolioId) {
        this.symbolKey = symbolKey;
        this.portfolioId = portfolioId;  //这个值直接传进来, 可能是空,也可能是id
        // pageInfo starts non-null so the local path can fill it in place.
        pageInfo = new StockPageInfo();

    }

    @Override
    protected void onDataLoadFinish(int code, String message, Object data) {
        handlePageInfo(code, message, (StockPageInfo) data);
    }

    public StockPageInfo getPageInfo() {
        return pageInfo;
    }

    public void setTradingType(int type) {
        tradingType = type;
    }

    public void setPortfolioType(int type) {
        portfolioType = type;
    }


    protected void handlePageInfo(int what, String message, StockPageInfo result) {
        if (what == 1) {   //成功
            // A successful server result replaces pageInfo entirely, even when that result is
            // null.
            pageInfo = result;
        }
        // The empty flag is true only when result is null.
        sendMessageToUI(what, message, result == null);
    }


    @Override
    protected void sendNetworkRequest() {
        //net request
        if (CollectionUtils.isEmpty(portfolioId)) {
            //走db
            PortfolioService holdingService = ServiceRegistry.getInstance().getService(PortfolioService.class);
            // Trades are read by tradingType and mapped one to one, in order, into trading list
            // beans.
            List<PortfolioTrading> tradingBeans = holdingService.getTradings(tradingType);
            List<StockPageInfo.TradingListBean> tickerHoldings = new ArrayList<>();
            for (PortfolioTrading item : tradingBeans) {
                StockPageInfo.TradingListBean remote = HoldingDataMapper.toTradingListBean(item);
                tickerHoldings.add(remote);
            }
            // The ticker gain is looked up by both portfolioType and tradingType, then converted
            // with HoldingDataMapper.
            PortfolioTicker rawTicker = holdingService.getTicker(portfolioType, tradingType);
            pageInfo.setTickerGain(HoldingDataMapper.toTickerGainBean(rawTicker));
            pageInfo.setTradingList(tickerHoldings);
            // Reports success directly with code 1 and a fixed message, since no network result
            // will come through onDataLoadFinish.
            handlePageInfo(1, "query from db", pageInfo);
        } else {
            ((FastjsonQuoteGwInterface) mApiService).getStockPageInfo(portfolioId, symbolKey);
        }
    }


}
