/*
 * Header row whose view type depends on its id.
 */
package com.talvidor.marketmodule.list.viewmodel;

import com.talvidor.networkapi.logging.CollectionUtils;

public class ScrollHeaderViewModel extends CommonBaseMarketViewModel {

    public ScrollHeaderViewModel(String id) {
        super(id);
        // The match is reversed: it asks whether the id is a substring of "actives.rvol10d". For
        // example, "rvol10d" gives 174, while "52whl.newHigh" gives 53, the header type the
        // 52-week adapter binds.
        if ("actives.rvol10d".contains(id) && !CollectionUtils.isEmpty(id)) {
            this.viewType = 174;
        } else {
            this.viewType = 53;
        }
    }
}
