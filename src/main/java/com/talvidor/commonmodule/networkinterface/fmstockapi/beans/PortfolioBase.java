/*
 * Represents one portfolio exchanged with the server: an id, name, currency, sort position,
 * category and its ticker list. Fields marked Expose are the serialized ones; isVisible lacks the
 * mark. toJson and toRemoteJson hand the object to JsonUtils for its two serialized forms.
 */
package com.talvidor.commonmodule.networkinterface.fmstockapi.beans;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PortfolioBase implements Serializable {
    @Expose
    public String portfolioId;
    @Expose
    public String name;             // 组合名称
    @Expose
    public int currencyId = 247;         // 结算的货币分类id
    @Expose
    public int sortOrder = 1;            // 仓位排序
    @Expose
    public int categoryType = 0;         // 是否是区域组合 -1 全部 0 自定义 1 中国 2美国 6港股
    @Expose
    public List<PortfolioTickerBase> tickerList = new ArrayList<>();
    @Expose
    public Date operationTime;
    //前端标识 是否可见
    public boolean isVisible = true;

    public String getPortfolioId() {
        return portfolioId;
    }

    public String getName() {
        return name;
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }

    public String toRemoteJson() {
        return JsonUtils.toRemoteJson(this);
    }

    public Date getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(Date operationTime) {
        this.operationTime = operationTime;
    }

    public boolean isAllList() {
        return categoryType == -1;
    }

    /**
     * The all list (-1) also counts as a region list; the default 0 and any other value return
     * false.
     */
    public boolean isRegion() {
        return categoryType == -1 || categoryType == 6 || categoryType == 2 || categoryType == 1;
    }


    public boolean isEmpty() {
        // A null list and an empty list both count as empty.
        return tickerList == null || tickerList.size() == 0;
    }

    public boolean isPushToService() {
        // Qualifies only when both id and name are non-empty; TextUtils.isEmpty treats null as
        // empty.
        return !TextUtils.isEmpty(portfolioId)
                && !TextUtils.isEmpty(name);
    }
}
