package com.talvidor.financechats.common;

import java.io.Serializable;
import java.util.List;

/**
 * One saved indicator entry: key is the indicator type, value[0] its group (line) ids and
 * value[1] its parameters, as in {"key":6000,"value":[[6001,6002,6003],[12,26,9]]}.
 */
public class IndicatorSetting implements Serializable {
    public int key;
    public List<Integer>[] value;
    // The setting's value as the settings screen shows and edits it ("0" on, "1" off for a switch).
    public String defaultSettingValue;

    public IndicatorSetting() {
    }

    @SuppressWarnings("unchecked")
    public IndicatorSetting(int key, List<Integer> groups, List<Integer> params) {
        this.key = key;
        this.value = new List[]{groups, params};
    }
}
