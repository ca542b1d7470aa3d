/*
 * Holds the markers of one global-index card and keeps them current from pushed quotes.
 * getNeedPushTickerIdList gives the ticker ids that need pushes, and update writes each incoming
 * quote into the matching markers. The marker list is filled by the converter after construction
 * and is edited in place, so whatever draws it must be refreshed after update returns true.
 */
package com.talvidor.marketmodule.list.view.globalindex;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketNewsBean;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.list.view.globalindex.map.point.TickerMarker;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GlobalIndexViewModel extends CommonBaseMarketViewModel {

    public List<MarketNewsBean> marketNewsList;

    public List<TickerMarker> dataList;

    public GlobalIndexViewModel(String id) {
        super(id);
        viewType = 28;
        dataList = new ArrayList<>();
    }

    @Override
    public List<String> getNeedPushTickerIdList() {
        List<String> tickerList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dataList)) {
            for (TickerMarker data : dataList) {
                // Markers that have a ticker id but isNeedChangeRatio false are left out, so they
                // get no pushes. An empty list is returned when there are no markers.
                if (!CollectionUtils.isEmpty(data.tickerId) && data.isNeedChangeRatio) {
                    tickerList.add(data.tickerId);
                }
            }
        }
        return tickerList;
    }

    @Override
    public boolean update(TickerQuote ticker) {
        boolean isUpdate = false;
        if (!CollectionUtils.isEmpty(dataList)) {
            for (TickerMarker data : dataList) {
                // Every marker whose id matches is updated, and the result is true if any field of
                // any of them changed.
                if (!CollectionUtils.isEmpty(data.tickerId) && data.tickerId.equals(ticker.getTickerId())) {
                    int changeType = ColorUtils.getChangeType(ticker.getChangeRatio(), ticker.getChange());
                    // An empty or unchanged ratio or close keeps the old value, so a partial quote
                    // does not blank the marker. The change type, though, is always recomputed
                    // from the quote and replaced if it differs.
                    if (!TextUtils.equals(data.changeRatio, ticker.getChangeRatio()) && !TextUtils.isEmpty(ticker.getChangeRatio())) {
                        data.changeRatio = ticker.getChangeRatio();
                        isUpdate = true;
                    }
                    if (!TextUtils.equals(data.close, ticker.getClose()) && !TextUtils.isEmpty(ticker.getClose())) {
                        data.close = ticker.getClose();
                        isUpdate = true;
                    }
                    if (data.changeType != changeType) {
                        data.changeType = changeType;
                        isUpdate = true;
                    }
                    // An empty status leaves the flags as they are. A status whose open state
                    // differs from isOpeningQuotation sets isOpeningQuotation to that state.
                    if (!TextUtils.isEmpty(ticker.getStatus())) {
                        boolean updated = "T".equals(ticker.getStatus());
                        if (updated != data.isOpeningQuotation) {
                            data.isOpeningQuotation = updated;
                            isUpdate = true;
                        }
                    }
                }
            }
        }
        return isUpdate;
    }
}
