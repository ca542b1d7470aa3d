/*
 * Pages through a ticker's holder detail records from the quote gateway and turns them into list
 * rows for a presenter. sendNetworkRequest sends the type, hasNum and page size, and
 * onDataLoadFinish takes each page of results. On a successful first page it rebuilds the items
 * list with a header row, then appends one row per record and notifies listeners through
 * sendMessageToUI. The type string given at construction picks the header's detailType and which
 * fields createItem copies, so "1" and "2" give different row layouts. The items list is handed
 * out by getItems and changed in place on every successful load.
 */
package com.talvidor.ticker.detail.tab.stock.holders.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.HoldersDetailListInfo;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.tab.stock.holders.model2.HolderDetailItem;
import com.talvidor.ticker.detail.tab.stock.holders.model2.HolderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HoldersDetailListModel extends
        MultiPageModel<FastjsonQuoteGwInterface, List<HoldersDetailListInfo>> {
    private String tickerId;
    private String type;
    /**
     * Sent as the hasNum request parameter; it stays 0 until setHasNum is called and is not
     * changed by loading pages.
     */
    private int hasNum;
    /**
     * Recomputed on every successful page and read back by hasNextPage.
     */
    private boolean hasMore;
    /**
     * The same list object for the model's whole life, so callers holding it see later pages
     * appended.
     */
    private List<ListItem> items = new ArrayList<>();

    public HoldersDetailListModel(String tickerId, String type) {
        this.tickerId = tickerId;
        this.type = type;
        // Also the threshold for hasMore: a page of 30 or more records means another page may
        // exist.
        pageSize = 30;
    }

    public void setHasNum(int hasNum) {
        this.hasNum = hasNum;
    }

    @Override
    protected boolean isDataEmpty() {
        // The header row counts as an item, so after a successful first page this is false even
        // when no records came back.
        return CollectionUtils.isEmpty(items);
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, List<HoldersDetailListInfo> data) {
        // Only code 1 changes items. Any other value just forwards the message with the
        // current list unchanged.
        if (code == 1) {
            // Clearing only on the first page lets a refresh replace the list while later pages
            // append to it.
            if (isFirstPage) {
                items.clear();
                // 用type生成header
                HolderDetailItem header = new HolderDetailItem();
                header.detailType = type;
                // 704 is the header row's view type; createItem gives record rows 705 or 706.
                header.viewType = 704;
                items.add(header);
            }
            // A full page such as 30 of 30 keeps paging on; a short page such as 12 records, or an
            // empty one, ends it.
            if (!data.isEmpty()) {
                hasMore = data.size() >= pageSize;
                for (int i = 0; i < data.size(); i++) {
                    items.add(createItem(data.get(i)));
                }
            } else {
                hasMore = false;
            }
        }
        // Sent for every code so the presenter can show an error or a toast; it reports the base
        // model's isFirstPage() rather than the parameter.
        this.sendMessageToUI(code, msg, isDataEmpty(), isFirstPage(), hasNextPage());
    }

    /**
     * Maps one record to a row by type; for any type other than "1" or "2" the row comes back with
     * none of these fields set.
     */
    private HolderItem createItem(HoldersDetailListInfo data) {
        HolderItem i = new HolderItem();
        if ("1".equals(type)) {
            i.holderName = data.name;
            i.relationType = data.relationType;
            i.setDate(data.transactionDate);
            String symbol = "";
            // isAcquire 0 puts "-" before the formatted net amount, 1 puts "+", and any other
            // value leaves it unsigned.
            if (data.isAcquire == 0) {
                symbol = "-";
            } else if (data.isAcquire == 1) {
                symbol = "+";
            }
            // For this type the changeRatio and holderRatio fields carry the price and the signed
            // net amount.
            i.changeRatio = NumberUtils.formatNumber((Object) data.price);
            i.holderRatio = symbol + NumberUtils.formatNumber((Object) data.netAmount);
            i.viewType = 706;
        } else if ("2".equals(type)) {
            i.holderName = data.ownerName;
            i.setDate(data.date);
            i.changeRatio = data.changeRatio;
            i.holderRatio = data.holdingRatio;
            // When change is empty no colour is set and the row keeps its default.
            if (!CollectionUtils.isEmptyString(data.change))
                i.changeColor = ColorUtils.getChangeColor(BaseApplication.instance,
                        changeSign(data.changeRatio, data.change));
            i.viewType = 705;
        }
        return i;
    }


    /**
     * Returns 1 if either value is above zero, otherwise -1 if either is below zero, otherwise 0.
     * Each string is parsed with a fallback of 0.0. A positive value wins, so ("-0.5", "200")
     * gives 1. When both strings are empty it returns 0 without parsing.
     */
    public static int changeSign(String relationChangeRatio, String shareChange) {
        if (TextUtils.isEmpty(relationChangeRatio) && TextUtils.isEmpty(shareChange)) {
            return 0;
        }
        double relationChangeRatioDouble = StringUtils.parseDouble(relationChangeRatio, 0.0);
        double shareChageDouble = StringUtils.parseDouble(shareChange, 0.0);
        if (relationChangeRatioDouble > 0 || shareChageDouble > 0) {
            return 1;
        } else if (relationChangeRatioDouble < 0 || shareChageDouble < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    protected void sendNetworkRequest() {
        // No page index is sent; the request carries only type, hasNum and page size.
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        param.put("hasNum", String.valueOf(hasNum));
        param.put("pageSize", String.valueOf(pageSize));
        mApiService.getHolderDetailList(tickerId, param);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    public List<ListItem> getItems() {
        return items;
    }
}
