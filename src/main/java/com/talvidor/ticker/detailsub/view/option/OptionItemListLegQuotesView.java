/*
 * Card for one multi-leg option strategy: a direction badge, tappable bid and ask boxes showing
 * price and volume, and a three-column grid of extra quote parameters. setLegs records the
 * request. It either starts an OptionStrategyLoader through TaskExecutor or, when strategy or legs
 * are empty, binds a null snapshot. bindData paints the badge and the bid and ask boxes, then
 * hands the snapshot and the configured parameter columns to ParamAdapter. The view registers
 * itself as a column observer when constructed, and refresh reruns setLegs with the stored values.
 * A tap on the ask box reports BUY to the side-click listener; a tap on the bid box reports SELL.
 */
package com.talvidor.ticker.detailsub.view.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.strategy.OptionStrategyApi;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.views.decoration.HorizontalDividerDecoration;
import com.talvidor.financechats.views.decoration.VerticalDividerDecoration;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.option.setting.OptionSettingManager;
import com.talvidor.ticker.detailsub.activity.option.table.OptionFieldFiller;
import com.talvidor.ticker.detailsub.model.option.OptionQuoteSnapshot;

import java.util.ArrayList;
import java.util.List;

public class OptionItemListLegQuotesView extends LinearLayout implements View.OnClickListener, OptionSettingManager.ColumnsObserver, OptionStrategyView {
    private Context context;
    private TalvidorTextView directionView;
    private TalvidorTextView askView;
    private TalvidorTextView bidView;
    private LinearLayout askLayout;
    private TalvidorTextView askLabel;

    private TalvidorTextView bidLabel;

    private String strategy;
    private String underlying;
    private List<OptionLeg> legs;
    private String direction;
    private RecyclerView paramRecycler;
    private ParamAdapter paramAdapter;
    private OptionSideClickListener sideClickListener;
    private LinearLayout bidLayout;

    /**
     * Grid adapter whose items are parameter column tags. Each cell shows the column title
     * followed by a colon, and the value read from the current snapshot.
     */
    private class ParamAdapter extends BaseRecyclerAdapter<String> {
        /**
         * Snapshot from the last setSnapshot call. When it is null, every value shows "--".
         */
        private OptionQuoteSnapshot snapshot;

        public ParamAdapter(Context context) {
            super(context);
        }

        public void setSnapshot(OptionQuoteSnapshot snapshot2, List<String> columns) {
            // Stored before the items are replaced, so cells rebound after the replacement read
            // the new snapshot.
            this.snapshot = snapshot2;
            replaceItems(columns);
        }

        @Override
        protected int getItemLayout(int viewType) {
            return R.layout.item_option_list_leg_param_quotes_layout;
        }

