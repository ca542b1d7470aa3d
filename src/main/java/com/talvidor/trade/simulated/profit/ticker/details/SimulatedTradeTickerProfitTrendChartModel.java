/*
 * Sends the ticker profit trend request of the base model to the simulated-account endpoint,
 * passing the paper id and account id kept from construction along with the parameters built by
 * the base class.
 */
package com.talvidor.trade.simulated.profit.ticker.details;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerProfitTrendChartModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

public class SimulatedTradeTickerProfitTrendChartModel extends BaseTickerProfitTrendChartModel<FastJsonActApiInterface> {

	private String paperId;
	private String accountId;

	public SimulatedTradeTickerProfitTrendChartModel(String paperId,
			String accountId, TickerBase tickerBase) {
		super(tickerBase);
		this.paperId = paperId;
		this.accountId = accountId;
	}

	@Override
	protected void sendRequest(MediaTypes.ParamHashMap<String, String> params) {
		((FastJsonActApiInterface) apiService).getSimulatedTradeTickerProfitTrendList(paperId, accountId, params);
	}
}
