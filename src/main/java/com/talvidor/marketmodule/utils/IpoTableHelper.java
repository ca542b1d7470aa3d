/*
 * Sets the column layout and sort headers for the listed-IPO table. Two key-to-resource arrays
 * pair each column key with its title string and its cell view ID, in the same display order.
 * Widths are computed lazily from the screen width minus page margins and cached in static fields:
 * the name area takes 9/19 of the content width and each data column half of what is left. Header
 * holders tag their view with a column key, so one click listener can tell columns apart; they
 * show a three-state sort that nextSortState cycles through.
 */
package com.talvidor.marketmodule.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.common.IndicatorParamArray;
import com.talvidor.marketmodule.R;

/**
 * 新股上市表格的列宽与表头
 */
public class IpoTableHelper {

    /**
     * Keys match those in getColumnViewIds, so a header and the cell it sorts share a key; note
     * 106 comes before 105 and 108 before 107 in both arrays.
     */
    public static IndicatorParamArray<Integer>[] getColumnTitles() {
        return new IndicatorParamArray[]{
                new IndicatorParamArray<>(101, R.string.Market_HK_Inf_1007),
                new IndicatorParamArray<>(102, R.string.Market_HK_Inf_1005),
                new IndicatorParamArray<>(103, R.string.Market_HK_Inf_1018),
                new IndicatorParamArray<>(106, R.string.Android_ipo_after_change_ratio),
                new IndicatorParamArray<>(105, R.string.Android_ipo_after_change),
                new IndicatorParamArray<>(108, R.string.Market_HK_Inf_1008),
                new IndicatorParamArray<>(107, R.string.Trade_Company_Strct_1024),
        };
    }

    public static IndicatorParamArray<Integer>[] getColumnViewIds() {
        return new IndicatorParamArray[]{
                new IndicatorParamArray<>(101, R.id.ipo_after_listed_date),
                new IndicatorParamArray<>(102, R.id.ipo_after_issue_price),
                new IndicatorParamArray<>(103, R.id.ipo_after_latest_price),
                new IndicatorParamArray<>(106, R.id.ipo_after_change_ratio),
                new IndicatorParamArray<>(105, R.id.ipo_after_change),
                new IndicatorParamArray<>(108, R.id.ipo_after_total_change),
                new IndicatorParamArray<>(107, R.id.ipo_after_market_value),
        };
    }

    /**
     * Zero means "not yet computed", so each getter recomputes while its field is zero.
     */
    private static int contentWidth;

    private static int itemWidth;
    private static int columnWidth;

    public static int getContentWidth() {
        if (contentWidth == 0) {
            // Screen width less the theme page margin on both sides; uses the application context,
            // so it does not follow a single view's size.
            contentWidth = ScreenUtils.getScreenWidth(BaseApplication.instance)
                    - 2 * ThemeUtils.resolveThemeDimenPixelSize(BaseApplication.instance, com.talvidor.resource.R.attr.page_margin);
        }
        return contentWidth;
    }

    public static int getItemWidth() {
        if (itemWidth == 0) {
            // Integer arithmetic: a content width of 1900 gives 1900 * 9 / 19 = 900 for the name
            // area.
            itemWidth = getContentWidth() * 9 / 19;
        }
        return itemWidth;
    }

    public static int getColumnWidth() {
        if (columnWidth == 0) {
            // With content 1900 and item 900 this gives (1900 - 900) / 2 = 500 per column.
            columnWidth = (getContentWidth() - getItemWidth()) / 2;
        }
        return columnWidth;
    }

    /**
     * Creates MarginLayoutParams when the view has none, otherwise changes the width in place;
     * setLayoutParams is still called so the new width triggers a layout pass.
     */
    public static void applyItemWidth(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(getItemWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = getItemWidth();
        }
        view.setLayoutParams(layoutParams);
    }

    public static void applyWideColumnWidth(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // 1.2 times the normal column, truncated to int; a 500 px column gives 600.
        int width = (int) (1.2f * getColumnWidth());
        if (layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = width;
        }
        view.setLayoutParams(layoutParams);
    }

