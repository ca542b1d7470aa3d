package com.talvidor.financechats.chart2;

import java.io.Serializable;

/**
 * 价格区间: a price range of a ticker with the smallest price step inside it.
 */
public class SummaryItem implements Serializable {
    public Integer tickerId;
    public String rangeBegin;
    public String rangeEnd;
    //区间是否包含下界值
    public boolean containBegin = true;
    //区间是否包含上界值
    public boolean containEnd = false;
    //该区间内最小报价单位
    public String priceUnit;
}
