/*
 * Order parameters for one ticker: action, prices, quantity, time in force and account context,
 * plus quote and limit values. Combo orders form a tree. A parent keeps child TradeOrders in
 * reqRelatedOrders, each tagged with relatedType; addChild builds that list and getChildOrder
 * searches it.
 */
package com.talvidor.library.tradenetwork.bean;

import android.text.TextUtils;

import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.core.framework.bean.TickerBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 委托参数
 */

public class TradeOrder implements Serializable {

	public String action;

	public OrderCheckResult orderCheckResult;

	public String orderId; // 订单id
	public String comboId; // 下单唯一id
	public String serialId;

	public String quantity;
	public String lmtPrice;
	public String auxPrice;
	public String bid;
	public String ask;

	public boolean outsideRegularTradingHour;	//盘前盘后交易标识
	public String priceTolerance;

	public String mid;
	public String change;
	public String ratio;

	public String totalMoney;

	public String orderType;
	/**
	 * Starts as "DAY"; quantityType below starts as "QTY" and comboType as "NORMAL".
	 */
	public String timeInForce = "DAY"; // 时效类型

	public String quantityType = "QTY";
	public String trailingType;
	public String trailingStopStep;
	public String tradeCurrency; // 标的交易货币
	public String usdToJpyRate;
	public String assetType; // 资产类型

	// 交易拓展
	public boolean isReversePosition;
	public boolean isLegOut;
	public String legOutId;
	public String taxType; // 账户税收类型
	public int brokerId;
	public String positionNumber; // 持仓数量

	public int decDigit; // 小数点后保留位数
	public String cashBuyingPower;
	public String maxShortSellQuantity;

	public TickerBase ticker; // 股票信息
	/**
	 * Starts at -1, which keeps an unset value apart from a real count of 0 remaining.
	 */
	public int dayTradesRemaining = -1;

	public String comboType = "NORMAL"; // 组合委托类型
	public String relatedType; // 组合委托子单类型
	public List<TradeOrder> reqRelatedOrders; // 组合委托子单信息
	public boolean canModify = true; // 是否可修改
	public boolean isShortSupport = false;
	public String availableFunds;
	public String shortSellRate;    // 融券率
	public String step;
	public int askEnd;
	public int askStart;
	public String highPrice;
	public String lowPrice;
	public int bidEnd;
	public int bidStart;
	public ArrayList<PriceSection> priceUnits; // 价格单位

	public String costPrice; // 股票成本价
	public String marketPrice; // 股票市价
	public int fatherOrderFilledQuantity; // 父委托已成交数量

	/**
	 * Returns the first child whose relatedType equals the argument. Returns null when the list is
	 * null or empty, when the argument is empty, or when nothing matches. If two children share a
	 * type, only the first is ever found.
	 */
	public TradeOrder getChildOrder(String relatedType) {
		if (reqRelatedOrders == null || reqRelatedOrders.isEmpty() || TextUtils.isEmpty(relatedType)) {
			return null;
		}

		TradeOrder ret = null;
		for (TradeOrder child : reqRelatedOrders) {
			if (relatedType.equals(child.relatedType)) {
				ret = child;
				break;
			}
		}
		return ret;
	}

	/**
	 * Null children are ignored. The list is created with capacity 2 on the first add, and a child
	 * is appended even if one of the same relatedType is already present.
	 */
	public void addChild(TradeOrder child) {
		if (child == null) {
			return;
		}

		if (reqRelatedOrders == null) {
			reqRelatedOrders = new ArrayList<>(2);
		}

		reqRelatedOrders.add(child);
	}
}
