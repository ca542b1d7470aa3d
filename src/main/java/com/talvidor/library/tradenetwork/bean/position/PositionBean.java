package com.talvidor.library.tradenetwork.bean.position;

import com.talvidor.core.framework.bean.TickerBase;

import java.io.Serializable;

/**
 * One stock position as the day-trade page reads it.
 */
public class PositionBean implements Serializable {
    public TickerBase tickerInfo;
    public String quantity;
    public boolean canCloseOut;
}
