package com.talvidor.commonmodule.option.viewmodel;

/**
 * The single row of an expiration that finished loading without any strike for the strategy.
 */
public class AllItemsAdapter extends OptionPairViewModel {
    public AllItemsAdapter() {
        super(TYPE_NO_STRATEGY);
    }
}
