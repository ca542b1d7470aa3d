/*
 * Loads option bar data from the quote gateway for the mini chart, either as a period request on
 * the first page or as a paged bar-interval request, with extended hours always on.
 */
package com.talvidor.commonmodule.ticker.chart.option;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.model.base.BaseMiniUsChartModel;
import com.talvidor.financechats.common.PeriodTypeUtils;

import java.util.HashMap;
import java.util.List;

public class OptionMiniUsChartModel extends BaseMiniUsChartModel<FastjsonQuoteGwInterface> {

    OptionMiniUsChartModel(List<String> tickerIds,
                                  int type,
                                  int submitter,
                                  List<Integer> indexList,
                                  boolean isSupportVolume,
                                  boolean isNotHighFreq) {
        // The submitter argument carries the presenter's chart style, and false is passed as the
        // base's last flag.
        super(tickerIds, type, submitter, indexList, isSupportVolume, isNotHighFreq, false);
        extendedHours = true;
    }

    @Override
    protected void requestData(Long timestamp, boolean descending, boolean isLoadMore) {
        // An in-flight request is cancelled so only the newest one answers; isLoadMore is kept in
        // isFromCache and descending in toLeft.
        if (isRequesting()) {
            cancel();
        }
        isFromCache = isLoadMore;
        this.toLeft = descending;
        StringBuilder sb = new StringBuilder();
        // Joins ids with commas, so ["a", "b"] gives "a,b".
        for (int i = 0; i < tickerIds.size(); i++) {
            String tickId = tickerIds.get(i);
            if (i != (tickerIds.size() - 1)) {
                sb.append(tickId);
                sb.append(",");
            } else {
                sb.append(tickId);
            }
        }
        HashMap<String, String> param = new HashMap<>();
        // With no ids no request is sent.
        if (TextUtils.isEmpty(sb.toString())) {
            return;
        }
        param.put("derivativeId", sb.toString());
        // Period requests only cover the first page, with a null timestamp, of minute-special,
        // basic or group-200 types; any paged request asks for 400 bars by interval code.
        usePeriod = (PeriodTypeUtils.isMinuteSpecial(chartType) || PeriodTypeUtils.isPeriodBasic(chartType) || PeriodTypeUtils.isGroup200(chartType)) && timestamp == null;
        if (usePeriod) {
            param.put("period", UsChartUtil.getRangeCode(chartType));
        } else {
            // Type 207 sends nothing without a period request, and loadMore skips it as well.
            if (chartType == 207) {
                return;
            }
            param.put("type", UsChartUtil.getBarIntervalCode(chartType));
            param.put("count", String.valueOf(400));
        }
        // Descending requests send direction -1, others 1, and the timestamp marks where a page
        // starts.
        param.put("direction", descending ? "-1" : "1");
        if (timestamp != null) {
            param.put("timestamp", String.valueOf(timestamp));
        }
        // Set just before the call, so the model can time the request.
        startTime = System.currentTimeMillis();

        if (usePeriod) {
            mApiService.getOptionLineDataV2(param);
        } else {
            mApiService.getOptionKLineDataV2(param);
        }
    }

    @Override
    public void loadMore() {
        if (207 == chartType) {
            return;
        }
        super.loadMore();
    }
}
