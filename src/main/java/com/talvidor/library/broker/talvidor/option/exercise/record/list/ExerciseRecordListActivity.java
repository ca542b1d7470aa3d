/*
 * Shows an account's option exercise records in a table whose header is split into a fixed part
 * and a horizontally scrolling part, with date, status and side filter tabs above it. Tapping a
 * tab asks the presenter, which calls back into showFilter, showExerciseType or showSide with the
 * current selection; those toggle a lazily built dropdown popup and a dim overlay. The presenter
 * also drives loading through refresh and loadMore and reports back through showRecords,
 * appendRecords and the loading, empty and has-more callbacks. The table adapter and header scroll
 * view are built once, on the first showRecords. The start date, end date, timezone and account
 * come in as Intent extras.
 */
package com.talvidor.library.broker.talvidor.option.exercise.record.list;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.broker.talvidor.option.exercise.record.detail.ExerciseRecordDetailsActivity;
import com.talvidor.library.broker.talvidor.option.exercise.record.list.adapter.ExerciseTableAdapter;
import com.talvidor.library.broker.talvidor.option.exercise.record.list.popup.DateFilterPopup;
import com.talvidor.library.broker.talvidor.option.exercise.record.list.popup.SideFilterPopup;
import com.talvidor.library.broker.talvidor.option.exercise.record.list.popup.StatusFilterPopup;
import com.talvidor.library.broker.talvidor.option.exercise.record.list.presenter.ExerciseRecordListPresenter;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OptionExecutionSummary;
import com.talvidor.views.table.OnTableScrollListener;
import com.talvidor.views.table.TableCustomHorizontalScrollView;
import com.talvidor.views.table.TalvidorTableView;
import com.talvidor.views.table.adapter.TableAdapter;

import java.util.ArrayList;

public class ExerciseRecordListActivity extends TradeMvpActivity implements View.OnClickListener, DateFilterPopup.DateRangeListener, SideFilterPopup.SideSelectListener, StatusFilterPopup.StatusSelectListener, ExerciseRecordListPresenter.ExerciseRecordListView {

    private TalvidorTableView tableView;
    /**
     * Header scroll view created in setupTable; it stays null until the first records arrive, so
     * scroll syncing has to check it.
     */
    private TableCustomHorizontalScrollView horizontalScrollView;
    /**
     * Built once on the first showRecords call and reused for every later refresh and load-more.
     */
    private ExerciseTableAdapter adapter;
    private LinearLayout horizontalScrollViewLayout;
    private View tableDivider;
    private WbSwipeRefreshLayout refreshLayout;
    private LoadingLayout recordLoadingLayout;

    private AccountInfo accountInfo;
    /**
     * Both dates must be non-empty for loadData to apply a custom filter; the timezone is passed
     * along with them.
     */
    private String startDate;
    private String endDate;
    private String timezone;

    private boolean dataLoaded;

    private TextView dateText;
    private TextView statusText;
    private TextView sideText;

    private AppCompatImageView dateArrow;
    private AppCompatImageView statusArrow;
    private AppCompatImageView sideArrow;

    private LinearLayout dateLayout;
    private LinearLayout statusLayout;
    private LinearLayout sideLayout;

    /**
     * The three popups are created on first use and reused, so their listeners are attached only
     * once.
     */
    private DateFilterPopup datePopup;
    private StatusFilterPopup sidePopup;
    private SideFilterPopup statusPopup;
    /**
     * Dim overlay shown while a popup is open and hidden by each popup's dismiss listener.
     */
    private View shadowLayout;

    private LinearLayout tableFixedLayout;

    /**
     * Holds the header labels; addHeaderItems appends two entries on every call, so calling it
     * twice would duplicate them.
     */
    ArrayList<ExerciseTableAdapter.HeaderItem> exerciseTypeItems = new ArrayList<>();

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The extra keys used here must match the ones read back in initData.
     */
    public static void start(Context context, AccountInfo accountInfo, String startDate, String endDate, String timezone) {
        Intent intent = new Intent(context, ExerciseRecordListActivity.class);
        intent.putExtra("account_info", accountInfo);
        intent.putExtra("intent_key_startDate", startDate);
        intent.putExtra("intent_key_endDate", endDate);
        intent.putExtra("intent_key_timezone", timezone);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Each tab only notifies the presenter; the popup appears when the presenter calls back
        // with the current selection.
        if (id == R.id.exerciseDateLayout) {
            ((ExerciseRecordListPresenter) presenter).showFilterType();
        } else if (id == R.id.exerciseStatusLayout) {
            ((ExerciseRecordListPresenter) presenter).showExerciseType();
        } else if (id == R.id.exerciseSideLayout) {
            ((ExerciseRecordListPresenter) presenter).showSide();
        }
    }

