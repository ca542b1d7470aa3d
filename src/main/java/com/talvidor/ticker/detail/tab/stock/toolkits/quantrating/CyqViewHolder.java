/*
 * Shows a chip-distribution detail panel for one list item by handing the first chart record of
 * the item's latest data to a detail view. The holder inflates a wrapper layout, finds the detail
 * view and turns on its header once, at construction. Each bind either returns early or forwards
 * one record, which may be null, to the detail view.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.quantrating;

import android.view.ViewGroup;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartData;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.cyq.component.CYQComponentItem;
import com.talvidor.ticker.cyq.component.CYQDetailComponentView;

import java.util.List;

public class CyqViewHolder extends BaseItemViewHolder<CYQComponentItem> {
    protected CYQDetailComponentView detailView;
    protected CYQComponentItem data;

    public CyqViewHolder(ViewGroup parent) {
        super(parent, R.layout.layout_cyq_detail_component_wrapper);
        detailView = (CYQDetailComponentView) findView2(R.id.cyq_detail_component_view);
        // The header is switched on once here, not in bind, so every later bind only changes the
        // chart data.
        detailView.showHeadLayout();
    }

    @Override
    public void bind(CYQComponentItem data) {
        // Kept in a protected field so subclasses can read the last bound item.
        this.data = data;
        StringBuilder builder = new StringBuilder();
        if(data == null){
            builder.append("data==null");
        }else{
            if(data.tickerKey == null){
                builder.append("data not null data.tickerKey == null");
            }
        }
        Logger2.d("cyq_AnalysisCyqViewHolder",builder.toString());
        if(data==null) {
            Logger2.d("cyq_AnalysisCyqViewHolder","data == null");
            return;
        }
        if(data.cyqChartLatestData == null){
            Logger2.d("cyq_AnalysisCyqViewHolder","data.cyqChartLatestData == null");
            return;
        }
        List<CYQChartData> list = data.cyqChartLatestData.data;
        CYQChartData chartData = null;
        if(list == null) {
            Logger2.d("cyq_AnalysisCyqViewHolder","data.cyqChartLatestData.data == null");
        }
        if (list == null || list.isEmpty()) {
            Logger2.d("cyq_AnalysisCyqViewHolder","data.cyqChartLatestData.data isEmpty");
        } else {
            chartData = list.get(0);
        }
        detailView.setData(chartData);
    }
}
