package com.talvidor.library.broker.wbhk.manager;

import java.io.Serializable;

/**
 * Time rule for HK order type determination
 */
public class TimeRule implements Serializable {

    /**
     * Start and end must be HH:mm:ss in HK time; otherwise the rule never matches.
     */
    public String startTime;

    public String endTime;

    public String defaultOrderType;

}
