/*
 * Turns a loaded list of option execution details into list rows and keeps them for the presenter.
 * requestData passes the record id and extra parameter stored at construction to the subclass's
 * requestDetail. onDataLoaded rebuilds the rows when the result count is 1 and then reports to
 * listeners through sendMessage. getItems exposes the rows that were built.
 */
package com.talvidor.library.broker.talvidor.option.exercise.record.detail.model;

import com.talvidor.library.broker.talvidor.option.exercise.record.detail.bean.ExerciseDetailItem;
import com.talvidor.library.tradenetwork.bean.OptionExecutionDetail;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseExerciseRecordDetailsModel<S> extends TradeSinglePageModel<S, List<OptionExecutionDetail>> {
    private ArrayList<ExerciseDetailItem> items = new ArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private String recordId;
    private String extraParam;
    private long cursorId;

    public BaseExerciseRecordDetailsModel(String recordId, String extraParam) {
        this.recordId = recordId;
        this.extraParam = extraParam;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected void onDataLoaded(int count, String msg, List<OptionExecutionDetail> data) {
        // Only a count of 1 replaces the rows; any other count leaves the previous rows in place.
        if (count == 1) {
            items.clear();

            if (!CollectionUtils.isEmpty(data)) {
                items.addAll(toDetailItems(data));
            }
        }

        // The empty flag is true only when data is null, so an empty non-null list is not reported
        // as empty.
        sendMessage(count, msg, data == null);
    }

    @Override
    protected boolean isRemoteEnabled() {
        // Remote loading counts as enabled only while no rows are held.
        return CollectionUtils.isEmpty(items);
    }

    /**
     * The first entry always becomes the header row, even if it is a cash execution. Later entries
     * become cash rows when executionMethod is "MRC" and plain detail rows otherwise. For three
     * entries with only the second marked MRC, the view types come out 101, 103, 102. The list
     * must not be null.
     */
    public static List<ExerciseDetailItem> toDetailItems(List<OptionExecutionDetail> list) {
        List<ExerciseDetailItem> details = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ExerciseDetailItem item = new ExerciseDetailItem();
            item.mData = list.get(i);
            item.viewType = ExerciseDetailItem.VIEW_TYPE_DETAIL_ITEM;
            if ("MRC".equals(item.mData.executionMethod)) {
                item.viewType = ExerciseDetailItem.VIEW_TYPE_DETAIL_ITEM_CASH;
            }

            if (i == 0) {
                item.viewType = ExerciseDetailItem.VIEW_TYPE_DETAIL_HEADER;
            }
            details.add(item);
        }

        return details;
    }

    /**
     * Zeroes the cursor only for a null argument; a non-null detail leaves it unchanged.
     */
    public void resetCursor(OptionExecutionDetail detail) {
        if (detail == null) {
            cursorId = 0;
        }
    }

    @Override
    protected void requestData() {
        requestDetail(recordId, extraParam);
    }

    protected abstract void requestDetail(String recordId, String extraParam);

    /**
     * Returns the model's own list rather than a copy, and the next count-1 load clears and
     * refills it.
     */
    public ArrayList<ExerciseDetailItem> getItems() {
        return items;
    }
}
