/*
 * A header row at the top of a crypto card, marked by view type 96 and keyed by the card id.
 */
package com.talvidor.marketmodule.list.view.crypto;

import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

/**
 * Crypto Header
 */
public class CryptoHeader extends CommonBaseMarketViewModel {


    public CryptoHeader(String tickerId) {
        super(tickerId);
        this.viewType = 96;
    }
}
