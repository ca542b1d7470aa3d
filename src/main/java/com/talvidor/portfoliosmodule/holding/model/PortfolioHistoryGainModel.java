/*
 * Fetches a portfolio's gain history for one chart range and turns it into two chart series:
 * absolute gain and gain ratio. The state field records the outcome, and it is sent to the UI with
 * the range as the message text. getOrLoadState reuses cached entries when there are any and loads
 * otherwise. loadHistory always clears the cache and resets the state before it asks for data.
 */
package com.talvidor.portfoliosmodule.holding.model;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.PortfolioHistoryGainItemBase;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.holding.constant.ChartScope;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PortfolioHistoryGainModel extends SinglePageModel {
    /**
     * State codes set in this class: 1 before any result, 0 data present, 2 empty success, 3
     * failed request.
     */
    private int state = 1;

    private String portfolioId;

    /**
     * Fixed at construction. It is used for the requests and for the five-day and MAX scope
     * checks.
     */
    private final int range;
    private List<Entry> gainEntries;
    private List<Entry> gainRatioEntries;

    public PortfolioHistoryGainModel(String portfolioId, int range) {
        this.portfolioId = portfolioId;
        this.range = range;
    }

    @Override
    protected void onDataLoadFinish(int code, String message, Object data) {
        handleGainHistory(code, message, (List<PortfolioHistoryGainItemBase>) data);
    }

    protected void handleGainHistory(int what, String message, List<PortfolioHistoryGainItemBase> list) {
        // Only code 1 counts as success. Any other code sets state 3 and leaves whatever entries
        // were cached.
        if (what == 1) {
            // An empty success sets state 2 and leaves the entry lists as they were.
            if (CollectionUtils.isEmpty(list)) {
                state = 2;
            } else {
                state = 0;
                // The five-day range keeps only the last five points. Eight items, for example,
                // become original items 3 to 7, indexed 0 to 4 below.
                if (isFiveDayScope(range) && list.size() > 5) {
                    list = list.subList(list.size() - 5, list.size());
                }

                final List<Entry> tmpEntries = new ArrayList<>();
                final List<Entry> ratioEntries = new ArrayList<>();
                float firstRatio = 0.0f;
                // For every range except MAX, the ratio series is rebased on the first non-null
                // item so it starts at zero. Ratios 2.5, 3.0 and 1.5 become 0, 0.5 and -1.0. MAX
                // keeps the raw ratios.
                if (!isMaxScope(range)) {
                    for (PortfolioHistoryGainItemBase first : list) {
                        if (first != null) {
                            firstRatio = ChartValueParser.toFloat(first.gainRatio);
                            break;
                        }
                    }
                }
                // x is the list index, so a null item leaves a gap in x instead of shifting the
                // later points.
                for (int i = 0; i < list.size(); i++) {
                    PortfolioHistoryGainItemBase item = list.get(i);
                    if (item != null) {
                        float gain = ChartValueParser.toFloat(item.gain);
                        // Gain entries carry a Date as their data object, while ratio entries
                        // carry a formatted date from DateUtils2.
                        tmpEntries.add(new Entry(i, gain, new Date(item.date)));
                        float gainRatio = ChartValueParser.toFloat(item.gainRatio) - firstRatio;
                        ratioEntries.add(new Entry(i, gainRatio, DateUtils2.formatDate(item.dateStr, item.date)));
                    }
                }
                // Both fields are assigned only after both lists are fully built.
                gainEntries = tmpEntries;
                gainRatioEntries = ratioEntries;
            }
        } else {
            state = 3;
        }
        // The empty flag comes from gainEntries, so it is true after a failure or an empty success
        // that follows clearData.
        sendMessageToUI(state, String.valueOf(range), CollectionUtils.isEmpty(gainEntries));
    }

    public static boolean isFiveDayScope(int range) {
        return range == ChartScope.FIVE_DAT.mScope;
    }

    public void clearData() {
        gainEntries = null;
        gainRatioEntries = null;
        state = 1;
    }

    /**
     * Loads the history when nothing is cached, otherwise re-sends the cached result.
     *
     * @return the current state
     */
    public int getOrLoadState(int range) {
        // Any request already in flight is cancelled before the cache is checked.
        if (isRequesting()) {
            cancel(); // 如果正在请求，那就干掉
        }
        Integer currentState = state;
        // Whether data is cached is judged by gainEntries alone.
        final boolean isEmptyGain = CollectionUtils.isEmpty(gainEntries);
        if (isEmptyGain) {
            // The value returned below is the state read before loadHistory resets it to 1.
            loadHistory(range);
        } else {
            // Re-sends the cached result so a view that attaches again gets data without a new
            // request.
            sendMessageToUI(currentState, String.valueOf(range), CollectionUtils.isEmpty(gainEntries));
        }
        return currentState == null ? 1 : currentState;
    }


    public boolean isMaxScope(int range) {
        return range == ChartScope.MAX.mScope;
    }

    public int loadHistory(int range) {
        // The cache is cleared first so that, while the request runs, a later getOrLoadState finds
        // nothing cached.
        clearData();
        if (isRequesting()) {
            cancel(); // 如果正在请求，那就干掉
        }
        ((FastjsonQuoteGwInterface) mApiService).getPortfolioHistoryGain(portfolioId, String.valueOf(this.range));
        // 1 is the value clearData has just put into state.
        return 1;
    }

    @Override
    protected void sendNetworkRequest() {
        // This is the path the base model's request cycle uses. It also cancels a running request
        // first.
        if (isRequesting()) {
            cancel(); // 如果正在请求，那就干掉
        }
        ((FastjsonQuoteGwInterface) mApiService).getPortfolioHistoryGain(portfolioId, String.valueOf(range));
    }

    public List<Entry> getGainEntries() {
        return gainEntries;
    }

    public List<Entry> getGainRatioEntries() {
        return gainRatioEntries;
    }

    public int getState() {
        return state;
    }
}
