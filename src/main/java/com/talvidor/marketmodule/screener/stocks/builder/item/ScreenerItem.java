/*
 * Base list row for the screener builder, defining the view-type codes that subclasses set in
 * their constructors, plus a shared enable flag, id and order.
 */
package com.talvidor.marketmodule.screener.stocks.builder.item;

import android.text.TextUtils;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.Objects;

public class ScreenerItem extends ListItem {

    public static final int TYPE_SCREENER_CATEGORY = 1;   // 筛选分类
    public static final int TYPE_SELECTED_ITEM = 2;  // 选中的筛选项
    public static final int TYPE_FILTER_RANGE = 3;     // 区间
    public static final int TYPE_FILTER_TITLE = 4;     // 栏目标题
    public static final int TYPE_FILTER_SELECT = 5;     // 可以选择项单选
    public static final int TYPE_FILTER_CHOOSE = 6;     // 多个规则选择
    public static final int TYPE_FILTER_EMPTY = 7;      // 空

    public boolean isEnable = true;
    public String mId;

    public int order = 0;

    /**
     * Equality depends only on mId; TextUtils.equals treats two null ids as equal, so id-less
     * items of any subclass compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ScreenerItem) && TextUtils.equals(((ScreenerItem) obj).mId, this.mId);
    }

    /**
     * Hashes the same single field that equals compares, keeping hash-based collections
     * consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.mId);
    }
}
