package com.talvidor.commonmodule.ticker.chart.paintserver;

import java.io.Serializable;

/**
 * The drawing server's answer to an upload or removal: the version of the drawing set it now
 * holds, as digits.
 */
public class DrawingResponse implements Serializable {
    public String version;
}
