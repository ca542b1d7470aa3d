/*
 * Presenter for the left sector list that uses the tablet data source. getDataSource creates
 * PadGetMarketHotSectorList once and registers this presenter on it. On every call it resets the
 * industry path to tabId.
 */
package com.talvidor.pad.market.item.heatmap.details;

import com.talvidor.marketmodule.list.view.hotsector.GetMarketHotSectorList;
import com.talvidor.marketmodule.list.view.hotsector.list.MarketHotSectorListPresenter;

/**
 * 热力图：行业行情列表
 */
public class PadMarketHeatMapLeftPresenter extends MarketHotSectorListPresenter {
    public PadMarketHeatMapLeftPresenter(int regionId, String tabId, String source) {
        super(regionId, tabId, source);
    }

    @Override
    protected GetMarketHotSectorList getDataSource() {
        if (dataSource == null) {
            dataSource = new PadGetMarketHotSectorList(regionId, source);
            dataSource.register(this);
        }
        dataSource.setIndustryPath(tabId);
        return dataSource;
    }

}
