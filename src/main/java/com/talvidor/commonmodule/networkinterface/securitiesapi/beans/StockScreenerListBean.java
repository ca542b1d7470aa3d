/*
 * List item for one stock screener entry. The constructor sets viewType to
 * SCREENER_RULE_CARD_VIEW_TYPE (240). Identity rests on id alone: equals and hashCode ignore name,
 * counts, strategy and isClick.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.core.framework.baseui.model.ListItem;

import java.io.Serializable;
import java.util.Objects;

public class StockScreenerListBean extends ListItem implements Serializable, Cloneable {

    public static final int SCREENER_RULE_CARD_VIEW_TYPE = 240;

    /**
     * Fastjson and Gson both accept "id" or "filterId" for this field and "name" or "filterName"
     * for name. The total field below also accepts "count" or "resultCount".
     */
    @JSONField(alternateNames = {"filterId"})
    @SerializedName(value = "id", alternate = {"filterId"})
    public String id;
    @JSONField(alternateNames = {"filterName"})
    @SerializedName(value = "name", alternate = {"filterName"})
    public String name;
    public String[] conditionStrList;
    public String strategyStr;
    // total=xxx 总条数
    @JSONField(alternateNames = {"count", "resultCount"})
    @SerializedName(value = "total", alternate = {"count", "resultCount"})
    public int total;
    public int newlyCount;
    public boolean isClick;

    public StockScreenerListBean() {
        viewType = SCREENER_RULE_CARD_VIEW_TYPE;
    }

    /**
     * Makes a shallow copy, so conditionStrList is the same array in both objects. Returns null
     * only on CloneNotSupportedException.
     */
    @Override
    public StockScreenerListBean clone() {
        try {
            return (StockScreenerListBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Requires the exact same class and an equal id; two beans with null ids compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StockScreenerListBean bean = (StockScreenerListBean) o;
        return Objects.equals(id, bean.id);
    }

    /**
     * Hashes id alone, matching equals, so hash-based sets keep one bean per id.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
