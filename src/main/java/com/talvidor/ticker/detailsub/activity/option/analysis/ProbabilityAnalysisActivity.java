/*
 * Shows probability analysis for the ticker id passed in the intent. ProbabilityLotModel loads the
 * data, ProbabilityCalculator turns it into LotChartData, two 131-point lines are computed on a
 * background thread, and the chart is bound on the main thread. Mode and range are changed with
 * wrapping arrows or dropdown popups, and both changes recompute the chart. Drags on the chart
 * report the selected point back so the distribution panel can redraw. Loading and error states
 * swap the content out, and retry reloads the model.
 */
package com.talvidor.ticker.detailsub.activity.option.analysis;

import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ProbabilityLotData;
import com.talvidor.commonmodule.option.OptionTracker;
import com.talvidor.commonmodule.views.ProbabilityAnalysisDialog;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.executor.BackgroundExecutor;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detailsub.activity.option.analysis.data.LotChartData;
import com.talvidor.ticker.detailsub.activity.option.analysis.model.ProbabilityLotModel;
import com.talvidor.ticker.detailsub.activity.option.analysis.widget.AnalysisHeaderLayout;
import com.talvidor.ticker.detailsub.activity.option.analysis.widget.AnalysisTouchLayout;
import com.talvidor.ticker.detailsub.activity.option.analysis.widget.AnalysisYAxisView;
import com.talvidor.ticker.detailsub.activity.option.analysis.widget.DistributionLayout;
import com.talvidor.ticker.detailsub.activity.option.analysis.widget.DropdownPopupWindow;
import com.talvidor.ticker.detailsub.activity.option.analysis.widget.OptionSelectorAdapter;
import com.talvidor.ticker.detailsub.activity.option.analysis.widget.ProbabilityGuideLayout;

import java.util.ArrayList;
import java.util.List;

public class ProbabilityAnalysisActivity extends BaseActivity implements View.OnClickListener, BaseModel.ModelListener, AnalysisYAxisView.OnDragListener {
    private LinearLayout contentLayout;
    private LoadingLayout loadingLayout;
    private ActionBar actionBar;
    private AnalysisHeaderLayout headerLayout;
    private AnalysisTouchLayout chartLayout;
    private DistributionLayout distributionLayout;
    private IconFontTextView modeLeftIcon;
    private IconFontTextView modeRightIcon;
    private IconFontTextView rangeLeftIcon;
    private IconFontTextView rangeRightIcon;
    private LinearLayout modeLayout;
    private LinearLayout rangeLayout;
    private TextView modeText;
    private TextView rangeText;

    private String[] modeItems;
    private String[] rangeItems;
    private int modeIndex = 0;
    private int rangeIndex = 0;

    private DropdownPopupWindow modePopup;
    private DropdownPopupWindow rangePopup;
    private OptionSelectorAdapter modeAdapter;
    private OptionSelectorAdapter rangeAdapter;

    private String tickerId;
    /**
     * Parsed from the "analysis_trade_times" JSON extra and passed unchanged to the chart on every
     * bind.
     */
    private List<Long> tradeTimes;
    private ProbabilityLotModel lotModel;
    /**
     * Null until the first successful load; computeChartData returns early while it is null, so
     * selector changes before then only change the labels.
     */
    private LotChartData analysisData;
    /**
     * Derived from modeIndex: "ITM" for index 0 and "OTM" for every other index. It starts as
     * "ITM" to match modeIndex 0.
     */
    private String selectedMode = "ITM";

    @Override
    protected void initData() {
        tickerId = getIntentExtra("analysis_ticker_id");
        // The TypeToken makes Gson build Long elements; a raw List target would hold Doubles for
        // JSON numbers.
        tradeTimes = (List<Long>) JsonUtils.fromJson(getIntentExtra("analysis_trade_times"), new TypeToken<ArrayList<Long>>(){}.getType());
    }

    @Override
    protected int getLayoutResId() {
        return com.talvidor.ticker.R.layout.activity_probability_analysis;
    }

