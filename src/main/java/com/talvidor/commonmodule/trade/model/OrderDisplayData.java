/*
 * Serializable snapshot of one order's display values: label, color, price, quantities, currency
 * format and modify or cancel permissions, plus the order itself and an update time.
 */
package com.talvidor.commonmodule.trade.model;

import java.io.Serializable;

public class OrderDisplayData
  implements Serializable
{
  public String currencyFormatStr;
  public String desc;
  public int drawColor;
  public boolean isCashOrder;
  public Order2 order;
  public String orderActionDesc;
  public float priceValue;
  public String quantity;
  public boolean showDesc = true;
  public boolean canModify = true;
  public boolean canCancel = true;
  /**
   * Defaults to false; the other permission flags default to true.
   */
  public boolean isParentFilled=false;
  public String showQuantity;
  public long updateTime;
}
