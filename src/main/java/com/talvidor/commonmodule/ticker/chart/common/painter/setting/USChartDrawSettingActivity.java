/*
 * Lets the user edit one saved chart drawing, found by id and type string: the y value of each
 * anchor point and, for the three Fibonacci codes, the ratio or count lines and whether each is
 * visible. initData maps the numeric paint type to a type string, point count and title, then
 * loadDrawingData pulls the drawing from the painting model into positionValues and
 * paintLineSetting. initListeners builds the pages and tabs from those fields. The two list
 * adapters write edits straight into those fields and set changed. On pause, onSucceeded pushes
 * the points and line setting into the matching painting handler and saves the painting; the reset
 * button restores the line setting, saves and reloads instead.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter.setting;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.adapter.BaseListAdapter;
import com.talvidor.commonmodule.views.adapter.holder.ViewHolder;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.common.views.tablayout.StocksExtendNavigator;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.LineSettingItem;
import com.talvidor.financechats.uschart.painting.data.PaintLineSetting;
import com.talvidor.financechats.uschart.painting.data.SavePoint;
import com.talvidor.financechats.uschart.painting.data.datahandler.IPaintingHandler;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 设置坐标点位或者画线设置
 */
public class USChartDrawSettingActivity extends BaseActivity {
    /**
     * Packs the arguments into intent extras; initData reads the boolean "pk" extra into the field
     * named chartType, and decimals falls back to 2 when the extra is absent.
     */
    public static void start(Context context, String pid, int chartType, String tickerId, int yType, boolean pk, String name, int type, int decimals) {
        Intent intent = new Intent(context, USChartDrawSettingActivity.class);
        intent.putExtra("draw_id", pid);
        intent.putExtra("chart_type", chartType);
        intent.putExtra("ticker_id", tickerId);
        intent.putExtra("y_type", yType);
        intent.putExtra("pk", pk);
        intent.putExtra("name", name);
        intent.putExtra("paint_type", type);
        intent.putExtra("decimals", decimals);
        context.startActivity(intent);
    }

    private MagicIndicator magicIndicator;
    private TextView resetView;
    private ViewPager viewPager;
    private ListView proportionListView;
    private List<String> tabTitles;
    private PositionSettingAdapter positionAdapter;
    private LineSettingAdapter lineAdapter;
    private SettingPagerAdapter pagerAdapter;
    private List<View> pageViews = new ArrayList<>();
    /**
     * Matched against each handler's painting slice id when resetting and saving, and passed with
     * drawType to look up the drawing.
     */
    private String drawId;
    private PaintingViewModel chartPainter;
    private Drawing drawingData;
    /**
     * Set by any real edit, toggle or reset; onSucceeded writes nothing while it is false, and
     * nothing here clears it again.
     */
    private boolean changed;
    /**
     * The drawing's own setting object; LineSettingAdapter edits its lines in place, and the same
     * object is handed back whole on save.
     */
    private PaintLineSetting paintLineSetting;
    /**
     * Number of save points shown as coordinate rows; stays 0 for an unrecognised paint type.
     */
    private int pointCount;
    private String drawType;
    private String tickerId;
    private int paintType;
    private int decimals;

    private boolean chartType;//是否是pk
    private int yType;
    private String displayName;
    /**
     * One string per anchor point, the same list object backing positionAdapter; holds text as
     * typed and is only parsed to float in onSucceeded.
     */
    private List<String> positionValues = new ArrayList<>();
    private LinearLayout.LayoutParams tabLayoutParams;
    private String titleText;

    /**
     * Passed to the painter as its page key on every load.
     */
    private String activityName;//初始化的Activity名称


