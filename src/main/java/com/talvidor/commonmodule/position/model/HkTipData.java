package com.talvidor.commonmodule.position.model;

/**
 * The tip row shown under a list of Hong Kong tickers (ItemCommonHKTipView).
 */
public class HkTipData extends PositionItem {
    public boolean isHk;

    public HkTipData() {
    }

    public HkTipData(boolean isHk) {
        this.isHk = isHk;
    }
}
