/*
 * Non-option deal model with a fixed page size of 40. Its overrides only delegate, and it adds
 * read access to the trade-exchange flag from the last successful reply.
 */
package com.talvidor.commonmodule.ticker.model;

public class TickerDealModelV2 extends BaseTickerDealModel {


    public TickerDealModelV2(String tickerId, String tickerRegion) {
        super(tickerId, tickerRegion, 40, false);
    }

    @Override
    public void load() {
        super.load();
    }

    @Override
    protected void sendNetworkRequest() {
        super.sendNetworkRequest();
    }

    public boolean isShowTrdEx() {
        return showTrdEx;
    }

    @Override
    public void refresh() {
        super.refresh();
    }

}
