/*
 * Holds one portfolio ticker entry for a remote service. It has @Expose-marked fields, JSON output
 * through JsonUtils, and a completeness check that gates pushing. toJson and toRemoteJson both
 * hand the whole object to JsonUtils, which decides what each produces.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;

public class TickerRemoteBean implements Serializable {

  @Expose
  private String id;
  @Expose
  private String operationTime;
  @Expose
  private String portfolioId;
  @Expose
  private int regionOrder;
  @Expose
  private int sortOrder;
  @Expose
  private String symbol;
  @Expose
  private int tickerId;
  /**
   * Kept as a String, while tickerId is an int and the alert beans use an int tickerType.
   */
  @Expose
  private String tickerType;

  public void setTickerType(String type) {
    this.tickerType = type;
  }

  public String getTickerType() {
    return this.tickerType;
  }


  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public int getRegionOrder() {
    return regionOrder;
  }

  public void setRegionOrder(int regionOrder) {
    this.regionOrder = regionOrder;
  }

  public String getOperationTime() {
    return operationTime;
  }

  public void setOperationTime(String operationTime) {
    this.operationTime = operationTime;
  }

  public String getPortfolioId() {
    return portfolioId;
  }

  public void setPortfolioId(String portfolioId) {
    this.portfolioId = portfolioId;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public String getSymbol() {
    return symbol;
  }

  public void setSymbol(String symbol) {
    this.symbol = symbol;
  }

  public int getTickerId() {
    return tickerId;
  }

  public void setTickerId(int tickerId) {
    this.tickerId = tickerId;
  }

  public String toJson(){return JsonUtils.toJson(this);}

  public String toRemoteJson(){return JsonUtils.toRemoteJson(this);}

  /**
   * Returns true only when id, portfolioId and symbol are all non-null and non-empty and
   * ColorUtils.isValidId accepts tickerId as text. For example, tickerId 0 is checked as the
   * string "0". regionOrder, sortOrder, operationTime and tickerType are not checked.
   */
  public boolean isPushToService() {
    return !(TextUtils.isEmpty(id) || TextUtils.isEmpty(portfolioId)
            || TextUtils.isEmpty(symbol) || !ColorUtils.isValidId(String.valueOf(tickerId)));
  }
}
