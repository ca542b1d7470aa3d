/*
 * Models a ranked card as a list of rows, some of them TickerItem rows that each hold a
 * TickerQuote. A pushed quote is routed by ticker id into every matching TickerItem. Each match
 * merges only changed, non-empty fields and reports whether anything changed, while
 * getNeedPushTickerIdList collects the ids to subscribe to. TickerItem also supplies the identity
 * and content checks used when rows are compared.
 */
package com.talvidor.marketmodule.list.view.commonrank;

import android.text.TextUtils;

import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonRankSection extends CommonBaseMarketViewModel implements Serializable {
    /**
     * hasMore controls the card's more link. dataList holds header and ticker rows in display
     * order.
     */
    public boolean hasMore;
    public List<CommonBaseMarketViewModel> dataList;

    public CommonRankSection(String id) {
        super(id);
        viewType = 73;
        dataList = new ArrayList<CommonBaseMarketViewModel>();
    }

    @Override
    public boolean update(TickerQuote newTicker) {
        boolean updated = false;
        if (!CollectionUtils.isEmpty(dataList)) {
            // The loop does not stop at the first match, so every row sharing the ticker id is
            // updated. The result is true if any row changed.
            for (CommonBaseMarketViewModel data : dataList) {
                if (data instanceof TickerItem) {
                    if (TextUtils.equals(newTicker.getTickerId(), ((TickerItem) data).ticker.getTickerId())) {

                        if (data.update(newTicker)) {
                            updated = true;
                        }
                    }
                }
            }
        }
        return updated;
    }

    @Override
    public List<String> getNeedPushTickerIdList() {
        // Ids come out in row order, with non-ticker rows skipped and duplicates kept.
        List<String> target = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dataList)) {
            for (CommonBaseMarketViewModel data : dataList) {
                if (data instanceof TickerItem) {
                    target.add(((TickerItem) data).ticker.getTickerId());
                }
            }
        }
        return target;
    }

    public static class TickerItem extends CommonBaseMarketViewModel implements Serializable {
        public static final int VIEW_TYPE_TICKER = 74;
        public TickerQuote ticker;

        public TickerItem(String id) {
            super(id);
            viewType = VIEW_TYPE_TICKER;
        }

        /**
         * Each string field is copied only when it differs and the new value is non-empty. So a
         * push carrying status "" or null keeps the old status, while a differing list status is
         * always copied.
         */
        @Override
        public boolean update(TickerQuote newTicker) {
            boolean shouldUpdate = false;
            if (!TextUtils.equals(ticker.getStatus(), newTicker.getStatus()) && !TextUtils.isEmpty(newTicker.getStatus())) {
                ticker.setStatus(newTicker.getStatus());
                shouldUpdate = true;
            }
            if (!TextUtils.equals(ticker.getpChange(), newTicker.getpChange()) && !TextUtils.isEmpty(newTicker.getpChange())) {
                ticker.setpChange(newTicker.getpChange());
                shouldUpdate = true;
            }

            if (!TextUtils.equals(ticker.getpChRatio(), newTicker.getpChRatio()) && !TextUtils.isEmpty(newTicker.getpChRatio())) {
                ticker.setpChRatio(newTicker.getpChRatio());
                shouldUpdate = true;
            }

            if (!TextUtils.equals(ticker.getChange(), newTicker.getChange()) && !TextUtils.isEmpty(newTicker.getChange())) {
                ticker.setChange(newTicker.getChange());
                shouldUpdate = true;
            }

            if (!TextUtils.equals(ticker.getChangeRatio(), newTicker.getChangeRatio()) && !TextUtils.isEmpty(newTicker.getChangeRatio())) {
                ticker.setChangeRatio(newTicker.getChangeRatio());
                shouldUpdate = true;
            }

            if (!TextUtils.equals(ticker.getPrice(), newTicker.getPrice()) && !TextUtils.isEmpty(newTicker.getPrice())) {
                ticker.setPrice(newTicker.getPrice());
                shouldUpdate = true;
            }

            if (ticker.getListStatus() != newTicker.getListStatus()) {
                ticker.setListStatus(newTicker.getListStatus());
                shouldUpdate = true;
            }

            return shouldUpdate;
        }

        @Override
        public boolean areItemsTheSame(CommonBaseMarketViewModel another) {
            // Ticker rows must match on the base identity and on ticker id. Against other types
            // only the base check applies.
            boolean areSame = super.areItemsTheSame(another);

            if (another instanceof TickerItem) {
                areSame = areSame && TextUtils.equals(ticker.getTickerId(), ((TickerItem) another).ticker.getTickerId());
            }

            return areSame;
        }

        @Override
        public boolean areContentsTheSame(CommonBaseMarketViewModel another) {
            // Compares the fields that update merges, plus the halt reason. Any non-ticker row
            // counts as different.
            if (another instanceof TickerItem) {
                TickerItem anotherItem = (TickerItem) another;
                return TextUtils.equals(ticker.getStatus(), anotherItem.ticker.getStatus())
                        && TextUtils.equals(ticker.getpChange(), anotherItem.ticker.getpChange())
                        && TextUtils.equals(ticker.getpChRatio(), anotherItem.ticker.getpChRatio())
                        && TextUtils.equals(ticker.getChange(), anotherItem.ticker.getChange())
                        && TextUtils.equals(ticker.getChangeRatio(), anotherItem.ticker.getChangeRatio())
                        && TextUtils.equals(ticker.getPrice(), anotherItem.ticker.getPrice())
                        && TextUtils.equals(ticker.getHltRsn(), anotherItem.ticker.getHltRsn())
                        && ticker.getListStatus() == anotherItem.ticker.getListStatus();
            }

            return false;
        }

        @Override
        public List<String> getNeedPushTickerIdList() {
            List<String> target = new ArrayList<>();
            target.add(ticker.getTickerId());
            return target;
        }
    }
}
