/*
 * Holds the data for one IPO center page, for one region and IPO status. Headers are chosen from
 * the status at construction, and the list is requested with regionId and with banners included. A
 * successful response is turned into table rows and banner beans. The status string picks the
 * matching IpoCenterItemFactory methods for both headers and rows: upcoming, filing or pricing.
 */
package com.talvidor.marketmodule.list.view.ipocenter.us.details.fragment;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.BannerBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketIPOCenterList;
import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.commonmodule.widget.table.ScreenerColumn;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarketIPOCenterModel extends FastjsonSinglePageModel {
    private int regionId;
    private String ipoStatus;
    private MarketIPOCenterList ipoCenterList;
    private List<ColumnBase> items;
    private List<ScreenerColumn> headers;
    private List<BannerBean> banners;

    public MarketIPOCenterModel(int regionId, String ipoStatus) {
        this.regionId = regionId;
        this.ipoStatus = ipoStatus;

        initHeaders();
    }

    @Override
    protected void onDataLoadFinish(int rspCode, String msg, Object data) {
        handleIpoCenterList(rspCode, msg, (MarketIPOCenterList) data);
    }

    /**
     * Only rspCode 1 updates state. On any other code, items and banners keep their earlier
     * values, yet sendMessageToUI is still called, with an empty flag computed from those earlier
     * items.
     */
    protected void handleIpoCenterList(int rspCode, String msg, MarketIPOCenterList data) {
        if (rspCode == 1) {
            ipoCenterList = data;
            if (ipoCenterList != null) {
                // A status other than these three cases leaves items unchanged.
                switch (ipoStatus) {
                    case "upcoming":
                        items = IpoCenterItemFactory.buildIssueItems(data.items);
                        break;
                    case "filing":
                        items = IpoCenterItemFactory.buildFilingItems(data.items);
                        break;
                    case "pricing":
                        items = IpoCenterItemFactory.buildPricingItems(data.items);
                        break;
                }

                // Banners are rebuilt only when the response has some; an empty bannerIpos keeps
                // the previous list. Each banner's bannerUrl becomes the image and its schema
                // becomes the link.
                if (!CollectionUtils.isEmpty(data.bannerIpos)) {
                    banners = new ArrayList<>();
                    for (MarketIPOCenterList.IPOCenterBanner banner : data.bannerIpos) {
                        BannerBean b = new BannerBean();
                        b.setImgUrl(banner.bannerUrl);
                        b.setLinkUrl(banner.schema);
                        banners.add(b);
                    }
                }
            }
        }
        sendMessageToUI(rspCode, msg, isDataEmpty());
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, Object> params = new HashMap<>();
        // ipoStatus is passed to getMarketIPOCenterList as a separate argument, not in this map.
        params.put("regionId", regionId);
        params.put("includeBanner", "true");
        ((FastjsonQuoteGwInterface) mApiService).getMarketIPOCenterList(ipoStatus, params);
    }

    public List<ColumnBase> getItems() {
        return items;
    }

    public List<ScreenerColumn> getHeaders() {
        return headers;
    }

    /**
     * Called from the constructor, so headers exist before any load. An empty or unknown status
     * leaves headers null.
     */
    public void initHeaders() {
        if (CollectionUtils.isEmpty(this.ipoStatus)) return;

        switch (this.ipoStatus) {
            case "upcoming":
                headers = IpoCenterItemFactory.getIssueHeaders();
                break;
            case "filing":
                headers = IpoCenterItemFactory.getFilingHeaders();
                break;
            case "pricing":
                headers = IpoCenterItemFactory.getPricingHeaders();
                break;
        }
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(items);
    }
}
