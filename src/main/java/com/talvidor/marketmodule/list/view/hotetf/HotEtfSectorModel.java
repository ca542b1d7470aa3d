/*
 * Model for a whole hot ETF card: the id goes to the base model, viewType is fixed at 15, and the
 * cell list starts empty and is filled by HotEtfConverter.
 */
package com.talvidor.marketmodule.list.view.hotetf;

import java.util.ArrayList;
import java.util.List;

import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

public class HotEtfSectorModel extends CommonBaseMarketViewModel {
    public List<HotEtfItemModel> marketHotETFViewModelList;

    public HotEtfSectorModel(String id) {
        super(id);
        this.viewType = 15;
        marketHotETFViewModelList = new ArrayList<>();
    }
}
