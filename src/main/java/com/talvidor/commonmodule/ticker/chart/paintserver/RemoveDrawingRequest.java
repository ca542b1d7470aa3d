package com.talvidor.commonmodule.ticker.chart.paintserver;

import java.io.Serializable;
import java.util.List;

/**
 * Removal of drawings of a ticker from the drawing server, by their ids.
 */
public class RemoveDrawingRequest implements Serializable {
    public Integer tickerId;
    public List<String> recordIds;
}
