/*
 * Serializable record of one simulated trading account, held in the manager's list, written to its
 * cache as JSON and handed to lookup callbacks; its fields are public and filled directly.
 */
package com.talvidor.trade.simulated.manager;

import java.io.Serializable;
import java.util.List;

public class SimulatedTradeAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    public long id;

    public long paperId;

    public String currency;

    public String paperName;

    public String paperTickerPoolCode;

    // 是否支持盘前盘后 true -- support / false -- do not support
    public boolean supportOutsideRth;

    public int status;

    // paperType 为 0 的账户作为默认账户
    public int paperType;

    public List<String> orderTypes;

    public List<String> timeInForces;
}
