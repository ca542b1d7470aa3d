package com.talvidor.portfoliosmodule.holding.model.bean;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.PortfolioIndexPkBean;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.holding.constant.ChartScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads an index's gain line for one portfolio and range, for the chart that sets the portfolio
 * against the index, and lines the two series up day by day.
 */
public class PortfolioPkIndexModel extends SinglePageModel<FastjsonQuoteGwInterface, List<PortfolioIndexPkBean>> {
    /**
     * 1 while nothing is loaded, 0 with data, 2 for an empty success and 3 for a failure, as in
     * PortfolioHistoryGainModel.
     */
    private int state = 1;

    private final String portfolioId;
    private String indexTickerId;
    private final int range;
    private List<Entry> indexEntries;
    private List<Entry>[] pkData;

    public PortfolioPkIndexModel(String portfolioId, String indexTickerId, int range) {
        this.portfolioId = portfolioId;
        this.indexTickerId = indexTickerId;
        this.range = range;
    }

    @Override
    protected void onDataLoadFinish(int code, String message, List<PortfolioIndexPkBean> list) {
        if (code == 1) {
            if (CollectionUtils.isEmpty(list)) {
                state = 2;
            } else {
                state = 0;
                if (range == ChartScope.FIVE_DAT.mScope && list.size() > 5) {
                    list = list.subList(list.size() - 5, list.size());
                }
                // As with the portfolio's own line, every range but MAX starts from zero.
                float firstRatio = 0f;
                if (range != ChartScope.MAX.mScope) {
                    for (PortfolioIndexPkBean first : list) {
                        if (first != null) {
                            firstRatio = ChartValueParser.toFloat(first.gainRatio);
                            break;
                        }
                    }
                }
                List<Entry> entries = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    PortfolioIndexPkBean item = list.get(i);
                    if (item != null) {
                        entries.add(new Entry(i, ChartValueParser.toFloat(item.gainRatio) - firstRatio,
                                DateUtils2.formatDate(item.dateStr, item.date)));
                    }
                }
                indexEntries = entries;
            }
        } else {
            state = 3;
        }
        sendMessageToUI(state, String.valueOf(range), CollectionUtils.isEmpty(indexEntries));
    }

    @Override
    protected void sendNetworkRequest() {
        mApiService.getPortfolioPkIndexLine(portfolioId, indexTickerId, String.valueOf(range));
    }

    /**
     * Drops what was loaded and asks again; the state reads 1 until the answer comes.
     */
    public int loadIndex(int scope) {
        indexEntries = null;
        pkData = null;
        state = 1;
        if (isRequesting()) {
            cancel();
        }
        mApiService.getPortfolioPkIndexLine(portfolioId, indexTickerId, String.valueOf(range));
        return 1;
    }

    /**
     * A new index drops the old line; the caller loads again.
     */
    public void setIndexTickerId(String indexTickerId) {
        this.indexTickerId = indexTickerId;
        indexEntries = null;
        pkData = null;
        state = 1;
    }

    /**
     * The two lines on the days both have, renumbered from 0: [0] the portfolio's gain ratio, [1]
     * the index's. Null when they share no day.
     */
    @SuppressWarnings("unchecked")
    public List<Entry>[] mergePkData(List<Entry> gainEntries, List<Entry> indexEntries) {
        if (CollectionUtils.isEmpty(gainEntries) || CollectionUtils.isEmpty(indexEntries)) {
            return null;
        }
        Map<Object, Entry> indexByDay = new HashMap<>();
        for (Entry entry : indexEntries) {
            indexByDay.put(entry.getData(), entry);
        }
        List<Entry> gains = new ArrayList<>();
        List<Entry> indexes = new ArrayList<>();
        for (Entry gain : gainEntries) {
            Entry index = indexByDay.get(gain.getData());
            if (index != null) {
                int x = gains.size();
                gains.add(new Entry(x, gain.getY(), gain.getData()));
                indexes.add(new Entry(x, index.getY(), index.getData()));
            }
        }
        if (gains.isEmpty()) {
            return null;
        }
        pkData = new List[]{gains, indexes};
        return pkData;
    }

    public List<Entry>[] getPkData() {
        return pkData;
    }

    public List<Entry> getIndexEntries() {
        return indexEntries;
    }

    public int getState() {
        return state;
    }
}
