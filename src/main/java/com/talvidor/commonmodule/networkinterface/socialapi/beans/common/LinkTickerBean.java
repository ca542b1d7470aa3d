/*
 * Serializable ticker linked from a post, extending SubjectBean with ids, region, currency, codes,
 * exchange, listing status, counters, security types and quote text. getShowName picks the label
 * to display: the name in regions that ColorUtils accepts, otherwise the display symbol, or the
 * plain symbol when that is empty.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;

public class LinkTickerBean extends SubjectBean {
    /**
     * 真实ID
     */
    public String tickerId;
    /**
     * Separate from the inherited region field; getShowName reads this one.
     */
    public int regionId;
    /**
     * 币种
     */
    public int currencyId;
    /**
     * 股票代码
     */
    public String symbol;
    /**
     * 股票显示代码
     */
    public String disSymbol;
    public String name;

    public String exchangeCode;
    public String disExchangeCode;
    /**
     * 交易所id
     */
    public int exchangeId;

    /**
     *上市状态 1正常 2停牌 3退市 4暂停上市 5延缓上市恢复上市 6取消上市 7异常状态 8待上市
     */
    public int listStatus;

    /**
     * 停牌文字
     */
    public String statusLabel;

    public TickerCounter counter;
    public String source;
    public String template;
    /**
     * 证券type列表
     */
    public int[] secType;
    /**
     * 证券类型(和那个app对齐)
     */
    public int type;
    /**
     * 价格
     */
    public String close;
    /**
     * 涨跌点
     */
    public String change;
    /**
     * 涨跌百分比
     */
    public String changeRatio;
    /**
     * 股票头图
     */
    public ImageBean titleImage;

    public String getShowName() {
        try {
            // If either region test accepts regionId the full name is shown, even when a symbol is
            // also present.
            if (ColorUtils.isNameRegion(this.regionId) || ColorUtils.isAltNameRegion(this.regionId)) {
                return this.name;
            } else {
                // When CollectionUtils.isEmptyString reports disSymbol as empty, symbol is shown
                // instead; for example disSymbol "" with symbol "ABC" gives "ABC".
                return CollectionUtils.isEmptyString(disSymbol) ? symbol : disSymbol;
            }
        } catch (Exception e) {
            // Any exception from the region checks is printed, and the name is returned in place
            // of a symbol.
            e.printStackTrace();
            return this.name;
        }
    }

    /**
     * Per-ticker counts of views, posts and joiners, held apart from the fuller CounterBean.
     */
    public static class TickerCounter implements Serializable {

        /**
         * 访问量
         */
        public long views;
        /**
         * 发布量
         */
        public long posts;
        /**
         * 参与量
         */
        public long joiners;
    }


}