    public static void applyColumnWidth(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(getColumnWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = getColumnWidth();
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Overrides the screen-based content width and clears the derived widths, so they are
     * recomputed from the new base on next use; passing 0 falls back to the screen width.
     */
    public static void setBaseWidth(int contentWidth) {
        IpoTableHelper.contentWidth = contentWidth;
        IpoTableHelper.itemWidth = 0;
        IpoTableHelper.columnWidth = 0;
    }

    /**
     * 0-不排序  1-升序  -1-降序
     */
    public static int nextSortState(int currentState) {
        // Cycles no sort, then descending, then ascending, then back to none; any value other than
        // 0 or -1 goes to 0.
        if (currentState == 0) {
            return -1;
        } else if (currentState == -1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Base header: subclasses keep sortState in step by assigning it at the end of setSortState.
     */
    public abstract static class IpoHeaderHolder {
        public int sortState = 0;
        public final int position;
        protected final View itemView;
        protected Context context;

        public IpoHeaderHolder(View itemView, int position) {
            this.itemView = itemView;
            this.position = position;
            this.context = itemView.getContext();
            // The tag lets a shared click listener read which header was tapped through getTag.
            itemView.setTag(position);
        }

        public void bindClick(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }

        public abstract void setSortState(int state);

        public abstract void resetSort();
    }

    public static class IpoNameHeaderHolder extends IpoHeaderHolder {
        private TextView nameView;
        private TextView orderView;
        private IconFontTextView upIcon;
        private IconFontTextView downIcon;

        /**
         * isTabHK only picks the header title; the order label starts as "A-Z" and every arrow
         * starts in the inactive colour.
         */
        public IpoNameHeaderHolder(View itemView, int position, boolean isTabHK) {
            super(itemView, position);
            nameView = itemView.findViewById(R.id.ipo_after_header_name);
            orderView = itemView.findViewById(R.id.ipo_after_header_name_order);
            nameView.setText(isTabHK ? R.string.Android_header_name : R.string.IRA_Stock_Transfer_1014);
            upIcon = itemView.findViewById(R.id.iv_up_sort);
            downIcon = itemView.findViewById(R.id.iv_down_sort);
            orderView.setText("A-Z");
            setSortState(0);
        }

        @Override
        public void resetSort() {
            // Redraws only when a sort is active, which skips needless theme lookups for headers
            // already at 0.
            if (sortState != 0) {
                sortState = 0;
                setSortState(sortState);
            }
        }

        // 1-升序(A-Z)  0-不排序  -1-降序(Z-A)
        @Override
        public void setSortState(int state) {
            // The active direction's arrow and the order label use the nc401 theme colour and the
            // other arrow zx003; with no sort all three use zx003 and the label returns to "A-Z".
            if (state == 1) {
                orderView.setText("A-Z");
                upIcon.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
                downIcon.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
                orderView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
            } else if (state == -1) {
                upIcon.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
                downIcon.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
                orderView.setText("Z-A");
                orderView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
            } else {
                orderView.setText("A-Z");
                upIcon.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
                downIcon.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
                orderView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
            }
            sortState = state;
        }
    }

    public static class IpoSortHeaderHolder extends IpoHeaderHolder {
        private final IconFontTextView upIcon;
        private final IconFontTextView downIcon;

        /**
         * The column key becomes the holder position, so the view tag is the column key rather
         * than an adapter index.
         */
        public IpoSortHeaderHolder(View itemView, IndicatorParamArray<Integer> titleParam) {
            super(itemView, titleParam.key);
            upIcon = itemView.findViewById(R.id.iv_up_sort);
            downIcon = itemView.findViewById(R.id.iv_down_sort);
            // Key 108 is the column that gets the 1.2-times width; every other column uses the
            // plain column width.
            if (titleParam.key == 108) {
                applyWideColumnWidth(itemView);
            } else {
                applyColumnWidth(itemView);
            }
            AppCompatTextView nameView = itemView.findViewById(R.id.ipo_after_header_column_name);
            nameView.setText(titleParam.value);
            setSortState(0);
        }

        @Override
        public void resetSort() {
            if (sortState != 0) {
                sortState = 0;
                setSortState(sortState);
            }
        }

        // 1-升序  0-不排序  -1-降序
        @Override
        public void setSortState(int state) {
            // Same colour rule as the name header, with no order label to update.
            if (state == 1) {
                upIcon.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
                downIcon.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
            } else if (state == -1) {
                upIcon.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
                downIcon.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
            } else {
                upIcon.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
                downIcon.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
            }
            sortState = state;
        }
    }
}
