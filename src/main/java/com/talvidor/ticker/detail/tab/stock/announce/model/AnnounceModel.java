/*
 * Builds the rows of one ticker's announcements list, page by page, from one combined request.
 * sendNetworkRequest packs a page of announcements into a JSON body. On the first page, unless
 * mainListOnly is set, it also adds dividend, split and insider-trading sub-requests. On a
 * successful response, onDataLoadFinish stores the response and calls buildItems to rebuild
 * dataList. The list is an optional header row (viewType 300) with the latest dividend plan, the
 * latest split and the announcement types, then one row per announcement (viewType 200). Whether
 * the page came back full sets hasMore, which hasNextPage reports. setTypeIds and setMainListOnly
 * affect only the requests sent after they are called.
 */
package com.talvidor.ticker.detail.tab.stock.announce.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.AnnounceBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.AnnounceInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.TickerDividendsInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.TickerSplitesInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.request.AnnounceDatasRequest;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.request.AnnouncementListRequest;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.request.InsiderTradingRequest;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.request.StockDividendRequest;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.request.StockSplitRequest;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.MultiPageModelForInitPage1;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.tab.stock.announce.viewmodel.AnnounceHeaderModel;
import com.talvidor.ticker.detail.tab.stock.announce.viewmodel.AnnounceListItem;
import com.talvidor.ticker.detail.tab.stock.announce.viewmodel.DividendItem;
import com.talvidor.ticker.detail.tab.stock.announce.viewmodel.SplitItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class AnnounceModel extends MultiPageModelForInitPage1<FastjsonQuoteGwInterface, AnnounceInfo> {
    private List<ListItem> dataList = new ArrayList<>();
    private String tickerId;
    private AnnounceInfo announceInfo;
    /**
     * An empty typeIds is treated like "-1" by sendNetworkRequest, so no type filter is sent.
     */
    private String typeIds = "";
    /**
     * When true, the first request carries no dividend, split or insider-trading sub-requests and
     * buildItems adds no header row, so only announcements are loaded.
     */
    private boolean mainListOnly = false;

    public void setMainListOnly(boolean b) {
        this.mainListOnly = b;
    }

    public boolean getMainListOnly() {
        return mainListOnly;
    }

    @Override
    protected boolean isDataEmpty() {
        // On the first page any non-null response counts as data, because the header can be shown
        // on its own. On later pages a response with no announcements counts as empty.
        return isFirstPage() ? announceInfo == null : (announceInfo == null || announceInfo.secu_announcement_paging == null || CollectionUtils.isEmpty(announceInfo.secu_announcement_paging.getAnnouncements()));
    }

    public List<ListItem> getDataList() {
        return dataList;
    }

    /**
     * True once a page brought rows: the header or announcements.
     */
    public boolean hasData() {
        return !CollectionUtils.isEmpty(dataList);
    }

    /**
     * Only buildItems assigns this. It stays false until a response with a paging block arrives,
     * and a response without that block leaves it unchanged.
     */
    private boolean hasMore;

    public void setTypeIds(String typeIds) {
        this.typeIds = typeIds;
    }

    public AnnounceModel(String tickerId) {
        this.tickerId = tickerId;
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, AnnounceInfo data) {
        // Only code 1 counts as success. On any other code, announceInfo and dataList keep the
        // previous response, and the UI is still notified.
        if (code == 1) {
            this.announceInfo = data;
            buildItems(data);
        }
        sendMessageToUI(code, msg, isDataEmpty(), isFirstPage(), hasNextPage());
    }

    private void buildItems(AnnounceInfo data) {
        // Cleared on every successful response, so dataList holds only the latest page's rows
        // rather than collecting pages.
        dataList.clear();
        if (data == null) {
            return;
        }
        AnnounceListItem headerItem = new AnnounceListItem();
        AnnounceHeaderModel headerModel = new AnnounceHeaderModel();
        if (isFirstPage() && !mainListOnly) {
            //分红
            if (data.secu_stockDividend != null && !CollectionUtils.isEmpty(data.secu_stockDividend.plans)) {
                // Only the first plan of the list feeds the header.
                TickerDividendsInfo info = data.secu_stockDividend.plans.get(0);
                DividendItem item = new DividendItem();
                item.dividendPreShare = info.perShare;
                item.setDeclarationDate(info.publishDate);
                item.setExDividendDate(info.exDate);
                item.setDividendPayDate(info.payDate);
                item.setSpecialPlanDesc(info.specialPlanDesc);
                if (!CollectionUtils.isEmpty(info.yield)) {
                    // The yield string is parsed as a float, multiplied by 100 and formatted by
                    // NumberUtils to 2 places, with "%" appended; "0.0235" gives about 2.35%.
                    item.dividendYield = NumberUtils.format(Float.valueOf(Float.valueOf(info.yield) * 100), "--", 2) + "%";
                } else {
                    item.dividendYield = "--";
                }
                item.annualizedDividend = info.dividend;
                headerModel.dividend = item;
            } else {
                headerModel.dividend = null;
            }

            //拆股
            if (CollectionUtils.isEmpty(data.secu_stockSplit)) {
                headerModel.split = null;
            } else {
                TickerSplitesInfo info = data.secu_stockSplit.get(0);
                SplitItem item = new SplitItem();
                // For example, splitFrom 1 and splitTo 2 give "1:2".
                item.splitRatio = info.splitFrom + ":" + info.splitTo;
                item.setDecalarationDate(info.publishDate);
                item.setExSplitDate(info.exDate);
                item.planDesc = info.planDesc;
                headerModel.split = item;
            }

            //补充信息
            headerModel.extra = null;

            //typeId列表
            if (data.secu_announcement_paging != null) {
                // If there is no paging block, announcementTypes keeps the value the new header
                // model started with.
                if (!CollectionUtils.isEmpty(data.secu_announcement_paging.getAnnouncementTypes())) {
                    headerModel.announcementTypes = data.secu_announcement_paging.getAnnouncementTypes();
                } else {
                    headerModel.announcementTypes = null;
                }
            }

            // The header is skipped only when dividend, split and extra are all null and there are
            // either no types or no announcements. So a header holding only announcement types
            // appears only when announcements came back as well.
            if (!(headerModel.dividend == null &&
                    headerModel.split == null &&
                    headerModel.extra == null &&
                    (headerModel.announcementTypes == null || (data.secu_announcement_paging == null || CollectionUtils.isEmpty(data.secu_announcement_paging.getAnnouncements()))))) {
                headerItem.headerViewModel = headerModel;
                headerItem.viewType = 300;
                dataList.add(headerItem);
            }
        }

        // This part runs for every page, the first one included, after any header row.
        AnnounceBean announceList = data.secu_announcement_paging;
        if (announceList != null) {
            if (!CollectionUtils.isEmpty(announceList.getAnnouncements())) {
                // A page as long as pageSize means more may follow. With pageSize 20, 20
                // announcements set hasMore and 19 clear it.
                if (announceList.getAnnouncements().size() >= pageSize) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }

                for (int i = 0; i < announceList.getAnnouncements().size(); ++i) {
                    AnnounceListItem contentItem = new AnnounceListItem();
                    contentItem.announcementsBean = announceList.getAnnouncements().get(i);
                    contentItem.viewType = 200;
                    dataList.add(contentItem);
                }
            } else {
                hasMore = false;
            }

        }
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected void sendNetworkRequest() {
        AnnounceDatasRequest request = new AnnounceDatasRequest();
        // These sub-requests go only with the first page of the full view, matching the header
        // that buildItems builds from their results.
        if (isFirstPage() && !mainListOnly) {
            //内部交易
            request.secu_insiderTrading = new InsiderTradingRequest(tickerId, "1", "1", "0");
            //分红
            request.secu_stockDividend = new StockDividendRequest(tickerId, "1", "0");
            //拆股
            request.secu_stockSplit = new StockSplitRequest(tickerId, "1", "0");
        }

        //公告
        AnnouncementListRequest listRequest = new AnnouncementListRequest();
        // currentPage and pageSize come from the base class and are sent as strings.
        listRequest.pageIndex = currentPage + "";
        listRequest.pageSize = pageSize + "";
        listRequest.tickerId = tickerId;
        // An empty typeIds or "-1" leaves the field unset, so every announcement type is
        // requested.
        if (!CollectionUtils.isEmpty(typeIds) && !"-1".equals(typeIds)) {
            listRequest.typeIds = typeIds;
        }
        if (isFirstPage() && !mainListOnly) {
            // options "2" is sent only together with the header sub-requests.
            listRequest.options = "2";
        }
        request.secu_announcement_paging = listRequest;

        // The whole request object is serialized by JsonUtils and sent as a JSON request body.
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(request));
        mApiService.getAnnounceDatas(body);
    }
}
