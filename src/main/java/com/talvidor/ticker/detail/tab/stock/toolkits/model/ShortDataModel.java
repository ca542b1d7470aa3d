/*
 * Loads short-interest records for one ticker and turns them into list rows. The rows are a
 * spacer, a days-to-cover bar chart, a short-interest bar chart and an arrow row, followed by the
 * records themselves. onDataLoadFinish passes the loaded list to handleResult. handleResult builds
 * rows only for status 1 with data, then reports the status and emptiness to the UI. The rows are
 * kept in viewModels and read through getViewModels.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerShortInterestData;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.toolkits.item.ShortArrowItem;
import com.talvidor.ticker.detail.tab.stock.toolkits.item.ShortBarsItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShortDataModel extends SinglePageModel {

    private String tickerId;
    /**
     * Rebuilt only by a successful non-empty load; otherwise the previous rows stay.
     */
    private List<ListItem> viewModels = new ArrayList<>();

    @Override
    protected void onDataLoadFinish(int code, String msg, Object o) {
        // Treats the loaded object as a list of short-interest records.
        handleResult(code,msg, (List<TickerShortInterestData>) o);
    }

    public ShortDataModel(String tickerId) {
        this.tickerId = tickerId;
    }

    protected void handleResult(int status, String msg, List<TickerShortInterestData> result) {
        boolean isEmpty = true;
        if (status == 1) {
            if (result != null && result.size() > 0) {
                buildViewModels(result);

            }
        }
        // Emptiness depends only on the result, not on status, so a failed status with data is
        // reported as not empty.
        if (result != null && !result.isEmpty()) isEmpty = false;
        sendMessageToUI(status, msg, isEmpty);
    }

    private void buildViewModels(List<TickerShortInterestData> data) {
        if (!CollectionUtils.isEmpty(data)) {
            List<String> daysToCover = new ArrayList<>();
            List<String> shortShareList = new ArrayList<>();
            List<String> labels = new ArrayList<>();
            String maxShortShare = "";
            // The bar series are built from the reversed list. index = size - 1 - i gives each
            // record its position in the original order: with three records, reversed position 0
            // gets index 2. The second reverse restores the original order for the rows appended
            // below.
            Collections.reverse(data);
            for (int i = 0; i < data.size(); i++) {
                TickerShortInterestData shortInterestData = data.get(i);
                shortInterestData.viewType = 102;
                shortInterestData.index = data.size() - 1 - i;
                daysToCover.add(shortInterestData.daysToCover);
                shortShareList.add(shortInterestData.shortInterst);
                labels.add(shortInterestData.settlementDate);
                // max starts empty, so the first value always becomes the max; each later value
                // replaces it only if isGreater says so.
                if (isGreater(data.get(i).shortInterst, maxShortShare)) {
                    maxShortShare = data.get(i).shortInterst;
                }
            }
            Collections.reverse(data);

            ShortBarsItem daysToCoverBarsItem = new ShortBarsItem();
            // Both charts share the short-interest maximum and the same labels list.
            daysToCoverBarsItem.maxShortShares = maxShortShare;
            daysToCoverBarsItem.entryList = daysToCover;
            daysToCoverBarsItem.labels = labels;
            daysToCoverBarsItem.title = BaseApplication.getFormattedString(R.string.GGXQ_GPZL_2102_1008);
            daysToCoverBarsItem.viewType = 101;
            ShortBarsItem shortBarsItem = new ShortBarsItem();
            shortBarsItem.entryList = shortShareList;
            shortBarsItem.labels = labels;
            shortBarsItem.maxShortShares = maxShortShare;
            shortBarsItem.title = BaseApplication.getFormattedString(R.string.GGXQ_GPZL_2102_1009);
            shortBarsItem.viewType = 100;
            ShortArrowItem shortArrowItem = new ShortArrowItem();
            ListItem spaceItem = new ListItem();
            spaceItem.viewType = 105;

            // Cleared first so repeated loads do not stack rows; the order added fixes the screen
            // order.
            viewModels.clear();
            viewModels.add(spaceItem);
            viewModels.add(daysToCoverBarsItem);
            viewModels.add(shortBarsItem);
            viewModels.add(shortArrowItem);
            // Each record is appended as its own row with view type 102, set above.
            viewModels.addAll(data);
            Logger2.log("FundsBriefPresenter", this.toString() + "getdata viewModelList" + viewModels.size());
        }
    }

    /**
     * Compares numerically with BigDecimal, and an empty max counts as smaller than anything. If
     * either string is not a number, it falls back to case-insensitive text order. For example,
     * "1200" beats "950" as numbers, though as text it would lose.
     */
    private static boolean isGreater(String value, String max) {
        try {
            return max.isEmpty() || new BigDecimal(value).compareTo(new BigDecimal(max)) > 0;
        } catch (NumberFormatException e) {
            return value.compareToIgnoreCase(max) > 0;
        }
    }

    public List<ListItem> getViewModels() {
        return viewModels;
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).getTickerShortInterestData(this.tickerId);

    }

}
