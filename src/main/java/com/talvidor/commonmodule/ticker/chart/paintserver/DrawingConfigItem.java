package com.talvidor.commonmodule.ticker.chart.paintserver;

import java.io.Serializable;
import java.util.List;

/**
 * One drawing of the server's drawing set: its id, when it was last changed (epoch
 * milliseconds, 0 when unknown) and its anchor points (empty for a drawing that was deleted).
 */
public class DrawingConfigItem implements Serializable {
    public String id;
    public long lastModifyTime;
    public List<Object> points;

    public long getLastModifyTime() {
        return lastModifyTime;
    }
}
