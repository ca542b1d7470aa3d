/*
 * Renders a header row of up to three column titles for the financial report list. Each title
 * comes from a string resource id on ThreeItemHeaderViewModel, and all three are recolored from
 * the theme on a skin change.
 */
package com.talvidor.marketmodule.list.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.viewmodel.ThreeItemHeaderViewModel;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class ItemTickerFinancialReportTabView extends LinearLayout implements ItemView<ThreeItemHeaderViewModel>, SkinChangeListener {
    private TextView firstNameView;
    private TextView secondNameView;
    private TextView thirdNameView;
    private ImageView splitLine;


    public ItemTickerFinancialReportTabView(Context context) {
        super(context);
        initViews(context);
    }

    public ItemTickerFinancialReportTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ItemTickerFinancialReportTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor calls this, so all fields are set before setData or onSkinChanged runs. It
     * inflates the layout into this view and caches the three title views and the divider.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.view_market_ticker_financial_report_tab, this);
        firstNameView = findViewById(R.id.first_item_name_id);
        secondNameView = findViewById(R.id.second_item_name_id);
        thirdNameView = findViewById(R.id.third_item_name_id);
        splitLine = (ImageView) findViewById(R.id.market_item_split_line);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    /**
     * Binds all three titles on each call, and a negative id for a column hides that column.
     */
    @Override
    public void setData(ThreeItemHeaderViewModel model) {
        bindItemName(model.firstItemNameStringId, R.id.first_item_name_id);
        bindItemName(model.secondItemNameStringId, R.id.second_item_name_id);
        bindItemName(model.thirdItemNameStringId, R.id.third_item_name_id);
    }

    /**
     * One id picks both text and visibility. A positive id sets the text and shows the view, 0
     * shows the view but keeps whatever text it already had, and a negative id hides it with GONE
     * so the other columns take its space.
     */
    private void bindItemName(int nameStringId, int viewId) {
        TextView itemNameView = findViewById(viewId);
        if (nameStringId > 0) {
            itemNameView.setText(nameStringId);
        }
        itemNameView.setVisibility(nameStringId >= 0 ? VISIBLE : GONE);
    }

    @Override
    public void setStyle(int style) {

    }

    /**
     * Theme colors are re-read on each skin switch, so the titles and divider follow the new skin.
     * The background changes only when the theme supplies a drawable.
     */
    @Override
    public void onSkinChanged(int skinType) {
        Context context = getContext();
        int c302 = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c302);
        firstNameView.setTextColor(c302);
        thirdNameView.setTextColor(c302);
        secondNameView.setTextColor(c302);

        int splitLineColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c103);
        this.splitLine.setBackgroundColor(splitLineColor);

        Drawable drawable = ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.recycler_item_bg);
        if (drawable != null) {
            setBackground(drawable);
        }

    }
}
