/*
 * Shows the value columns of an income table in a ListView whose row heights follow heights
 * supplied from outside. newInstance wraps the labels, item map and row heights into one
 * Serializable holder in the arguments, and initView unpacks them into an IncomeTableAdapter. As
 * the FinanceIncomeCallback, onItemHeightsChanged later pushes new row heights and a new container
 * height. setExpanded toggles value visibility. Both do nothing to the list until initView has
 * created the adapter. Whenever row heights are present, the list height is set to the container
 * height minus 48dp.
 */
package com.talvidor.ticker.detailsub.fragment.finance;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.IncomeMapItem;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.LableItem;
import com.talvidor.core.framework.baseui.fragment.BaseFragment;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.adapter2.IncomeTableAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinanceDataFragment extends BaseFragment implements FinanceIncomeFragment.FinanceIncomeCallback {
    private Context context;
    private ListView listView;
    private List<LableItem> labels = new ArrayList<>();
    private Map<String, IncomeMapItem> itemMap = new HashMap<>();
    private static String valuesKey = "values_key";
    private static String listViewHeightKey = "listViewHeight_key";
    /**
     * This is the container height in pixels, because updateListViewHeight subtracts a pixel value
     * from it.
     */
    private int viewHeight;
    private IncomeTableAdapter adapter;
    private List<Integer> itemHeights = new ArrayList<>();

    public void setExpanded(boolean isExpanded) {
        if (adapter != null) {
            adapter.setValueVisible(isExpanded);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemHeightsChanged(int height, List<Integer> heights) {
        // The values are kept even before the adapter exists, but initView then overwrites them
        // from the arguments.
        this.viewHeight = height;
        this.itemHeights = heights;
        if (adapter != null) {
            adapter.setRowHeights(heights);
            adapter.notifyDataSetChanged();
            if (listView != null) {
                // Setting the adapter again rebinds every visible row with the new heights.
                listView.setAdapter(adapter);
                if (!CollectionUtils.isEmpty(itemHeights)) {
                    updateListViewHeight();
                }
            }
        }
    }

    /**
     * Bundles the three values so they travel under one Serializable key.
     */
    static class FinanceDataArgs implements Serializable {
        List<LableItem> itemLables;
        Map<String, IncomeMapItem> itemMap;
        List<Integer> itemHeights;

        FinanceDataArgs(List<LableItem> labels, Map<String, IncomeMapItem> itemMap, List<Integer> itemHeights) {
            this.itemLables = labels;
            this.itemMap = itemMap;
            this.itemHeights = itemHeights;
        }
    }

    public static FinanceDataFragment newInstance(List<LableItem> labels, Map<String, IncomeMapItem> itemMap, List<Integer> itemHeights, int viewHeight) {
        FinanceDataFragment fragment = new FinanceDataFragment();
        FinanceDataArgs args = new FinanceDataArgs(labels, itemMap, itemHeights);
        Bundle bundle = new Bundle();
        bundle.putInt(listViewHeightKey, viewHeight);
        bundle.putSerializable(valuesKey, args);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        context = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            viewHeight = bundle.getInt(listViewHeightKey);
            // This assumes the bundle came from newInstance, so the holder under valuesKey is
            // present.
            FinanceDataArgs args = (FinanceDataArgs) bundle.getSerializable(valuesKey);
            itemHeights = args.itemHeights;
            labels = args.itemLables;
            itemMap = args.itemMap;
        }

        listView = findViewById(R.id.lv_right);
        adapter = new IncomeTableAdapter(context);
        adapter.setLabels(labels);
        adapter.setIncomeMap(itemMap);
        adapter.setRowHeights(itemHeights);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        // The list height is changed only when row heights exist; otherwise the layout's own
        // height is kept.
        if (!CollectionUtils.isEmpty(itemHeights)) {
            updateListViewHeight();
        }
    }

    private void updateListViewHeight() {
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // For example, with viewHeight 1000 on a screen where 48dp is 144px, the height becomes
        // 856.
        try {
            // list height is the given view height minus 48dp
            layoutParams.height = viewHeight - ScreenUtils.dpToPx((Context) getActivity(), 48.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The params are applied even when the conversion throws, keeping whatever height they
        // already held.
        listView.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finance_data;
    }
}