    @Override
    protected void initData() {
        drawId = getIntent().getStringExtra("draw_id");
        tickerId = getIntent().getStringExtra("ticker_id");
        yType = getIntent().getIntExtra("y_type", 0);
        chartType = getIntent().getBooleanExtra("pk", false);
        displayName = getIntent().getStringExtra("name");
        paintType = getIntent().getIntExtra("paint_type", 0);
        decimals = getIntent().getIntExtra("decimals", 2);
        activityName = getClass().getSimpleName();

        // On this early return nothing is loaded and titleText stays null, so the pages are later
        // built over empty data and refreshActionBar sets a null title.
        if (TextUtils.isEmpty(drawId) || TextUtils.isEmpty(tickerId) || paintType == 0) return;

        //设置title，画线点数
        switch (paintType) {
            case 111:
                drawType = "rectangle";
                pointCount = 2;
                titleText = getString(R.string.GGXQ_Chart_312_1030);
                break;
            case 108:
                drawType = "fibonacciRetracementLine";
                pointCount = 2;
                titleText = getString(R.string.GGXQ_Chart_Setting_312_1014);
                break;
            case 109:
                drawType = "fibonacciExtensionLine";
                pointCount = 3;
                titleText = getString(R.string.GGXQ_Chart_Setting_312_1017);
                break;
            case 110:
                drawType = "fibonacciTimeLine";
                pointCount = 2;
                titleText = getString(R.string.GGXQ_Chart_Setting_312_1021);
                break;
            case 105:
                drawType = "straightLine";
                pointCount = 2;
                titleText = getString(R.string.GGXQ_Chart_312_1029);
                break;
            case 101:
                drawType = "horizontal";
                pointCount = 1;
                titleText = getString(R.string.GGXQ_Chart_312_1026);
                break;
            case 106:
                drawType = "rayLine";
                pointCount = 2;
                titleText = getString(R.string.GGXQ_Chart_312_1028);
                break;
            case 103:
                drawType = "trend";
                pointCount = 2;
                titleText = getString(R.string.GGXQ_Chart_312_1025);
                break;
            case 116:
                drawType = "horizontalRay";
                pointCount = 1;
                titleText = getString(R.string.GGXQ_Chart_312_1029);
                break;
        }
        // Example: paint type 999 leaves pointCount 0, so decimals becomes 0 whatever the intent
        // passed.
        decimals = pointCount != 0 ? decimals : 0;//未识别的画线类型小数位数为0

        setTitle(titleText);

        loadDrawingData(true);
    }

