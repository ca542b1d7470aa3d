/*
 * Shows a dialog that lists the visible and hidden columns of one option strategy and saves both
 * lists when the dialog is dismissed. onCreate copies both lists from OptionDiscoverColumnSettings
 * for the current strategy into this fragment's own lists. bindViews hands those same list objects
 * to OptionTableSettingAdapter, and the dismiss listener writes them back to the settings. The
 * strategy comes from setStrategy on first creation and from the saved state after recreation.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talvidor.commonmodule.widget.drag.DragRecyclerView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.ktx.dimen.SizeKtx;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.option.dialog.base.BaseOptionSettingDialogFragment;
import com.talvidor.ticker.detailsub.activity.option.setting.OptionTableSettingAdapter;

import java.util.ArrayList;
import java.util.List;

public class OptionDiscoverSettingDialogFragment extends BaseOptionSettingDialogFragment {
    /**
     * Set in onAttach and used by bindViews and getDialogWidth, so both need the fragment to be
     * attached first.
     */
    private Context context;

    private TalvidorTextView titleView;
    private TalvidorTextView saveView;
    private DragRecyclerView recyclerView;

    private static final String STATE_STRATEGY = "strategy";

    private String strategy = null;

    /**
     * Filled once in onCreate and shared with the adapter; whatever these lists hold when the
     * dialog is dismissed is what gets saved.
     */
    public final List<String> visibleColumns = new ArrayList<>();
    public final List<String> invisibleColumns = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved strategy replaces the field. On first creation setStrategy must
        // already have been called, because getSettings below uses the field.
        if (savedInstanceState != null) {
            strategy = savedInstanceState.getString(STATE_STRATEGY);
        }
        OptionDiscoverColumnSettings settings = getSettings();
        List<String> items = settings.getVisibleColumns();
        List<String> invisibleColumns = settings.getInvisibleColumns();
        if(!CollectionUtils.isEmpty(items)){
            visibleColumns.addAll(items);
        }
        if(!CollectionUtils.isEmpty(invisibleColumns)){
            this.invisibleColumns.addAll(invisibleColumns);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_STRATEGY, strategy);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_option_list_setting_layout;
    }

    @Override
    public void bindViews(View contentView) {
        titleView = contentView.findViewById(R.id.tv_title);
        titleView.setText(R.string.OT_LBSZ_1_1002);
        saveView = contentView.findViewById(R.id.tvSave);
        saveView.setVisibility(View.GONE);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        OptionTableSettingAdapter adapter = new OptionTableSettingAdapter(this.context);

        // The adapter is given the fragment's own list objects, and saveSettings writes these same
        // objects back.
        adapter.setData(visibleColumns, invisibleColumns);
        recyclerView.setAdapter(adapter);
        setOnDismissListener(dialogInterface -> {
            saveSettings(dialogInterface);
        });
    }


    private void saveSettings(DialogInterface dialog){
        OptionDiscoverColumnSettings settings = getSettings();
        // Visible columns are saved first, and that call notifies ColumnChangeListeners before the
        // hidden list is written.
        settings.setVisibleColumns(visibleColumns);
        settings.setInvisibleColumns(invisibleColumns);
        dismiss();

    }

    @Override
    public int getDialogWidth() {
        // Leaves a 50 dp margin against the full screen width.
        return ScreenUtils.getScreenWidth(this.context) - SizeKtx.dpToPx(50);
    }

    @Override
    public int getDialogHeight() {
        return super.getDialogHeight();
    }

    @Override
    public int getGravity() {
        return Gravity.END | Gravity.BOTTOM;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public OptionDiscoverColumnSettings getSettings() {
        return OptionDiscoverColumnSettings.forStrategy(strategy);
    }
}
