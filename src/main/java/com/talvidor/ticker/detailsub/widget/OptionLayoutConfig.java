package com.talvidor.ticker.detailsub.widget;

import com.talvidor.ticker.chart.BrokerCacheSettings;

/**
 * How the option chain table lays out the two sides when both are shown: mirrored around the
 * strike column or parallel. The choice is kept across pages; a change redraws the table.
 */
public class OptionLayoutConfig {
    private static final String KEY_MIRROR = "key_option_chain_mirror";
    private final Runnable onChanged;

    public OptionLayoutConfig(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    public boolean isMirror() {
        return BrokerCacheSettings.getInstance().getBoolean(KEY_MIRROR, true);
    }

    public void setMirror(boolean mirror) {
        BrokerCacheSettings.getInstance().putBoolean(KEY_MIRROR, mirror);
        onChanged.run();
    }
}