    /**
     * 加载画线数据信息
     */
    private void loadDrawingData(boolean needLoadPosition) {
        try {

            // Each call loads or creates a fresh painter and replaces chartPainter, so after a
            // reset the pause-time save works on the reloaded instance.
            chartPainter = UsChartUtil.loadOrCreatePainting(tickerId, 0, yType, chartType);
            if (chartPainter != null && chartPainter.getLine() != null) {
                chartPainter.setPageKey(activityName);
                chartPainter.setDisplayName(displayName);
                // Handlers are set up before the lookup; reset and onSucceeded both iterate
                // getHandlers to find the one whose slice id equals drawId.
                chartPainter.initHandlers();
                drawingData = chartPainter.getLine().getFIBDrawingDataOneTimeById(drawId, drawType);
            }

        } catch (Exception e) {
            Logger2.log(getClass().getSimpleName() + "initData:" + e.getMessage());
        }

        // On a missing drawing the fields keep their previous values; on first load drawingData
        // stays null, which later makes onSucceeded skip saving.
        if (drawingData == null || drawingData.getSavePointList() == null) return;
        paintLineSetting = drawingData.getPaintLineSetting();
        // With fewer stored points than the type needs, paintLineSetting is still taken but
        // positionValues is left untouched.
        if (drawingData.getSavePointList().size() < pointCount) return;

        if (needLoadPosition) {
            positionValues.clear();
            //position
            for (int i = 0; i < pointCount; i++) {
                positionValues.add(String.valueOf(((SavePoint) drawingData.getSavePointList().get(i)).y));
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chart_draw_setting_page;
    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void initListeners() {
        magicIndicator = findViewById(R.id.magic_indicator);
        resetView = findViewById(R.id.tv_reset);
        viewPager = findViewById(R.id.viewpager);
        tabTitles = new ArrayList<>();

        // Tab strip height in dp, converted to pixels for the layout params reused on every tab
        // click.
        float scaleHeight = 40.0F;
        tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, scaleHeight));
        //position setting
        if (paintType != 110) {//斐波那契时间线无坐标设置
            tabTitles.add("  " + getString(R.string.Deskt_General_TY_1001) + "  ");
            View view = getLayoutInflater().inflate(R.layout.item_chart_draw_setting_view, null);
            view.setTag("view_type_position");
            ListView listView = view.findViewById(R.id.listview);
            positionAdapter = new PositionSettingAdapter(this, positionValues, R.layout.item_chart_draw_setting);
            listView.setAdapter(positionAdapter);
            pageViews.add(view);
        }

        // Pages are added in order position then proportion, so for 108 and 109 the ratio page is
        // index 1.
        if (paintType == 110 || paintType == 109 || paintType == 108) {
            //proportion viewType
            View view2 = getLayoutInflater().inflate(R.layout.item_chart_draw_setting_view, null);
            view2.setTag("view_type_proportion");
            proportionListView = view2.findViewById(R.id.listview);
            // With no line setting lineAdapter stays null and the ratio list is given no adapter,
            // so it shows no rows.
            if (paintLineSetting != null) {
                lineAdapter = new LineSettingAdapter(this, paintLineSetting.lines, R.layout.item_chart_draw_setting);
            }
            proportionListView.setAdapter(lineAdapter);
            pageViews.add(view2);
            tabTitles.add("  " + getString(R.string.Deskt_General_TY_1003) + "  ");
        }

        pagerAdapter = new SettingPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        CommonNavigator commonNavigator = new StocksExtendNavigator(this);
        SettingTabAdapter adapter = new SettingTabAdapter(tabTitles);
        adapter.setItemClickListener(new SettingTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                tabLayoutParams.leftMargin = 0;
                magicIndicator.setLayoutParams(tabLayoutParams);
                magicIndicator.onPageSelected(position);
                magicIndicator.onPageScrolled(position, 0.0F, 0);
                viewPager.setCurrentItem(position);
                // The reset button belongs to the ratio page: index 1 for 108 and 109, the only
                // page for 110, and other types have no index 1 so it stays hidden.
                if (paintType != 110) {//非斐波那契时间线
                    resetView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                } else {
                    resetView.setVisibility(View.VISIBLE);
                }
            }
        });
        commonNavigator.setAdapter(adapter);
        commonNavigator.setAdjustMode(false);
        magicIndicator.setNavigator(commonNavigator);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                // Same visibility rule as the tab click, applied when the user swipes between
                // pages.
                if (paintType != 110) {//非斐波那契时间线
                    resetView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                } else {
                    resetView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(0);
        // Starting on page 0, the reset button is shown only when that page is the ratio page,
        // which is the case only for type 110.
        resetView.setVisibility(paintType == 110 ? View.VISIBLE : View.GONE);
        resetView.setOnClickListener(v -> {
            // Reset needs a loaded painter with handlers and a line setting; otherwise the click
            // does nothing.
            if (chartPainter == null ||
                    chartPainter.getHandlers() == null ||
                    paintLineSetting == null) {
                return;
            }
            // Only the first handler whose slice id equals drawId is reset.
            for (IPaintingHandler paintingHandler : chartPainter.getHandlers()) {
                if (drawId.equals(paintingHandler.getPaintingSlice().id)) {
                    paintingHandler.resetPaintLineSetting();
                    break;
                }
            }
            // Saves at once so the reload below reads the reset values; changed stays true so the
            // next pause writes again.
            changed = true;
            chartPainter.setHasSave(false);
            UsChartUtil.savePaintingData(chartPainter);

            // The reload also refills positionValues from the stored y values, so coordinate edits
            // not yet saved are replaced before the pause-time save.
            loadDrawingData(true);
            // The adapter gets the new lines list, and setting it on the list again makes every
            // row bind afresh.
            lineAdapter.setData(paintLineSetting.lines);
            proportionListView.setAdapter(lineAdapter);
            ToastHelper.showToast(R.string.Reset_HF_CG_1001);
        });
    }

