/*
 * Picks the order type for showing a portfolio's positions, preferring the portfolio's own setting
 * and falling back to the account-wide value from PreferenceService. Both services are looked up
 * once when the class loads and are shared by every call.
 */
package com.talvidor.ticker.chart;

import com.talvidor.commonmodule.utils.ListUtils;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;

public class PositionOrderHelper {
	private static final String TAG = "f";
	private static PreferenceService accountService = ServiceRegistry.getInstance()
			.getService(PreferenceService.class);
	private static PortfolioService positionService = ServiceRegistry.getInstance()
			.getService(PortfolioService.class);

	/**
	 * 最终的持仓显示排序
	 *
	 * @param showMode 为true时不校验组合自身的排序类型
	 */
	public static int getOrderType(int strategyId, boolean showMode) {
		PortfolioInfo portfolioInfo = positionService.getPortfolioInfo(strategyId);
		int type = portfolioInfo != null ? portfolioInfo.getPositionOrderType() : 0;
		// A missing portfolio, or a type of 0 or less, takes getPriority() as is, without the
		// allowed check.
		if (type <= 0) {
			type = accountService.getPriority();
		} else {
			// A positive own type is kept only if it is allowed for the portfolio's show mode and
			// getCode(); otherwise 0 is returned, not the fallback. showMode true skips this
			// check.
			if (!showMode && !ListUtils.isOrderTypeAllowed(type, getShowMode(strategyId), accountService.getCode())) {
				type = 0;
			}
		}
		return type;
	}

	public static int getShowMode(int strategyId) {
		PortfolioInfo portfolioInfo = positionService.getPortfolioInfo(strategyId);
		return portfolioInfo != null ? portfolioInfo.getShowMode() : 0;
	}
}
