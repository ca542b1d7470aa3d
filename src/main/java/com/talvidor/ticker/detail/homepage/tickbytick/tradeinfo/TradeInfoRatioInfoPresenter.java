package com.talvidor.ticker.detail.homepage.tickbytick.tradeinfo;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.TradeRadioDetail;
import com.talvidor.commonmodule.ticker.bean.TradeItem;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;

/**
 * 交易简要信息: shows the trade ratio detail that the tick-by-tick presenter hands on.
 */
public class TradeInfoRatioInfoPresenter extends BaseTickerSubViewPresenter<TradeInfoRatioInfoView> implements TickByTickFeeder.TickListener {
    private TradeRadioDetail lastDetail;

    public TradeInfoRatioInfoPresenter(TickerData tickerData) {
        super(tickerData);
    }

    /**
     * A detail that arrives before the view is bound is shown once it is.
     */
    @Override
    public void onViewReady() {
        super.onViewReady();
        showDetail();
    }

    @Override
    public void onRadioDetail(TradeRadioDetail tradeRadioDetail) {
        lastDetail = tradeRadioDetail;
        showDetail();
    }

    /**
     * Single ticks change nothing here; the ratio follows the next detail.
     */
    @Override
    public void onTick(TradeItem tradeItem) {
    }

    /**
     * The level-2 total view has rows (called on each such quote): the ratio rows, shown beside
     * it, are shown again from the last detail.
     */
    public void onTotalViewReady() {
        showDetail();
    }

    private void showDetail() {
        if (getView() != null && lastDetail != null) {
            getView().setData(lastDetail);
        }
    }
}
