/*
 * Builds and fills the grid of quote fields shown in a ticker header. createViewModel or
 * createPadViewModel picks the list of field items, and buildItems or buildPadItems clears a
 * container and inflates one holder per item into rows. applyQuoteData later copies matching quote
 * fields into the items and pushes the values into those holders. Holders and items are paired
 * only by index, so the list given to the fill methods must be the one used to build the holders,
 * in the same order. bindHeaderItems and bindTickerIdAndModels use the same index pairing for
 * header item views.
 */
package com.talvidor.ticker.detail.homepage.header.handicap;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.utils.ReflectionUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;
import com.talvidor.ticker.common.viewmodel.HandicapItem;
import com.talvidor.ticker.common.viewmodel.HandicapItemList;
import com.talvidor.ticker.databinding.LlHandicapLineV2Binding;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

import java.util.ArrayList;
import java.util.List;

public class HandicapLayoutHelper {
    /**
     * Public and mutable default; none of the methods here read it, since createPadViewModel and
     * buildPadItems take their own columnCount argument and buildItems uses 3.
     */
    public static int columnCount = 3;

    /**
     * Each item's key names a field of the quote, read by reflection. Only a String other than
     * "--" overwrites the item's value, so a placeholder or non-string result keeps the previous
     * value.
     */
    public static void applyQuoteData(TickerRealtimeViewModel.HandicapModel quote, HandicapItemList handicapItemList, ArrayList<HandicapItemHolder> holders) {
        if (handicapItemList == null
                || handicapItemList.items == null) {
            return;
        }

        for (int i = 0; i < handicapItemList.items.size(); i++) {
            HandicapItem handicapItem = handicapItemList.items.get(i);
            Object value = ReflectionUtils.getFieldValue(quote, handicapItem.key);
            if (value instanceof String && !"--".equals(value)) {
                handicapItem.value = (String) value;
            }

            // When quote.avgVolTitleKey is "avgVol10D", the "avgVol3M" item is re-keyed to it and
            // takes quote.avgVolValue, overriding whatever the reflection read produced.
            if ("avgVol3M".equals(handicapItem.key) && "avgVol10D".equals(quote.avgVolTitleKey)) {
                handicapItem.resetItemKey(quote.avgVolTitleKey);
                handicapItem.value = quote.avgVolValue;
            }
        }

        // Values are pushed only after every item is updated, so the holders receive the final
        // values, including the replaced average.
        fillItemValues(handicapItemList, holders);
    }

    /**
     * Nothing is bound if there are fewer items than holders. With more items, only the first
     * holders.size() items are updated and bound, and the rest are left untouched.
     */
    public static void bindHeaderItems(String tickerId, TickerRealtimeViewModel.HandicapModel quote, HandicapItemList handicapItemList, List<HeaderHandicapItemView> holders) {
        if (handicapItemList == null
                || holders == null
                || quote == null)
            return;

        if (CollectionUtils.isEmpty(handicapItemList.items)) return;

        if (handicapItemList.items.size() < holders.size()) return;

        for (int i = 0; i < holders.size(); i++) {
            HandicapItem handicapItem = handicapItemList.items.get(i);
            Object value = ReflectionUtils.getFieldValue(quote, handicapItem.key);
            if (value instanceof String && !"--".equals(value)) {
                handicapItem.value = (String) value;
            }

            if ("avgVol3M".equals(handicapItem.key) && "avgVol10D".equals(quote.avgVolTitleKey)) {
                handicapItem.resetItemKey(quote.avgVolTitleKey);
                handicapItem.value = quote.avgVolValue;
            }
            // Each holder receives the ticker id before its item, matched by index.
            holders.get(i).setTickerId(tickerId);
            holders.get(i).setViewModel(handicapItemList.items.get(i));
        }
    }

    /**
     * Items and holders are paired by index up to the shorter list; for example, 7 items and 6
     * holders fill holders 0 to 5 and ignore item 6. Items still at "--" are skipped, so their
     * holder keeps whatever it last showed.
     */
    static void fillItemValues(HandicapItemList handicapItemList, ArrayList<HandicapItemHolder> holders) {
        if (handicapItemList == null
                || handicapItemList.items == null
                || holders == null)
            return;

        int itemsSize = Math.min(holders.size(), handicapItemList.items.size());
        for (int i = 0; i < itemsSize; i++) {
            HandicapItem handicapItem = handicapItemList.items.get(i);
            if (handicapItem.value.equals("--")) {
                continue;
            }
            HandicapItemHolder holder = holders.get(i);
            holder.setValue(handicapItem.value);
        }
    }

    /**
     * The title comes from the item's string resource and is upper-cased. The value is set as is,
     * including a "--" placeholder.
     */
    public static void bindItemTitle(HandicapItemHolder holder, HandicapItem item, Context context) {
        String titleString = context.getString(item.titleID);
        holder.getTitleView().setText(titleString.toUpperCase());
        holder.setValue(item.value);
    }

    /**
     * The column-aware item set is used when OrientationKt.isAppReady() is true, otherwise the
     * plain detail set; columnCount matters only in the first case.
     */
    public static HandicapItemList createPadViewModel(TickerKey ticker, int columnCount) {
        ArrayList<HandicapItem> items = OrientationKt.isAppReady()
                ? HandicapFieldMaps.getDetailItemsForType(ticker, columnCount)
                : HandicapFieldMaps.getDetailItems(ticker);
        return new HandicapItemList(items);
    }

    public static HandicapItemList createViewModel(TickerKey ticker) {
        return new HandicapItemList(HandicapFieldMaps.getSummaryItems(ticker));
    }

