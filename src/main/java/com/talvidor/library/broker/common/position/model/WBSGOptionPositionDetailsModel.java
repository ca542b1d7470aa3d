/*
 * Requests option position details from the SG trade API. The base class's variant field decides
 * which endpoint is called.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

public class WBSGOptionPositionDetailsModel extends BaseOptionPositionDetailsModel<SGTradeApiInterface> {
    public WBSGOptionPositionDetailsModel(long accountId, String tickerId, int optionQuoteType, String legId) {
        super(accountId, tickerId, optionQuoteType, legId);
    }

    @Override
    protected void requestDetails(long accountId, String tickerId,String legId) {
        if (this.variant == 1) {
            apiService.getOptionPositionDetails(accountId, tickerId);
        } else if (this.variant == 3) {
            apiService.getOptionLegPositionDetail(accountId, tickerId, legId);
        } else if (this.variant == 2) {
            apiService.getLegMultiPositionDetail(accountId, tickerId);
        }
    }
}
