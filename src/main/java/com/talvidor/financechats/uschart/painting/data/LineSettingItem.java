package com.talvidor.financechats.uschart.painting.data;

import java.io.Serializable;

/**
 * One level line of a Fibonacci drawing: its index, its level in percent as text and whether it is
 * drawn.
 */
public class LineSettingItem implements Serializable {
    public int id;
    public String value;
    public boolean visible;
}
