package com.talvidor.library.broker.common.ticker.fragment.tab;

/**
 * One tab of the tablet trade panel: the title shown and the tag of the fragment it opens.
 */
public class TickerTabItem {
    public String text;
    public String tag;

    public TickerTabItem(String text, String tag) {
        this.text = text;
        this.tag = tag;
    }
}
