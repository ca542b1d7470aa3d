package com.talvidor.marketmodule.list.model.explore;

import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModelForInitPage1;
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
}
