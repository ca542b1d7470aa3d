/*
 * Serializable descriptor of a trading permission, identified by type, which holds one of the
 * TYPE_ constants or another string. It also carries optional leverage text, application text and
 * a link.
 */
package com.talvidor.commonmodule.trade.model;

import java.io.Serializable;
import java.util.Objects;

public class TradingType implements Serializable {
    public static final String TYPE_FRACTIONAL = "wb_fractional"; // 零股
    public static final String TYPE_TALVIDOR_SHORT_HTB = "talvidor_short_htb"; // 做空
    public static final String TYPE_TALVIDOR_MARGIN_TRADING = "talvidor_margin_trading"; // 保证金
    public static final String TYPE_TALVIDOR_HK_MARGIN_TRADING = "talvidor_hk_margin_trading"; // 港股融资
    public static final String TYPE_TALVIDOR_SHORT_SELLING = "talvidor_short_selling"; // 沽空
    public static final String TYPE_TALVIDOR_SG_SHORT_SELLING = "talvidor_sg_short_selling"; // 新加坡沽空
    public static final String TYPE_TALVIDOR_SG_MARGIN_TRADING = "talvidor_sg_margin_trading"; // 新加坡融资
    public String type;
    public String saxoLeverage;
    public String detail; // 申请文案
    public String moreLinkUrl; // 更多地址

    /**
     * Leaves saxoLeverage null; only the four-argument constructor sets it.
     */
    public TradingType(String type, String detail, String moreLinkUrl) {
        this.type = type;
        this.detail = detail;
        this.moreLinkUrl = moreLinkUrl;
    }

    public TradingType(String type, String saxoLeverage, String detail, String moreLinkUrl) {
        this.type = type;
        this.saxoLeverage = saxoLeverage;
        this.detail = detail;
        this.moreLinkUrl = moreLinkUrl;
    }

    /**
     * Compares type only, so two instances with the same type but different text are equal, and a
     * HashSet keeps only the one added first.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TradingType)) return false;
        TradingType that = (TradingType) o;
        return Objects.equals(type, that.type);
    }

    /**
     * Hashes type alone to stay consistent with equals; both methods accept a null type.
     */
    @Override
    public int hashCode() {
        return Objects.hash(type);
    }
}
