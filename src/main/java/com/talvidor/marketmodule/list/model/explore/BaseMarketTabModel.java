package com.talvidor.marketmodule.list.model.explore;

import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModelForInitPage1;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared base for market tabs. It holds the rendered rows, reports no further pages until a
 * subclass sets hasMore, and keeps no cache file.
 */
public abstract class BaseMarketTabModel<S,D> extends FastjsonMultiPageModelForInitPage1<S,D > {
    protected boolean hasMore = false;
    protected int tabId;
    protected List<CommonBaseMarketViewModel> items = new ArrayList<>();


    public BaseMarketTabModel(int tabId) {
        this.tabId = tabId;
    }

    public List<CommonBaseMarketViewModel> getItems() {
        return items;
    }

    @Override
    protected boolean isDataEmpty() {
        // Emptiness follows the converted rows, not the raw response.
        return CollectionUtils.isEmpty(items);
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    /**
     * Whether this tab's rankings are asked of the broker gateway's market service (api/bgw/market)
     * rather than the ranking service (api/wlas/ranking): the gateway answers for a region the
     * user trades in through a broker.
     */
    protected boolean isMarketApi() {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        return tradeService != null && tradeService.getCurOrDefaultBroker(tabId) != null;
    }
}
