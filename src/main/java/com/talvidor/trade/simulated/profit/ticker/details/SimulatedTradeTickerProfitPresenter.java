/*
 * Builds the three models of the shared ticker profit presenter for a simulated account. Each
 * factory method passes the stored paper id and account id with the ticker into its model, so
 * every request the base presenter makes is scoped to that account.
 */
package com.talvidor.trade.simulated.profit.ticker.details;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerProfitStatisticsModel;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerProfitSummaryModel;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerProfitTrendChartModel;
import com.talvidor.library.broker.talvidor.profit.presenter.base.BaseTickerProfitPresenter;

public class SimulatedTradeTickerProfitPresenter extends BaseTickerProfitPresenter {

	private String paperId;
	private String accountId;

	/**
	 * The ids are assigned after super(tickerInfo) returns, so factory calls made during that
	 * constructor would see them as null.
	 */
	public SimulatedTradeTickerProfitPresenter(String paperId, String accountId, TickerBase tickerInfo) {
		super(tickerInfo);
		this.paperId = paperId;
		this.accountId = accountId;
	}

	@Override
	public BaseTickerProfitStatisticsModel createStatisticsModel(TickerBase tickerBase) {
		return new SimulatedTradeTickerProfitStatisticsModel(paperId, accountId, tickerBase);
	}

	@Override
	public BaseTickerProfitTrendChartModel createTrendChartModel(TickerBase tickerBase) {
		return new SimulatedTradeTickerProfitTrendChartModel(paperId, accountId, tickerBase);
	}

	@Override
	public BaseTickerProfitSummaryModel createSummaryModel(TickerBase tickerBase) {
		return new SimulatedTradeTickerProfitSummaryModel(paperId, accountId, tickerBase);
	}
}
