/*
 * Renders option exercise records as a two-part table: a fixed left column 150 dp wide with
 * symbol, strike price and subtitle, and a horizontally scrolling right part with one cell per
 * header item. Rows live in the exercises list. setExercises replaces that list and addExercises
 * extends it, and both refresh the table. setHeaderItems must run before createScrollHeaderView
 * and createScrollViewHolder, since the header item count decides how many cells those build.
 * bindScrollItemView fills only the first two cells, so rows expect at least two header items.
 * Every right-hand cell gets the width from computeColumnWidth, which keeps header and row columns
 * aligned.
 */
package com.talvidor.library.broker.talvidor.option.exercise.record.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OptionExecutionSummary;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.adapter.TableAdapter;

import java.util.ArrayList;

/**
 * 行权列表表格适配器
 */
public class ExerciseTableAdapter extends TableAdapter {

    private Context context;

    /**
     * Column descriptors for the scrolling part; setHeaderItems stores the caller's list reference
     * directly.
     */
    private ArrayList<HeaderItem> headerItems = new ArrayList<>();
    /**
     * Backing rows for every bind method; getExercises hands out this same list, so outside edits
     * show up only after the adapter is notified.
     */
    private ArrayList<OptionExecutionSummary> exercises = new ArrayList<>();
    /**
     * Last scroll header built, kept so the next createScrollHeaderView can empty it before
     * building a new one.
     */
    private LinearLayout rightHeaderLayout;
    /**
     * Decides through TradeHelper.isArmsBroker whether a row's long/short side comes from its side
     * field or from the sign of its quantity.
     */
    private AccountInfo accountBean;

    public ArrayList<OptionExecutionSummary> getExercises() {
        return exercises;
    }

    /**
     * Clears first, then copies, so a null or empty argument leaves no rows; the table is
     * refreshed in every case.
     */
    public void setExercises(ArrayList<OptionExecutionSummary> exercises) {
        this.exercises.clear();
        if (!CollectionUtils.isEmpty(exercises)) {
            this.exercises.addAll(exercises);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after existing rows; a null argument appends nothing but still refreshes.
     */
    public void addExercises(ArrayList<OptionExecutionSummary> exercises) {
        if (exercises != null) {
            this.exercises.addAll(exercises);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean hasHeader() {
        return false;
    }

    /**
     * Does not refresh; views already built keep the column count they were created with.
     */
    public void setHeaderItems(ArrayList<HeaderItem> headerItems) {
        this.headerItems = headerItems;
    }

    public ExerciseTableAdapter(Context context, AccountInfo accountBean) {
        super(context);
        this.context = context;
        this.accountBean = accountBean;
    }

    /**
     * Uses the same theme colour c103 that bindDividerView paints on dividers.
     */
    @Override
    public void onHeaderBound(View headerView) {
        headerView.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c103));
    }

    /**
     * Ignores the context parameter and uses the adapter's own; the 150 dp width matches the fixed
     * rows from createFixedViewHolder.
     */
    @Override
    public View createFixedHeaderView(Context context) {
        LinearLayout headerLayout = createHeaderLayout(this.context, 150);
        View titleView = LayoutInflater.from(this.context).inflate(R.layout.view_exercise_list_header_left_name, headerLayout, false);
        TalvidorTextView ruleTitle = (TalvidorTextView) titleView.findViewById(R.id.rule_title);
        ruleTitle.setText(this.context.getString(R.string.JY_ZHZB_DD_1023));
        headerLayout.addView(titleView);
        return headerLayout;
    }

    /**
     * A width of -2 (the value of WRAP_CONTENT) wraps the content; any other value is taken as dp
     * and converted with the application context, e.g. 150 becomes dpToPx(150) pixels.
     */
    public static LinearLayout createHeaderLayout(Context context, int width) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        if (width == -2) {
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            layout.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dpToPx(BaseApplication.instance, width), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return layout;
    }

    /**
     * Builds one title cell per header item, in list order.
     */
    @Override
    public View createScrollHeaderView(Context context) {
        if (rightHeaderLayout != null) {
            rightHeaderLayout.removeAllViews();
        }
        rightHeaderLayout = createHeaderLayout(BaseApplication.instance, -2);
        for (int i = 0; i < headerItems.size(); i++) {
            HeaderItem item = headerItems.get(i);
            addHeaderItem(rightHeaderLayout, item);
        }
        return rightHeaderLayout;
    }

    private int getColumnWidth() {
        return computeColumnWidth();
    }

    /**
     * A nonzero titleResId wins over title; the HeaderItem constructor sets only title, so
     * titleResId stays 0 unless assigned directly.
     */
    private void addHeaderItem(LinearLayout layout, HeaderItem headerItem) {
        View rightTitleView = LayoutInflater.from(this.context).inflate(R.layout.view_order_list_header_right_name, layout, false);
        int width = getColumnWidth();
        rightTitleView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (headerItem.titleResId != 0) {
            TextView textView = (TextView) rightTitleView.findViewById(R.id.rule_title);
            textView.setText(context.getResources().getString(headerItem.titleResId));
        } else {
            TextView textView = (TextView) rightTitleView.findViewById(R.id.rule_title);
            textView.setText(headerItem.title);
        }

        // Tags the cell with its descriptor so the item can be read back from the view.
        rightTitleView.setTag(headerItem);
        layout.addView(rightTitleView);
    }

    @Override
    public RecyclerView.ViewHolder createFixedViewHolder(ViewGroup parent, int viewType) {
        // Wraps the left item in a 150 dp layout so row cells line up under the fixed header.
        LinearLayout headerLayout = createHeaderLayout(context, 150);
        View view = LayoutInflater.from(context).inflate(R.layout.view_exercise_list_left_item, headerLayout, false);
        headerLayout.addView(view);
        return new SimpleViewHolder(headerLayout);
    }

    /**
     * Builds one empty cell per header item at the same width as the header cells, so columns
     * align with the header.
     */
    @Override
    public RecyclerView.ViewHolder createScrollViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = createHeaderLayout(this.context, -2);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // Replaces the plain params set by createHeaderLayout with FrameLayout params that centre
        // the row vertically.
        layout.setLayoutParams(layoutParams);
        for (int i = 0; i < headerItems.size(); i++) {
            View rightView = LayoutInflater.from(this.context).inflate(R.layout.view_exercise_list_right_scroll_item, layout, false);
            int width = getColumnWidth();
            rightView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(rightView);
        }

        return new SimpleViewHolder(layout);
    }

    @Override
    public void bindDividerView(View convertView, int position) {
        // Positions past the last row are left unstyled.
        if (position >= exercises.size()) {
            return;
        }
        convertView.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c103));

