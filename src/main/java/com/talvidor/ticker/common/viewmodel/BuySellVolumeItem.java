/*
 * List row carrying buy, sell and a third volume figure, all as doubles.
 */
package com.talvidor.ticker.common.viewmodel;

import com.talvidor.core.framework.baseui.model.ListItem;

public class BuySellVolumeItem extends ListItem {
    public double buyVolume;
    public double sellVolume;
    public double nVolume;
}
