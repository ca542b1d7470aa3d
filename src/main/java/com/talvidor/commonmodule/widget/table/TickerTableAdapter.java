/*
 * Binds rows into a two-part table: a fixed left column with each row's ticker name and optional
 * account name, and a horizontally scrolling strip with one cell per configured column.
 * createScrollHeaderView builds a header per column and records its width in columnWidths;
 * createScrollViewHolder then sizes each cell from that map, so cells line up under their headers.
 * Clicking a sortable header changes one shared sortKey and sortDirection, recolors every header's
 * icons and reports the change to OnSortChangeListener; the adapter never reorders rows itself.
 * When showResult reports a finished, non-empty result, one footer row is added after the data
 * rows.
 */
package com.talvidor.commonmodule.widget.table;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;
import com.talvidor.views.table.adapter.TableAdapter;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  一列固定、多列滚动的表格适配器
 */
public class TickerTableAdapter extends TableAdapter<CommonViewHolder, CommonViewHolder> {

    // 列
    private final List<ScreenerColumn> columns = new ArrayList<>();
    // 行数据
    protected final List<ColumnBase> rows = new ArrayList<>();
    // 表格头View
    private View headerView;
    /**
     * Scroll header views keyed by column id; updateSortIcons walks this map to recolor them, and
     * createScrollHeaderView rebuilds it each time.
     */
    private Map<String, View> headerViewMap = new HashMap<>();
    // 表格列宽
    protected HashMap<String, Integer> columnWidths = new HashMap<>();
    // 是否有sort标志
    private boolean sortable = false;
    // 支持symbol名称和公司名称的显示
    protected boolean supportSymbolName =true;
    // 总title
    protected String title = "";
    /**
     * Key of the last clicked sortable header: "sort_key_symbol" for the fixed header, otherwise a
     * column id. Only this key can show as actively sorted.
     */
    private String sortKey;
    // 排序回调
    private OnSortChangeListener sortListener;
    // sort状态
    private SortDirection sortDirection = SortDirection.NONE;
    /**
     * Passed into the ticker detail URL built in onItemClicked.
     */
    private String pageSource;

    /**
     * hasHeader returns this flag, so the three-argument constructor can turn the table's header
     * off.
     */
    private boolean fixedColumnEnabled = true;

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
    /**
     * Only the list is replaced; headers, columnWidths and existing cells come from it when they
     * are built, so they show the new columns only once they are created again.
     */
    public void setColumns(List<ScreenerColumn> columns) {
        this.columns.clear();
        if (!CollectionUtils.isEmpty(columns)) {
            this.columns.addAll(columns);
        }
    }
    public List<ScreenerColumn> getColumns() {
        return columns;
    }

    public void setSupportSymbolName(boolean supportSymbolName) {
        this.supportSymbolName = supportSymbolName;
    }

    /**
     * A null or empty column list leaves the table with no scroll columns.
     */
    public TickerTableAdapter(Context context, List<ScreenerColumn> columns) {
        super(context);
        if (!CollectionUtils.isEmpty(columns)) {
            this.columns.addAll(columns);
        }
    }
    public TickerTableAdapter(Context context, List<ScreenerColumn> columns, boolean fixedColumnEnabled) {
        super(context);
        if (!CollectionUtils.isEmpty(columns)) {
            this.columns.addAll(columns);
        }
        this.fixedColumnEnabled = fixedColumnEnabled;
    }
    @Override
    public boolean hasHeader() {
        return fixedColumnEnabled;
    }

