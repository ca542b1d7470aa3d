/*
 * A price range with the minimum quote unit valid inside it, plus a lookup of the range a price
 * falls in. Equality and hashing look only at the numeric lower bound.
 */
package com.talvidor.commonmodule.trade.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.utils.NumberParseUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

/**
 * 价格区间
 */
public class PriceSection implements Serializable {
    public Integer tickerId;

    public String rangeBegin;

    public String rangeEnd;

    public boolean containBegin = true;//区间是否包含下界值

    public boolean containEnd = false;//区间是否包含上界值

    public String priceUnit;//该区间内最小报价单位

    @Override
    public boolean equals(Object obj) {
        try {
            if (!(obj instanceof PriceSection)) {
                return false;
            }
            // Compared with compareTo, so "1.0" equals "1.00"; a null or non-numeric bound lands
            // in the catch and gives false.
            BigDecimal beginValue = new BigDecimal(rangeBegin);
            BigDecimal targetBeginValue = new BigDecimal(((PriceSection) obj).rangeBegin);
            return beginValue.compareTo(targetBeginValue) == 0;
        } catch (Exception ignore) {
        }

        return false;
    }

    @Override
    public int hashCode() {
        try {
            BigDecimal beginValue = new BigDecimal(rangeBegin);
            // Stripping trailing zeros keeps hashes consistent with equals; zero is special-cased
            // so every scale of zero hashes to the bare constant.
            return 62923 + (beginValue.signum() == 0 ? 0 : beginValue.stripTrailingZeros().hashCode());
        } catch (Exception ignore) {
        }
        return 62923;
    }

    /**
     * 找出价格所在的价格区间，找不到时使用首个区间;
     */
    public static PriceSection getMinPriceSection(List<PriceSection> priceList, String price) {
        // Fallback for a null or empty list: lower bound 0 and unit 0.01.
        PriceSection target = new PriceSection();
        target.rangeBegin = "0";
        target.priceUnit = "0.01";
        if (priceList == null || priceList.isEmpty()) {
            return target;
        }
        target = priceList.get(0);//默认使用首个数据.

        if (!NumberParseUtils.isNumber((Object) price)) {//完全乱输的不处理
            return target;
        }

        // The first section containing the price wins, and an empty rangeEnd leaves the top open.
        // Example: with sections [0, 1) and [1, open) and price "1", the first fails since 1 >= 1
        // with containEnd false, and the second matches. With no match, the first section stays.
        for (PriceSection section : priceList) {
            if (section.containBegin && new BigDecimal(price).compareTo(new BigDecimal(section.rangeBegin)) < 0) {//范围不满足
                continue;
            }
            if (!section.containBegin && new BigDecimal(price).compareTo(new BigDecimal(section.rangeBegin)) <= 0) {//范围不满足
                continue;
            }
            if (!TextUtils.isEmpty(section.rangeEnd)) {
                if (section.containEnd && new BigDecimal(price).compareTo(new BigDecimal(section.rangeEnd)) > 0) {//范围不满足
                    continue;
                }
                if (!section.containEnd && new BigDecimal(price).compareTo(new BigDecimal(section.rangeEnd)) >= 0) {//范围不满足
                    continue;
                }
            }
            // The list's own element is returned, not a copy.
            target = section;
            break;
        }
        return target;
    }
}
