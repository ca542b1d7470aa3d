/*
 * Chart-side wrapper for one position. updateChartTradeOrderData copies the position's quantity
 * into the shown quantity and does nothing when no position is set.
 */
package com.talvidor.commonmodule.trade.model;

public class ChartTradePosition extends BaseOrderChart
{

  public PositionGroup position;
  public String tickerId;
  public String id;
  public String desc;
  public int brokerId;
  public float priceValue;

  @Override
  public void updateChartTradeOrderData() {
    if(position==null) return;
    setShowQuantity(position.quantity);
  }
}
