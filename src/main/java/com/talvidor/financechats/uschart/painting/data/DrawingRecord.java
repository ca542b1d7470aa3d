/*
 * Serializable holder for a saved drawing template: its name, version, flags, point type and page
 * of lines. The constructor sets only the name.
 */
package com.talvidor.financechats.uschart.painting.data;

import com.talvidor.financechats.uschart.painting.geometry.PaintingPage;

import java.io.Serializable;

public class DrawingRecord implements Serializable {
    public String name;
    // 版本号
    public long version;
    public int y;
    public boolean isPk;
    public PaintingPage line;
    public boolean isHasSave;
    public int pointType;

    public DrawingRecord(String templateName) {
        this.name = templateName;
    }
}
