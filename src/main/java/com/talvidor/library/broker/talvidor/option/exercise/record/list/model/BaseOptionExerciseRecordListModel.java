/*
 * Turns filter state into paged, JSON-posted queries for option exercise records and reports each
 * page to listeners. Setters store either a millisecond date range or a text time window, plus
 * side and exercise type. requestData reads these with the current offset and hands the body to
 * the subclass hook requestExerciseList. onPageResult keeps only the latest page in records and
 * moves the offset forward by that page's size.
 */
package com.talvidor.library.broker.talvidor.option.exercise.record.list.model;

import android.text.TextUtils;

import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OptionExecutionSummary;
import com.talvidor.library.tradenetwork.model.TradeMultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

public abstract class BaseOptionExerciseRecordListModel<S> extends TradeMultiPageModel<S, List<OptionExecutionSummary>> {

    private AccountInfo account;
    /**
     * Holds only the most recent page, not the whole list. It is cleared at the start of every
     * onPageResult, so callers must copy it before the next page arrives.
     */
    private ArrayList<OptionExecutionSummary> records = new ArrayList<>();

    /**
     * Epoch milliseconds. A value of -1 leaves that bound out of the request when no text time
     * window is in use.
     */
    private long startDate;
    private long endDate;
    private String side;
    private String exerciseType;
    private String timeZone;
    /**
     * When both text fields are non-empty they take priority over startDate and endDate.
     * setDateRange blanks them to switch back to the millisecond range.
     */
    private String startTimeText;
    private String endTimeText;

    // 分页
    private int startIndex;     // 当前位置
    /**
     * Starts true and only becomes false after a successful empty page. The value is also returned
     * by shouldShowLoading.
     */
    private boolean hasMore = true;
    /**
     * Formats the millisecond bounds as day strings in the device locale and default time zone.
     * For example, a start of 0 gives 1970-01-01 under UTC.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public BaseOptionExerciseRecordListModel(AccountInfo account) {
        this.account = account;
    }

    @Override
    public void refresh() {
        // Zeroing the offset first makes the next request start from the first record instead of
        // after the pages already loaded.
        this.startIndex = 0;
        super.refresh();
    }

    @Override
    protected boolean useCache() {
        // True when the latest page holds no records.
        return CollectionUtils.isEmpty(records);
    }

    @Override
    protected boolean shouldShowLoading() {
        return hasMore;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected void onPageResult(boolean isFirstPage, int code, String msg, List<OptionExecutionSummary> summaries) {
        // Clearing happens before the code check, so a failed request also leaves records empty.
        records.clear();
        if (code == 1) {
            int pageCount = 0;
            if (!CollectionUtils.isEmpty(summaries)) {
                pageCount = summaries.size();
            }

            // The offset advances by the number of records received. For example, 0 plus a page of
            // 20 gives 20, and a following page of 7 gives 27; a null page adds 0.
            startIndex = startIndex + pageCount;
            if (!CollectionUtils.isEmpty(summaries)) {
                records.addAll(summaries);
            }
            // Any non-empty page, even a short one such as 7 of 20, keeps hasMore true; only an
            // empty page ends paging.
            hasMore = !CollectionUtils.isEmpty(summaries);
        }
        // Sent on success and on failure alike. On failure, hasMore keeps its earlier value.
        sendMessageToUI(code, msg, useCache(), isFirstPage, shouldShowLoading());
    }

    /**
     * Does not reset startIndex, so a refresh is needed afterwards for the new window to apply
     * from the first record.
     */
    public void setTimeFilter(String startTime, String endTime, String timeZone) {
        this.startTimeText = startTime;
        this.endTimeText = endTime;
        this.timeZone = timeZone;
    }

    /**
     * The order type argument is not stored; only the millisecond bounds are kept. The text window
     * is blanked so that requestData falls back to these bounds.
     */
    public void setDateRange(String OptionOrderType, long startDate, long endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.startTimeText = "";
        this.endTimeText = "";
        this.timeZone = "";
    }

    public void setExerciseType(String type) {
        // "3" is stored as an empty string, which requestData treats as no exercise filter.
        if (!"3".equals(type)) {
            this.exerciseType = type;
        } else {
            this.exerciseType = "";
        }
    }

    public void setSide(String side) {
        // "1" becomes empty. Any value other than Long or Short adds no side parameter in
        // requestData.
        if (!"1".equals(side)) {
            this.side = side;
        } else {
            this.side = "";
        }
    }

    @Override
    protected void requestData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("startIndex", this.startIndex);

        if (account != null) {
            params.put("secAccountId", account.secAccountId);
        }
        // If either text bound is empty, the request falls back to the millisecond range, so a
        // text window needs both ends set.
        if (TextUtils.isEmpty(startTimeText) || TextUtils.isEmpty(endTimeText)) {
            if (startDate != -1) {
                String startDateStr = dateFormat.format(new Date(startDate));
                params.put("startTime", startDateStr);
            }

            if (endDate != -1) {
                String endDateStr = dateFormat.format(new Date(endDate));
                params.put("endTime", endDateStr);
            }
        } else {
            params.put("startTime", startTimeText);
            params.put("endTime", endTimeText);
            params.put("timeZone", TextUtils.isEmpty(timeZone) ? "" : timeZone);
        }

        String optionSide = "";
        // A switch on a String throws on null, so side must be set first, as the presenter does in
        // initModel. Long maps to Buy and Short to Sell.
        switch (this.side) {
            case "Long":
                optionSide = "Buy";
                break;

            case "Short":
                optionSide = "Sell";
                break;

            default:
                break;
        }
        if (!optionSide.isEmpty()) {
            params.put("side", optionSide);
        }

        if (!CollectionUtils.isEmpty(exerciseType)) {
            // Accounts that pass isArmsBroker receive the same value under the key
            // exerciseResultCode instead of exerciseType.
            if (TradeHelper.isArmsBroker(account)) {
                params.put("exerciseResultCode", exerciseType);
            } else {
                params.put("exerciseType", exerciseType);
            }
        }
        // Every request asks for a page of 20.
        params.put("pageSize", 20);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
        // A null account sends id -1, and the body then has no secAccountId.
        long id = account != null ? account.secAccountId : -1;
        requestExerciseList(id, body);
    }

    /**
     * Each regional subclass forwards the id and body to its own API service.
     */
    protected abstract void requestExerciseList(long id, RequestBody body);

    public ArrayList<OptionExecutionSummary> getRecords() {
        return records;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }
}