    protected ExerciseRecordListPresenter newPresenter() {
        return new ExerciseRecordListPresenter(accountInfo);
    }

    @Override
    protected void initData() {
        // Missing extras leave these fields null; refreshActionBar then skips the subtitle, and
        // loadData skips the custom filter.
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("account_info");
        startDate = getIntent().getStringExtra("intent_key_startDate");
        endDate = getIntent().getStringExtra("intent_key_endDate");
        timezone = getIntent().getStringExtra("intent_key_timezone");
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.JY_XD_Options_Exercise_1035);
        // With no broker account id, only the broker name is shown; otherwise it reads, e.g.,
        // "BrokerName (12345)".
        if (accountInfo != null) {
            if (TextUtils.isEmpty(accountInfo.brokerAccountId)) {
                getCustomActionBar().setSubTitleTextView(accountInfo.brokerName);
            } else {
                getCustomActionBar().setSubTitleTextView(String.format("%s (%s)", accountInfo.brokerName, accountInfo.brokerAccountId));
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exercise_record_list;
    }

    @Override
    protected void initListeners() {
        // Only looks up views here; initObservers attaches listeners to these same views, so it
        // must run after this method.
        dateText = this.findViewById(R.id.tvDate);
        statusText = this.findViewById(R.id.tvStatus);
        sideText = this.findViewById(R.id.tvSide);

        dateArrow = this.findViewById(R.id.ivDate);
        statusArrow = this.findViewById(R.id.ivStatus);
        sideArrow = this.findViewById(R.id.ivSide);

        dateLayout = this.findViewById(R.id.exerciseDateLayout);
        statusLayout = this.findViewById(R.id.exerciseStatusLayout);
        sideLayout = this.findViewById(R.id.exerciseSideLayout);

        // Every arrow starts with the unselected drawable, which highlightTab(-1) also restores.
        dateArrow.setBackgroundResource(com.talvidor.resource.R.drawable.icon_select_c302_iv);
        statusArrow.setBackgroundResource(com.talvidor.resource.R.drawable.icon_select_c302_iv);
        sideArrow.setBackgroundResource(com.talvidor.resource.R.drawable.icon_select_c302_iv);

        shadowLayout = this.findViewById(R.id.shadowLayout);
        tableFixedLayout = this.findViewById(R.id.table_fixed_layout);
        tableView = this.findViewById(R.id.talvidor_table_view_id);
        horizontalScrollViewLayout = this.findViewById(R.id.horizontalScrollViewLayout);
        tableDivider = this.findViewById(R.id.table_divider);

        refreshLayout = this.findViewById(R.id.refreshLayout);
        recordLoadingLayout = this.findViewById(R.id.loadingLayout);
    }

    @Override
    protected void initObservers() {
        super.initObservers();

        dateLayout.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        sideLayout.setOnClickListener(this);

        // sync scroll view position during scroll
        tableView.setTableItemScrollViewListener(new OnTableScrollListener() {
            @Override
            public void onScrollChanged(TableCustomHorizontalScrollView view, int x, int y, int oldX, int oldY) {
                // Copies the row area's horizontal offset onto the header scroll view so the
                // columns stay lined up.
                if (horizontalScrollView != null) {
                    horizontalScrollView.setScrollX(x);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Clears an earlier no-more-data state so that load-more works again after a
                // pull-to-refresh.
                refreshLayout.resetNoMoreData();
                if (presenter != null) {
                    ((ExerciseRecordListPresenter) presenter).refresh();
                }
            }
        });
        // Load-more starts enabled; onListEmpty later marks that there is no more data, and
        // onHasMore re-enables it.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (presenter != null) {
                    ((ExerciseRecordListPresenter) presenter).loadMore();
                }
            }
        });

    }

    @Override
    protected void loadData() {
        // Header items are added before the presenter loads anything, so they already exist when
        // showRecords hands them to the adapter.
        addHeaderItems();
        showLoading();
        ((ExerciseRecordListPresenter) presenter).initModel();

        // A custom range from the Intent is applied before the first refresh so the initial query
        // already uses it, and the date tab shows the "customize" label.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            ((ExerciseRecordListPresenter) presenter).applyCustomFilter(startDate, endDate, timezone);
            dateText.setText(formatDateRange("customize"));
        }
        ((ExerciseRecordListPresenter) presenter).refresh();
    }

    @Override
    public void showLoading() {
        // The loading layout and the refresh list are shown in turn; each state method sets both
        // so that only one is visible.
        recordLoadingLayout.showLoading();
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        recordLoadingLayout.showError();
        // The retry listener is set again on every error; a retry goes back to the loading state
        // and repeats the full refresh.
        recordLoadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                if (presenter != null) {
                    ((ExerciseRecordListPresenter) presenter).refresh();
                }
            }
        });
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onListError() {
    }

    @Override
    public void hideLoading() {
        // Reveals the list and sets dataLoaded, which nothing else in this class reads.
        dataLoaded = true;
        recordLoadingLayout.hideAll();
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUnload() {
        // An empty result replaces the list with the no-data message instead of showing an empty
        // table.
        recordLoadingLayout.showEmptyMessage((CharSequence) getString(R.string.Android_talvidor_trade_no_data));
        refreshLayout.setVisibility(View.GONE);
    }


    @Override
    public void onHasMore() {
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void onListEmpty() {
        // Despite its name, this ends the current load-more with a no-more-data mark; it does not
        // show the empty message.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    /**
     * Highlights the date tab, then toggles: a second call while the popup is showing dismisses
     * it, and the dismiss listener clears the highlight and hides the overlay.
     */
    @Override
    public void showFilter(String date, String status) {
        highlightTab(0);
        if (datePopup == null) {
            datePopup = new DateFilterPopup(this);
            datePopup.setListener(this);
            datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    highlightTab(-1);
                    shadowLayout.setVisibility(View.GONE);
                }
            });
        }
        // The current selection is pushed on every call, so a reused popup reflects filter changes
        // made since it was built.
        datePopup.updateSelection(date ,status);

        if (!datePopup.isShowing()) {
            // Only the date popup fades the overlay in; the other two popups set it visible
            // without animation.
            showShadow();
            // In the legacy mode, the popup is shifted left by the theme's page margin so it lines
            // up with the page edge instead of the tab.
            if (BaseApplication.instance.isCnLegacy()) {
                final int offsetX = ThemeUtils.resolveThemeDimenPixelSize(this, com.talvidor.resource.R.attr.page_margin);
                datePopup.showAsDropDown(dateLayout, -offsetX, 0);
            } else {
                datePopup.showAsDropDown(dateLayout);
            }
        } else {
            datePopup.dismiss();
        }
    }

    @Override
    public void showSide(String side) {
        // Highlights index 1, which colors statusText and statusArrow.
        highlightTab(1);
        if (sidePopup == null) {
            sidePopup = new StatusFilterPopup(this);
            sidePopup.setListener(this);
            sidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    highlightTab(-1);
                    shadowLayout.setVisibility(View.GONE);
                }
            });
        }
        sidePopup.updateSelection(side);

        if (!sidePopup.isShowing()) {
            shadowLayout.setVisibility(View.VISIBLE);
            if (BaseApplication.instance.isCnLegacy()) {
                final int offsetX = ThemeUtils.resolveThemeDimenPixelSize(this, com.talvidor.resource.R.attr.page_margin);
                // Also anchored to dateLayout, so every popup drops down from the same spot below
                // the tab row.
                sidePopup.showAsDropDown(dateLayout, -offsetX, 0);
            } else {
                sidePopup.showAsDropDown(dateLayout);
            }
        } else {
            sidePopup.dismiss();
        }
    }

    @Override
    public void showExerciseType(String exerciseType) {
        // Highlights index 2, which colors sideText and sideArrow.
        highlightTab(2);
        if (statusPopup == null) {
            statusPopup = new SideFilterPopup(this);
            statusPopup.setListener(this);
            statusPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    highlightTab(-1);
                    shadowLayout.setVisibility(View.GONE);
                }
            });
        }
        statusPopup.updateSelection(exerciseType);

        if (!statusPopup.isShowing()) {
            shadowLayout.setVisibility(View.VISIBLE);
            // Unlike the other two popups, this one gets no legacy offset.
            statusPopup.showAsDropDown(dateLayout);
        } else {
            statusPopup.dismiss();
        }
    }

    private void addHeaderItems() {
        // Each header label joins two strings with "/", giving two stacked meanings per column
        // header.
        exerciseTypeItems.add(new ExerciseTableAdapter.HeaderItem(getString(R.string.JY_XD_Options_Exercise_1038) + "/" + getString(R.string.JY_XD_Options_Exercise_1039)));
        exerciseTypeItems.add(new ExerciseTableAdapter.HeaderItem(getString(R.string.JY_XD_Options_Exercise_1037) + "/" + getString(R.string.JY_XD_Options_Exercise_1040)));
    }

    @Override
    public void showRecords(ArrayList<OptionExecutionSummary> records) {
        // Runs only while the adapter is null, so the click listener, header views and adapter
        // binding are set up once.
        if (tableView != null && adapter == null) {
            this.adapter = new ExerciseTableAdapter(this, accountInfo);
            adapter.onHeaderBound(tableDivider);
            adapter.setHeaderItems(exerciseTypeItems);
            // set click listener
            adapter.setOnItemClickListener(new TableAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Ignores taps whose position is past the loaded list, for example while the
                    // data is being replaced.
                    if (adapter == null || position >= adapter.getExercises().size()){
                        return;
                    }
                    openRecordDetail(view, position, adapter.getExercises().get(position));
                }
            });
            // set adapter
            tableView.setAdapter(adapter);
            // setup fixed table header
            setupTable();
            }

        if (tableView != null && adapter != null) {
            // Replaces the whole list, which is correct for refresh results; appendRecords adds to
            // it instead.
            adapter.setExercises(records);
        }
        // Always ends the pull-to-refresh indicator, even if the table view was not found.
        refreshLayout.finishRefresh();
    }

    public void openRecordDetail(View view, int position, OptionExecutionSummary summary) {
        // Null summaries are ignored; otherwise the record's id, result id and the summary itself
        // are passed to the detail screen.
        if (summary == null) return;
        ExerciseRecordDetailsActivity.start(this, accountInfo, summary.id, summary.resultId, summary);
    }

    @Override
    public void appendRecords(ArrayList<OptionExecutionSummary> records) {
        if (tableView != null && adapter != null) {
            // Adds the page to the existing rows; if no adapter exists yet, the page is dropped,
            // but the load-more indicator still finishes.
            adapter.addExercises(records);
        }
        refreshLayout.finishLoadmore();
    }

    private void highlightTab(int i) {
        // Index 0, 1 or 2 turns that tab's text and arrow to the highlight color and leaves the
        // rest at the default; -1, as used on dismiss, resets all three.
        dateText.setTextColor(ThemeUtils.resolveThemeColor(this, i == 0 ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        statusText.setTextColor(ThemeUtils.resolveThemeColor(this, i == 1 ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        sideText.setTextColor(ThemeUtils.resolveThemeColor(this, i == 2 ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));

        dateArrow.setBackgroundResource(i == 0 ? com.talvidor.resource.R.drawable.icon_select_c609_iv : com.talvidor.resource.R.drawable.icon_select_c302_iv);
        statusArrow.setBackgroundResource(i == 1 ? com.talvidor.resource.R.drawable.icon_select_c609_iv : com.talvidor.resource.R.drawable.icon_select_c302_iv);
        sideArrow.setBackgroundResource(i == 2 ? com.talvidor.resource.R.drawable.icon_select_c609_iv : com.talvidor.resource.R.drawable.icon_select_c302_iv);
    }

    private void showShadow() {
        // Fades the overlay's alpha from 0 to 1 over 200 ms at a constant rate; visibility is set
        // right after start, so the fade is what the user sees.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(shadowLayout, "alpha", 0f, 1f);
        objectAnimator.setDuration(200).setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        shadowLayout.setVisibility(View.VISIBLE);
    }

    private String formatSide(String key) {
        // Empty or unrecognized keys keep the default label; for example, "Long" gives the long
        // label, while "Buy" falls through to the default.
        String side = getString(R.string.JY_XD_Options_Exercise_1038);
        if (TextUtils.isEmpty(key)) {
            return side;
        }

        switch (key) {
            case "Long":
                side = getString(R.string.JY_XD_Options_Exercise_1046);
                break;
            case "Short":
                side = getString(R.string.JY_XD_Options_Exercise_1047);
                break;
            case "1":
                side = getString(R.string.JY_ZHZB_DD_1008);
                break;
        }
        return side;
    }

    private String formatDateRange(String key) {
        // Maps a preset key to its label; for example, "last_week" gives the last-week label, and
        // an unknown key or null keeps the default date label.
        String dateRange = getString(R.string.JY_XD_Options_Exercise_1036);
        if (TextUtils.isEmpty(key)) {
            return dateRange;
        }

        switch (key) {
            case "all":
                dateRange = getString(R.string.JY_ZHZB_DD_1008);
                break;
            case "to_day":
                dateRange = getString(R.string.JY_ZHZB_DD_1009);
                break;
            case "last_week":
                dateRange = getString(R.string.JY_ZHZB_DD_1016);
                break;
            case "last_month":
                dateRange = getString(R.string.JY_ZHZB_DD_1005);
                break;
            case "three_month":
                dateRange = getString(R.string.JY_ZHZB_DD_1006);
                break;
            case "customize":
                dateRange = getString(R.string.JY_ZHZB_DD_1022);
                break;
        }
        return dateRange;
    }

    private String formatStatus(String key) {
        // Maps an exercise type key to its label; "3" gives the same all label that "all" gives
        // for dates, and unknown keys keep the default.
        String status = getString(R.string.JY_XD_Options_Exercise_1037);
        if (TextUtils.isEmpty(key)) {
            return status;
        }

        switch (key) {
            case "EXERCISE":
                status = getString(R.string.JY_XD_Options_Exercise_1043);
                break;
            case "ASSIGNMENT":
                status = getString(R.string.JY_XD_Options_Exercise_1044);
                break;
            case "EXPIRE":
                status = getString(R.string.JY_XD_Options_Exercise_1045);
                break;
            case "3":
                status = getString(R.string.JY_ZHZB_DD_1008);
                break;
        }
        return status;
    }

    @Override
    public void onDateRangeSelected(String startDate, String endDate, long startTs, long endTs) {
        if (presenter != null) {
            ((ExerciseRecordListPresenter) presenter).applyDateFilter(startDate, endDate, startTs, endTs);
        }
        dateText.setText(formatDateRange(endDate));
    }

    @Override
    public void onStatusSelected(String status) {
        // The presenter is updated first, then the tab text is relabeled through formatStatus.
        if (presenter != null) {
            ((ExerciseRecordListPresenter) presenter).applyExerciseType(status);
        }
        statusText.setText(formatStatus(status));
    }

    @Override
    public void onSideSelected(String side) {
        // The same order applies here: the presenter gets the side, then the tab label is set from
        // formatSide.
        if (presenter != null) {
            ((ExerciseRecordListPresenter) presenter).applySide(side);
        }
        sideText.setText(formatSide(side));
    }

    private void setupTable() {
        // Needs the adapter, because both header views are created by it.
        if (this.adapter == null) return;
        // add fixed header
        tableFixedLayout.removeAllViews();

        // set scroll view which contain scroll rows to table view
        horizontalScrollViewLayout.removeAllViews();
        // The scroll view is inflated fresh each time and stored in the field, so the row scroll
        // listener starts mirroring into it from this point on.
        horizontalScrollView = (TableCustomHorizontalScrollView) View.inflate(this,
                R.layout.view_all_order_list_scrollview, null);
        horizontalScrollViewLayout.addView(horizontalScrollView);
        horizontalScrollView.removeAllViews();

        // set header
        View headerView = this.adapter.createFixedHeaderView(this);
        // Either header view may be absent, in which case its container stays empty.
        if (headerView != null) {
            tableFixedLayout.addView(headerView);
        }

        View scrollHeader = this.adapter.createScrollHeaderView(this);
        if (scrollHeader != null) {
            horizontalScrollView.addView(scrollHeader);
        }

    }

}
