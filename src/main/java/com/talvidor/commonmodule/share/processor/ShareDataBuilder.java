package com.talvidor.commonmodule.share.processor;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData;
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.chart.common.model.kline.KLineDataConverter;
import com.talvidor.financechats.chart2.ChartData;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the share chart replies into BarSeries. The share endpoints answer the K-line paths with
 * ChartData instead of KLineData, field for field the same payload, so each reply is read as
 * KLineData and converted as the mini charts convert theirs: chart type, paging direction,
 * special-type flag, realtime flag and, for options with an extended range, the derivative id and
 * day-trade marks.
 */
public class ShareDataBuilder extends KLineDataConverter {

    public ShareDataBuilder(int chartType, boolean isToLeft, boolean isSpecialType, boolean isRealtime, boolean extendedRange) {
        super(chartType, isToLeft, isSpecialType, isRealtime, extendedRange, null, extendedRange, null);
    }

    public List<BarSeries> build(List<ChartData> dataList) {
        List<KLineData> kLineDataList = new ArrayList<>();
        for (ChartData chartData : dataList) {
            kLineDataList.add(JsonUtils.getGson().fromJson(JsonUtils.toJson(chartData), KLineData.class));
        }
        return convertAll(kLineDataList);
    }
}
