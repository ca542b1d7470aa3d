/*
 * Mutable row of a bid/ask list, filled by DepthModel or as a blank or placeholder row by
 * DepthAdapter. The sign of ratio marks the side: negative for asks, positive for bids.
 */
package com.talvidor.commonmodule.views.depth;

/**
 * item of depth
 **/
public class DepthItem {
    public double ratio;
    public String displayPrice;
    public String displayVolume;
    public int index;
    public String price;
    public String volume;
    public String quoteEx;
    public String bkCount;
    public boolean placeholder;
    public boolean total;
    public String rankLabel;
    public int weight;
    public int sizeLevel;
    public double sortKey;
    public String showExchange;
    public String subText;
    public int backgroundColor;
    public int secondBackgroundColor;
}
