package com.talvidor.ticker.chart;

import android.content.Context;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.SubItemMainBusinessesInfo;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.financechats.finance.model.ChartModel;
import com.talvidor.financechats.finance.model.FinancePieModel;
import com.talvidor.ticker.detail.tab.stock.reportv2.model.ChartBarItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart models for the report tab's main indicators (bars with a yoy line) and main businesses
 * (a pie of each business's share).
 */
public class PaintingLineStore {

    /**
     * The indicator's values as bars with the yoy line. maxValueText (the scale of the largest
     * value) is not part of the model.
     */
    public static ChartModel buildBarData(Context context, List<ChartBarItem> items, String maxValueText) {
        return ChartDataBuilder.buildBarData(context, items);
    }

    /**
     * As buildBarData, for a list the caller padded at the front with unlabelled placeholder
     * items: the yoy line is drawn over the labelled (real) items only.
     */
    public static ChartModel buildPaddedBarData(Context context, List<ChartBarItem> items, String maxValueText) {
        List<ChartBarItem> shown = new ArrayList<>();
        for (ChartBarItem item : items) {
            if (item != null && (item.mLabel == null || item.mLabel.isEmpty())) {
                ChartBarItem placeholder = new ChartBarItem(item.mBarDataOne, item.mBarDataTwo, null, item.mLabel);
                placeholder.setFlag(item.showBarOne, item.showBarTwo, false, item.showLineTwo);
                shown.add(placeholder);
            } else {
                shown.add(item);
            }
        }
        return ChartDataBuilder.buildBarData(context, shown);
    }

    /**
     * One slice per business that the screen has given a colour (the caller colours the first
     * rows, as many as it has colours), sized by its share of the total.
     */
    public static FinancePieModel buildPieData(List<SubItemMainBusinessesInfo> items) {
        FinancePieModel model = new FinancePieModel();
        model.datas = new ArrayList<>();
        if (items == null) {
            return model;
        }
        for (int i = 0; i < items.size() && i < FinanceKeys.financeItemAttrs.length; i++) {
            SubItemMainBusinessesInfo info = items.get(i);
            if (info == null) {
                continue;
            }
            FinancePieModel.PieItem item = new FinancePieModel.PieItem();
            item.value = StringUtils.toFloat(info.ratio);
            item.label = info.name;
            item.color = info.color;
            model.datas.add(item);
        }
        return model;
    }

    /**
     * The same pie for a breakdown's rows.
     */
    public static FinancePieModel toPieData(List<SubItemMainBusinessesInfo> rows) {
        return buildPieData(rows);
    }
}
