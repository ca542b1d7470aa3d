/*
 * Groups event maps for one upload; isRealTime is excluded from Gson in both directions when
 * Expose-based filtering is enabled.
 */
package com.talvidor.core.statistics.webullreport;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventBatch  implements Serializable {
    @Expose(serialize = false, deserialize = false)
    public boolean isRealTime = false;

    @Expose
    public List<Map<String, Object>> events = new ArrayList<>();

}