    /**
     * One row is built per columnCount items; for example, 7 items with columnCount 3 give rows of
     * 3, 3 and 1. Each view has zero width and weight 1 against a row weight sum of columnCount,
     * so a short last row keeps the same item widths as full rows. Holders come back in item
     * order, and each view's tag is its item index. columnCount must be positive, or the outer
     * loop never advances.
     */
    public static ArrayList<HandicapItemHolder> buildPadItems(HandicapItemList viewModel, ViewGroup container, TickerKey tickerKey, int columnCount) {
        int itemHeight = container.getContext().getResources().getDimensionPixelOffset(R.dimen.dd20);
        int itemLeftGapSize = container.getContext().getResources().getDimensionPixelOffset(R.dimen.dd24);

        ArrayList<HandicapItemHolder> holders = new ArrayList<>();
        ArrayList<HandicapItem> items = viewModel.items;
        container.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());

        LinearLayout rowLayout = null;
        // one weighted row per columnCount items
        for (int index = 0; index < items.size(); index += columnCount) {
            rowLayout = (LinearLayout) layoutInflater.inflate(com.talvidor.ticker.R.layout.ll_handicap_pad, null, false);
            rowLayout.setWeightSum(columnCount);
            for (int i = index; i < index + columnCount; i++) {
                if (i < items.size()) {
                    HandicapItem lineViewModel = items.get(i);
                    LinearLayout view = (LinearLayout) layoutInflater.inflate(lineViewModel.viewType == HandicapItem.ViewType.TEXT ? com.talvidor.ticker.R.layout.ll_handicap_text_pad_item : com.talvidor.ticker.R.layout.ll_handicap_star_pad_item, null, false);
                    view.setTag(i);
                    HandicapItemHolder holder = new HandicapItemHolder(lineViewModel.key, view, lineViewModel.viewType, tickerKey);
                    holders.add(holder);
                    bindItemTitle(holder, lineViewModel, container.getContext());

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, itemHeight);
                    // Items outside the last column position get a right-hand gap; with
                    // columnCount 3, indexes 2, 5 and 8 get none.
                    if (i % columnCount != columnCount - 1) {
                        params.setMargins(0, 0, itemLeftGapSize, 0);
                    }
                    params.weight = 1;
                    rowLayout.addView(view, params);
                }
            }

            container.addView(rowLayout);
        }
        return holders;
    }

    /**
     * When isCnLegacy() is true, the pad grid with the given columnCount is built. Otherwise
     * columnCount is ignored, and items go three per line into the line binding's three slots.
     */
    public static ArrayList<HandicapItemHolder> buildItems(HandicapItemList viewModel, ViewGroup container, TickerKey tickerKey, int columnCount) {
        if (BaseApplication.instance.isCnLegacy()) {
            return buildPadItems(viewModel, container, tickerKey, columnCount);
        }

        ArrayList<HandicapItemHolder> holders = new ArrayList<>();
        ArrayList<HandicapItem> items = viewModel.items;
        container.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        LlHandicapLineV2Binding lineBinding = null;

        // phone layout: three items per line, the last one aligned to the end
        for (int index = 0; index < items.size(); index += 3) {
            lineBinding = LlHandicapLineV2Binding.inflate(layoutInflater, null, false);
            int realIndexOnRow = 0;
            for (int i = index; i < index + 3; i++) {
                if (i < items.size()) {
                    // Position in the line picks the slot: 0 and 1 fill the first two
                    // start-aligned slots, and 2 fills the end-aligned third slot. For example,
                    // item 5 has position 2.
                    realIndexOnRow = i % 3;
                    HandicapItem lineViewModel = items.get(i);
                    LinearLayout view = (LinearLayout) layoutInflater.inflate(lineViewModel.viewType == HandicapItem.ViewType.TEXT ? com.talvidor.ticker.R.layout.ll_handicap_text_item : com.talvidor.ticker.R.layout.ll_handicap_star_item, null, false);
                    view.setTag(i);
                    HandicapItemHolder holder = new HandicapItemHolder(lineViewModel.key, view, lineViewModel.viewType, tickerKey);
                    holders.add(holder);
                    bindItemTitle(holder, lineViewModel, container.getContext());

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    if (realIndexOnRow == 0) {
                        view.setGravity(Gravity.START);
                        lineBinding.value1View.addView(view, params);
                    } else if (realIndexOnRow == 1) {
                        view.setGravity(Gravity.START);
                        lineBinding.value2View.addView(view, params);
                    } else {
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        view.setGravity(Gravity.END);
                        // The value text is end-aligned as well, so the third column lines up with
                        // the line's end edge.
                        holder.alignValueEnd();
                        lineBinding.value3View.addView(view);
                    }
                }
            }

            // Each line is full width, with the phone_handicap_item_height dimension as its
            // height.
            container.addView(lineBinding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, container.getContext().getResources().getDimensionPixelOffset(R.dimen.phone_handicap_item_height));
        }
        return holders;
    }

    /**
     * Binds by index up to the shorter list without reading any quote. Unlike bindHeaderItems, it
     * does not require at least as many items as views.
     */
    public static void bindTickerIdAndModels(String tickerId, HandicapItemList itemList, List<HeaderHandicapItemView> views) {
        if (itemList == null
                || itemList.items == null
                || views == null)
            return;

        int itemsSize = Math.min(views.size(), itemList.items.size());
        for (int i = 0; i < itemsSize; i++) {
            HandicapItem handicapItem = itemList.items.get(i);
            views.get(i).setTickerId(tickerId);
            views.get(i).setViewModel(handicapItem);
        }
    }
}
