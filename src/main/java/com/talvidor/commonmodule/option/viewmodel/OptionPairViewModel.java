package com.talvidor.commonmodule.option.viewmodel;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * One row of an expiration's option chain. viewType tells the adapters which row it is: 10001 a
 * strike row (OptionLegViewModel), 10002 the underlying's price row (OptionPriceViewModel), 10005
 * the row shown when a loaded expiration has no strikes for the strategy (AllItemsAdapter).
 */
public class OptionPairViewModel extends ListItem {
    public static final int TYPE_LEG = 10001;
    public static final int TYPE_PRICE = 10002;
    public static final int TYPE_NO_STRATEGY = 10005;

    public OptionPairViewModel(int viewType) {
        this.viewType = viewType;
    }
}
