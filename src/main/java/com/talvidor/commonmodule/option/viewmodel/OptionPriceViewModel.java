package com.talvidor.commonmodule.option.viewmodel;

/**
 * The underlying's price row, placed in the chain between the strikes below and above it.
 */
public class OptionPriceViewModel extends OptionPairViewModel {
    public String tickerId;
    public String price;
    public String change;
    public String changeRatio;

    public OptionPriceViewModel() {
        super(TYPE_PRICE);
    }
}
