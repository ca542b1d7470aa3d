/*
 * Reuses the base trade chart presenter's indicator flow with two behavioural differences.
 * setIndicatorEnabled always resizes the view's content area, even when the flag is unchanged.
 * loadIndicatorIds leaves indicatorIds untouched when the ticker key is null, whereas the base
 * clears it.
 */
package com.talvidor.commonmodule.ticker.chart.trade.presenter;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.trade.indicator.IndicatorSettings;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;

/**
 * Same trade chart with talvidorMode on and chart style 18.
 */
public class TalvidorTradeMagicChartPresenter extends TradeMagicChartPresenter {

    @Override
    public void setTickerWithFlags(TickerKey tickerKey, boolean isIndex, boolean indTypeSetting) {
        indicatorEnabled = indTypeSetting;
        talvidorMode = true;
        super.setTicker(tickerKey, isIndex, indicatorEnabled, true, false);
        clearModels();
        // Set to -1 so the next setChartInterval call sees a different interval and does not
        // return early.
        chartIntervalType = -1;
    }

    @Override
    public void setIndicatorEnabled(boolean enabled) {
        if (enabled != indicatorEnabled) {
            indicatorEnabled = enabled;
            if (getView() != null) {
                indicatorIds.clear();
                if (indicatorEnabled) {
                    indicatorIds.add(IndicatorSettings.getIndicatorType());
                }
                applyIndicators(indicatorIds);
            }
        }
        // Runs outside the change check, so the content height is re-synced on every call,
        // including repeated calls with the same flag.
        if(getView()!=null){
            getView().setContentHeight(indicatorEnabled);
        }
    }


    @Override
    public void replaceSubIndicator(int indicatorId, ChartIndicator dataItem) {
        indicatorIds.clear();
        indicatorIds.add(indicatorId);
        // Storing the id makes it the one that loadIndicatorIds and setIndicatorEnabled restore
        // later.
        IndicatorSettings.setIndicatorType(indicatorId);
        applyIndicators(indicatorIds);
    }

    @Override
    protected void loadIndicatorIds(TickerKey tickerKey) {
        if (indicatorIds != null) {
            if (tickerKey == null) {
                return;
            }
            indicatorIds.clear();
            if (indicatorEnabled) {
                indicatorIds.add(IndicatorSettings.getIndicatorType());
            }
        }
    }

    @Override
    protected int getChartStyle() {
        return 18;
    }

}
