/*
 * Loads one list of upcoming IPO entries for a single region and date range, and maps each
 * non-null bean to a position item that the UI reads through getItems. setDateRange has to be
 * called before sendNetworkRequest runs. Otherwise the params map carries null for both dates.
 */
package com.talvidor.marketmodule.list.model;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.IpoBeforeBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModel;
import com.talvidor.marketmodule.utils.IpoDataMapper;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class IpoCalendarBeforeModel extends FastjsonMultiPageModel<FastjsonQuoteGwInterface, List<IpoBeforeBean>> {

    private boolean hasMore = true;
    private String startDate;
    private String endDate;
    /**
     * Rebuilt from scratch on every load, so it only ever holds the rows of the latest response.
     */
    private List<PositionItem> items = new ArrayList<>();
    private String regionId;

    public IpoCalendarBeforeModel(String regionId) {
        this.regionId = regionId;
    }

    public List<PositionItem> getItems() {
        return items;
    }

    public void setDateRange(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    protected boolean isDataEmpty() {
        return true;
    }

    @Override
    protected boolean hasNextPage() {
        return false;
    }

    @Override
    protected void onDataLoadFinish(boolean refresh, int code, String msg, List<IpoBeforeBean> data) {
        // Cleared before the code check, so a failed load leaves an empty list rather than the
        // previous rows.
        items.clear();
        // Only code 1 fills the list; any other code keeps it empty.
        if (code == 1) {
            int dataSize = data == null ? 0 : data.size();
            for (int i = 0; i < dataSize; i++) {
                IpoBeforeBean item = data.get(i);
                // Null entries are skipped. For example, three beans with one null give two items.
                if (item == null) continue;
                items.add(IpoDataMapper.toBeforeViewModel(item));
            }
        }

        // The emptiness flag comes from the raw data, not from items. A response holding only null
        // entries therefore reports non-empty while items stays empty.
        sendMessageToUI(code, msg, data == null || data.isEmpty(), refresh, hasMore);
    }

    @Override
    protected void sendNetworkRequest() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTime(new Date());
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a null regionId into the text "null" rather than a null map value.
        params.put("regionId", String.valueOf(regionId));
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        Logger2.d("IpoCalendarBeforeModel", "startDate:" + startDate + " endDate:" + endDate);
        mApiService.queryIpoBefore(params);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
