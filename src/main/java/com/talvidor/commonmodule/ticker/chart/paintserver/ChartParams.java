package com.talvidor.commonmodule.ticker.chart.paintserver;

import java.io.Serializable;
import java.util.List;

/**
 * A ticker's chart drawings as the drawing server keeps them: the drawings as a JSON string
 * (config), the same decoded into items (configData) and the version of the set. needUpload marks
 * a set built from local changes that the server does not have yet.
 */
public class ChartParams implements Serializable {
    public String tickerId;
    public String config;
    public List<DrawingConfigItem> configData;
    public long version;
    public boolean needUpload;

    public boolean isNeedUploadToServer() {
        return needUpload;
    }
}
