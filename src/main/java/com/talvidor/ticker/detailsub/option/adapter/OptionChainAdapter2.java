/*
 * Binds the rows of an expandable option chain, splitting each row into a fixed middle cell and a
 * left and a right scrolling cell whose content depends on the inherited optionType filter. Group
 * headers get the expiry label, the column captions and the side layout visibility. Child rows of
 * view type 10001 carry an OptionLegViewModel whose call or put legs fill the scrolling cells,
 * while type 10002 rows show the underlying quote. Strike highlighting compares each row's first
 * strike price with the inherited price. Clicks go to the inherited listener with the row's
 * adapter position, and double taps on a single-leg row open option detail when the chain is
 * expanded.
 */
package com.talvidor.ticker.detailsub.option.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.option.LegUtils;
import com.talvidor.commonmodule.option.strategy.OptionStrategyApi;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.option.viewmodel.OptionExpireGroupViewModel;
import com.talvidor.commonmodule.option.viewmodel.OptionLegViewModel;
import com.talvidor.commonmodule.option.viewmodel.OptionPairViewModel;
import com.talvidor.commonmodule.option.viewmodel.OptionPriceViewModel;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.view.option.OptionItemLegFixQuoteView;
import com.talvidor.ticker.detailsub.view.option.OptionItemLegQuoteView;
import com.talvidor.ticker.detailsub.view.option.OptionItemTickerQuoteView;
import com.talvidor.ticker.detailsub.view.option.OptionSideClickListener;

/**
 * Option chain adapter that lays each row out as a fixed middle column plus a left and a right
 * scrolling column. The left column is used only when optionType is "all" and always shows call
 * legs. The right column shows call legs under the "call" filter and put legs otherwise, including
 * "all".
 */
public class OptionChainAdapter2 extends OptionChainAdapter {

    /**
     * Passes every argument straight to the parent. This class declares no fields, so optionType,
     * legs, price, listener, expanded and the other fields read below are all inherited.
     */
    public OptionChainAdapter2(Context context, String symbol, boolean forOptionIndex, String tradeType) {
        super(context, symbol, forOptionIndex, tradeType);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Raises the pooled holder limit for view type 10001, the leg rows, to 18 so that a
        // screenful of recycled leg rows can be reused instead of inflated again. RecyclerView
        // keeps only five holders per type by default.
        recyclerView.getRecycledViewPool()
                .setMaxRecycledViews(10001, 18);
    }