        @Override
        protected void bindItem(CommonViewHolder holder, int position, String field) {
            if (this.snapshot != null) {
                // Example: a column whose title is Delta gets the label "Delta:".
                holder.setText(R.id.tvLabel, String.format("%s:", new Object[]{this.context.getResources().getString(OptionSettingManager.getTitleResId(field))}));
                holder.setText(R.id.tvValue, OptionFieldFiller.getFieldValue(field, this.snapshot));
                holder.setTextColor(R.id.tvLabel, ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.nc302));
                // Change and ChangeRatio values take the change color for their own type, or the
                // nc301 color when that type is 0. All other values use nc301.
                if ("Change".equals(field)) {
                    int changeColor = this.snapshot.getChangeType() == 0 ? ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.nc301) : ColorUtils.getChangeColor(this.context, this.snapshot.getChangeType());
                    holder.setTextColor(R.id.tvValue, changeColor);
                } else if ("ChangeRatio".equals(field) || "Change".equals(field)) {
                    int changeRatioColor = this.snapshot.getChangeRatioType() == 0 ? ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.nc301) : ColorUtils.getChangeColor(this.context, this.snapshot.getChangeRatioType());
                    holder.setTextColor(R.id.tvValue, changeRatioColor);
                } else {
                    holder.setTextColor(R.id.tvValue, ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.nc301));
                }
            } else {
                // Without a snapshot the value text is "--", and only the label color is set.
                holder.setText(R.id.tvLabel, String.format("%s:", new Object[]{this.context.getResources().getString(OptionSettingManager.getTitleResId(field))}));
                holder.setText(R.id.tvValue, "--");
                holder.setTextColor(R.id.tvLabel, ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.nc302));
            }
        }
    }

    public void setOnOptionSideClickListener(OptionSideClickListener listener) {
        this.sideClickListener = listener;
    }

    public OptionItemListLegQuotesView(Context context2) {
        super(context2);
        init(context2);
    }

    public OptionItemListLegQuotesView(Context context2, AttributeSet attrs) {
        super(context2, attrs);
        init(context2);
    }

    public OptionItemListLegQuotesView(Context context2, AttributeSet attrs, int defStyleAttr) {
        super(context2, attrs, defStyleAttr);
        init(context2);
    }

    private void init(Context context2) {
        this.context = context2;
        // The layout is inflated into this view before bindViews looks up its children.
        inflate(context2, R.layout.view_item_option_list_leg_quotes_layout, this);
        setOrientation(1);
        bindViews();
        // Registering here makes refresh run when the column setting changes.
        OptionSettingManager.getInstance().registerObserver(this);
    }

    private void bindViews() {
        this.directionView = (TalvidorTextView) findViewById(R.id.tvDirection);
        this.askLayout = (LinearLayout) findViewById(R.id.ll_ask_layout);
        this.askLabel = (TalvidorTextView) findViewById(R.id.tvAskLabel);
        this.askView = (TalvidorTextView) findViewById(R.id.tvAsk);
        this.bidLayout = (LinearLayout) findViewById(R.id.ll_bid_layout);
        this.bidView = (TalvidorTextView) findViewById(R.id.tvBid);
        this.bidLabel = (TalvidorTextView) findViewById(R.id.tvBidLabel);
        this.paramRecycler = (RecyclerView) findViewById(R.id.paramRecyclerView);
        // Three cells per row. The two decorations draw size-1 divider lines in the zx006 theme
        // color between cells.
        GridLayoutManager layoutManager = new GridLayoutManager(this.context, 3);
        this.paramRecycler.setLayoutManager(layoutManager);
        this.paramRecycler.addItemDecoration(new HorizontalDividerDecoration.Builder(this.context).size(1).color(ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.zx006)).build());
        this.paramRecycler.addItemDecoration(new VerticalDividerDecoration.Builder(this.context).size(1).color(ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.zx006)).build());
        ParamAdapter paramAdapter2 = new ParamAdapter(this.context);
        this.paramAdapter = paramAdapter2;
        this.paramRecycler.setAdapter(paramAdapter2);
        // Touches on the parameter grid are handled as touches on this view.
        this.paramRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true from an OnTouchListener consumes the event, so the recycler skips
                // its own handling whenever this view's onTouchEvent returns true.
                return OptionItemListLegQuotesView.this.onTouchEvent(event);
            }
        });
        // Both side boxes share onClick, which tells them apart by reference.
        this.bidLayout.setOnClickListener(this);
        this.askLayout.setOnClickListener(this);
    }

    public String getStrategy() {
        return this.strategy;
    }

    public List<OptionLeg> getOptionLegList() {
        // Returns a copy; a null or empty list gives a new empty list.
        if (!CollectionUtils.isEmpty(this.legs)) {
            return new ArrayList<>(this.legs);
        }
        return new ArrayList<>();
    }

    public void setLegs(String strategy2, String underlying2, String direction2, List<OptionLeg> legs2) {
        this.strategy = strategy2;
        this.underlying = underlying2;
        this.direction = direction2;
        this.legs = legs2;
        // Loading needs both a strategy and at least one leg. Otherwise placeholders are shown at
        // once through bindData(null).
        if (!CollectionUtils.isEmpty(strategy2) && !CollectionUtils.isEmpty(legs2)) {
            TaskExecutor.execute(new OptionStrategyLoader(this, strategy2, underlying2, legs2));
        } else {
            bindData((OptionQuoteSnapshot) null);
        }
    }

    @Override
    public void refresh() {
        // Runs on column changes. Reloading the stored request refills the grid with the current
        // parameter columns.
        setLegs(this.strategy, this.underlying, this.direction, this.legs);
    }

    @Override
    public String getTagValue(int key) {
        return (String) getTag(key);
    }

    @Override
    public void setTagValue(int key, String tagVal) {
        setTag(key, tagVal);
    }

    @Override
    public void bindData(OptionQuoteSnapshot data) {
        if (data != null) {
            // The badge shows the snapshot's own direction only for a known strategy whose type is
            // "all", ignoring case. An unknown strategy, or any other type, gets the fixed
            // Call&Put text in cg006 colors.
            OptionStrategyApi stg = OptionStrategyManager.getStrategyByName(this.strategy);
            if (stg == null || !"all".equalsIgnoreCase(stg.getStrategyType())) {
                this.directionView.setText(String.format("Call&Put", new Object[0]));
                this.directionView.setBackgroundColor(ThemeUtils.resolveThemeColorAlphaRatio(this.context, com.talvidor.resource.R.attr.cg006, ThemeUtils.getShadowAlpha()));
                this.directionView.setTextColor(ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.cg006));
            } else {
                this.directionView.setText(data.getDirectionText());
                // Call uses the fz021 attribute and every other direction uses fz008, for both the
                // tinted background and the text.
                this.directionView.setBackgroundColor(ThemeUtils.resolveThemeColorAlphaRatio(this.context, "call".equalsIgnoreCase(data.getDirection()) ? com.talvidor.resource.R.attr.fz021 : com.talvidor.resource.R.attr.fz008, ThemeUtils.getShadowAlpha()));
                this.directionView.setTextColor(ThemeUtils.resolveThemeColor(this.context, "call".equalsIgnoreCase(data.getDirection()) ? com.talvidor.resource.R.attr.fz021 : com.talvidor.resource.R.attr.fz008));
            }
            // Example: a bid price of 1.25 with volume 30 is shown as "1.25(30)".
            this.bidView.setText(String.format("%s(%s)", new Object[]{data.getBidPrice(), data.getBidVolume()}));
            // The label string takes one format argument, which is filled with an empty string.
            this.bidLabel.setText(this.context.getString(R.string.GGXQ_Option_List_1130, new Object[]{""}));
            this.bidLabel.setTextColor(ColorUtils.getBidAskColor(this.context, true));
            this.bidView.setTextColor(ColorUtils.getBidAskColor(this.context, true));
            // Box backgrounds use the bid color (true) or the ask color (false) at the theme
            // shadow alpha, matching their text color.
            this.bidLayout.setBackgroundColor(ThemeUtils.applyAlphaRatio(ThemeUtils.getShadowAlpha(), ColorUtils.getBidAskColor(this.context, true)));
            this.askView.setText(String.format("%s(%s)", new Object[]{data.getAskPrice(), data.getAskVolume()}));
            this.askLabel.setText(this.context.getString(R.string.GGXQ_Option_List_1131, new Object[]{""}));
            this.askLabel.setTextColor(ColorUtils.getBidAskColor(this.context, false));
            this.askView.setTextColor(ColorUtils.getBidAskColor(this.context, false));
            this.askLayout.setBackgroundColor(ThemeUtils.applyAlphaRatio(ThemeUtils.getShadowAlpha(), ColorUtils.getBidAskColor(this.context, false)));
            // Grid items come from getParamColumns rather than getColumns.
            List<String> fieldItems = OptionSettingManager.getInstance().getParamColumns();
            this.paramAdapter.setSnapshot(data, fieldItems);
            return;
        }
        // For a null snapshot, the badge shows "--" and both boxes show "--(--)" in their side
        // colors. The grid is given the null snapshot, so every cell shows "--".
        this.directionView.setText("--");
        this.directionView.setBackgroundColor(ThemeUtils.resolveThemeColorAlphaRatio(this.context, com.talvidor.resource.R.attr.cg006, ThemeUtils.getShadowAlpha()));
        this.directionView.setTextColor(ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.cg006));
        this.bidView.setText(String.format("%s(%s)", new Object[]{"--", "--"}));
        this.bidLabel.setText(this.context.getString(R.string.GGXQ_Option_List_1130, new Object[]{""}));
        this.bidLabel.setTextColor(ColorUtils.getBidAskColor(this.context, true));
        this.bidView.setTextColor(ColorUtils.getBidAskColor(this.context, true));
        this.bidLayout.setBackgroundColor(ThemeUtils.applyAlphaRatio(ThemeUtils.getShadowAlpha(), ColorUtils.getBidAskColor(this.context, true)));
        this.askView.setText(String.format("%s(%s)", new Object[]{"--", "--"}));
        this.askLabel.setText(this.context.getString(R.string.GGXQ_Option_List_1131, new Object[]{""}));
        this.askLabel.setTextColor(ColorUtils.getBidAskColor(this.context, false));
        this.askView.setTextColor(ColorUtils.getBidAskColor(this.context, false));
        this.askLayout.setBackgroundColor(ThemeUtils.applyAlphaRatio(ThemeUtils.getShadowAlpha(), ColorUtils.getBidAskColor(this.context, false)));
        List<String> fieldItems2 = OptionSettingManager.getInstance().getParamColumns();
        this.paramAdapter.setSnapshot(data, fieldItems2);
    }

    @Override
    public void onClick(View v) {
        // Ask reports BUY and bid reports SELL. Without a listener, taps do nothing.
        if (v == this.askLayout) {
            if (this.sideClickListener != null) {
                this.sideClickListener.onSideClick("BUY");
            }
        } else if (v == this.bidLayout && this.sideClickListener != null) {
            this.sideClickListener.onSideClick("SELL");
        }
    }
}
