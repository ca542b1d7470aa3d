package com.talvidor.commonmodule.networkinterface.actapi.beans;

import java.io.Serializable;

/**
 * Whether the free-stock entry carries a red dot (something new to claim).
 */
public class FreeStockRedPoint implements Serializable {
    public boolean redPoint;
}
