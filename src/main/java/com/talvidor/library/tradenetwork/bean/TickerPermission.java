/*
 * Pairs a ticker with the list of trade permissions that apply to it.
 */
package com.talvidor.library.tradenetwork.bean;

import com.talvidor.core.framework.bean.TickerBase;

import java.io.Serializable;
import java.util.List;

public class TickerPermission implements Serializable {
    public TickerBase ticker;
    public List<TradePermission> permissions;
}
