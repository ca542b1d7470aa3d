/*
 * Holds the list of portfolios together with a version number, which stays -1 until it is set.
 * sortByOrder reorders the list in place by each portfolio's sortOrder, and toString serializes
 * the whole object through JsonUtils.toRemoteJson.
 */
package com.talvidor.commonmodule.networkinterface.fmstockapi.beans;

import com.google.gson.annotations.Expose;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description:组合列表类
 */

public class PortfolioListBase implements Serializable {

    private static final String TAG = "PortfolioListBase";

    @Expose
    public List<PortfolioBase> portfolioList = new ArrayList<>();        // 组合列表
    @Expose
    public long version = -1;          // 版本号

    /**
     * Boxes the primitive; setVersion unboxes its argument, so passing null throws
     * NullPointerException.
     */
    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public boolean isEmpty() {
        return portfolioList == null || portfolioList.size() == 0;
    }

    /*
     * 对组合列表按照sort order排序
     */
    public void sortByOrder() {
        // Any exception from the sort, such as one from a null list, is printed and swallowed, so
        // the method simply returns.
        try {
            Collections.sort(portfolioList, new Comparator<PortfolioBase>() {
                @Override
                public int compare(PortfolioBase lhs, PortfolioBase rhs) {
                    if (null != lhs && null != rhs) {
                        // Sorts ascending: for orders 3 and 1 this returns 2, so the portfolio
                        // with order 1 comes first.
                        return lhs.sortOrder - rhs.sortOrder;
                    } else {
                        // A null element compares as equal to its neighbour rather than throwing.
                        return 0;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // If serialization throws, the message is logged under TAG and an empty string is
        // returned.
        try {
            return JsonUtils.toRemoteJson(this);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug(TAG, e.getMessage());
            return "";
        }
    }

}
