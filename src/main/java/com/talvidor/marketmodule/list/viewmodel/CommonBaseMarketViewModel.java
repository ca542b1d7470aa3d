/*
 * Base row model for market lists, carrying an id, name, type and top flag on top of PositionItem.
 * Its diff and push hooks are defaults that subclasses such as QuoteTickerViewModel override.
 */
package com.talvidor.marketmodule.list.viewmodel;

import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class CommonBaseMarketViewModel extends PositionItem {
    public String name;
    public String type;
    public String id;
    public boolean isTop = false;

    public CommonBaseMarketViewModel(String id) {
        this.id = id;
    }

    /**
     * Returning false means the quote changed nothing in this row.
     */
    public boolean update(TickerQuote ticker) {
        return false;
    }

    /**
     * Two rows match when this id is non-empty, the ids are equal and the view types are equal; a
     * row with an empty id matches nothing.
     */
    public boolean areItemsTheSame(CommonBaseMarketViewModel other) {
        return !CollectionUtils.isEmpty(this.id) && this.id.equals(other.id) && this.viewType == other.viewType;
    }

    /**
     * Always false, so rows that match are always treated as changed.
     */
    public boolean areContentsTheSame(CommonBaseMarketViewModel other) {
        return false;
    }

    /**
     * 用于ticker类型需要接收推送的模型
     */
    public List<String> getNeedPushTickerIdList() {
        // Returns null rather than an empty list.
        return null;
    }

    @Override
    public String toString() {
        return "CommonBaseMarketViewModel{" +
                "id='" + id + '\'' +
                ", viewType=" + viewType +
                '}';
    }
}
