package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * Whether the stock screener entry carries a red dot (something new).
 */
public class StockScreenRedPointResponse implements Serializable {
    public boolean redPoint;
}
