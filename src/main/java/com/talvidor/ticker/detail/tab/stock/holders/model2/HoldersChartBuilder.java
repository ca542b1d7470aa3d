/*
 * Turns a CompanyHoldings response into holder chart data: a title, an update time, one item for
 * each non-zero holder category, holder counts and ratios. fillChartData returns early and leaves
 * chartData as it was when the response, its ring or its holding ratio is null. chartData is
 * created on the first complete fill and reused afterwards. Each fill overwrites its fields and
 * replaces its item list.
 */
package com.talvidor.ticker.detail.tab.stock.holders.model2;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.CompanyHoldings;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.CompanyHoldingsRatio;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.CompanyHoldingsRing;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.ticker.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class HoldersChartBuilder {
    /**
     * Null until the first fillChartData call that has both a ring and a holding ratio.
     */
    public HoldersChartData chartData;

    public void fillChartData(CompanyHoldings data) {
        if (null == data) {
            return;
        }
        CompanyHoldingsRing ring = data.getRing();
        CompanyHoldingsRatio companyHoldingsRatio = data.getHoldingRatio();
        if (ring == null || companyHoldingsRatio == null) {
            return;
        }

        if (null == chartData) {
            chartData = new HoldersChartData();
        }
        chartData.title = BaseApplication.getResString(R.string.GGXQ_GS_Profile_1015);
        // The holdings date is read as epoch milliseconds by Date, and a null or non-positive
        // value falls back to the current time. It is formatted in the ring's time zone id if one
        // is given, otherwise in the device default; TimeZone.getTimeZone returns GMT for an id it
        // does not recognize.
        String timezone = null;
        Long date = 0L;
        if (ring != null) {
            timezone = ring.getTimeZone();
            date = ring.getHoldingsDate();
        }
        TimeZone timeZone;
        if (!TextUtils.isEmpty(timezone)) {
            timeZone = TimeZone.getTimeZone(timezone);
        } else {
            timeZone = TimeZone.getDefault();
        }
        Date endTime = (date != null && date > 0) ? new Date(date) : new Date();
        chartData.updateTime = DateUtils2.formatDate(endTime, timeZone);
        // Categories are added in a fixed order, and each is skipped when null or zero, so the
        // list can end up empty. For example, institutions 0 and corporation 12.5 with the rest
        // null gives one item whose value is "12.5". Only the institution and individual-investor
        // items carry a rate, passed as the fourth argument.
        chartData.items = new ArrayList<>();
        Float value = ring.getInstitutions();
        if (null != value && value != 0) {
            StockHoldViewDataItem item = new StockHoldViewDataItem(
                    "", ResourceKt.getFormattedString(R.string.GGXQ_GS_Profile_1010, new Object[0]), String.valueOf(value), String.valueOf(companyHoldingsRatio.getInstitutionRate()), null);
            chartData.items.add(item);
        }
        value = ring.getCorporation();
        if (null != value &&  value != 0) {
            StockHoldViewDataItem item = new StockHoldViewDataItem(
                    "", ResourceKt.getFormattedString(R.string.GGXQ_GS_Profile_1012, new Object[0]), String.valueOf(value), null, null);
            chartData.items.add(item);
        }
        value = ring.getHoldingCompany();
        if (null != value &&  value != 0) {
            StockHoldViewDataItem item = new StockHoldViewDataItem(
                    "", BaseApplication.getResString(R.string.GGXQ_GS_Profile_1013), String.valueOf(value), null, null);
            chartData.items.add(item);
        }

        value = ring.getIndividualInvestor();
        if (null != value && value != 0) {
            StockHoldViewDataItem item = new StockHoldViewDataItem(
                    "", ResourceKt.getFormattedString(R.string.GGXQ_GS_Profile_1011, new Object[0]), String.valueOf(value), String.valueOf(companyHoldingsRatio.getInsidersRate()), null);
            chartData.items.add(item);
        }

        value = ring.getOthers();
        if (null != value && value != 0) {
            StockHoldViewDataItem item = new StockHoldViewDataItem(
                    "", ResourceKt.getFormattedString(R.string.GGXQ_GS_Profile_1014, new Object[0]), String.valueOf(value), null, null);
            chartData.items.add(item);
        }

        if (null != companyHoldingsRatio) {
            // The ratio fields take the rates divided by 100, while the item rates above are
            // passed unscaled.
            chartData.institutionNum = NumberUtils.formatNumber(companyHoldingsRatio.getInstitution(), "0");// 机构数持有公司股权
            chartData.insiderNum = NumberUtils.formatNumber(companyHoldingsRatio.getInsiders(), "0");// 内部人数持有公司股权
            chartData.institutionRatio = String.valueOf(companyHoldingsRatio.getInstitutionRate() / 100);
            chartData.insiderRatio = String.valueOf(companyHoldingsRatio.getInsidersRate() / 100);
        }
        // The pie chart and the bar chart share this one title string.
        String pieTitle = ResourceKt.getFormattedString(R.string.GGXQ_GS_Shareholder_1019, new Object[0]);
        chartData.pieTitle = pieTitle;
        chartData.barTitle = pieTitle;
    }
}
