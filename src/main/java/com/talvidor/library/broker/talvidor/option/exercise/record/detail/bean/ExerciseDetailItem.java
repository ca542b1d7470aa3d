/*
 * One row of the exercise-record detail list: the list item's view type, a creation time and the
 * option execution detail it displays.
 */
package com.talvidor.library.broker.talvidor.option.exercise.record.detail.bean;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.library.tradenetwork.bean.OptionExecutionDetail;

public class ExerciseDetailItem extends ListItem {
    //详情头视图
    public static final int VIEW_TYPE_DETAIL_HEADER = 101;
    //详情视图
    public static final int VIEW_TYPE_DETAIL_ITEM = 102;
    //现金详情视图
    public static final int VIEW_TYPE_DETAIL_ITEM_CASH = 103;

    public long createTime;

    public OptionExecutionDetail mData;
}
