/*
 * Loads one page of a dropers ranking for the market card and turns it into list rows.
 * sendNetworkRequest builds the paging parameters and, when set, the sort parameters. It asks the
 * service for the rank of the sub type taken from groupType. onDataLoadFinish receives the ranked
 * response, converts its entries, replaces the shared items list and then notifies the UI.
 * setGroupType has to be called before a request, otherwise no request is sent and an empty result
 * is reported.
 */
package com.talvidor.marketmodule.list.view.dropers;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class GetTopDropersCardModel extends BaseMarketTabModel<FastjsonQuoteGwInterface, MarketRankResponse> {

    /**
     * Defaults to -1. A value of 0 drops the order and direction parameters, and sortField stays
     * null unless a caller assigns it, in which case no sort parameters are sent at all.
     */
    public int sortDirection = -1;
    public String sortField;
    /**
     * Full tab id, such as dropers.1d. Only the part after its last dot goes out as the sub type.
     */
    public String groupType;

    public GetTopDropersCardModel(int regionId) {
        super(regionId);
    }

    public void setGroupType(String type) {
        groupType = type;
    }

    @Override
    protected void onDataLoadFinish(boolean refresh, int code, String msg, MarketRankResponse data) {
        List<CommonBaseMarketViewModel> all = new ArrayList<>();
        // Only code 1 with a non-null body changes items. Any other outcome keeps the previous
        // rows and still reports to the UI below.
        if (code == 1) {
            if (data != null) {
                if (!CollectionUtils.isEmpty(data.data)) {
                    // The header row carrying rankType is added only when refresh is true.
                    if (refresh) {
                        all.add(new ScrollHeaderViewModel(data.rankType));
                    }
                    // Entries without a ticker come back null from convertItem and are filtered
                    // out, so the row count can be lower than the number of entries received.
                    List<TopDropersCardBean.TopDropersItemBean> items = data.data.stream().map((item) -> {
                        return TopDropersConvertUtils.convertItem(item, data.rankType);
                    }).filter((itemBean) -> itemBean != null).collect(Collectors.toList());

                    all.addAll(items);
                }
                // Reached whenever data is non-null, even with an empty data list, so an empty
                // response clears the rows and still takes hasMore from the response.
                this.items.clear();
                this.items.addAll(all);
                this.hasMore = data.hasMore;
            }
        }
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(this.items), refresh, hasNextPage());
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> params = new HashMap<>();
        if (!CollectionUtils.isEmpty(this.sortField)) {
            if (this.sortDirection != 0) {
                params.put("order", String.valueOf(this.sortField));
                params.put("direction", String.valueOf(this.sortDirection));
            }
        }
        int pageIndex = this.currentPage;
        int pageSize = this.pageSize;
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));

        String subType = "";
        if (!CollectionUtils.isEmpty(this.groupType)) {
            // lastIndexOf gives -1 when there is no dot, so substring(0) keeps the whole value.
            // For example, dropers.5min becomes 5min.
            int lastDotIndex = this.groupType.lastIndexOf(".");
            subType = this.groupType.substring(lastDotIndex + 1);
            mApiService.getWlasDropGainerRank(this.tabId, subType, params);
        } else {
            // Without a group type nothing is requested. The UI is told code 0 with an empty,
            // refreshed list and no next page.
            sendMessageToUI(0, "", true, true, false);
        }
    }
}
