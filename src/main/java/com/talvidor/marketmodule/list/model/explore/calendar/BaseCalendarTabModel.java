/*
 * Common base for calendar tabs. It holds the sort order and date range set by callers, and builds
 * a shared query map from them plus the current page and page size. It then passes the map to the
 * subclass's addRequestParams, which issues the actual call.
 */
package com.talvidor.marketmodule.list.model.explore.calendar;

import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;

import org.joda.time.DateTime;

public abstract class BaseCalendarTabModel<S, D> extends BaseMarketTabModel<S, D> {
    public String order;
    public int direction;
    public DateTime startDate;
    public DateTime endDate;
    /**
     * The constructor always overwrites this default with the given type.
     */
    public String tabType = "";

    public BaseCalendarTabModel(int tabId, String tabType) {
        super(tabId);
        this.tabType = tabType;
    }

    public void setOrder(String order, int direction) {
        this.order = order;
        this.direction = direction;
    }

    public void setDateRange(DateTime start, DateTime end) {
        this.startDate = start;
        this.endDate = end;
    }

    /**
     * Empty hook that the calendar subclasses call while handling a non-empty page.
     */
    public void onPageReset() {
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> params = new HashMap<>();
        // A null date leaves the parameter out. Otherwise it is formatted as a four-digit year,
        // month and day joined by hyphens.
        if (this.startDate != null) {
            params.put("startDate", this.startDate.toString("yyyy-MM-dd"));
        }

        if (this.endDate != null) {
            params.put("endDate", this.endDate.toString("yyyy-MM-dd"));
        }

        // Order and direction are sent only together: order must pass the emptiness check and
        // direction must be non-zero.
        if (!CollectionUtils.isEmpty(order) && direction != 0) {
            params.put("order", order);
            params.put("direction", String.valueOf(direction));
        }

        params.put("pageIndex", String.valueOf(this.currentPage));
        params.put("pageSize", String.valueOf(this.pageSize));

        // Nothing is sent from here. The subclass must issue the request with this map.
        addRequestParams(params);
    }

    public abstract void addRequestParams(HashMap<String, String> hashMap);
}