    @Override
    protected void initListeners() {
        contentLayout = findViewById(com.talvidor.ticker.R.id.ll_content_layout);
        loadingLayout = findViewById(com.talvidor.ticker.R.id.my_loading_layout);
        actionBar = findViewById(com.talvidor.ticker.R.id.my_action_bar);
        headerLayout = findViewById(com.talvidor.ticker.R.id.ll_header_layout);
        chartLayout = findViewById(com.talvidor.ticker.R.id.lineChart);
        distributionLayout = findViewById(com.talvidor.ticker.R.id.ll_distribution);
        modeLeftIcon = findViewById(com.talvidor.ticker.R.id.iv_icon_mode_left);
        modeRightIcon = findViewById(com.talvidor.ticker.R.id.iv_icon_mode_right);
        rangeLeftIcon = findViewById(com.talvidor.ticker.R.id.iv_icon_range_left);
        rangeRightIcon = findViewById(com.talvidor.ticker.R.id.iv_icon_range_right);
        modeLayout = findViewById(com.talvidor.ticker.R.id.ll_mode);
        rangeLayout = findViewById(com.talvidor.ticker.R.id.ll_range);
        modeText = findViewById(com.talvidor.ticker.R.id.tv_mode);
        rangeText = findViewById(com.talvidor.ticker.R.id.tv_range);
        // Each selector gets its own drawable because a Drawable's bounds and state belong to the
        // single view that draws it; both use the zx007 theme color with radius 6.
        GradientDrawable modeDrawable = DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx007), new float[]{6});
        GradientDrawable rangeDrawable = DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx007), new float[]{6});
        findViewById(com.talvidor.ticker.R.id.ll_mode).setBackground(modeDrawable);
        findViewById(com.talvidor.ticker.R.id.ll_range).setBackground(rangeDrawable);
        // Drags on the chart arrive in onChartDataChanged.
        chartLayout.setOnDragListener(this);
    }

    @Override
    protected void initObservers() {
        modeLayout.setOnClickListener(this);
        rangeLayout.setOnClickListener(this);
        modeLeftIcon.setOnClickListener(this);
        modeRightIcon.setOnClickListener(this);
        rangeLeftIcon.setOnClickListener(this);
        rangeRightIcon.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Without a ticker id, the activity logs and finishes before building any UI or starting a
        // load.
        if (CollectionUtils.isEmpty(tickerId)) {
            Logger2.error(tag, "入参错误");
            finish();
            return;
        }
        // The base action bar is hidden and the layout's own bar is configured: left finishes, and
        // R1 opens the explanation dialog.
        hideActionBar();
        actionBar.setSkinBackground(getDefaultBarColor(), getSkinTag());
        actionBar.clearR1Item().clearR2Item();
        actionBar.setLeftItem(new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                finish();
            }
        }));
        actionBar.setHasActionBarDiv(isActionBarDividerVisible());
        actionBar.setR1Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.ic_jieshi24_24;
            }

            @Override
            public void performAction(View view) {
                new ProbabilityAnalysisDialog().showDialog(getSupportFragmentManager());
            }
        });
        actionBar.setTitle(getString(com.talvidor.ticker.R.string.OT_GLFX_1_1001));
        modeItems = getResources().getStringArray(com.talvidor.commonmodule.R.array.probability_mode);
        rangeItems = getResources().getStringArray(com.talvidor.commonmodule.R.array.probability_range);

        // The labels start on the first items, matching both indices at 0.
        modeText.setText(modeItems[0]);
        rangeText.setText(rangeItems[0]);

        // The activity registers before load so onLoadFinish receives the result. Content stays
        // hidden until hideLoading runs after the first chart draw.
        lotModel = new ProbabilityLotModel(tickerId);
        lotModel.register(this);
        lotModel.load();
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header gets the symbol on resume and is reset on pause, so it only works while the
        // screen is visible.
        headerLayout.setSymbol(tickerId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        headerLayout.reset();
    }

    @Override
    public void onLoadFinish(BaseModel modelRequest, int errCode, String errMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (modelRequest instanceof ProbabilityLotModel){
            // Only errCode 1 counts as success. The data fills the header, is turned into chart
            // data, feeds the distribution panel, and is then drawn with the current range.
            if (errCode == 1) {
                ProbabilityLotData analysisData = ((ProbabilityLotModel) modelRequest).getData();
                headerLayout.setTopSymbolValue(analysisData);
                this.analysisData = ProbabilityCalculator.buildLotChartData(analysisData);
                distributionLayout.setData(this.analysisData, selectedMode);
                computeChartData(rangeIndex);
            } else {
                showError();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == modeLeftIcon) {
            // The arrows wrap around. With three items, left at index 0 goes to 2 and right at
            // index 2 goes back to 0.
            if (modeIndex == 0) {
                modeIndex = modeItems.length - 1;
            } else {
                modeIndex -= 1;
            }
            selectMode(modeIndex);
        } else if (v == modeRightIcon) {
            if (modeIndex == modeItems.length - 1) {
                modeIndex = 0;
            } else {
                modeIndex += 1;
            }
            selectMode(modeIndex);
        } else if (v == rangeLeftIcon) {
            if (rangeIndex == 0) {
                rangeIndex = rangeItems.length - 1;
            } else {
                rangeIndex -= 1;
            }
            selectRange(rangeIndex);
        } else if (v == rangeRightIcon) {
            if (rangeIndex == rangeItems.length - 1) {
                rangeIndex = 0;
            } else {
                rangeIndex += 1;
            }
            selectRange(rangeIndex);
        } else if (v == modeLayout) {
            showModePopup(v);
        } else if (v == rangeLayout) {
            showRangePopup(v);
        }
    }

    private void showModePopup(View anchor) {
        // The popup and adapter are built on first use only. The selection is refreshed before
        // each show because the arrows may have moved the index since then.
        if (modePopup == null) {
            modeAdapter = new OptionSelectorAdapter(this, modeItems, modeIndex);
            modePopup = new DropdownPopupWindow(anchor, this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking the item that is already selected just closes the popup, with no
                    // recompute and no tracking.
                    if (modeIndex != position) {
                        selectMode(position);
                    }
                    modePopup.dismiss();
                }
            });
            modePopup.setHorizontalOffset(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd25));
            modePopup.setVerticalOffset(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd02));
            modePopup.setAdapter(modeAdapter);
        }
        if (!modePopup.isShowing()) {
            modeAdapter.setSelectedIndex(modeIndex);
            modePopup.show();
        }
    }

    private void showRangePopup(View anchor) {
        if (rangePopup == null) {
            rangeAdapter = new OptionSelectorAdapter(this, rangeItems, rangeIndex);
            rangePopup = new DropdownPopupWindow(anchor, this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (rangeIndex != position) {
                        selectRange(position);
                    }
                    rangePopup.dismiss();
                }
            });
            rangePopup.setHorizontalOffset(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd25));
            rangePopup.setVerticalOffset(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd02));
            rangePopup.setAdapter(rangeAdapter);
        }
        if (!rangePopup.isShowing()) {
            rangeAdapter.setSelectedIndex(rangeIndex);
            rangePopup.show();
        }
    }

    private void selectMode(int index) {
        modeIndex = index;
        String modeValue = modeItems[index];
        modeText.setText(modeValue);
        // The mode code comes from the index, not from the item text, and the code is what gets
        // tracked; range tracking sends the label text instead.
        selectedMode = index == 0 ? "ITM" : "OTM";
        computeChartData(rangeIndex);
        distributionLayout.setData(analysisData, selectedMode);
        OptionTracker.track("ChooseMode", ReportParams.from("ProbabilityMode", selectedMode));
    }

    private void selectRange(int index) {
        rangeIndex = index;
        String rangeValue = rangeItems[index];
        rangeText.setText(rangeValue);
        // A range change redraws only the chart; the distribution panel keeps its data.
        computeChartData(rangeIndex);
        OptionTracker.track("ChooseRange", ReportParams.from("ProbabilityRange", rangeValue));
    }

    // Builds both chart lines for days 1..130 off the main thread, then draws them on the main thread
    private void computeChartData(int index) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The range index sets the time argument for every day: rangeIndex 2 gives time 3.
                int time = (index + 1);
                LotChartData lotChartData = analysisData;
                if (lotChartData == null) {
                    return;
                }
                List<Entry> rangeLineData = new ArrayList<>();
                List<Entry> modeLineData = new ArrayList<>();
                // Both lines start at x=0 with the current price, followed by x=1..130, so each
                // line has 131 entries.
                rangeLineData.add(new Entry(0, (float)lotChartData.price));
                modeLineData.add(new Entry(0, (float)lotChartData.price));
                for (int i = 1; i <= 130; i++) {
                    // rangeLineData collects upperProbability and modeLineData collects
                    // lowerProbability; they are stored as upperEntries and lowerEntries.
                    float rangeValue = (float) ProbabilityCalculator.upperProbability(i, lotChartData, time);
                    float modeValue = (float) ProbabilityCalculator.lowerProbability(i, lotChartData, time);
                    rangeLineData.add(new Entry(i, rangeValue));
                    modeLineData.add(new Entry(i, modeValue));
                }
                // The entries are written onto the same LotChartData object that analysisData and
                // the distribution panel refer to.
                lotChartData.upperEntries = rangeLineData;
                lotChartData.lowerEntries = modeLineData;
                // View work is posted to the main thread. hideLoading runs after every
                // computation, including those caused by mode and range changes.
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        chartLayout.bind(lotChartData, tradeTimes, selectedMode);
                        hideLoading();
                    }
                });
            }
        });
    }

    @Override
    public void onChartDataChanged(LotChartData data) {
        // The distribution panel is refreshed only once the drag has produced a selected point.
        if (data.selectedPoint != null) {
            distributionLayout.setData(data, selectedMode);
        }
    }

    @Override
    public void showLoading() {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.showContent();
        // Posting waits until layout has measured the chart, so getHeight returns its real size
        // for the guide overlay.
        chartLayout.post(new Runnable() {
            @Override
            public void run() {
                Log.i("JDOE", "showContent: " + chartLayout.getHeight());
                ProbabilityGuideLayout guideLayout = findViewById(com.talvidor.ticker.R.id.layout_guide);
                guideLayout.setVisibility(guideLayout.shouldShowGuide() ? View.VISIBLE : View.GONE);
                guideLayout.setChartHeight(chartLayout.getHeight());
            }
        });
    }

    @Override
    public void showError() {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showError();
        // The retry button is styled, and tapping it goes through onRetry.
        setRetryButtonBackground(loadingLayout.findViewById(com.talvidor.core.R.id.state_retry));
        loadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    @Override
    protected void onRetry() {
        // A retry shows loading again and reloads the model; its result comes back through
        // onLoadFinish like the first load.
        super.onRetry();
        showLoading();
        lotModel.load();
    }

    @Override
    protected void onDestroy() {
        // Released only when the view was found, since onDestroy runs however far setup got.
        if (distributionLayout != null) {
            distributionLayout.release();
        }
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "StockOptionsProbability";
    }
}
