/*
 * Data source for the sector list on the heat map details page. sendNetworkRequest posts region,
 * page, page size, industry type and direction as JSON to the tablet hot sector endpoint.
 * onDataLoadFinish turns the returned sector beans into HotSectorItem rows, replaces the shared
 * items list and reports to the UI. The constructor turns on withJumpFlag, which is passed into
 * every sector detail URL built here.
 */
package com.talvidor.pad.market.item.heatmap.details;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.HotSectorBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.list.view.hotsector.GetMarketHotSectorList;
import com.talvidor.marketmodule.list.view.hotsector.HotSectorItem;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

class PadGetMarketHotSectorList extends GetMarketHotSectorList {

    public PadGetMarketHotSectorList(int regionId, String source) {
        super(regionId, source);
        withJumpFlag = true;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int errCode, String msg, List<HotSectorBean> data) {
        // Only error code 1 with non-null data updates the list. On any other result the previous
        // items stay and only the code and message are forwarded.
        if (errCode == 1 && data != null) {
            List<HotSectorItem> itemList = new ArrayList<>();
            if (!CollectionUtils.isEmpty(data)) {
                for (HotSectorBean sectorBean : data) {
                    // tabId is passed as the region argument, and beans without entries are
                    // dropped.
                    HotSectorItem item = buildSectorItem(tabId, industryPath, sectorBean, source, withJumpFlag);
                    if (item != null) {
                        itemList.add(item);
                    }
                }
            }

            // Items are replaced rather than appended on each successful response.
            items.clear();
            items.addAll(itemList);
            // More pages are assumed whenever the response was non-empty, so paging stops after
            // the first empty page.
            hasMore = !CollectionUtils.isEmpty(data);
        }

        // The empty flag reflects items after any update, so a failed reload over existing rows
        // does not report empty.
        sendMessageToUI(errCode, msg, CollectionUtils.isEmpty(items), isFirstPage, hasNextPage());
    }

    /**
     * Builds one list row per sector, or null when the bean is null or has no entries. The change
     * text is the formatted change ratio, and the color type uses the ratio with an empty absolute
     * change.
     */
    public static HotSectorItem buildSectorItem(int regionId, String industryPath,
                                                HotSectorBean sectorBean, String source, boolean withJumpFlag) {
        if (sectorBean == null || CollectionUtils.isEmpty(sectorBean.data)) return null;

        HotSectorItem item = new HotSectorItem(String.valueOf(sectorBean.getId()));
        item.name = sectorBean.getName();
        item.chg = NumberUtils.formatPercent(sectorBean.getChangeRatio());
        item.changeType = ColorUtils.getChangeType(sectorBean.getChangeRatio(), "");

        if (!CollectionUtils.isEmpty(sectorBean.data)) {
            // The first entry supplies the leading ticker fields. If it is null or has no ticker,
            // those fields stay unset but the row is still returned.
            MarketCommonItemBean item2 = sectorBean.data.get(0);
            if (item2 != null && item2.ticker != null) {
                item.leadingTickerName = item2.ticker.getName();
                item.leadingTickerDisSymbol = item2.ticker.getDisSymbol();
                item.leadingTickerDisExchangeCode = item2.ticker.getDisExchangeCode();
                item.leadingTickerChange = item2.ticker.getChange();
                item.leadingTickerChangeRatio = item2.ticker.getChangeRatio();
            }
        }
        // The detail link carries region, sector id and name, industry path, source and the jump
        // flag.
        item.jumpUrl = ActionCollection.sectorDetailUrl(String.valueOf(regionId),
                String.valueOf(sectorBean.getId()),
                sectorBean.getName(), industryPath, source, withJumpFlag);
        return item;
    }

    @Override
    protected void sendNetworkRequest() {
        GetMarketHotSectorList.HotSectorRequest param = new GetMarketHotSectorList.HotSectorRequest();
        param.regionId = this.tabId;
        param.pageIndex = this.currentPage;
        param.pageSize = this.pageSize;
        // Only the text after the last dot is sent. For example, "hotSector.today" has its dot at
        // index 9, so "today" is sent. A path with no dot gives lastIndexOf -1 and is sent whole.
        if (!CollectionUtils.isEmpty(industryPath)) {
            int dotIndex = industryPath.lastIndexOf(".");
            param.industryType = industryPath.substring(dotIndex + 1);
        }
        param.direction = this.direction;

        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(param));
        ((FastjsonQuoteGwInterface) mApiService).getPadHotSectorList(body);
    }

}
