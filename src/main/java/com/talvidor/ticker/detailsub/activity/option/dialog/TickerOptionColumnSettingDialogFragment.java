/*
 * Lets the user arrange columns into a shown list and a hidden list, and saves both when the
 * dialog is dismissed. onCreate reads the stored page style, records it in pageStyle and fills
 * selectedColumns and unselectedColumns from the matching pair of settings. initView hands those
 * same two lists to the adapter. It uses a vertical table adapter for "page" and a three-span grid
 * column adapter otherwise. The dismiss listener writes the lists back to the same settings pair,
 * so onCreate must run before initView and before dismissal.
 */
package com.talvidor.ticker.detailsub.activity.option.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.talvidor.commonmodule.widget.drag.DragRecyclerView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.ktx.dimen.SizeKtx;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.option.dialog.base.BaseOptionSettingDialogFragment;
import com.talvidor.ticker.detailsub.activity.option.setting.OptionColumnSettingAdapter;
import com.talvidor.ticker.detailsub.activity.option.setting.OptionSettingManager;
import com.talvidor.ticker.detailsub.activity.option.setting.OptionTableSettingAdapter;

import java.util.ArrayList;
import java.util.List;

public class TickerOptionColumnSettingDialogFragment extends BaseOptionSettingDialogFragment {
    private Context context;
    private TalvidorTextView titleView;
    private TalvidorTextView saveView;
    private DragRecyclerView columnListView;
    /**
     * Fixed in onCreate; it picks both the layout in initView and the settings pair saved on
     * dismiss, which keeps loading and saving in step.
     */
    boolean pageStyle;
    /**
     * Written by the launcher's bind; when true the dialog sits at the bottom-end and takes half
     * the screen width.
     */
    boolean asFragment = false;

    /**
     * Final, so the list objects passed to the adapter in initView are the same objects saved by
     * the dismiss listener.
     */
    public final List<String> selectedColumns = new ArrayList<>();
    public final List<String> unselectedColumns = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OptionSettingManager settings = getSettings();
        List<String> visibleColumns, hiddenColumns;
        // The assignment inside the condition both records the mode and picks the branch. Any
        // other style, including null, falls through to the list settings.
        if (pageStyle = "page".equals(settings.getPageStyle())) {
            visibleColumns = settings.getPageVisibleColumns();
            hiddenColumns = settings.getPageHiddenColumns();
        } else {
            visibleColumns = settings.getListVisibleColumns();
            hiddenColumns = settings.getListHiddenColumns();
        }
        // Null or empty stored lists are skipped, which leaves the fields empty instead of calling
        // addAll with null.
        if (!CollectionUtils.isEmpty(visibleColumns))
            selectedColumns.addAll(visibleColumns);
        if (!CollectionUtils.isEmpty(hiddenColumns))
            unselectedColumns.addAll(hiddenColumns);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_option_list_setting_layout;
    }

    @Override
    public void initView(View view) {
        titleView = view.findViewById(R.id.tv_title);
        titleView.setText(R.string.OT_LBSZ_1_1002);
        saveView = view.findViewById(R.id.tvSave);
        // The save button is hidden because saving happens in the dismiss listener.
        saveView.setVisibility(View.GONE);
        columnListView = view.findViewById(R.id.recyclerView);
        if (pageStyle) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            columnListView.setLayoutManager(layoutManager);
            OptionTableSettingAdapter adapter = new OptionTableSettingAdapter(context);
            adapter.setData(selectedColumns, unselectedColumns);
            columnListView.setAdapter(adapter);
        } else {
            OptionColumnSettingAdapter adapter = new OptionColumnSettingAdapter(context);
            adapter.setData(selectedColumns, unselectedColumns);
            columnListView.setAdapter(adapter);
            // Three spans per row: an item of view type 2 returns all 3 and fills its own row,
            // while every other item takes 1, so three share a row.
            final GridLayoutManager gridManager = new GridLayoutManager(context, 3);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // items of view type 2 take the whole row
                    if (adapter.getItemViewType(position) == 2) {
                        return gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
            columnListView.setLayoutManager(gridManager);
        }
        // Saves to the page or list pair chosen in onCreate, then calls dismiss().
        setOnDismissListener(dialog -> {
            OptionSettingManager settings = getSettings();
            if (pageStyle) {
                settings.savePageVisibleColumns(selectedColumns);
                settings.savePageHiddenColumns(unselectedColumns);
            } else {
                settings.saveListVisibleColumns(selectedColumns);
                settings.saveListHiddenColumns(unselectedColumns);
            }
            dismiss();
        });
    }

    @Override
    public int getDialogHeight() {
        // Screen height less 50dp in pixels; for example, a 2400 px screen at density 3.0 gives
        // 2400 - 150 = 2250.
        return ScreenUtils.getScreenHeight(context) - SizeKtx.dpToPx(50);
    }

    @Override
    public int getGravity() {
        return asFragment ? Gravity.END | Gravity.BOTTOM : super.getGravity();
    }

    @Override
    public int getDialogWidth() {
        Context context = getContext();
        // 556f / 1112 is exactly one half, so a 1081 px wide screen gives (int) 540.5 = 540.
        // Without asFragment or a context, the base width is used.
        return asFragment && context != null ? (int) (ScreenUtils.getScreenWidth(context) * 556f / 1112) :
                super.getDialogWidth();
    }

    /**
     * Both onCreate and the dismiss listener read and write through this one shared instance.
     */
    public OptionSettingManager getSettings() {
        return OptionSettingManager.getInstance();
    }

    public boolean isBottomSheet() {
        return true;
    }
}
