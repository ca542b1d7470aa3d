/*
 * Row of quote columns for a multi-leg option strategy, built from the configured column list and
 * filled from a strategy quote snapshot. setLegs stores the strategy, underlying, direction and
 * legs. It then either puts dashes in every column, or cancels the previous OptionStrategyLoader
 * and starts a new one through TaskExecutor. bindData writes each column's value and color.
 * Columns are found by the ids OptionSettingManager.getIdRes assigns, so a field with no column in
 * the current layout is skipped. refresh rebuilds the columns and reloads them with the stored
 * values.
 */
package com.talvidor.ticker.detailsub.view.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.option.setting.OptionSettingManager;
import com.talvidor.ticker.detailsub.activity.option.table.OptionFieldFiller;
import com.talvidor.ticker.detailsub.model.option.OptionQuoteSnapshot;

import java.util.ArrayList;
import java.util.List;

public class OptionItemLegQuoteView extends AbstractOptionItemBaseView implements OptionStrategyView {
    /**
     * Most recent loader started by setLegs, kept so the next setLegs call can cancel it before
     * starting another.
     */
    OptionStrategyLoader loader;
    private List<OptionLeg> legs;
    private String strategy;
    private OptionSideClickListener sideClickListener;
    private String underlying;
    private String optionDirection;

    public OptionItemLegQuoteView(Context context) {
        super(context);
    }

    public OptionItemLegQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionItemLegQuoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addColumns() {
        super.addColumns();
        OptionSettingManager manager = OptionSettingManager.getInstance();
        List<String> columns = manager.getColumns();
        int count = columns.size();
        // Direction 0 shows the columns in reverse order when the setting asks for it.
        if (this.direction != 0 || !manager.isReversed()) {
            for (int i = 0; i < count; i++) {
                addColumn(columns.get(i));
            }
        } else {
            // Example: columns Bid, Ask, Last are added as Last, Ask, Bid when direction is 0 and
            // reversal is on. Any other direction keeps the listed order.
            int i2 = count - 1;
            while (i2 >= 0) {
                addColumn(columns.get(i2));
                i2--;
            }
        }
        // Columns are added with addViewInLayout, which does not request layout itself, so a
        // single request is made once all columns are in.
        requestLayout();
    }

    @Override
    protected void bindViews() {
        // Either field is null when its column is not in the current column list.
        this.askView = findViewById(OptionSettingManager.getIdRes("Ask"));
        this.bidView = findViewById(OptionSettingManager.getIdRes("Bid"));
    }

    private void addColumn(String field) {
        // Inflated with this view as parent but not attached, so the layout params are
        // LinearLayout params and their width can be set before the view is added.
        TalvidorTextView textView = (TalvidorTextView) LayoutInflater.from(this.context).inflate(R.layout.view_option_col_quote_layout, this, false);
        // This id is how bindViews and setColumnText find the column later.
        textView.setId(OptionSettingManager.getIdRes(field));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.width = measureColumnWidth(field);
        addViewInLayout(textView, -1, layoutParams);
    }

    public List<OptionLeg> getOptionLegList() {
        // Returns a copy, so callers can change the list without affecting this view. A null or
        // empty list gives a new empty list.
        if (!CollectionUtils.isEmpty(this.legs)) {
            return new ArrayList<>(this.legs);
        }
        return new ArrayList<>();
    }

    public String getStrategy() {
        return this.strategy;
    }

    public void setLegs(String strategy2, String underlying2, String direction2, List<OptionLeg> legs2) {
        this.strategy = strategy2;
        this.underlying = underlying2;
        this.optionDirection = direction2;
        this.legs = legs2;
        // With no legs or no strategy, nothing is loaded. Every configured column shows "--", and
        // Change, ChangeRatio, Bid and Ask are also set to the nc301 theme color.
        if (CollectionUtils.isEmpty(legs2) || CollectionUtils.isEmpty(strategy2)) {
            for (String e : OptionSettingManager.getInstance().getColumns()) {
                if ("Change".equals(e) || "ChangeRatio".equals(e) || "Bid".equals(e) || "Ask".equals(e)) {
                    TalvidorTextView textView = setColumnText(e, "--");
                    if (textView != null) {
                        textView.setTextColor(ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.nc301));
                    }
                } else {
                    setColumnText(e, "--");
                }
            }
            return;
        }
        // Only the latest request stays active: the earlier loader is cancelled before a new one
        // is stored and started.
        if (this.loader != null) {
            TaskExecutor.cancel(this.loader);
        }
        OptionStrategyLoader optionStrategyLoader = new OptionStrategyLoader(this, strategy2, underlying2, legs2);
        this.loader = optionStrategyLoader;
        TaskExecutor.execute(optionStrategyLoader);
    }

    @Override
    public String getTagValue(int key) {
        // Values are kept as view tags under the given key and read back as String.
        return (String) getTag(key);
    }

    @Override
    public void setTagValue(int key, String tagVal) {
        setTag(key, tagVal);
    }

    @Override
    public void bindData(OptionQuoteSnapshot data) {
        // A change type of 0 uses the nc301 theme color. Any other type uses
        // ColorUtils.getChangeColor for that type. The ratio color follows the same rule using its
        // own type.
        int changeColor = data.getChangeType() == 0 ? ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.nc301) : ColorUtils.getChangeColor(this.context, data.getChangeType());
        int changeRatioColor = data.getChangeRatioType() == 0 ? ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.nc301) : ColorUtils.getChangeColor(this.context, data.getChangeRatioType());
        // Every configured column is filled from OptionFieldFiller. Change and ChangeRatio take
        // the colors above, and Bid and Ask take their side colors.
        for (String e : OptionSettingManager.getInstance().getColumns()) {
            if ("Change".equals(e)) {
                TalvidorTextView textView = setColumnText(e, OptionFieldFiller.getFieldValue(e, data));
                if (textView != null) {
                    textView.setTextColor(changeColor);
                }
            } else if ("ChangeRatio".equals(e)) {
                TalvidorTextView textView2 = setColumnText(e, OptionFieldFiller.getFieldValue(e, data));
                if (textView2 != null) {
                    textView2.setTextColor(changeRatioColor);
                }
            } else if ("Bid".equals(e)) {
                TalvidorTextView textView3 = setColumnText(e, OptionFieldFiller.getFieldValue(e, data));
                if (textView3 != null) {
                    textView3.setTextColor(ColorUtils.getBidAskColor(this.context, true));
                }
            } else if ("Ask".equals(e)) {
                TalvidorTextView textView4 = setColumnText(e, OptionFieldFiller.getFieldValue(e, data));
                if (textView4 != null) {
                    textView4.setTextColor(ColorUtils.getBidAskColor(this.context, false));
                }
            } else {
                setColumnText(e, OptionFieldFiller.getFieldValue(e, data));
            }
        }
    }

    /**
     * Returns the view so callers can color it. Returns null when the field has no column, in
     * which case nothing is written.
     */
    private TalvidorTextView setColumnText(String field, String text) {
        TalvidorTextView textView = (TalvidorTextView) findViewById(OptionSettingManager.getIdRes(field));
        if (textView != null) {
            textView.setText(text);
        }
        return textView;
    }

    public void setOnOptionSideClickListener(OptionSideClickListener listener) {
        this.sideClickListener = listener;
    }

    @Override
    public void refresh() {
        // super.refresh rebuilds the columns with no values, so setLegs reloads the stored request
        // to fill them again.
        super.refresh();
        setLegs(this.strategy, this.underlying, this.optionDirection, this.legs);
    }
}
