/*
 * Paged loader for capital-detail records that builds a JSON request from the selected filter
 * conditions, sends it through an endpoint chosen by the subclass, and turns each response into
 * view items and filter groups. Whenever no selection exists yet, a response's filter groups seed
 * one default per group, taken from the subclass's matchCondition or else from each group's first
 * item. Requests after the first page add the offset and sortNum of the last item received as a
 * cursor. items, filterConditions and summary hold only the latest response. selectedConditions
 * persists across pages and refreshes and is shared by reference through its getter.
 */
package com.talvidor.library.broker.talvidor.account.model;

import com.talvidor.library.broker.talvidor.account.viewmodel.CapitalDetailItem;
import com.talvidor.library.broker.talvidor.account.viewmodel.CapitalUpdateInfo;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.bean.CapitalDetails;
import com.talvidor.library.tradenetwork.model.TradeMultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

public abstract class BaseGetCapitalDetailsModel<S> extends TradeMultiPageModel<S, CapitalDetails> {
    /**
     * Starts true, so the first load shows loading; a successful page with no items sets it false,
     * and a failed response leaves it unchanged.
     */
    private boolean hasMore = true;
    protected long accountId;
    /**
     * Cursor taken from the last item of the latest page; refresh clears it.
     */
    private String lastOffset, lastSortNum;
    private final List<CapitalDetailItem> items = new ArrayList<>();
    private CapitalUpdateInfo summary;
    private final HashMap<String, List<CapitalDetails.Condition>> selectedConditions = new HashMap<>();
    private final List<CapitalDetails.ConditionGroup> filterConditions = new ArrayList<>();
    /**
     * Stays -1 until setTimeRange; read only when a selected condition has the value "custom".
     */
    private long startTime = -1;
    private long endTime = -1;
    /**
     * Formats as yyyy-MM-dd with ASCII digits, independent of the device locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);


    public BaseGetCapitalDetailsModel(long accountId) {
        this.accountId = accountId;
    }

    /**
     * Returns the live map, so a caller's changes shape the next request.
     */
    public HashMap<String, List<CapitalDetails.Condition>> getSelectedConditions() {
        return selectedConditions;
    }

    public List<CapitalDetailItem> getItems() {
        return items;
    }

    public CapitalUpdateInfo getSummary() {
        return summary;
    }

    public List<CapitalDetails.ConditionGroup> getFilterConditions() {
        return filterConditions;
    }

    public void setTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    protected boolean shouldShowLoading() {
        return hasMore;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Clearing the cursor means the next request sends no offset or sortNum.
        lastOffset = "";
        lastSortNum = "";
    }

    @Override
    protected void onPageResult(boolean isFirstPage, int code, String msg, CapitalDetails data) {
        // Cleared before the code is checked, so a failed response also empties items and
        // filterConditions, while summary keeps its previous value.
        items.clear();
        filterConditions.clear();

        // 1 表示成功
        if (code == 1) {
            Logger.info("GetCapitalDetailsModel success .");
            if (data != null) {
                summary = new CapitalUpdateInfo();
                summary.updateTime = data.getUpdateTime();
                summary.currencyId = data.getCurrencyId();

                if (!CollectionUtils.isEmpty(data.getFilterConditions())) {
                    // Defaults are chosen only while nothing is selected, so a selection the user
                    // made is never overwritten by later responses.
                    boolean shouldSelectDefault = CollectionUtils.isEmpty(selectedConditions);
                    for (CapitalDetails.ConditionGroup conditionGroup : data.getFilterConditions()) {
                        boolean groupItemSelected = false;
                        for (CapitalDetails.Condition condition : conditionGroup.getItems()) {
                            // Each condition is tagged with its group key and multiple flag,
                            // whether or not defaults are being chosen.
                            condition.setGroupKey(conditionGroup.getGroupKey());
                            condition.setMultiple(conditionGroup.isMultiple());
                            if (shouldSelectDefault && matchCondition(condition)) {
                                addCondition(conditionGroup.getGroupKey(), condition, conditionGroup.isMultiple());
                                groupItemSelected = true;
                            }
                        }
                        // 每组要有默认选项
                        if (shouldSelectDefault && !groupItemSelected && conditionGroup.getItems().size() > 0) {
                            addCondition(conditionGroup.getGroupKey(), conditionGroup.getItems().get(0), conditionGroup.isMultiple());
                        }
                        // Groups are kept even when they have no items.
                        filterConditions.add(conditionGroup);
                    }
                } else {
                    Logger.info("GetCapitalDetailsModel success but responseData.getFilterConditions() is null");
                }

                if (!CollectionUtils.isEmpty(data.getItems())) {
                    for (CapitalDetails.Detail detail : data.getItems()) {
                        items.add(toViewModel(detail, data.getCurrencyId()));
                    }

                    if (!CollectionUtils.isEmpty(items)) {
                        // The cursor takes whatever offset and sortNum the last converted item
                        // carries, which depends on the subclass's toViewModel.
                        lastOffset = items.get(items.size() - 1).offset;
                        lastSortNum = items.get(items.size() - 1).sortNum;
                    }
                } else {
                    Logger.info("GetCapitalDetailsModel success but responseData.getItems() is null");
                }
            } else {
                Logger.info("GetCapitalDetailsModel success but responseData is null");
            }
            // Example: a successful page with zero items or null data sets hasMore false, which
            // ends loading for later pages.
            hasMore = data != null && !CollectionUtils.isEmpty(data.getItems());
        } else {
            Logger.info("GetCapitalDetailsModel fail " + msg);
        }

        // The third argument is true only when data is present but its item list is empty.
        sendMessageToUI(code, msg, data != null && CollectionUtils.isEmpty(data.getItems()),
                isFirstPage(), shouldShowLoading());
    }