        OptionExecutionSummary exerciseSummary = exercises.get(position);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) convertView.getLayoutParams();

        convertView.setLayoutParams(layoutParams);
    }

    @Override
    public void bindFixedItemView(RecyclerView.ViewHolder vh, int position) {
        // An out-of-range position or a null row returns before any view is touched, so the holder
        // keeps whatever it showed before.
        if (position >= exercises.size()) {
            return;
        }
        OptionExecutionSummary exerciseSummary = exercises.get(position);
        if (exerciseSummary == null) {
            return;
        }
        View itemView = vh.itemView;
        TalvidorTextView tv_exercise_symbol = itemView.findViewById(R.id.tv_exercise_symbol);
        TalvidorTextView tv_exercise_price = itemView.findViewById(R.id.tv_exercise_price);
        TalvidorTextView tv_exercise_expire_date = itemView.findViewById(R.id.tv_exercise_expire_date);
        LinearLayout name_content_ll = itemView.findViewById(R.id.name_content_ll);

        setTextOrEmpty(tv_exercise_symbol, exerciseSummary.getSymbol());
        // The strike price is formatted using the row's currency id.
        setTextOrEmpty(tv_exercise_price, NumberUtils.formatPrice(exerciseSummary.optionExercisePrice, exerciseSummary.getCurrencyId()));
        setTextOrEmpty(tv_exercise_expire_date, exerciseSummary.getSubTitle());

        // Indents the name block by the theme's page margin.
        int leftPadding = ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin);
        name_content_ll.setPadding(leftPadding, 0, 0, 0);
    }

    /**
     * Null or empty values clear the view so a recycled holder shows no earlier row's text.
     */
    private void setTextOrEmpty(TalvidorTextView textView, String value) {
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
        } else {
            textView.setText("");
        }
    }

    /**
     * Cell 0 shows the long/short label and quantity; cell 1 shows the exercise result label and
     * trade date.
     */
    @Override
    public void bindScrollItemView(RecyclerView.ViewHolder vh, int position) {
        LinearLayout linearLayout = (LinearLayout) vh.itemView;
        if (exercises == null || exercises.size() <= position) {
            return;
        }
        OptionExecutionSummary exerciseSummary = exercises.get(position);
        if (exerciseSummary == null) {
            return;
        }

        for (int i = 0; i < 2; i++) {
            TalvidorTextView first_value_id = linearLayout.getChildAt(i).findViewById(R.id.first_value_id);
            TalvidorTextView sencond_value_id = linearLayout.getChildAt(i).findViewById(R.id.sencond_value_id);
            switch (i) {
                case 0:
                    // For non-ARMS accounts the side follows the sign of the quantity: "3" gives
                    // Long, while "-2" and "0" both give Short.
                    String side = TradeHelper.isArmsBroker(accountBean) ? exerciseSummary.side : (NumberUtils.toDouble(exerciseSummary.quantity) > 0 ? "Long" : "Short");
                    String holder_text = "";
                    // A side other than Long or Short leaves the label empty and its text colour
                    // unchanged.
                    if (!TextUtils.isEmpty(side)) {
                        switch (side) {
                            case "Long":
                                holder_text = context.getString(R.string.JY_XD_Options_Exercise_1046);
                                // Long uses the positive sign colour and Short the negative one.
                                first_value_id.setTextColor(ColorUtils.getColorBySign(context, 1));
                                break;
                            case "Short":
                                holder_text = context.getString(R.string.JY_XD_Options_Exercise_1047);
                                first_value_id.setTextColor(ColorUtils.getColorBySign(context, -1));
                                break;
                            default:
                                break;
                        }
                    }
                    first_value_id.setText(holder_text);
                    if (!TextUtils.isEmpty(exerciseSummary.quantity)) {
                        sencond_value_id.setText(NumberUtils.formatQuantity(exerciseSummary.quantity));
                    } else {
                        sencond_value_id.setText("");
                    }
                    break;
                case 1:
                    // An empty or unrecognised result code leaves the label empty. The date is
                    // always set.
                    first_value_id.setText("");
                    if (!TextUtils.isEmpty(exerciseSummary.exerciseResultCode)) {
                        switch (exerciseSummary.exerciseResultCode) {
                            case "EXERCISE":
                                first_value_id.setText(context.getResources().getString(R.string.JY_XD_Options_Exercise_1043));
                                break;
                            case "ASSIGNMENT":
                                first_value_id.setText(context.getResources().getString(R.string.JY_XD_Options_Exercise_1044));
                                break;
                            case "EXPIRE":
                                first_value_id.setText(context.getResources().getString(R.string.JY_XD_Options_Exercise_1045));
                                break;
                            default:
                                break;
                        }
                    }
                    if (!TextUtils.isEmpty(exerciseSummary.tradeDate)) {
                        sencond_value_id.setText(DateUtils2.formatTradeDate(exerciseSummary.tradeDate));
                    } else {
                        sencond_value_id.setText("");
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {
        // An empty list reports zero rows.
        if (CollectionUtils.isEmpty(exercises)) {
            return 0;
        }
        return exercises.size();
    }

    /**
     * 右侧每列宽度：屏幕宽度减去页边距和左侧固定列后平分为两列
     */
    public static int computeColumnWidth() {
        // Screen width is read from the top activity when one exists, otherwise from the
        // application. Example: a 1080 px screen with a 48 px margin and 150 dp at density 3 (450
        // px) gives (1080 - 48 - 450) / 2 = 291 px; the integer division drops any remainder.
        Context context = BaseApplication.instance.getTopActivity() == null ? (Context) BaseApplication.instance : (Context) BaseApplication.instance.getTopActivity();
        int width = ScreenUtils.getScreenWidth(context) - ThemeUtils.resolveThemeDimenPixelSize(BaseApplication.instance, com.talvidor.resource.R.attr.page_margin) - ScreenUtils.dpToPx(BaseApplication.instance, 150.0F);
        return width / 2;
    }

    /**
     * Header column descriptor holding literal title text or a string resource id.
     */
    public static class HeaderItem {
        public String title;
        public int titleResId;

        public HeaderItem(String title) {
            this.title = title;
        }
    }
}
