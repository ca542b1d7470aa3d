/*
 * Serializable label record with two display strings, a color and a showType that selects one of
 * five type constants, defaulting to TYPE_NET_ASSET, which is 1. The constants are compile-time
 * values, so the field initializer sees 1 even though they are declared after it.
 */
package com.talvidor.financechats.common;

import java.io.Serializable;

/**
 * 交易标签数据实体类
 *
 * 通过TYPE常量定义不同的标签类型
 */
public class TradeLabelBean implements Serializable {
    /**
     * 标签第一行显示值
     */
    public String showLabelValue;
    
    /**
     * 标签第二行显示值
     */
    public String showLabelValue2;
    
    /**
     * 标签颜色
     */
    public int labelColor;
    
    /**
     * 标签显示类型，默认为净资产类型
     */
    public int showType = TYPE_NET_ASSET;
    
    /**
     * 净资产类型标签
     */
    public final static int TYPE_NET_ASSET = 1;
    
    /**
     * 盈亏金额类型标签
     */
    public final static int TYPE_PROFIT_VALUE = 2;
    
    /**
     * 盈亏比例类型标签
     */
    public final static int TYPE_PROFIT_RATE = 3;
    
    /**
     * 期权剩余到期天数类型标签
     */
    public final static int TYPE_OPTION_EXPIRE_REMAIN_DAY = 4;

    /**
     * 指数涨跌幅类型标签
     */
    public final static int TYPE_INDEX_RATE = 5;

    @Override
    public String toString() {
        // labelColor prints as a signed decimal int, so 0xFFFF0000 appears as -65536, and null
        // strings print as null inside the quotes.
        return "TradeLabelShowBean{" +
                "showLabelValue='" + showLabelValue + '\'' +
                ", showLabelValue2='" + showLabelValue2 + '\'' +
                ", labelColor=" + labelColor +
                ", showType=" + showType +
                '}';
    }
}
