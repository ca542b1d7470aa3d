/*
 * Trading parameters for one ticker: lot size, quantity step, price steps, holdings available to
 * sell, short-sell rate and leverage figures.
 */
package com.talvidor.library.tradenetwork.bean;

import com.talvidor.commonmodule.trade.model.PriceSection;

import java.io.Serializable;
import java.util.ArrayList;

public class TradeTickerInfo implements Serializable {

	/**
	 * Defaults for lotSize and quantityIncrease, a lot of 1 and an increase of 100, kept until
	 * overwritten.
	 */
	public static final int DEFAULT_LOT_SIZE = 1;
	public static final int DEFAULT_INCREASE_SIZE = 100;

	public String assetType;
	public String tickerId;
	public String tickerName;

	public int lotSize = DEFAULT_LOT_SIZE;
	public int quantityIncrease = DEFAULT_INCREASE_SIZE;
	public ArrayList<PriceSection> tickerPriceDefineList;

	public String costPrice; // 买入均价

	public String sellAvailable; // 可卖股票数量

	/**
	 * An int id, while the price and quantity values around it are strings.
	 */
	public int currencyId; // 货币类型
	public String quantity;

	public String shortType;

	// 融券利率
	public String sellRate;

	public String collateralValue;

	// 账户汇率
	public String accountCurrencyRate;

	// 展示不同的杠杆倍数
	public String talvidorLongDayLeverage;
	public String talvidorLongOvernightLeverage;
	public String talvidorShortDayLeverage;
	public String talvidorShortOvernightLeverage;

	public String talvidorDayTradeFactor;
	public String talvidorOvernightFactor;
	public StreamingQuoteConfig fxParamInfo;
    // saxo外汇杠杆
    public String saxoFxLeverage;
    // saxo差价合约杠杆
    public String saxoCfdLeverage;
}
