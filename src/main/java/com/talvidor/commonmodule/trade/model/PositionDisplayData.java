/*
 * Serializable snapshot that pairs a position with its label, price value and update time.
 */
package com.talvidor.commonmodule.trade.model;

import java.io.Serializable;

public class PositionDisplayData
  implements Serializable
{
  public String desc;
  public float priceValue;
  public Position position;
  public long updateTime;
}
