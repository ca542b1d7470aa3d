/*
 * Row for a region refresh, fixed to view type 11, carrying the region and whether it needs a
 * refresh.
 */
package com.talvidor.marketmodule.list.viewmodel;

public class RegionRefreshViewModel extends CommonBaseMarketViewModel {
    public int regionId;
    public boolean isNeedRefresh;

    public RegionRefreshViewModel(String id) {
        super(id);
        this.viewType = 11;
    }
}
