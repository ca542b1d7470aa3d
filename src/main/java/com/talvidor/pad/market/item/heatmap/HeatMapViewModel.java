/*
 * Model for one heat map card, holding the region id and the sector groups the converter adds; the
 * constructor fixes viewType at 94 and starts an empty list.
 */
package com.talvidor.pad.market.item.heatmap;

import com.talvidor.commonmodule.views.TreeMapGroup;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

import java.util.ArrayList;
import java.util.List;

public class HeatMapViewModel extends CommonBaseMarketViewModel {
    public int regionId;
    public List<TreeMapGroup<Ticker>> dataList;

    public HeatMapViewModel(String id) {
        super(id);
        viewType = 94;
        dataList = new ArrayList<>();
    }
}