    @Override
    public View createFixHeaderView(Context context) {
        // Inflated without a parent, so the layout_ attributes on the layout's root are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_option_header_fix_layout, null);
        TalvidorTextView tvStrike = view.findViewById(R.id.tv_strike);
        IconFontTextView iconView = view.findViewById(R.id.icon);
        // Under "all" both sides are shown, so the strike caption gives way to an icon whose glyph
        // reflects the current mirror setting. Any other filter shows the strike caption and hides
        // the icon.
        if ("all".equalsIgnoreCase(optionType)) {
            tvStrike.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            iconView.setText(getOptionLayoutConfig().isMirror() ?com.talvidor.core.R.string.icon_mirror: com.talvidor.core.R.string.icon_parallel);
        } else {
            tvStrike.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        }
        view.setBackgroundColor(getRowBackgroundColor());
        // Each tap flips the mirror flag on the config returned by getOptionLayoutConfig. This
        // handler does not change the icon text itself.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggles between the mirrored and the parallel column layout
                getOptionLayoutConfig().setMirror(!getOptionLayoutConfig().isMirror());
            }
        });
        return view;
    }

    @Override
    public View createLeftHeaderView(Context context) {
        // The scroll column headers are plain inflated layouts with no binding here. Their
        // visibility is set per row in updateHeadViewVisibility.
        return LayoutInflater.from(context).inflate(R.layout.item_option_header_left_scroll_layout, null);
    }

    @Override
    public View createRightHeaderView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.item_option_header_right_scroll_layout, null);
    }

    /**
     * Returns true only under the "all" filter, for a leg row with valid params whose call legs
     * match the inherited legs through isSameLegs. The left column carries calls only in that
     * mode, so any other filter or row type gives false.
     */
    public boolean isLeftSideSelected(int groupPosition, int childPosition) {
        final OptionPairViewModel pair = getPairViewModel(groupPosition, childPosition);
        if (!(pair instanceof OptionLegViewModel) || !((OptionLegViewModel) pair).isValidParams()
                || !"all".equalsIgnoreCase(optionType))
            return false;
        OptionLegViewModel optionLegViewModel = (OptionLegViewModel) pair;
        return isSameLegs(optionLegViewModel.getTickerStrategyGroupBean().getCall(), legs);
    }

    /**
     * Unlike the left side, this check applies under every filter. Under "call" the right column
     * holds calls and otherwise it holds puts, so that list is the one compared with the inherited
     * legs. Non-leg rows and rows without valid params give false.
     */
    public boolean isRightSideSelected(int groupPosition, int childPosition) {
        final OptionPairViewModel pair = getPairViewModel(groupPosition, childPosition);
        if (!(pair instanceof OptionLegViewModel) || !((OptionLegViewModel) pair).isValidParams()) return false;
        OptionLegViewModel optionLegViewModel = (OptionLegViewModel) pair;
        if ("call".equalsIgnoreCase(optionType)) {
            return isSameLegs(optionLegViewModel.getTickerStrategyGroupBean().getCall(), legs);
        } else {
            return isSameLegs(optionLegViewModel.getTickerStrategyGroupBean().getPut(), legs);
        }
    }

    @Override
    protected void bindGroupDate(CommonViewHolder holder, int groupPosition) {
        // The parent binding runs first. The captions, visibilities and height set below then
        // replace its values for this two-sided layout.
        super.bindGroupDate(holder, groupPosition);
        final OptionExpireGroupViewModel data = (OptionExpireGroupViewModel) getGroup(groupPosition);
        holder.setTextResource(R.id.tv_calls, R.string.GGXQ_Option_List_1003);
        TalvidorTextView tvPuts = (TalvidorTextView) holder.findView(R.id.tv_puts);
        // The puts caption is left-aligned when both sides are shown and right-aligned when only
        // the right column is.
        tvPuts.setGravity(
                "all".equalsIgnoreCase(optionType) ? Gravity.LEFT : Gravity.RIGHT
        );
        // Under "call" the right column holds calls, so tv_puts gets the same caption as tv_calls.
        // Under "put" and "all" it gets the puts caption.
        if ("call".equalsIgnoreCase(optionType)) {
            holder.setTextResource(R.id.tv_puts, R.string.GGXQ_Option_List_1003);
        } else {
            holder.setTextResource(R.id.tv_puts, R.string.GGXQ_Option_List_1004);
        }
        // With both sides, the date sits in the left layout and both shadows show. With one side,
        // the date moves to ll_right_date_layout and the left shadow becomes INVISIBLE, which
        // keeps its space so the layout does not shift.
        if ("all".equalsIgnoreCase(optionType)) {
            holder.setVisibility(R.id.fl_left_layout, View.VISIBLE);
            holder.setVisibility(R.id.ll_right_date_layout, View.GONE);
            holder.setVisibility(R.id.leftShadowView, View.VISIBLE);
            holder.setVisibility(R.id.rightShadowView, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.fl_left_layout, View.GONE);
            holder.setVisibility(R.id.ll_right_date_layout, View.VISIBLE);
            holder.setVisibility(R.id.leftShadowView, View.INVISIBLE);
            holder.setVisibility(R.id.rightShadowView, View.VISIBLE);
        }

        // Expiry label and row height work as follows. With no pair bean the label stays "--" at
        // 32dp. A bean with a To part is joined with a line break and grows the row to 48dp for
        // two lines. Any other bean gives a single-line string at 32dp. Both date views get the
        // same string because only one of them is visible for a given filter.
        String dateString = "--";
        int height = DisplayKt.dpToPx(32, context);
        if (data.mTickerOptionExpireDatePairBean != null) {
            if (data.mTickerOptionExpireDatePairBean.getTo() != null) {
                dateString = data.mTickerOptionExpireDatePairBean.getExpireDataStr("\n");
                height = DisplayKt.dpToPx(48, context);
            } else {
                dateString = data.mTickerOptionExpireDatePairBean.getExpireDataStr("");
            }
        }
        holder.setText(R.id.tv_date, dateString);
        holder.setText(R.id.tv_right_date, dateString);
        // The existing LayoutParams are changed in place. RecyclerView binds a holder before
        // laying it out, so the new height takes effect on that layout pass.
        holder.itemView.getLayoutParams().height = height;

        holder.setBackgroundColor(R.id.tv_date_direction, getRowBackgroundColor());
        // The calls caption appears only in an expanded group under the "all" filter.
        boolean showCalls = isGroupExpanded(groupPosition) && "all".equalsIgnoreCase(optionType);
        holder.setVisibility(R.id.tv_calls, showCalls ? View.VISIBLE : View.GONE);
        // The puts caption needs an expanded group and a strategy for tradeType whose type is
        // "all", and a null lookup result hides it. For example, with the group expanded, strategy
        // type "all" and optionType "put", the caption shows only if ll_order_and_position_layout
        // is currently GONE.
        OptionStrategyApi strategy = OptionStrategyManager.getStrategyByName(tradeType);
        boolean showPuts = isGroupExpanded(groupPosition) && null != strategy && "all".equalsIgnoreCase(strategy.getStrategyType());
        boolean showPutsIgnoreColumn = showPuts && ("all".equalsIgnoreCase(optionType) || View.GONE == holder.findView(R.id.ll_order_and_position_layout).getVisibility());
        holder.setVisibility(R.id.tv_puts, showPutsIgnoreColumn ? View.VISIBLE : View.GONE);
        // The AM marker shows only for an AM expiry while the calls caption is hidden, so the two
        // labels never appear together.
        if (data.mTickerOptionExpireDatePairBean != null && data.mTickerOptionExpireDatePairBean.isAM() && !showCalls) {
            holder.setVisibility(R.id.tv_am, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_am, View.GONE);
        }
        // Reserves 28dp at the end of the date whenever either trailing label is visible. The
        // values are read back from the views, so this rule follows the visibility set just above.
        int rightPadding = 0;
        if (holder.findView(R.id.tv_am).getVisibility() == View.VISIBLE || holder.findView(R.id.tv_calls).getVisibility() == View.VISIBLE) {
            rightPadding = DisplayKt.dpToPx(28, context);
        }
        holder.findView(R.id.tv_date).setPadding(0, 0, rightPadding, 0);
    }

    @Override
    protected CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Types 10002, 10005 and 10006 get layouts specific to this adapter. Every other type,
        // including 10001, falls through to the parent.
        if (viewType == 10002) {
            return CommonViewHolder.create(context, R.layout.item_option_last_price_v2_layout, parent);
        }
        if (viewType == 10005) {
            return CommonViewHolder.create(context, R.layout.item_option_non_strategy_layout, parent);
        }
        if (viewType == 10006) {
            return CommonViewHolder.create(context, R.layout.item_option_load_error_layout, parent);
        }
        return super.createItemHolder(parent, viewType);
    }

    @Override
    protected void bindOptionContent(CommonViewHolder holder, int position, int groupPosition, int childPosition) {
        final int viewType = getChildViewType(groupPosition, childPosition);
        // Type 10002 passes the filter and the reversed flag to the ticker quote view before its
        // data. A pair of any other class leaves the view as it was, and the return skips the
        // leg-row handling below.
        if (viewType == 10002) {
            final OptionPairViewModel pair = getPairViewModel(groupPosition, childPosition);
            if (pair instanceof OptionPriceViewModel) {
                OptionItemTickerQuoteView optionItemTickerQuoteView = (OptionItemTickerQuoteView) holder.findView(R.id.optionItemTickerQuoteView);
                optionItemTickerQuoteView.setState(true, optionType, reversed);
                optionItemTickerQuoteView.setData((OptionPriceViewModel) pair);
            }
            return;
        }

        if (viewType == 10001) {
            // The parent binding runs first, so any background it set on these views is replaced
            // by the ones set below.
            super.bindOptionContent(holder, position, groupPosition, childPosition);
            OptionLegViewModel optionLegViewModel = (OptionLegViewModel) getPairViewModel(groupPosition, childPosition);
            // Outlines the right cell only when shouldForceShow holds and the row's right-side
            // legs match the inherited legs. Calls are lit when the first strike is below price
            // and puts when it is above. With price 100, a call strike of 95 compares below zero
            // and is lit; a put strike of 105 compares above zero and is lit.
            if (shouldForceShow() && isRightSideSelected(groupPosition, childPosition)) {
                boolean highLight = false;
                if ("call".equalsIgnoreCase(optionType)) {
                    highLight = NumberUtils.compare(optionLegViewModel.getTickerStrategyGroupBean().getFirstStrikePrice(), price) < 0;
                } else {
                    highLight = NumberUtils.compare(optionLegViewModel.getTickerStrategyGroupBean().getFirstStrikePrice(), price) > 0;
                }
                // The stroke color depends on whether LegUtils reports "BUY" as the action for
                // these legs under the row's strategy. Any other result, including null, selects
                // the other bid/ask color.
                boolean isReverse = "BUY".equals(LegUtils.getAction(legs, optionLegViewModel.getStrategy()));
                // Even rows use the zx009-based outline and odd rows the zx008-based one, matching
                // the striping of the row backgrounds.
                holder.setBackground(R.id.item_right_layout, childPosition % 2 == 0 ? buildSideDrawable(isReverse, highLight) : buildAltSideDrawable(isReverse, highLight));
            }
            // The left cell holds only calls, so it applies the call rule (strike below price)
            // without checking the filter. isLeftSideSelected has already returned false unless
            // the filter is "all".
            if (shouldForceShow() && isLeftSideSelected(groupPosition, childPosition)) {
                boolean highLight = NumberUtils.compare(optionLegViewModel.getTickerStrategyGroupBean().getFirstStrikePrice(), price) < 0;
                boolean isReverse = "BUY".equals(LegUtils.getAction(legs, optionLegViewModel.getStrategy()));
                holder.setBackground(R.id.item_left_layout, childPosition % 2 == 0 ? buildSideDrawable(isReverse, highLight) : buildAltSideDrawable(isReverse, highLight));
            }

            // The row view gets an unlit striped background chosen by whether childPosition is
            // even or odd.
            View rowLayoutView = (View) holder.itemView;
            rowLayoutView.setBackground(
                    childPosition % 2 == 0 ? buildRowBackground(GradientDrawable.Orientation.RIGHT_LEFT, false) : buildAltRowBackground(GradientDrawable.Orientation.RIGHT_LEFT, false)
            );
        }
    }

    @Override
    public CommonViewHolder createFixItemHolder(ViewGroup parent, int viewType) {
        // All three cell holders use one layout each, whatever the viewType. The bind methods skip
        // the leg work for rows that are not leg rows.
        return CommonViewHolder.create(context, R.layout.item_option_item_leg_fix_layout, parent);
    }

    @Override
    public CommonViewHolder createLeftScrollItemHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.item_option_item_leg_left_scroll_layout, parent);
    }

    @Override
    public CommonViewHolder createRightScrollItemHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.item_option_item_leg_right_scroll_layout, parent);
    }

    @Override
    public void updateHeadViewVisibility(View leftHeadView, View rightHeadView, int groupPosition, int childPosition) {
        // Shows the scroll column headers only on the last child of a group and hides them on
        // every other row. For example, with 5 children only childPosition 4 shows them.
        if (childPosition == getChildCount(groupPosition) - 1) {
            leftHeadView.setVisibility(View.VISIBLE);
            rightHeadView.setVisibility(View.VISIBLE);
        } else {
            leftHeadView.setVisibility(View.GONE);
            rightHeadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindFixItem(CommonViewHolder holder, int groupPosition, int childPosition) {
        final int viewType = getChildViewType(groupPosition, childPosition);
        final OptionPairViewModel pair = getPairViewModel(groupPosition, childPosition);
        // Only leg rows fill the quote view. Other rows go straight to the background and divider
        // steps.
        if (viewType == 10001 && pair instanceof OptionLegViewModel) {
            final OptionLegViewModel legViewModel = (OptionLegViewModel) pair;
            if (legViewModel.isValidParams()) {
                final OptionItemLegFixQuoteView fixQuoteView = (OptionItemLegFixQuoteView) holder.findView(R.id.optionItemLegFixQuoteView);
                fixQuoteView.setData(legViewModel);
                // The middle cell is tappable only when a single side is shown, and it reports
                // that row's put or call legs. Under "all" the handler is removed and clickability
                // is cleared, so a recycled view drops a listener set under an earlier filter.
                if ("put".equalsIgnoreCase(optionType)) { // only put
                    fixQuoteView.setClickable(true);
                    fixQuoteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is read at click time, so one set after binding still
                            // receives the event. A tap while it is null is dropped.
                            if (null == listener) return;
                            // Passes an empty side string, unlike the side-click paths, which
                            // forward the side they receive.
                            listener.onOptionClick(legViewModel.getStrategy(),
                                    legViewModel.getTickerStrategyGroupBean().getPut(), "", getAdapterPosition(groupPosition, childPosition));
                        }
                    });
                } else if ("call".equalsIgnoreCase(optionType)) { // only call
                    fixQuoteView.setClickable(true);
                    fixQuoteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null == listener) return;
                            listener.onOptionClick(legViewModel.getStrategy(),
                                    legViewModel.getTickerStrategyGroupBean().getCall(), "", getAdapterPosition(groupPosition, childPosition));
                        }
                    });
                } else {
                    fixQuoteView.setClickable(false);
                    fixQuoteView.setOnClickListener(null);
                }

                // Option buttons are bound only for rows with valid params.
                bindOptionButtons(holder, legViewModel);
            } else {
                // Rows without valid params still pass their model to the quote view, but this
                // branch sets no click handler and no buttons.
                OptionItemLegFixQuoteView fixQuoteView = (OptionItemLegFixQuoteView) holder.findView(R.id.optionItemLegFixQuoteView);
                fixQuoteView.setData(legViewModel);
            }
        }

        // The fix cell uses the same theme-dependent tint as the fix header.
        holder.itemView.setBackgroundColor(getRowBackgroundColor());

        // The divider appears only under the last child of a group, following the same rule as
        // updateHeadViewVisibility.
        View divider = holder.findView(R.id.fix_div);
        if (childPosition == getChildCount(groupPosition) - 1) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindLeftScrollItem(CommonViewHolder holder, int groupPosition, int childPosition) {
        int viewType = getChildViewType(groupPosition, childPosition);
        OptionPairViewModel pair = getPairViewModel(groupPosition, childPosition);
        // Only leg rows of type 10001 are bound by this method.
        if (!(viewType == 10001 && pair instanceof OptionLegViewModel)) {
            return;
        }

        final OptionLegViewModel legViewModel = (OptionLegViewModel) pair;
        final OptionItemLegQuoteView legView = (OptionItemLegQuoteView) holder.findView(R.id.optionItemLegQuoteView);
        // The left column always shows the row's call legs, lit when the first strike is below
        // price, whatever the filter.
        if (legViewModel.isValidParams()) {
            legView.setLegs(legViewModel.getStrategy(), price, symbol, legViewModel.getTickerStrategyGroupBean().getCall());
            boolean highLight = (NumberUtils.compare(legViewModel.getTickerStrategyGroupBean().getFirstStrikePrice(), price)) < 0;
            // The background and click handling go on the view two levels above the item view, so
            // the tint and taps cover that enclosing view rather than the cell alone.
            View itemRow = (View) holder.itemView.getParent().getParent();
            itemRow.setBackground(
                    childPosition % 2 == 0 ? buildRowBackground(GradientDrawable.Orientation.LEFT_RIGHT, highLight) : buildAltRowBackground(GradientDrawable.Orientation.LEFT_RIGHT, highLight)
            );
            ((View) holder.itemView.getParent().getParent()).setClickable(true);
            ((View) holder.itemView.getParent().getParent()).setOnClickListener(new DoubleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (null == listener) return;
                    listener.onOptionClick(legView.getStrategy(), legView.getOptionLegList(), "", getAdapterPosition(groupPosition, childPosition));
                }

                @Override
                public void onDoubleClick(View view) {
                    if (!handleLegClick(legView)) {
                        onSingleClick(view);
                    }
                }
            });
            // Taps on a side inside the quote view report that side string along with the same
            // legs and position.
            legView.setOnOptionSideClickListener(new OptionSideClickListener() {
                @Override
                public void onSideClick(String side) {
                    if (null == listener) return;
                    listener.onOptionClick(legView.getStrategy(), legView.getOptionLegList(), side, getAdapterPosition(groupPosition, childPosition));
                }
            });
        } else {
            // A row without valid params gets null legs, an unlit stripe and no click handler.
            // Clearing the listener matters because the enclosing view is reused across rows.
            legView.setLegs(legViewModel.getStrategy(), price, symbol, null);
            View itemRow = (View) holder.itemView.getParent().getParent();
            itemRow.setBackground(
                    childPosition % 2 == 0 ? buildRowBackground(GradientDrawable.Orientation.LEFT_RIGHT, false) : buildAltRowBackground(GradientDrawable.Orientation.LEFT_RIGHT, false)
            );
            ((View) holder.itemView.getParent().getParent()).setOnClickListener(null);
            ((View) holder.itemView.getParent().getParent()).setClickable(false);
        }
    }

    @Override
    public void bindRightScrollItem(CommonViewHolder holder, int groupPosition, int childPosition) {
        int viewType = getChildViewType(groupPosition, childPosition);
        OptionPairViewModel pair = getPairViewModel(groupPosition, childPosition);
        if (!(viewType == 10001 && pair instanceof OptionLegViewModel)) {
            return;
        }

        final OptionLegViewModel legViewModel = (OptionLegViewModel) pair;
        final OptionItemLegQuoteView legView = (OptionItemLegQuoteView) holder.findView(R.id.optionItemLegQuoteView);
        // The right column content depends on the filter. "call" shows calls and lights strikes
        // below price, while "put" and "all" show puts and light strikes above price.
        if (legViewModel.isValidParams()) {
            boolean highLight = false;
            if ("call".equalsIgnoreCase(optionType)) {
                // isCall
                legView.setLegs(legViewModel.getStrategy(), price, symbol, legViewModel.getTickerStrategyGroupBean().getCall());
                highLight = (NumberUtils.compare(legViewModel.getTickerStrategyGroupBean().getFirstStrikePrice(), price)) < 0;
            } else {
                // isPut
                legView.setLegs(legViewModel.getStrategy(), price, symbol, legViewModel.getTickerStrategyGroupBean().getPut());
                highLight = (NumberUtils.compare(legViewModel.getTickerStrategyGroupBean().getFirstStrikePrice(), price)) > 0;
            }
            // The side listener is replaced on every bind, so it always reports the position of
            // the row currently shown.
            legView.setOnOptionSideClickListener(new OptionSideClickListener() {
                @Override
                public void onSideClick(String side) {
                    if (null == listener) return;
                    listener.onOptionClick(legView.getStrategy(), legView.getOptionLegList(), side, getAdapterPosition(groupPosition, childPosition));
                }
            });
            ((View) holder.itemView.getParent().getParent()).setBackground(
                    childPosition % 2 == 0 ? buildRowBackground(GradientDrawable.Orientation.RIGHT_LEFT, highLight) : buildAltRowBackground(GradientDrawable.Orientation.RIGHT_LEFT, highLight)
            );
            ((View) holder.itemView.getParent().getParent()).setOnClickListener(new DoubleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (null == listener) return;
                    listener.onOptionClick(legView.getStrategy(), legView.getOptionLegList(), "", getAdapterPosition(groupPosition, childPosition));
                }

                @Override
                public void onDoubleClick(View view) {
                    if (!handleLegClick(legView)) {
                        onSingleClick(view);
                    }
                }
            });
        } else {
            // Uses the same reset as the left column: null legs, an unlit stripe, no handler and
            // not clickable.
            legView.setLegs(legViewModel.getStrategy(), price, symbol, null);
            ((View) holder.itemView.getParent().getParent()).setBackground(
                    childPosition % 2 == 0 ? buildRowBackground(GradientDrawable.Orientation.RIGHT_LEFT, false) : buildAltRowBackground(GradientDrawable.Orientation.RIGHT_LEFT, false)
            );
            ((View) holder.itemView.getParent().getParent()).setOnClickListener(null);
            ((View) holder.itemView.getParent().getParent()).setClickable(false);
        }
    }

    /**
     * Opens the option detail page for a single-leg row and returns true. It returns false,
     * leaving the caller to fall back to a single click, when the chain is not expanded, the
     * strategy is not single-leg, no single leg is found, or the leg's tickerId or belongTickerId
     * is empty.
     */
    public boolean handleLegClick(OptionItemLegQuoteView legView){
        if(!expanded || !OptionStrategyManager.isSingleLeg(legView.getStrategy())){
            return false;
        }
        // LegUtils picks out the lone leg from the list. A null result means there is no usable
        // leg.
        OptionLeg leg = LegUtils.getSingleLeg(legView.getOptionLegList());
        if(leg == null){
            return false;
        }
        String tickerId = leg.getTickerId();
        String belongTickerId = leg.getBelongTickerId();
        leg.getDate();
        if(CollectionUtils.isEmpty(tickerId) || CollectionUtils.isEmpty(belongTickerId)){
            return false;
        }
        // The detail URL is built from the strategy, the leg and the inherited tradeType.
        JumpRouter.jump(legView, context, ActionCollection.getOptionDetailUrl(legView.getStrategy(), leg, tradeType));
        return true;
    }

    /**
     * The even-row stripe at a full ratio of 1f. buildAltRowBackground is the odd-row counterpart.
     */
    private Drawable buildRowBackground(GradientDrawable.Orientation orientation, boolean highLight) {
        return buildBackgroundDrawable(orientation, highLight, 1f);
    }

    private Drawable buildAltRowBackground(GradientDrawable.Orientation orientation, boolean highLight) {
        return buildAltBackgroundDrawable(orientation, highLight, 1f);
    }

    /**
     * Built from the highlight color when lit, or from zx009 at full alpha otherwise. It also
     * takes a 1dp value, the bid/ask color chosen by isReverse and a single 2f radius entry.
     */
    private Drawable buildSideDrawable(boolean isReverse, boolean highLight) {
        if (highLight) {
            return DrawableUtils.createRoundDrawable(
                    getHighlightColor(),
                    DensityUtils.dpToPx(1f),
                    ColorUtils.getBidAskColor(context, isReverse),
                    new float[] { 2f }
            );
        } else {
            return DrawableUtils.createRoundDrawable(
                    ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.zx009, 1f),
                    DensityUtils.dpToPx(1f),
                    ColorUtils.getBidAskColor(context, isReverse),
                    new float[] { 2f }
            );
        }
    }

    /**
     * The odd-row counterpart of buildSideDrawable. Only the unlit color differs: zx008 instead of
     * zx009.
     */
    private Drawable buildAltSideDrawable(boolean isReverse, boolean highLight) {
        if (highLight) {
            return DrawableUtils.createRoundDrawable(
                    getHighlightColor(),
                    DensityUtils.dpToPx(1f),
                    ColorUtils.getBidAskColor(context, isReverse),
                    new float[] { 2f }
            );
        } else {
            return DrawableUtils.createRoundDrawable(
                    ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.zx008, 1f),
                    DensityUtils.dpToPx(1f),
                    ColorUtils.getBidAskColor(context, isReverse),
                    new float[] { 2f }
            );
        }
    }

    /**
     * Both branches pass nc401 at 0.1 alpha as the first color. The second color is the highlight
     * color when lit, or zx009 scaled by ratio, which every caller passes as 1f.
     */
    private Drawable buildBackgroundDrawable(GradientDrawable.Orientation orientation, boolean highLight, float ratio) {
        if (highLight) {
            return DrawableUtils.createBottomLineDrawable(
                    ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.nc401, 0.1f),
                    getHighlightColor(),
                    0
            );
        } else {
            return DrawableUtils.createBottomLineDrawable(
                    ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.nc401, 0.1f),
                    ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.zx009, ratio),
                    0
            );
        }
    }

    /**
     * The odd-row counterpart of buildBackgroundDrawable, using zx008 for the unlit case.
     */
    private Drawable buildAltBackgroundDrawable(GradientDrawable.Orientation orientation, boolean highLight, float ratio) {
        if (highLight) {
            return DrawableUtils.createBottomLineDrawable(
                    ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.nc401, 0.1f),
                    getHighlightColor(),
                    0
            );
        } else {
            return DrawableUtils.createBottomLineDrawable(
                    ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.nc401, 0.1f),
                    ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.zx008, ratio),
                    0
            );
        }
    }

    /**
     * The alpha comes from ThemeUtils.getShadowAlpha rather than a fixed ratio. Lit row stripes
     * and both kinds of side outline use this color.
     */
    private int getHighlightColor() {
        return ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, ThemeUtils.getShadowAlpha());
    }

    /**
     * The tint shared by the fix header, the group's date direction cell and the fix cells. It is
     * zx004 at 0.4 in the black theme, zx004 at 0.25 in the default theme, and zx014 at 0.7 in any
     * other theme.
     */
    private int getRowBackgroundColor() {
        if (ThemeUtils.isBlackThemeActive()) {
            return ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.zx004, 0.4f);
        } else if (ThemeUtils.isDefaultThemeActive()) {
            return ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.zx004, 0.25f);
        } else {
            return ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.zx014, 0.7f);
        }
    }

    /**
     * Returns true unconditionally for this adapter.
     */
    @Override
    public boolean isHeaderEnabled() {
        return true;
    }
}
