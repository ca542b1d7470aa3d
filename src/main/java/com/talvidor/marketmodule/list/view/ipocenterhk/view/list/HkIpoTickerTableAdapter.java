/*
 * Adapts a list of Hong Kong IPO rows to a two-part table: a fixed left column with each ticker's
 * name and an optional account name, and a horizontal strip of value cells, one per column in
 * headerColumns. createScrollHeaderView builds the column headers first, recording each column's
 * width in columnWidths and each header view in headerViews; createScrollViewHolder reuses those
 * widths so body cells line up with their headers. Clicking a sortable header advances one shared
 * sort state, recolors every header through updateSortColors and reports the change to the
 * registered OnSortChangeListener. Rows arrive through setRows and are bound by position into both
 * halves of the table.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.view.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.commonmodule.widget.table.OnSortChangeListener;
import com.talvidor.commonmodule.widget.table.ScreenerColumn;
import com.talvidor.commonmodule.widget.table.SortDirection;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;
import com.talvidor.views.table.adapter.TableAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HkIpoTickerTableAdapter extends TableAdapter {
    /**
     * Order of this list fixes the left-to-right order of both the header cells and the body
     * cells, because both loops walk it in sequence.
     */
    public List<ScreenerColumn> headerColumns = new ArrayList<>();

    /**
     * One entry per table row; the fixed and scrolling halves both read it by the same adapter
     * position.
     */
    protected List<ColumnBase> rows = new ArrayList<>();
    /**
     * Keyed by column id and rebuilt on each createScrollHeaderView call, so updateSortColors only
     * ever recolors the header views from the latest build.
     */
    private Map<String, View> headerViews = new HashMap<>();
    /**
     * Filled by createScrollHeaderView and read by createScrollViewHolder, so headers must be
     * built before body rows for the widths to match; a missing id falls back to 0, leaving the
     * cell at its measured width plus 10 px.
     */
    protected HashMap<String, Integer> columnWidths = new HashMap<>();
    private boolean sortEnabled = false;
    // 是否展示股票代码
    protected boolean supportSymbolName = true;
    protected String title = "";
    /**
     * A single direction shared by all columns and the fixed header; switching to another column
     * continues the cycle from the current state, so if column A is DOWN, clicking column B sets B
     * to UP.
     */
    private SortDirection sortState = SortDirection.NONE;// 当前排序
    /**
     * Id of the column clicked last, or "sort_key_symbol" for the fixed header; null until the
     * first click, which leaves every header in the default color.
     */
    private String sortKey;
    private View headerView;
    private OnSortChangeListener sortListener;
    protected boolean enabled = true;
    // 列表类型，为 filing 时只展示名称
    private String listType;
    private String jumpSource;
    @Override
    public boolean hasHeader() {
        return enabled;
    }

    @Override
    public View createScrollHeaderView(Context context) {
        // Both maps are cleared so ids from an earlier header build are not left behind for
        // updateSortColors or createScrollViewHolder.
        headerViews.clear();
        this.columnWidths.clear();
        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        int horizontalPadding = ThemeUtils.resolveThemeDimenPixelSize(context, R.attr.page_margin);
        headerLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        for (ScreenerColumn column : this.headerColumns) {
            View columnView = View.inflate(context, com.talvidor.commonmodule.R.layout.item_ticker_table_view_header_scroll, null);
            TextView titleView = (TextView) columnView.findViewById(com.talvidor.marketmodule.R.id.tv_title);
            titleView.setText(column.text);
            List<TextView> textViews = new ArrayList<>();
            textViews.add(titleView);
            textViews.add((TextView) columnView.findViewById(com.talvidor.marketmodule.R.id.up_sort));
            textViews.add((TextView) columnView.findViewById(com.talvidor.marketmodule.R.id.down_sort));
            for (TextView textView : textViews) {
                textView.setTextColor(ThemeUtils.resolveThemeColor(this.context, R.attr.zx003));
                textView.setTag("skin:zx003:textColor");
            }
            // A width of 0 means the default share of the screen; otherwise the width is taken in
            // dp and converted to px. measureColumnWidth then widens it if the header's content is
            // larger, e.g. width 80 dp at 3x density gives 240 px, while a measured title of 250
            // px gives 260.
            int width = measureColumnWidth(columnView, column.width == 0 ? getScrollColumnWidth(context) : ScreenUtils.dpToPx(context, column.width));
            if (column.needSort) {
                columnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sort state is advanced and the headers recolored before the listener
                        // runs, so the listener sees the new direction along with the column id.
                        toggleSort(column.id);
                        if (sortListener != null) {
                            sortListener.onSortChanged(column.id, sortState);
                        }
                    }
                });
                columnView.findViewById(com.talvidor.marketmodule.R.id.sort_ll).setVisibility(View.VISIBLE);
            } else {
                columnView.findViewById(com.talvidor.marketmodule.R.id.sort_ll).setVisibility(View.GONE);
                columnView.setOnClickListener(null);
            }
            headerViews.put(column.id, columnView);
            this.columnWidths.put(column.id, width);
            headerLayout.addView(columnView);
        }
        return headerLayout;
    }

    @Override
    public View createFixedHeaderView(Context context) {
        // Each call replaces headerView, which is the fixed header that updateSortColors later
        // recolors.
        headerView = View.inflate(context, com.talvidor.commonmodule.R.layout.item_ticker_table_view_header_fix, null);
        // When a title has been set through setTitle before this call, it replaces the layout's
        // own text and takes the default header color.
        if(!CollectionUtils.isEmpty(title)){
            TalvidorTextView headerTextView = headerView.findViewById(com.talvidor.marketmodule.R.id.tv_title);
            headerTextView.setText(title);
            headerTextView.setTextColor(ThemeUtils.resolveThemeColor(this.context, R.attr.zx003));
        }

        if(sortEnabled){
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fixed name column sorts under the key "sort_key_symbol", which
                    // updateSortColors compares against; this listener overload receives only the
                    // direction, not a column id.
                    toggleSort("sort_key_symbol");
                    if(sortListener != null){
                        sortListener.onSortChanged(sortState);
                    }
                }
            });
            headerView.findViewById(com.talvidor.marketmodule.R.id.sort_ll).setVisibility(View.VISIBLE);
        } else{
            headerView.findViewById(com.talvidor.marketmodule.R.id.sort_ll).setVisibility(View.GONE);
            headerView.setOnClickListener(null);
        }
        setViewWidth(headerView, getFixedWidth(context));
        return headerView;
    }

    @Override
    public void onHeaderBound(View layout) {
        layout.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.nc103));
        layout.setTag("skin:nc103:background");
    }

    public HkIpoTickerTableAdapter(Context context,List<ScreenerColumn> columns,String listType) {
        super(context);
        this.listType = listType;
        if(!CollectionUtils.isEmpty(columns)){
            headerColumns.addAll(columns);
        }
    }

    /**
     * Views inflated with a null parent may have no layout params, so new ones are made with the
     * requested width and a height that matches the parent.
     */
    protected void setViewWidth(View fixHeaderView, int width){
        ViewGroup.LayoutParams params = fixHeaderView.getLayoutParams();
        if(params == null){
            params = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.width = width;
        fixHeaderView.setLayoutParams(params);
    }

    protected int measureColumnWidth(View viewGroup, int width){
        // Measures the content with no constraint and returns the larger of the content width plus
        // 10 px and the requested width, e.g. content 80 px with request 120 gives 120, content
        // 150 gives 160; the view is resized to that value too.
        viewGroup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredWidth = viewGroup.getMeasuredWidth() + 10;
        if(measuredWidth > width){
            width = measuredWidth;
        }
        setViewWidth(viewGroup, width);
        return width;
    }

    @Override
    public void bindDividerView(View view, int postion) {
        view.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.nc103));
        view.setTag("skin:nc103:background");
        // The divider's layout params are cast to LinearLayout params, so this requires the
        // divider to sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
        params.leftMargin = ThemeUtils.resolveThemeDimenPixelSize(context, R.attr.page_margin);
        view.setLayoutParams(params);
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setSupportSymbolName(boolean support) {
        this.supportSymbolName = support;
    }

    public int getFixedWidth(Context context) {
        return ScreenUtils.dpToPx(context, 125.0F);
    }

    /**
     * Default column width: the space left of the screen after the fixed column and one page
     * margin, divided by 2.5. On a 1080 px screen at 3x density with a 48 px margin: 1080 - 375 -
     * 48 = 657, and 657 / 2.5 = 262.8, truncated to 262 px.
     */
    public int getScrollColumnWidth(Context context) {
        int screenWidth;
        // In the legacy mode a fixed 540 dp width replaces the real screen width.
        if (BaseApplication.instance.isCnLegacy()) {
            screenWidth = DensityUtils.dpToPx(context, 540.0F) - getFixedWidth(context) - ThemeUtils.resolveThemeDimenPixelSize(context,R.attr.page_margin);
        } else {
            screenWidth = ScreenUtils.getScreenWidth(context) - getFixedWidth(context) - ThemeUtils.resolveThemeDimenPixelSize(context, R.attr.page_margin);
        }
        return (int) (screenWidth / 2.5f);
    }

    public CommonViewHolder createFixedViewHolder(ViewGroup viewGroup, int position) {
        View itemView = View.inflate(context, com.talvidor.marketmodule.R.layout.item_hk_ipo_ticker_table_view_item_fix, null);
        setViewWidth(itemView, getFixedWidth(context));
        return CommonViewHolder.wrap(context, itemView);
    }

    /**
     * Fills the fixed cell of one row. A null row or ticker shows "--" for all three name parts.
     */
    public void bindTickerName(CommonViewHolder holder,final int position){
        HKIPOTickerNameView nameLl = (HKIPOTickerNameView) holder.findView(com.talvidor.marketmodule.R.id.ticker_name_view);
        nameLl.setSupportSymbolName(supportSymbolName);
        nameLl.setFitSetting(false);
        ColumnBase item = rows.get(position);
        nameLl.setLineSpacing(1);
        if (item != null && item.ticker != null) {
            // For filing lists only the name is passed, with null exchange code and symbol.
            if(!CollectionUtils.isEmpty(listType) && "filing".equals(listType)){
                nameLl.reset();
                nameLl.setTickerInfo(item.ticker.getName(), null, null);
            }else{
                nameLl.setTickerInfo(item.ticker.getName(), item.ticker.getDisExchangeCode(), item.ticker.getDisSymbol());
            }
        } else {
            nameLl.setTickerInfo("--", "--", "--");
        }
        TalvidorTextView accountName = (TalvidorTextView) holder.findView(com.talvidor.marketmodule.R.id.tv_account_name);
        // The account-name view may not exist in the inflated layout; when it does, it is shown
        // only for a row with a non-empty account name and hidden otherwise, so a recycled view
        // does not keep an older name.
        if(accountName != null) {
            accountName.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));

            if (item!=null && item.accountName != null && !item.accountName.isEmpty()) {
                accountName.setVisibility(View.VISIBLE);
                accountName.setText(item.accountName);
            } else {
                accountName.setVisibility(View.GONE);
            }
        }
    }

    public void bindScrollValues(CommonViewHolder holder, int position) {
        ColumnBase item = rows.get(position);
        // Each child of the root is one column cell made by createScrollViewHolder, tagged with
        // its column id, so values are looked up by id rather than by child index.
        if (holder.getRootView() instanceof ViewGroup) {
            int count = ((ViewGroup) holder.getRootView()).getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = ((ViewGroup) holder.getRootView()).getChildAt(i);
                if (childView != null) {
                    TalvidorAutoResizeTextView value = childView.findViewById(com.talvidor.marketmodule.R.id.value);
                    TalvidorAutoResizeTextView subValue = childView.findViewById(com.talvidor.marketmodule.R.id.sub_value);
                    // The maximum text sizes are applied on every bind, in px, before any text is
                    // set.
                    value.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.dd14));
                    subValue.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.dd10));
                    // A cell without a tag yields the string "null", which finds no entry in
                    // itemMap and so shows the placeholder.
                    String columnId = String.valueOf(childView.getTag(R.id.tag_ticker_table_view_scroll_item));
                    ColumnBase.CellValue cv = item == null ? null : item.itemMap.get(columnId);
                    if (cv != null) {
                        value.setText(cv.formatValue);
                        // A non-zero changeType selects the change color from ColorUtils; 0 uses
                        // the neutral c301 color.
                        if (cv.changeType != 0) {
                            value.setTextColor(ColorUtils.getChangeColor(context, cv.changeType));
                        } else {
                            value.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.c301));
                        }
                        // The sub-value line is hidden when its text is empty, so cells with one
                        // line and two lines can share this layout.
                        if (TextUtils.isEmpty(cv.formatSubValue)) {
                            subValue.setVisibility(View.GONE);
                        } else {
                            subValue.setText(cv.formatSubValue);
                            subValue.setVisibility(View.VISIBLE);
                        }
                    } else {
                        value.setText("--");
                        value.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.c301));
                        subValue.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    @Override
    protected int getItemLayoutId() {
        return com.talvidor.commonmodule.R.layout.item_common_table_layout;
    }

    @Override
    public int getItemCount() {
        // Counts the rows; an empty list gives 0 rows.
        if(CollectionUtils.isEmpty(rows)){
            return 0;
        }else{
            return rows.size();
        }
    }

    public void setOnSortClickListener(OnSortChangeListener listener){
        this.sortListener = listener;
    }

    /**
     * Cycles the shared direction NONE to DOWN to UP and back to NONE, records the clicked key,
     * then recolors all headers.
     */
    private void toggleSort(String key) {
        this.sortKey = key;
        if (this.sortState == SortDirection.NONE) {
            this.sortState = SortDirection.DOWN;
        }else if(this.sortState == SortDirection.UP){
            this.sortState = SortDirection.NONE;
        }else if(this.sortState == SortDirection.DOWN){
            this.sortState = SortDirection.UP;
        }
        updateSortColors();
    }

    /**
     * The fixed header and every scroll header are recolored: the active one is highlighted only
     * while a direction is set, and all others are reset to zx003.
     */
    private void updateSortColors(){
        if(headerView != null){
            TalvidorTextView headerTextView = headerView.findViewById(com.talvidor.marketmodule.R.id.tv_title);
            IconFontTextView upView = headerView.findViewById(com.talvidor.marketmodule.R.id.up_sort);
            IconFontTextView downView = headerView.findViewById(com.talvidor.marketmodule.R.id.down_sort);
            // The fixed header is highlighted only while its own key is active and a direction is
            // set; the title and the arrow for the current direction take nc401.
            if(!TextUtils.equals(sortKey, "sort_key_symbol") || sortState == SortDirection.NONE){
                headerTextView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
                upView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
                downView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
            }else{
                headerTextView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc401));
                if(sortState == SortDirection.UP){
                    upView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc401));
                    downView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
                }else{
                    upView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
                    downView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc401));
                }
            }
        }
        if(CollectionUtils.isEmpty(headerViews)){
            return;
        }
        for(String key : headerViews.keySet()){
            View child = headerViews.get(key);
            TalvidorTextView titleView = child.findViewById(com.talvidor.marketmodule.R.id.tv_title);
            IconFontTextView upView = child.findViewById(com.talvidor.marketmodule.R.id.up_sort);
            IconFontTextView downView = child.findViewById(com.talvidor.marketmodule.R.id.down_sort);
            // Only the header whose id equals sortKey is highlighted, and only while a direction
            // is set; all others return to zx003, which clears the previously active column.
            if(TextUtils.equals(sortKey, key) && sortState != SortDirection.NONE){
                titleView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc401));
                if(sortState == SortDirection.UP){
                    upView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc401));
                    downView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
                }else{
                    upView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
                    downView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc401));
                }
            }else{
                titleView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
                upView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
                downView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
            }
        }
    }

    @Override
    public void bindScrollItemView(RecyclerView.ViewHolder holder, int position) {
        bindScrollValues((CommonViewHolder)holder,position);
    }

    @Override
    public void bindFixedItemView(RecyclerView.ViewHolder holder, int position) {
        bindTickerName((CommonViewHolder)holder,position);
    }

    public RecyclerView.ViewHolder onCreateScrollViewHolder(ViewGroup parent, int viewType) {
        return createScrollViewHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateFixViewHolder(ViewGroup parent, int viewType) {
        return createFixedViewHolder(parent, viewType);
    }

    /**
     * Builds one body row as a horizontal strip of cells, one per non-null column, with the same
     * page-margin padding as the header strip so cells line up under their headers.
     */
    public CommonViewHolder createScrollViewHolder(ViewGroup scrollViewGroup, int viewType){
        LinearLayout scrollableLayout = new LinearLayout(scrollViewGroup.getContext());
        scrollableLayout.setOrientation(LinearLayout.HORIZONTAL);
        scrollableLayout.setGravity(Gravity.CENTER_VERTICAL);
        int horizontalStartPadding = ThemeUtils.resolveThemeDimenPixelSize(scrollViewGroup.getContext(), R.attr.page_margin);
        scrollableLayout.setPadding(horizontalStartPadding, 0, horizontalStartPadding, 0);
        if(!CollectionUtils.isEmpty(headerColumns)){
            Iterator<ScreenerColumn> iterator = headerColumns.iterator();
            while(iterator.hasNext()){
                ScreenerColumn column = iterator.next();
                if(column == null){
                    continue;
                }
                View scrollView = View.inflate(scrollViewGroup.getContext(), com.talvidor.marketmodule.R.layout.item_hk_ticker_table_view_item_scroll, null);
                scrollView.setTag(R.id.tag_ticker_table_view_scroll_item, column.id);
                // The width recorded for this column by the header build is reused; a column with
                // no entry gets 0, so its cell takes its measured width plus 10 px.
                int currentWidth = columnWidths.get(column.id) == null ? 0 : columnWidths.get(column.id);
                measureColumnWidth(scrollView, currentWidth);
                // This padding is set after the width has been fixed, so on sortable columns it is
                // taken out of that width and moves the value to the left.
                scrollView.setPadding(0,0,column.needSort?scrollViewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.dd06):0,0);
                scrollableLayout.addView(scrollView);
            }
        }
        return CommonViewHolder.wrap(scrollViewGroup.getContext(), scrollableLayout);
    }

    /**
     * The contents are copied into the adapter's own list; a null or empty argument leaves the
     * table empty. The whole table is then refreshed.
     */
    public void setRows(List<ColumnBase> list){
        rows.clear();
        if(!CollectionUtils.isEmpty(list)){
            rows.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    public void setSortEnabled(boolean enabled){
        this.sortEnabled = enabled;
    }



    public void openTickerDetail(View view, Context context,int position) {
        // The tracking event is sent with every ticker in the list, not only the one tapped.
        TrackUtils.track(getTickers(), this.context.getResources().getString(com.talvidor.marketmodule.R.string.HK_IPO_Order_1106));
        // The row at this position and its ticker must be present, since the row's ticker is used
        // directly to build the detail address.
        JumpRouter.jump(view, context, ActionCollection.tickerDetailUrl(new TickerData(rows.get(position).ticker),jumpSource));
    }

    /**
     * Rows that are null or have no ticker are skipped, so positions in the result can differ from
     * positions in rows.
     */
    public List<TickerData> getTickers() {
        List<TickerData> data = new ArrayList<>();
        if (!CollectionUtils.isEmpty(rows)) {
            for (ColumnBase item : rows) {
                Ticker ticker = item == null ? null : item.ticker;
                if (ticker != null) {
                    TickerData tickerData = new TickerData(ticker);
                    data.add(tickerData);
                }
            }
        }
        return data;
    }

}
