package com.talvidor.library.broker.wbhk.manager;

import java.io.Serializable;
import java.util.List;

/**
 * Data model for HK order time rules API response
 */
public class HKOrderTypeRules implements Serializable {

    public List<Object> i18nTips;

    public List<TimeRule> timeRules;

    /**
     * HK midnight of the fetch day in epoch millis. Null means the rules were never stamped, which
     * forces a reload.
     */
    public Long lastUpdateTime;

}
