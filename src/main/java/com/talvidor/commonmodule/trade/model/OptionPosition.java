/*
 * Option or stock position model read from JSON by Gson or fastjson, where the alternate names let
 * symbol and tickerType also arrive as underlyingSymbol and securityType. It formats its title and
 * subtitle, derives day profit and loss, and decides the in-the-money state. The fixData overloads
 * copy its fields into a TickerOptionBean, an OptionLeg or a TickerQuote. tickerType decides
 * isOption, which in turn switches how a leg's quantity is computed.
 */
package com.talvidor.commonmodule.trade.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.FrameworkConstants.StatusCheck;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.CurrencyUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class OptionPosition extends Position implements Serializable
{


  public static final String ORDER_TYPE_OPTION = "OPTION";

  @SerializedName(value = "symbol", alternate = {"underlyingSymbol"})
  @JSONField(name = "symbol", alternateNames = {"underlyingSymbol"})
  public String symbol;

  public String optionCategory;

  public String optionContractMultiplier;
  public String tickerId;
  public String belongTickerId;
  public String optionExpireDate;

  public String optionExercisePrice;

  @SerializedName(value = "tickerType", alternate = {"securityType"})
  @JSONField(name = "tickerType", alternateNames = {"securityType"})
  public String tickerType;
  public int remainDay;
  public String optionType;
  public String belongTradePrice;
  public String marginReq;
  public String optionContractDeliverable;
  public String expirationType;
  public int optionCycle;
  public String action;
  public String dayProfitLoss;
  public String dayProfitLossRate;
  public boolean recentlyExpireFlag; //最近到期标志位
  /**
   * Latest pushed price, kept apart from the parsed fields and changed only through
   * setPushLastPrice.
   */
  private String pushLastPrice;

  /**
   * Shows symbol and strike price with the currency's decimal digits; both branches give the same
   * text.
   */
  public String getTitle(){
    if(this.ticker!=null){
      return String.format("%s %s",
          this.symbol,
          NumberUtils.formatPrice(this.optionExercisePrice,
              CurrencyUtils.getDecimalDigits(this.currency,CurrencyUtils.DEFAULT_FORMAT)));
    }else{
      return String.format("%s %s",
          this.symbol,
          NumberUtils.formatPrice(this.optionExercisePrice,
              CurrencyUtils.getDecimalDigits(this.currency,CurrencyUtils.DEFAULT_FORMAT)));
    }
  }


  public String getSubTitle(){
    String deliverableRatio;

    // When deliverable and multiplier are equal or either is not a number, only the formatted
    // multiplier is shown. Otherwise both are shown as deliverable/multiplier, for example 102 and
    // 100 give "102/100".
    if (TextUtils.equals(this.optionContractDeliverable, this.optionContractMultiplier)
            || !NumberUtils.isNumber(this.optionContractDeliverable)
            || !NumberUtils.isNumber(this.optionContractMultiplier)) {
      deliverableRatio = NumberUtils.formatValue(this.optionContractMultiplier);
    } else {
      deliverableRatio = this.optionContractDeliverable + "/" + this.optionContractMultiplier;
    }

    // "(W)" marks a special-status cycle, and any type other than "call" reads as Put.
    if(StatusCheck.StatusCode.isSpecialStatus(optionCycle)){
      return String.format("%s (W) %s %s",
          DateUtils2.formatExpireDate(this.optionExpireDate),
          "call".equalsIgnoreCase(this.optionType) ? "Call" : "Put",
          deliverableRatio);
    }else{
      return String.format("%s %s %s",
          DateUtils2.formatExpireDate(this.optionExpireDate),
          "call".equalsIgnoreCase(this.optionType) ? "Call" : "Put",
          deliverableRatio);
    }
  }

  //判断账户是合约还是股票类型， tickerType为option时，为true，代表为合约盈亏，否则为股票盈亏
  public boolean isOption() {
    // Only the exact value OPTION counts as an option; null or any other tickerType makes the
    // position a stock.
    return ORDER_TYPE_OPTION.equals(tickerType);
  }

  public boolean isStock() {
    return !isOption();
  }


  public String getDayProfitLoss() {
    // Falls back to the total profitLoss when the day value is not numeric. Otherwise the value is
    // rounded half up to two places, for example "12.345" becomes "12.35".
    if (!NumberUtils.isNumeric(dayProfitLoss)) {
      return profitLoss;
    }
    BigDecimal bigDecimal = NumberUtils.toBigDecimal(dayProfitLoss);
    return bigDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString();
  }


  public boolean isShowAmFlag(){
    return TextUtils.equals(expirationType, String.valueOf(1));
  }

  public void setPushLastPrice(String pushLastPrice) {
    this.pushLastPrice = pushLastPrice;
  }

  public String getPushLastPrice(){
    return pushLastPrice;
  }

  /**
   * A null bean is left alone. The caller supplies the cost price, and symbol fills both the
   * underlying and the plain symbol.
   */
  public void fixData(TickerOptionBean optionBean, String positionCostPrice) {
    if(optionBean==null){
      return;
    }

    optionBean.setTickerId(tickerId);
    optionBean.setBelongTickerId(belongTickerId);
    optionBean.setDirection("call".equalsIgnoreCase(optionType) ? "call" : "put");
    optionBean.setQuoteMultiplier(optionContractMultiplier);
    optionBean.setPositionCostPrice(positionCostPrice);
    optionBean.setStrikePrice(optionExercisePrice);
    optionBean.setExpireDate(optionExpireDate);
    optionBean.setUnSymbol(symbol);
    optionBean.setSymbol(symbol);
    optionBean.setWeekly(StatusCheck.StatusCode.isSpecialStatus(optionCycle)?"1":"0");
  }

  /**
   * A lotSize of zero or less is replaced by 100. A stock position's count is converted to lots
   * and then divided by holdingNum, for example 300 shares with lot size 100 and holdingNum 1 give
   * 3. An option position is divided by holdingNum only. Integer division drops any remainder, and
   * a holdingNum of zero throws ArithmeticException.
   */
  public void fixData(OptionLeg leg, int lotSize, String quoteMultiplier, int holdingNum){
    if(leg==null){
      return;
    }
    if(lotSize<=0){
      lotSize=100;
    }
    leg.setSide(action);
    if(isStock()) {
      leg.setGravity(NumberUtils.toBigDecimal(position).intValue()
              / lotSize / holdingNum);
    } else {
      leg.setGravity(NumberUtils.toBigDecimal(position).intValue()
              / holdingNum);
    }
    leg.setQuoteLotSize(String.valueOf(lotSize));
    leg.setQuoteMultiplier(quoteMultiplier);
  }

  public void fixData(TickerQuote quote) {
    if (quote == null) {
      return;
    }
    // The quote is keyed to the underlying ticker, and both its close and its price take the
    // position's cost price.
    quote.setTickerId(belongTickerId);
    quote.setClose(costPrice);
    quote.setPrice(costPrice);
  }


  /**
   * Only a recently expiring position with valid underlying and strike prices can be in the money.
   * An equal price counts as in the money for both types. For example, underlying 105 with strike
   * 100 gives true for a call and false for a put, and any non-call type follows the put rule.
   */
  public boolean isOptionITM(){
    //只有最近的才存在ITM
    if (!recentlyExpireFlag) {
      return false;
    }

    if (!NumberUtils.isValidPrice(belongTradePrice) || !NumberUtils.isValidPrice(optionExercisePrice)) {
      return false;
    }
    //当标的价格>行权价格 ； 且是看涨期权
    //当标的价格<行权价格 ；且是看跌期权
    int comp = NumberUtils.compareNumbers(belongTradePrice, optionExercisePrice);
    if (comp == 0) {
      return true;
    }
    return (("call".equalsIgnoreCase(optionType) && comp > 0) || (!"call".equalsIgnoreCase(optionType) && comp < 0));
  }

}
