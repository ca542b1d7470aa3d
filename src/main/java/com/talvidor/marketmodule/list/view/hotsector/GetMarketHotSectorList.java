/*
 * Loads one page of hot sectors for a region tab and converts it into tree map items.
 * sendNetworkRequest sends the tab id, the paging fields, the last segment of industryPath and
 * direction as a JSON body. onDataLoadFinish builds one item per bean through HotSectorConverter,
 * replaces items, updates hasMore and always notifies the UI. Set industryPath and direction
 * before a request, or their values will not be sent.
 */
package com.talvidor.marketmodule.list.view.hotsector;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.HotSectorBean;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class GetMarketHotSectorList extends BaseMarketTabModel<FastjsonQuoteGwInterface, List<HotSectorBean>> {
    public int direction = -1;
    protected String industryPath;
    protected boolean withJumpFlag = false;
    protected String source;

    public GetMarketHotSectorList(int tabId, String source) {
        super(tabId);
        this.source = source;
    }

    /**
     * 设置industryPath，请求时取最后一段作为行业类型 "1.8.6.7" -> "7"
     */
    public void setIndustryPath(String industryPath) {
        this.industryPath = industryPath;
    }

    /**
     * 涨跌方向，默认-1
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    protected void sendNetworkRequest() {
        HotSectorRequest request = new HotSectorRequest();
        request.regionId = tabId;
        request.pageIndex = currentPage;
        request.pageSize = pageSize;
        if (!CollectionUtils.isEmpty(this.industryPath)) {
            // If the path has no dot, lastIndexOf returns -1 and substring(0) keeps the whole
            // path, so "8" is sent as "8".
            int index = industryPath.lastIndexOf(".");
            request.industryType = industryPath.substring(index + 1);
        }
        request.direction = direction;

        RequestBody requestBody = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(request));
        mApiService.getHotSectorList(requestBody);
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, List<HotSectorBean> data) {
        if (code == 1) {
            List<HotSectorItem> treeMapItems = new ArrayList<>();
            if (!CollectionUtils.isEmpty(data)) {
                for (HotSectorBean hotSectorBean : data) {
                    // industryPath goes into the parameter that the converter treats as the
                    // checked tab id, so it ends up in each item's jump URL.
                    HotSectorItem item = HotSectorConverter.buildSectorItem(tabId, industryPath, hotSectorBean, source, withJumpFlag);
                    if (item != null) {
                        treeMapItems.add(item);
                    }
                }
            }

            // items is cleared even for later pages, so it holds only the most recent page and
            // does not accumulate.
            items.clear();
            items.addAll(treeMapItems);

            // This is true whenever the server returned any beans, even if every bean was dropped
            // for having no data.
            hasMore = !CollectionUtils.isEmpty(data);
        }
        // On any other code, items and hasMore keep their previous values. Emptiness is judged on
        // items, not on the response.
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(items), isFirstPage, hasNextPage());
    }

    public static class HotSectorRequest implements Serializable {
        public int regionId;//站点
        public String industryType;//行业类型: 8
        public int direction;// 筛选方向
        public int pageIndex;
        public int pageSize;
        public int industryLevel = 2;
    }
}
