/*
 * List row for one price: its buy, sell, maximum and third volumes, ratio text, and a color value
 * that defaults to 0.
 */
package com.talvidor.ticker.common.viewmodel;

import com.talvidor.core.framework.baseui.model.ListItem;

public class PriceVolumeItem extends ListItem {


    public String price;
    public double buyVolume;
    public double sellVolume;
    public double tVolume;
    public double maxVolume;
    public String ratio;
    public int priceColorValue = 0;

}
