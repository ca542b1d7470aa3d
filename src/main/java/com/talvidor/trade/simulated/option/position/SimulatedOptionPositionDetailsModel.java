/*
 * Requests the details of a simulated option position. The variant chooses between two endpoints
 * on the FastJson act API service, and the paper account id is sent with each request.
 */
package com.talvidor.trade.simulated.option.position;

import com.talvidor.library.broker.common.position.model.BaseOptionPositionDetailsModel;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

public class SimulatedOptionPositionDetailsModel extends BaseOptionPositionDetailsModel<FastJsonActApiInterface> {
    /**
     * The paper account id is kept as a string because the API methods take string ids.
     */
    private final String paperId;

    public SimulatedOptionPositionDetailsModel(long paperId, long secAccountId, String brokerId, int variant, String marketType) {
        super(secAccountId, brokerId, variant, marketType);
        this.paperId = paperId + "";
    }

    @Override
    protected void requestDetails(long tickerId, String brokerId, String uuid) {
        // Variant 1 uses the "New" endpoint and variant 2 uses the "V2" endpoint. Any other
        // variant sends no request. The uuid argument is not passed on to either call.
        if (variant == 1) {
            this.apiService.getSimulatedTradeMultiTickerPositionDetailsNew(this.paperId, tickerId + "", brokerId);
        } else if (variant == 2) {
            this.apiService.getSimulatedTradeMultiTickerPositionDetailsV2(this.paperId, tickerId + "", brokerId);
        }
    }
}
