/*
 * Block row that holds its own nested rows and tabs. getName and getRegionId return empty strings
 * unless overridden.
 */
package com.talvidor.marketmodule.list.viewmodel;

import java.util.ArrayList;
import java.util.List;

public class MarketBlockViewModel extends CommonBaseMarketViewModel {
    /**
     * Both lists start empty rather than null.
     */
    public List<CommonBaseMarketViewModel> dataList = new ArrayList<>();
    public List<TabViewModel> tabViewModelList = new ArrayList<>();

    public MarketBlockViewModel(String id) {
        super(id);
    }

    public String getName() {
        return "";
    }

    public String getRegionId() {
        return "";
    }
}
