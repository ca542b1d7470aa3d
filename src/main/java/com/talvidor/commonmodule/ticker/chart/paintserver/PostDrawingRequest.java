package com.talvidor.commonmodule.ticker.chart.paintserver;

import java.io.Serializable;

/**
 * Upload of a ticker's drawings: the ticker and its drawing items as a JSON string.
 */
public class PostDrawingRequest implements Serializable {
    public Integer tickerId;
    public String config;
}
