package com.talvidor.commonmodule.position.model;

import com.talvidor.commonmodule.config2.TickerData;

import android.text.TextUtils;

/**
 * One ticker row of a list: what ItemCommonTickerNormalView and ItemCommonTickerCleanView show
 * (names, price, change texts and their colour signs, font scheme) and where a tap leads.
 */
public class TickerItemData extends PositionItem {
    public int tickerId;
    public String tickerName;
    public String tickerSymbol;
    public String exchangeCode;
    /** The ticker's type code (2 stock, 3 fund ...). */
    public int tickerType;
    /** Change ratio text, e.g. "-3.35%". */
    public String chg;
    /** Change amount text. */
    public String change;
    public String lastTrade;
    /** Pre/post market change ratio text. */
    public String pChRatio;
    public String pChange;
    /** Sign of the change: 1 up, -1 down, 0 flat. */
    public int changeType;
    public int pChangeType;
    public int tickerStatus;
    /** The colour type from the preference settings (PreferenceService.getStatus()). */
    public int colorType;
    /** Index into the FontSchemeManager size arrays. */
    public int fontScheme;
    public boolean isNameOverSymbol;
    public boolean isShowSplit;
    public boolean needShowImage;
    public String jumpUrl;
    /** The ticker the row opens. */
    public TickerData tickerEntry;

    /**
     * True when other, a newer row for the same ticker, shows anything different from this one.
     */
    public boolean isChange(TickerItemData other) {
        if (other == null) {
            return false;
        }
        return !TextUtils.equals(lastTrade, other.lastTrade)
                || !TextUtils.equals(chg, other.chg)
                || !TextUtils.equals(change, other.change)
                || !TextUtils.equals(pChRatio, other.pChRatio)
                || !TextUtils.equals(pChange, other.pChange)
                || changeType != other.changeType
                || pChangeType != other.pChangeType
                || tickerStatus != other.tickerStatus;
    }
}
