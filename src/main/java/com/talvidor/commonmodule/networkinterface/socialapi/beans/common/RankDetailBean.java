/*
 * Serializable ranking block carried by a post component, holding ticker quotes or market option
 * beans together with sector breadth counts, a jump URL and a timestamp. showList prefers the
 * option list when it has entries, and showItemStyle chooses style 0 or 1 from the type string and
 * those two lists.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketOptionBean;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class RankDetailBean implements Serializable {

    public String type;
    public String subType;
    public String subtitle;
    public String title;
    /**
     * Both lists are final and start empty, so Java code can add to them but cannot replace them.
     */
    public final List<TickerQuote> tickers = new ArrayList<>();
    public final List<MarketOptionBean> data = new ArrayList<>();
    /**
     * boxlistWithSector时，显示的比例数据
     */
    public String changeRatio;
    /**
     * boxlistWithSector时，显示飞的比例数据
     */
    public int advancedNum;
    /**
     * boxlistWithSector时，显示飞的比例数据
     */
    public int declinedNum;
    /**
     * boxlistWithSector时，显示飞的比例数据
     */
    public int flatNum;

    /**
     * 跳转链接
     */
    public String jumpUrl;

    /**
     * 时间的时间戳
     */
    public long timeStamp;

    public boolean isHotSector() {
        return TextUtils.equals("boxlistWithSector", type);
    }

    /**
     * 当数据列表为对象时，使用MarketOptionBean的数据，模拟option的ticker
     */
    public List<? extends Serializable> showList() {
        // A non-empty data list wins even when tickers is also filled; for example 3 options and 5
        // tickers give the 3 options.
        return !CollectionUtils.isEmpty(data) ? data : tickers;
    }

    /**
     * 0 位40*40的item， 1位19*19的item
     */
    public int showItemStyle() {
        // 热门版块的小样式
        if (isHotSector()) {
            // The hot sector check runs first, so a boxlistWithSector block gets style 1 whatever
            // its lists hold.
            return 1;
        }

        // Outside hot sectors, the small style needs an empty tickers list and any() over data with
        // the non-null derivative test.
        if (CollectionUtils.isEmpty(tickers) && CollectionsKt.any(data, bean -> bean != null && bean.getDerivative() != null)) {
            // Example: an empty tickers list with one data bean whose getDerivative() is non-null
            // gives 1, while data holding only nulls or null derivatives gives 0.
            return 1;
        } else {
            return 0;
        }
    }

    public String fullType() {
        // A null part shows as the text null; for example type "rank" with a null subType gives
        // "rank.null".
        return type + "." + subType;
    }
}
