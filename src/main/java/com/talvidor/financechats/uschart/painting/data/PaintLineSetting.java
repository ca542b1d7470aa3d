package com.talvidor.financechats.uschart.painting.data;

import java.io.Serializable;
import java.util.List;

/**
 * The level lines of a Fibonacci drawing, saved with it.
 */
public class PaintLineSetting implements Serializable {
    public int count;
    public List<LineSettingItem> lines;
}