    /**
     * The tag records the theme attribute used for the background, in the same form
     * bindDividerView uses.
     */
    @Override
    public void onHeaderBound(View headerView) {
        headerView.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006));
        headerView.setTag("skin:zx006:background");
    }

    @Override
    public View createFixedHeaderView(Context context) {
        // Kept in a field so that updateSortIcons can recolor it; the symbol sort key
        // can only be set by a click on this view.
        headerView = View.inflate(context,
                com.talvidor.commonmodule.R.layout.item_ticker_table_view_header_fix, null);
        // With no title the layout's own text is kept.
        if (!CollectionUtils.isEmpty(title)) {
            ((TalvidorTextView) headerView.findViewById(com.talvidor.commonmodule.R.id.tv_title)).setText(title);
        }
        // 是否有sort标志
        if (sortable) {
            // Each click advances the shared sort cycle under the symbol key.
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSortClicked("sort_key_symbol");
                    if (sortListener != null) {
                        // The fixed header uses the single-argument callback, so the listener gets
                        // only the direction and must know it belongs to the symbol column.
                        sortListener.onSortChanged(sortDirection);
                    }
                }
            });
            headerView.findViewById(com.talvidor.commonmodule.R.id.sort_ll).setVisibility(View.VISIBLE);
        } else {
            headerView.findViewById(com.talvidor.commonmodule.R.id.sort_ll).setVisibility(View.GONE);
            headerView.setOnClickListener(null);
        }
        // Same width as the cells from createFixedViewHolder, so header and fixed cells line up.
        setViewWidth(headerView, getFixedColumnWidth(context));
        return headerView;
    }

    @Override
    public View createScrollHeaderView(Context context) {
        // Both maps are rebuilt from the current columns. createScrollViewHolder reads
        // columnWidths, so cells created before this header fall back to their content width.
        headerViewMap.clear();
        columnWidths.clear();

        LinearLayout scrollHeaderRootView = new LinearLayout(context);
        scrollHeaderRootView.setOrientation(LinearLayout.HORIZONTAL);
        scrollHeaderRootView.setGravity(Gravity.CENTER_VERTICAL);
        // Matches the padding createScrollViewHolder gives each row, so cells sit under their
        // headers.
        int pageMargin = ThemeUtils.resolveThemeDimenPixelSize(context,R.attr.page_margin);
        scrollHeaderRootView.setPadding(pageMargin, 0, pageMargin, 0);
        for (final ScreenerColumn column : columns) {
            View headerView = View.inflate(context,
                    com.talvidor.commonmodule.R.layout.item_ticker_table_view_header_scroll, null);
            ((TextView) headerView.findViewById(com.talvidor.commonmodule.R.id.tv_title)).setText(BaseApplication.instance.isCnLegacy() && !CollectionUtils.isEmpty(column.text) ? column.text.replaceAll("\n"," ") : column.text);
            // column.width is in dp, and 0 selects the computed default; for example width 80
            // gives dpToPx(80), while width 0 gives getScrollColumnWidth.
            int colWidth = column.width == 0 ? getScrollColumnWidth(context) : ScreenUtils.dpToPx(context, column.width);
            // The header may widen past colWidth to fit its own title; this final width is what
            // the cells reuse.
            colWidth = measureColumnWidth(headerView, colWidth);
            if (column.needSort) {
                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSortClicked(column.id);
                        if (sortListener != null) {
                            // Sortable columns report their own id along with the new direction.
                            sortListener.onSortChanged(column.id, sortDirection);
                        }
                    }
                });
                headerView.findViewById(com.talvidor.commonmodule.R.id.sort_ll).setVisibility(View.VISIBLE);
            } else {
                headerView.findViewById(com.talvidor.commonmodule.R.id.sort_ll).setVisibility(View.GONE);
                headerView.setOnClickListener(null);
            }

            // Both maps are keyed by column.id, so with duplicate ids the later column replaces
            // the earlier one's header entry and width.
            headerViewMap.put(column.id, headerView);
            columnWidths.put(column.id, colWidth);
            scrollHeaderRootView.addView(headerView);
        }
        // Applies the current sort state to the new headers, so a rebuilt header keeps its
        // highlight.
        updateSortIcons();
        return scrollHeaderRootView;
    }

    @Override
    public void bindDividerView(View divider, int position) {
        divider.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.nc103));
        divider.setTag("skin:nc103:background");
        // The cast requires the divider's layout params to be LinearLayout.LayoutParams.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) divider.getLayoutParams();
        // The left margin indents the divider by the page margin, as the row content is.
        param.leftMargin = ThemeUtils.resolveThemeDimenPixelSize(context, R.attr.page_margin);
        divider.setLayoutParams(param);
    }

    @Override
    public CommonViewHolder createFixedViewHolder(ViewGroup parent, int layoutId) {
        // Fixed cells get the same width as the fixed header.
        final View rootView = View.inflate(context, com.talvidor.commonmodule.R.layout.item_ticker_table_view_item_fix, null);
        setViewWidth(rootView, getFixedColumnWidth(context));
        return CommonViewHolder.wrap(context, rootView);
    }

    @Override
    public CommonViewHolder createScrollViewHolder(ViewGroup parent, int layoutId) {
        // One child per non-null column, in column order; each child is tagged with its column id
        // so bindScrollItemView finds its data by id, not by index.
        LinearLayout rootView = new LinearLayout(parent.getContext());
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setGravity(Gravity.CENTER_VERTICAL);
        int pageMargin = ThemeUtils.resolveThemeDimenPixelSize(parent.getContext(),R.attr.page_margin);
        rootView.setPadding(pageMargin, 0, pageMargin, 0);
        if (!CollectionUtils.isEmpty(columns)) {
            for (ScreenerColumn screenerColumn : columns) {
                if (screenerColumn == null) {
                    continue;
                }
                View item = View.inflate(parent.getContext(), com.talvidor.commonmodule.R.layout.item_ticker_table_view_item_scroll, null);
                item.setTag(R.id.tag_ticker_table_view_scroll_item, screenerColumn.id);
                // measureColumnWidth keeps the larger of the header's stored width and this cell's
                // own content width; the result is not written back to columnWidths.
                measureColumnWidth(item, columnWidths.get(screenerColumn.id) == null ? 0 : columnWidths.get(screenerColumn.id));
                item.setPadding(0, 0, screenerColumn.needSort ? parent.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.dd06) : 0, 0);
                rootView.addView(item);
            }
        }
        return CommonViewHolder.wrap(parent.getContext(), rootView);
    }

    @Override
    public void bindFixedItemView(CommonViewHolder holder, int position) {
        TickerNameView tickerNameView = (TickerNameView) holder.findView(com.talvidor.commonmodule.R.id.ticker_name_view);
        tickerNameView.setSupportSymbolName(supportSymbolName);
        tickerNameView.setFitSetting(false);
        tickerNameView.setShowExchangeCode(true);
        // position must index rows; bindItemViewHolder handles the footer at rows.size() without
        // going through the base binding.
        final ColumnBase item = rows.get(position);
        tickerNameView.setLineSpacing(1);
        // A null row, or a row without a ticker, shows "--" placeholders.
        if (item != null && item.ticker != null) {
            tickerNameView.setData(item.ticker);
        } else {
            tickerNameView.bindName("--", "--", "--");
        }

        TalvidorTextView accountName = (TalvidorTextView) holder.findView(com.talvidor.commonmodule.R.id.tv_account_name);
        // The account name view may be absent from the layout, so it is checked first, and it
        // stays hidden unless the name is non-empty.
        if (accountName != null) {
            if (item != null && item.accountName != null && !item.accountName.isEmpty()) {
                accountName.setVisibility(View.VISIBLE);
                accountName.setText(item.accountName);
            } else {
                accountName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Walks the row's cells, reads each cell's column id from its tag and fills it from
     * item.itemMap under that id.
     */
    @Override
    public void bindScrollItemView(CommonViewHolder holder, int position) {
        final ColumnBase item = rows.get(position);
        if (holder.getRootView() instanceof ViewGroup) {
            int childCount = ((ViewGroup) holder.getRootView()).getChildCount();
            for (int j = 0; j < childCount; j++) {
                View view = ((ViewGroup) holder.getRootView()).getChildAt(j);
                if (view != null) {
                    TalvidorAutoResizeTextView valueTv = view.findViewById(com.talvidor.commonmodule.R.id.value);
                    TalvidorAutoResizeTextView subValueTv = view.findViewById(com.talvidor.commonmodule.R.id.sub_value);
                    TickerMicroTrendView microTrendView = view.findViewById(com.talvidor.commonmodule.R.id.tickerMicroTrendView);
                    View valueLayout = view.findViewById(com.talvidor.commonmodule.R.id.valueLayout);

                    valueTv.setMaxTextSizeInUnit(0, context.getResources().getDimensionPixelSize(R.dimen.dd14));
                    subValueTv.setMaxTextSizeInUnit(0, context.getResources().getDimensionPixelSize(R.dimen.dd10));

                    // String.valueOf turns a missing tag into the text "null" rather than a null
                    // reference.
                    String id = String.valueOf(view.getTag(R.id.tag_ticker_table_view_scroll_item));
                    ColumnBase.CellValue cellValue = item == null ? null : item.itemMap.get(id);
                    // A chart cell with a ticker or option ignores cellValue. It uses the ticker
                    // id, or the option's id when there is no ticker.
                    if ("wlas.screener.rule.chart".equals(id) && item != null && (item.ticker != null || item.optionBean != null)){
                        // Every branch sets the visibility of both the trend view and the value
                        // layout, because a recycled cell may still show what an earlier row set.
                        microTrendView.setVisibility(View.VISIBLE);
                        valueLayout.setVisibility(View.GONE);
                        if (item.ticker != null){
                            microTrendView.setTickerId(item.ticker.getTickerId());
                        } else {
                            microTrendView.setTickerId(item.optionBean.getTickerId());
                        }
                    } else if (cellValue != null) {
                        microTrendView.setVisibility(View.GONE);
                        valueLayout.setVisibility(View.VISIBLE);
                        // Value信息
                        String valueAndUint = TextUtils.isEmpty(cellValue.formatValue) ? "--" : cellValue.formatValue;
                        valueTv.setText(valueAndUint);
                        // A nonzero changeType picks a color from ColorUtils; 0 uses the neutral
                        // zx001 color.
                        if (cellValue.changeType != 0) {
                            valueTv.setTextColor(ColorUtils.getChangeColor(context, cellValue.changeType));
                        } else {
                            valueTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx001));
                        }

                        // Sub Value信息
                        if (TextUtils.isEmpty(cellValue.formatSubValue)) {
                            // Sub value shows only when non-empty, so single-line cells take less
                            // height.
                            subValueTv.setVisibility(View.GONE);
                        } else {
                            subValueTv.setText(cellValue.formatSubValue);
                            subValueTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Reached for a null row, or when itemMap has no entry for this column;
                        // the cell shows "--" in the neutral color.
                        microTrendView.setVisibility(View.GONE);
                        valueLayout.setVisibility(View.VISIBLE);
                        valueTv.setText("--");
                        valueTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx001));
                        subValueTv.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // rows is never null, so this equals rows.size(), plus the result row when it shows.
        return (CollectionUtils.isEmpty(rows) ? 0 : rows.size()) + (showResultRow ? 1 : 0);
    }

    /** The row that closes a table whose last page has come (see showResult). */
    private static final int VIEW_TYPE_RESULT = 0x1009;
    /**
     * Set only by showResult, and read by getItemCount and isResultRow.
     */
    private boolean showResultRow = false;

    /**
     * Tells the table whether the last page of its result has come (noMore) and how many rows it
     * holds: a non-empty finished result ends in one "no more data" row.
     */
    public void showResult(boolean noMore, int size) {
        // For example, showResult(true, 20) adds the footer, while showResult(true, 0) and
        // showResult(false, 20) leave it out.
        showResultRow = noMore && size > 0;
        notifyDataSetChanged();
    }

    private boolean isResultRow(int position) {
        // The footer sits one past the last data row; with 20 rows, positions 0 to 19 are data and
        // 20 is the footer.
        return showResultRow && position == rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All other positions keep the base adapter's view type.
        return isResultRow(position) ? VIEW_TYPE_RESULT : super.getItemViewType(position);
    }

    @Override
    public TableViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The footer is a plain centered text view across the full width, not the two-part table
        // layout.
        if (viewType == VIEW_TYPE_RESULT) {
            TalvidorTextView tipView = new TalvidorTextView(context);
            tipView.setGravity(Gravity.CENTER);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.dd12);
            tipView.setPadding(padding, padding, padding, padding);
            tipView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx002));
            tipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return TableViewHolder.create(context, tipView);
        }
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindItemViewHolder(TableViewHolder holder, int position) {
        // Returns before super, so the footer position never goes through the base binding.
        if (isResultRow(position)) {
            ((TextView) holder.itemView).setText(com.talvidor.commonmodule.R.string.Android_no_more_datas);
            return;
        }
        super.bindItemViewHolder(holder, position);
    }

    @Override
    protected int getItemLayoutId() {
        return com.talvidor.commonmodule.R.layout.item_common_table_layout;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not show.
     * showResultRow is left as it was, so call showResult again when the footer state changes.
     */
    public void setRows(List<ColumnBase> rows) {
        this.rows.clear();
        if (!CollectionUtils.isEmpty(rows)) {
            this.rows.addAll(rows);
        }
        notifyDataSetChanged();
    }

    protected void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view inflated without a parent has no layout params yet, so new ones are made with
        // wrap-content height.
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = width;
        view.setLayoutParams(params);
    }

    protected int measureColumnWidth(View view, int width) {
        // A spec of 0 is UNSPECIFIED, so the view reports its natural content size.
        view.measure(0, 0);
        // The content width plus 10 px is capped at 130 dp, and the larger of that and width is
        // used. At density 3 with 200 px requested and 90 px content, min(100, 390) is 100, so 200
        // stays. With 150 px requested and 300 px content, min(310, 390) is 310, which wins.
        int minWidth = Math.min(view.getMeasuredWidth() + 10, DisplayKt.dpToPx(130, context));
        width = minWidth > width ? minWidth : width;
        setViewWidth(view, width);

        return width;
    }

    /**
     * More than two columns gives 140 dp whatever the mode; otherwise CN legacy gives 280 dp and
     * other modes 130 dp.
     */
    public int getFixedColumnWidth(Context context) {
        if(columns.size() > 2){
            return ScreenUtils.dpToPx(context, 140F);
        }else if(BaseApplication.instance.isCnLegacy()){
            return ScreenUtils.dpToPx(context, 280F);
        }else{
            return ScreenUtils.dpToPx(context, 130F);
        }
    }

    /**
     * The width left after the fixed column and one page margin is split into 5 columns in CN
     * legacy and 2.5 otherwise, truncated to an int. At 1080 px, with a 390 px fixed column and a
     * 48 px margin, 642 / 2.5 gives 256.
     */
    public int getScrollColumnWidth(Context context) {
        return BaseApplication.instance.isCnLegacy() ? (int) ((ScreenUtils.getScreenWidth(context) - getFixedColumnWidth(context) - ThemeUtils.resolveThemeDimenPixelSize(context,R.attr.page_margin)) / 5f) :
                (int) ((ScreenUtils.getScreenWidth(context) - getFixedColumnWidth(context) - ThemeUtils.resolveThemeDimenPixelSize(context,R.attr.page_margin)) / 2.5f);
    }

    public void setSortListener(OnSortChangeListener sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * The direction cycles NONE to DOWN to UP to NONE, shared by all headers and not reset when
     * the key changes. If column A is at DOWN and B is clicked, B starts at UP.
     */
    private void onSortClicked(String sortKey) {
        this.sortKey = sortKey;

        if (sortDirection == SortDirection.NONE) {
            sortDirection = SortDirection.DOWN;
        } else if (sortDirection == SortDirection.UP) {
            sortDirection = SortDirection.NONE;
        } else if (sortDirection == SortDirection.DOWN) {
            sortDirection = SortDirection.UP;
        }

        updateSortIcons();
    }

    private void updateSortIcons() {
        // 固定列处理
        if (headerView != null) {
            TalvidorTextView titleTv = headerView.findViewById(com.talvidor.commonmodule.R.id.tv_title);
            IconFontTextView upIconTv = headerView.findViewById(com.talvidor.commonmodule.R.id.up_sort);
            IconFontTextView downIconTv = headerView.findViewById(com.talvidor.commonmodule.R.id.down_sort);

            // The fixed header shows as active only while the key is the symbol key and the
            // direction is not NONE; otherwise all three views use zx003.
            if (!TextUtils.equals(sortKey, "sort_key_symbol") || sortDirection == SortDirection.NONE) {
                titleTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
                upIconTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
                downIconTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
            } else {
                titleTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006));
                if (sortDirection == SortDirection.UP) {
                    upIconTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006));
                    downIconTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
                } else {
                    upIconTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
                    downIconTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006));
                }
            }
        }
        // Nothing more to do until a scroll header has been built.
        if (CollectionUtils.isEmpty(headerViewMap)) {
            return;
        }
        for (String key : headerViewMap.keySet()) {
            View headerView = headerViewMap.get(key);
            TalvidorTextView titleTv = headerView.findViewById(com.talvidor.commonmodule.R.id.tv_title);
            IconFontTextView upIconTv = headerView.findViewById(com.talvidor.commonmodule.R.id.up_sort);
            IconFontTextView downIconTv = headerView.findViewById(com.talvidor.commonmodule.R.id.down_sort);

            // 选中Sort状态
            if (TextUtils.equals(sortKey, key) && sortDirection != SortDirection.NONE) {
                titleTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006));
                if (sortDirection == SortDirection.UP) {
                    upIconTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006));
                    downIconTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
                } else {
                    upIconTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
                    downIconTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006));
                }
            } else {
                titleTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
                upIconTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
                downIconTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
            }
        }
    }

    /**
     * Read only in createFixedHeaderView, so it must be set before the fixed header is created.
     */
    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    /**
     * 点击条目跳转到股票或期权详情
     */
    public void onItemClicked(View view, Context context, int pos, String trackName) {
        // The whole ticker list is tracked before the jump, whatever the row.
        TrackUtils.trackTickerList(getTickerList(), trackName);
        // pos must index a data row. A ticker takes precedence over an option, and a row with
        // neither only triggers the tracking.
        ColumnBase baseItem = rows.get(pos);
        if (baseItem.ticker != null) {
            JumpRouter.jump(view, context, ActionCollection.tickerDetailUrl(new TickerData(baseItem.ticker), pageSource));
        } else if(baseItem.optionBean !=null){
            JumpRouter.jump(view, context, ActionCollection.optionDetailUrl(baseItem.optionBean.getTickerId(), baseItem.optionBean.getBelongTickerId(),baseItem.optionBean.getSubTitle(),baseItem.optionBean.getTitle(),baseItem.optionBean.getExpireDate(),""));
        }
    }

    /**
     * Null rows and rows without a ticker, such as option rows, are skipped, so indexes in the
     * result need not match indexes in rows.
     */
    public List<TickerData> getTickerList() {
        List<TickerData> dataList = new ArrayList<>();
        if (CollectionUtils.isEmpty(rows)) return dataList;
        for (ColumnBase item : rows) {
            if (item != null && item.ticker != null) {
                dataList.add(new TickerData(item.ticker));
            }
        }
        return dataList;
    }

    @Override
    public void onViewAttachedToWindow(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        TableViewHolder holder = (TableViewHolder) viewHolder;
        if (holder.getRootView() instanceof ViewGroup) {
            int childCount = ((ViewGroup) holder.getRootView()).getChildCount();
            for (int j = 0; j < childCount; j++) {
                View view = ((ViewGroup) holder.getRootView()).getChildAt(j);
                if (view != null) {
                    TickerMicroTrendView microTrendView = view.findViewById(com.talvidor.commonmodule.R.id.tickerMicroTrendView);
                    if (microTrendView != null && microTrendView.getVisibility() == View.VISIBLE){
                        microTrendView.applyColors();
                    }
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        TableViewHolder holder = (TableViewHolder) viewHolder;
        if (holder.getRootView() instanceof ViewGroup) {
            int childCount = ((ViewGroup) holder.getRootView()).getChildCount();
            for (int j = 0; j < childCount; j++) {
                View view = ((ViewGroup) holder.getRootView()).getChildAt(j);
                if (view != null) {
                    TickerMicroTrendView microTrendView = view.findViewById(com.talvidor.commonmodule.R.id.tickerMicroTrendView);
                    if (microTrendView != null && microTrendView.getVisibility() == View.VISIBLE){
                        microTrendView.onUserInvisible();
                    }
                }
            }
        }
    }
}