    @Override
    protected void requestData() {
        // With no selection yet the body is an empty string, carrying no paging or filter fields;
        // defaults are then chosen from that response.
        if (!CollectionUtils.isEmpty(selectedConditions)) {
            CapitalDetailsRequest request = new CapitalDetailsRequest();
            request.pageIndex = pageIndex;
            request.pageSize = pageSize;
            // The cursor fields are sent only for pages after the first index and only when
            // non-empty.
            if (pageIndex != getFirstPageIndex() && !CollectionUtils.isEmpty(lastOffset)) {
                request.offset = lastOffset;
            }
            if (pageIndex != getFirstPageIndex() && !CollectionUtils.isEmpty(lastSortNum)) {
                request.sortNum = lastSortNum;
            }
            request.conditions = buildConditions(selectedConditions);

            // Scans every group for a condition whose value is "custom"; the date range is sent
            // only in that case.
            boolean isCustomDate = false;
            for (List<CapitalDetails.Condition> conditions : selectedConditions.values()) {
                for (CapitalDetails.Condition item : conditions) {
                    if ("custom".equals(item.getValue())) {
                        isCustomDate = true;
                        break;
                    }
                }
                if (isCustomDate) break;
            }

            if (isCustomDate) {
                // The millisecond times are formatted as yyyy-MM-dd in the device's default time
                // zone.
                request.startDate = dateFormat.format(new Date(startTime));
                request.endDate = dateFormat.format(new Date(endTime));
            }
            requestCapitalDetails(accountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, JsonUtils.toJson(request)));

        } else {
            requestCapitalDetails(accountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, ""));
        }

    }

    protected abstract void requestCapitalDetails(long accountId, RequestBody body);

    /**
     * In a single-choice group the list is cleared so the new condition replaces the old one; in a
     * multiple group it is appended unless an equal condition is already present.
     */
    private void addCondition(String groupKey, CapitalDetails.Condition condition, boolean multiple) {
        List<CapitalDetails.Condition> items = selectedConditions.get(groupKey);
        if (items == null) {
            items = new ArrayList<>();
            selectedConditions.put(groupKey, items);
        }

        if (!multiple) {
            items.clear();
        }
        if (!items.contains(condition)) {
            items.add(condition);
        }
    }

    /**
     * 将选中的筛选条件转换为请求参数
     */
    public static ArrayList<FilterGroup> buildConditions(Map<String, List<CapitalDetails.Condition>> conditions) {
        ArrayList<FilterGroup> filterGroupList = new ArrayList<>();
        List<String> valueList;
        // Each key yields one FilterGroup, in HashMap iteration order; a key whose list is empty
        // or has only null values still yields a group with an empty value list.
        for (String condition : conditions.keySet()) {
            valueList = new ArrayList<>();
            List<CapitalDetails.Condition> list = conditions.get(condition);
            if (!CollectionUtils.isEmpty(list)) {
                for (CapitalDetails.Condition con : list) {
                    if (con.getValue() != null) {
                        valueList.add(con.getValue());
                    }
                }
            }
            FilterGroup filterGroup = new FilterGroup(condition, valueList);
            filterGroupList.add(filterGroup);
        }
        return filterGroupList;
    }

    /**
     * Decides which condition becomes a group's default when nothing is selected yet.
     */
    public abstract boolean matchCondition(CapitalDetails.Condition condition);

    /**
     * defaultCurrencyId is the currency id of the whole response.
     */
    public abstract CapitalDetailItem toViewModel(CapitalDetails.Detail detail, int defaultCurrencyId);


    /**
     * Serialized into the request JSON as a key with its list of selected values.
     */
    public static class FilterGroup implements Serializable {
        String key;
        List<String> values;

        public FilterGroup(String key, List<String> values) {
            this.key = key;
            this.values = values;
        }
    }

    /**
     * Request body; offset, sortNum and the dates stay null unless requestData sets them.
     */
    static class CapitalDetailsRequest implements Serializable {

        public int pageIndex;
        public int pageSize;
        public String offset;
        public String sortNum;
        public String startDate;
        public String endDate;

        public List<FilterGroup> conditions;
    }

    @Override
    protected boolean useCache() {
        return true;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