    @Override
    protected void loadData() {

    }


    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // Re-applies the paint type title after the base refresh.
        setTitle(titleText);
    }

    /**
     * Shares the activity's pageViews list; pages are the views prebuilt in initListeners, not
     * created here.
     */
    private class SettingPagerAdapter extends PagerAdapter {
        private List<View> pageViews = new ArrayList<>();

        public SettingPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = pageViews.get(position);
            ListView listView = view.findViewById(R.id.listview);
            // Compares the list view's own tag with the two page markers and, on a match, rebuilds
            // that page's adapter from the current fields before attaching the view.
            if (TextUtils.equals((String) listView.getTag(), "view_type_position")) {
                positionAdapter = new PositionSettingAdapter(USChartDrawSettingActivity.this, positionValues, R.layout.item_chart_draw_setting);
                listView.setAdapter(positionAdapter);
            } else if (TextUtils.equals((String) listView.getTag(), "view_type_proportion")) {
                if (paintLineSetting != null) {
                    lineAdapter = new LineSettingAdapter(USChartDrawSettingActivity.this, paintLineSetting.lines, R.layout.item_chart_draw_setting);
                }
                listView.setAdapter(lineAdapter);
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }


        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager treat every page as gone on
            // notifyDataSetChanged and instantiate them again.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }
    }

    /**
     * Coordinate rows: one editable y value per anchor point, labelled with its 1-based number.
     */
    private class PositionSettingAdapter extends BaseListAdapter<String> {

        public PositionSettingAdapter(Context context, List<String> items, int itemLayoutId) {
            super(context, items, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, String data, int position) {
            // A null value leaves the row as it was bound before.
            if (data == null) return;
            ((EditText) holder.getView(R.id.edit_text_view_id)).setTag(position);
            // The old watcher is detached before setText; otherwise the programmatic text would
            // run it, read the new position tag and be recorded as a user edit, setting changed.
            replaceWatcher((EditText) holder.getView(R.id.edit_text_view_id), null);
            ((EditText) holder.getView(R.id.edit_text_view_id)).setText(NumberUtils.format(NumberUtils.parseNumber(data), decimals, decimals));
            ((TextView) holder.getView(R.id.tv_coord)).setText(getResources().getString(R.string.Deskt_General_TY_1002, String.valueOf(position + 1)));

            replaceWatcher((EditText) holder.getView(R.id.edit_text_view_id), new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text is ignored, so clearing a field keeps the last value in
                    // positionValues.
                    if (!TextUtils.isEmpty(s)) {
                        String newText = s.toString().trim();
                        int index = (int) holder.getView(R.id.edit_text_view_id).getTag();
                        // The row index comes from the plain tag at edit time; only text that
                        // differs from the stored string counts as a change.
                        if (positionValues != null && positionValues.size() > index
                                && positionValues.get(index) != null
                                && !positionValues.get(index).equals(newText)) {
                            changed = true;
                            positionValues.set(index, newText);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Ratio or count rows for Fibonacci lines, each with a value field and a visibility checkbox.
     */
    private class LineSettingAdapter extends BaseListAdapter<LineSettingItem> {
        Context context;

        public LineSettingAdapter(Context context, List<LineSettingItem> items, int itemLayoutId) {
            super(context, items, itemLayoutId);
            this.context = context;
        }

        @Override
        public void convert(ViewHolder holder, LineSettingItem data, int position) {
            if (data == null) return;
            ((EditText) holder.getView(R.id.edit_text_view_id)).setTag(position);

            // Type 110 shows whole counts by casting the float, so "13.0" shows as 13; other types
            // show the value formatted to two decimals.
            String valueString = paintType != 110 ? String.valueOf(NumberUtils.formatDecimal(NumberUtils.toFloat(data.value), 2)) : String.valueOf((int) NumberUtils.toFloat(data.value));
            replaceWatcher((EditText) holder.getView(R.id.edit_text_view_id), null);
            ((EditText) holder.getView(R.id.edit_text_view_id)).setText(valueString);

            ((TextView) holder.getView(R.id.tv_coord)).setVisibility(View.GONE);

            IconFontTextView checkText = (IconFontTextView) holder.getView(R.id.checkbox_palette_select);
            checkText.setTag(position);
            checkText.setVisibility(View.VISIBLE);
            // The icon and colour show the current state: selected icon with cg006 when visible,
            // unselected icon with zx003 when hidden.
            if (data.visible) {
                checkText.setText(com.talvidor.core.R.string.icon_cellxuanzhongda_24);
                checkText.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006));
            } else {
                checkText.setText(com.talvidor.core.R.string.icon_cellxuanze_24);
                checkText.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
            }

            // Reads the state from paintLineSetting.lines by the tagged index rather than from the
            // bound item, flips it there and redraws the icon to match the new state.
            checkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IconFontTextView iconText = (IconFontTextView) v;
                    int index = (int) iconText.getTag();
                    boolean visible = paintLineSetting.lines.get(index).visible;
                    checkText.setText(visible ? com.talvidor.core.R.string.icon_cellxuanze_24 : com.talvidor.core.R.string.icon_cellxuanzhongda_24);
                    checkText.setTextColor(ThemeUtils.resolveThemeColor(context, visible ? com.talvidor.resource.R.attr.zx003 : com.talvidor.resource.R.attr.cg006));
                    paintLineSetting.lines.get(index).visible = !visible;
                    changed = true;
                }
            });

            replaceWatcher((EditText) holder.getView(R.id.edit_text_view_id), new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(s)) {
                        String newText = s.toString().trim();
                        int index = (int) holder.getView(R.id.edit_text_view_id).getTag();

                        // Counts must be non-negative whole numbers; e.g. old value "5" and typed
                        // "8" store "8", while a typed "5" or "-1" changes nothing.
                        if (paintType == 110) {
                            int valueNumber = NumberUtils.toInt(newText);
                            int oldValue;
                            oldValue = (int) NumberUtils.toFloat(paintLineSetting.lines.get(index).value);
                            if (valueNumber >= 0 && valueNumber != oldValue) {
                                changed = true;
                                paintLineSetting.lines.get(index).value = String.valueOf(valueNumber);
                            }

                        } else {
                            // Non-count values are compared at two decimals, so input matching the
                            // stored value after formatting is not a change; the trimmed-empty
                            // check rejects whitespace-only input, and what is stored is
                            // valueString formatted again (oldString).
                            String oldValue = NumberUtils.formatDecimal(paintLineSetting.lines.get(index).value, 2);
                            String valueString = String.valueOf(NumberUtils.formatDecimal(NumberUtils.toFloat(newText), 2));
                            String oldString = NumberUtils.formatDecimal(valueString, 2);
                            if (!TextUtils.isEmpty(newText) && NumberUtils.toFloat(newText) >= 0 && !valueString.equals(oldValue)) {
                                changed = true;
                                paintLineSetting.lines.get(index).value = oldString;
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Removes the watcher previously attached to this row's edit text and attaches the given one.
     */
    private static void replaceWatcher(EditText editText, TextWatcher watcher) {
        // The keyed tag slot holds the one current watcher for this field, kept apart from the
        // plain tag that stores the row position.
        Object old = editText.getTag(R.id.edit_text_view_id);
        if (old instanceof TextWatcher) editText.removeTextChangedListener((TextWatcher) old);
        editText.setTag(R.id.edit_text_view_id, watcher);
        if (watcher != null) editText.addTextChangedListener(watcher);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Edits are written back whenever the activity pauses, not on a confirm action.
        onSucceeded();
    }

    private void onSucceeded() {
        // Nothing is written without loaded drawing data or without any recorded edit.
        if (drawingData == null || !changed) return;
        // Without handlers there is nothing to apply the edits to, so it only logs and returns.
        if (chartPainter == null || chartPainter.getHandlers() == null || chartPainter.getHandlers().isEmpty()) {
            Logger2.log("chart_log_draw:" + getClass().getSimpleName() + "saveSetting:empty " + activityName);
            return;
        }
        for (IPaintingHandler paintingHandler : chartPainter.getHandlers()) {
            if (drawId.equals(paintingHandler.getPaintingSlice().id)) {
                // A point count that differs from positionValues skips this handler, line setting
                // included; e.g. a drawing with three stored points but two rows.
                if (drawingData == null || drawingData.getSavePointList() == null
                        || positionValues == null || drawingData.getSavePointList().size() != positionValues.size()) {
                    continue;
                }
                for (int index = 0; index < drawingData.getSavePointList().size(); index++) {
                    // Each point keeps its t and takes the edited y parsed to float.
                    paintingHandler.updatePoint(((SavePoint) drawingData.getSavePointList().get(index)).t, NumberUtils.toFloat(positionValues.get(index)));
                }
                // The line setting object edited by the adapter is passed back whole.
                paintingHandler.updatePaintLineSetting(paintLineSetting, true);
            }
        }
        // The painting is saved even when no handler matched, and since changed stays true every
        // later pause saves again.
        chartPainter.setHasSave(false);
        UsChartUtil.savePaintingData(chartPainter);
    }
}
