/*
 * Shows an option chain as expandable groups, one per expiration date. Each group's children are
 * strike rows holding a call leg view and a put leg view, plus price rows. The base
 * OptionChainAdapter supplies the group and child structure and the shared state read here
 * (optionType, tradeType, price, symbol, legs, listener, expanded, reversed). This class picks a
 * layout for each view type, adjusts the group header and binds each row. Single taps and side
 * taps on a leg view report its legs to the listener through onOptionClick, and a double tap opens
 * the single-leg detail page.
 */
package com.talvidor.ticker.detailsub.option.adapter;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.LegUtils;
import com.talvidor.commonmodule.option.strategy.OptionStrategyApi;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.option.viewmodel.OptionExpireGroupViewModel;
import com.talvidor.commonmodule.option.viewmodel.OptionLegViewModel;
import com.talvidor.commonmodule.option.viewmodel.OptionPairViewModel;
import com.talvidor.commonmodule.option.viewmodel.OptionPriceViewModel;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.view.option.OptionItemListLegQuotesView;
import com.talvidor.ticker.detailsub.view.option.OptionItemTickerQuoteView;
import com.talvidor.ticker.detailsub.view.option.OptionSideClickListener;

public class OptionListAdapter extends OptionChainAdapter {
    @Override
    public CommonViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        // Child holders come from the same view-type switch as item holders.
        return createItemHolder(parent, viewType);
    }

    public OptionListAdapter(Context context, String type, boolean forceStrategyShow, String strategyName) {
        // Forwards all four arguments to OptionChainAdapter unchanged.
        super(context, type, forceStrategyShow,strategyName);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Lets the recycled pool keep up to five holders of type 10001, which createItemHolder
        // inflates from the strike-row leg layout.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(10001, 5);
    }

    @Override
    protected void bindGroupDate(CommonViewHolder holder, final int position) {
        // The base class fills the header first. This override then adjusts tv_puts, the shadows,
        // tv_calls, tv_am and the date padding, so it must run after the super call.
        super.bindGroupDate(holder, position);
        ((TalvidorTextView) holder.findView(R.id.tv_puts)).setGravity(Gravity.RIGHT);
        // The header label follows optionType: "call" or "put" shows one string, and any other
        // value shows both strings joined by "&".
        if ("call".equalsIgnoreCase(optionType)) {
            holder.setTextResource(R.id.tv_puts, R.string.GGXQ_Option_List_1003);
        } else if ("put".equalsIgnoreCase(optionType)) {
            holder.setTextResource(R.id.tv_puts, R.string.GGXQ_Option_List_1004);
        } else {
            holder.setText(R.id.tv_puts, String.format("%s&%s", context.getResources().getString(R.string.GGXQ_Option_List_1003), context.getResources().getString(R.string.GGXQ_Option_List_1004)));
        }
        holder.setVisibility(R.id.leftShadowView, View.INVISIBLE);
        holder.setVisibility(R.id.rightShadowView, View.INVISIBLE);
        // tv_calls is always hidden here, which settles part of the date padding test below.
        holder.setVisibility(R.id.tv_calls, View.GONE);
        OptionStrategyApi strategy = OptionStrategyManager.getStrategyByName(tradeType);
        // tv_puts shows only when the group is expanded, tradeType resolves to a strategy whose
        // type is "all", and the order and position layout is gone. If any condition fails,
        // including an unknown tradeType, it is hidden.
        holder.setVisibility(R.id.tv_puts, isGroupExpanded(position) && strategy != null && "all".equalsIgnoreCase(strategy.getStrategyType()) && holder.findView(R.id.ll_order_and_position_layout).getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        // The group at this position is cast to OptionExpireGroupViewModel, and tv_am follows its
        // date pair's isAM flag.
        if (((OptionExpireGroupViewModel) getGroup(position)).mTickerOptionExpireDatePairBean.isAM()) {
            holder.setVisibility(R.id.tv_am, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_am, View.GONE);
        }
        View tvDate = holder.findView(R.id.tv_date);
        // Read after the visibilities above are set. Because tv_calls is gone, the 28 dp right
        // padding appears only when tv_am is visible, and the padding is 0 otherwise.
        tvDate.setPadding(0, 0, holder.findView(R.id.tv_am).getVisibility() == View.VISIBLE || holder.findView(R.id.tv_calls).getVisibility() == View.VISIBLE ? DisplayKt.dpToPx(28, context) : 0, 0);
    }

    @Override
    protected CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The type codes map to layouts: 10002 to the last-price row, 10005 to the non-strategy
        // row, 10006 to the load-error row and 10001 to the strike row. Any other type gets the
        // common default layout.
        if (viewType == 10002) {
            return CommonViewHolder.create(context, R.layout.item_option_last_price_v2_layout, parent);
        } else if (viewType == 10005) {
            return CommonViewHolder.create(context, R.layout.item_option_non_strategy_layout, parent);
        } else if (viewType == 10006) {
            return CommonViewHolder.create(context, R.layout.item_option_load_error_layout, parent);
        } else if (viewType == 10001) {
            return CommonViewHolder.create(context, R.layout.view_item_option_list_leg_layout, parent);
        }
        return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
    }

    @Override
    protected void bindItem(final CommonViewHolder holder, int viewType, final int groupPosition, final int childPosition) {
        // The type is read again from the positions instead of from the viewType argument. Each
        // branch below also checks the view model's class before casting.
        int itemViewType = getChildViewType(groupPosition, childPosition);
        final OptionPairViewModel optionPair = getPairViewModel(groupPosition, childPosition);
        if (itemViewType == 10002 && optionPair instanceof OptionPriceViewModel) {
            OptionItemTickerQuoteView optionItemTickerQuoteView = (OptionItemTickerQuoteView) holder.findView(R.id.optionItemTickerQuoteView);
            // Gives the quote view false, the current optionType and reversed before handing it
            // the price data.
            optionItemTickerQuoteView.setState(false, optionType, reversed);
            optionItemTickerQuoteView.setData((OptionPriceViewModel) optionPair);
        }

        if (itemViewType == 10001 && optionPair instanceof OptionLegViewModel) {
            final OptionLegViewModel pair = (OptionLegViewModel) optionPair;
            // The row's view model is kept as the item view's tag.
            holder.itemView.setTag(pair);
            // Valid rows get the multi-leg strike text, live call and put legs, and click
            // handling. Invalid rows get "--", legs set to null and no listeners.
            if (pair.isValidParams()) {
                TalvidorAutoResizeTextView tv_strike = (TalvidorAutoResizeTextView) holder.findView(R.id.tv_strike);
                tv_strike.setBold(true);
                // dd15 is only a starting maximum, since setStrikeText sets the final maximum from
                // the measured fit.
                tv_strike.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
                setStrikeText(tv_strike, pair.getTickerStrategyGroupBean().getMultiLegStrike());
                final OptionItemListLegQuotesView OptionCallListLegView = (OptionItemListLegQuotesView) holder.findView(R.id.OptionCallListLegView);
                final OptionItemListLegQuotesView OptionPutListLegView = (OptionItemListLegQuotesView) holder.findView(R.id.OptionPutListLegView);
                // "all" shows both leg views, while a "call" chain hides the put view and a "put"
                // chain hides the call view.
                if ("call".equalsIgnoreCase(optionType) || "all".equalsIgnoreCase(optionType)) {
                    OptionCallListLegView.setVisibility(View.VISIBLE);
                    OptionCallListLegView.setLegs(pair.getStrategy(), this.price, symbol, pair.getTickerStrategyGroupBean().getCall());
                    // When shouldForceShow is true and this call leg list matches legs, the view
                    // gets a 1.5 dp stroke background in the bid or ask color, chosen by whether
                    // LegUtils.getAction returns "BUY". Otherwise the background is cleared so a
                    // recycled row drops an earlier highlight.
                    if (shouldForceShow() && isSameLegs(pair.getTickerStrategyGroupBean().getCall(), legs)) {
                        OptionCallListLegView.setBackground(DrawableUtils.createStrokeDrawable(DensityUtils.dpToPx(1.5f), ColorUtils.getBidAskColor(context, "BUY".equals(LegUtils.getAction(legs, pair.getStrategy()))), new float[]{4.0F}));
                    } else {
                        OptionCallListLegView.setBackground(null);
                    }
                } else {
                    OptionCallListLegView.setVisibility(View.GONE);
                    // Cleared while hidden as well, so a highlight never survives recycling into
                    // another row.
                    OptionCallListLegView.setBackground(null);
                }
                if ("put".equalsIgnoreCase(optionType) || "all".equalsIgnoreCase(optionType)) {
                    OptionPutListLegView.setVisibility(View.VISIBLE);
                    OptionPutListLegView.setLegs(pair.getStrategy(), this.price, symbol, pair.getTickerStrategyGroupBean().getPut());
                    // Same highlight rule as the call side, tested against the put leg list.
                    if (shouldForceShow() && isSameLegs(pair.getTickerStrategyGroupBean().getPut(), legs)) {
                        OptionPutListLegView.setBackground(DrawableUtils.createStrokeDrawable(DensityUtils.dpToPx(1.5f), ColorUtils.getBidAskColor(context, "BUY".equals(LegUtils.getAction(legs, pair.getStrategy()))), new float[]{4.0F}));
                    } else {
                        OptionPutListLegView.setBackground(null);
                    }
                } else {
                    OptionPutListLegView.setVisibility(View.GONE);
                    OptionPutListLegView.setBackground(null);
                }
                // The listeners capture groupPosition and childPosition from this bind and turn
                // them into an adapter position only when tapped. They are replaced on every bind,
                // so a recycled row never reports an older position.
                OptionCallListLegView.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (OptionListAdapter.this.listener != null) {
                            // A plain single tap reports an empty trade type.
                            OptionListAdapter.this.listener.onOptionClick(OptionCallListLegView.getStrategy(), OptionCallListLegView.getOptionLegList(), "", getAdapterPosition(groupPosition, childPosition));
                        }
                    }

                    @Override
                    public void onDoubleClick(View v) {
                        // A double tap opens the detail page instead of reporting an option click.
                        OptionListAdapter.this.openLegDetail(OptionCallListLegView);
                    }
                });
                // A tap on a side area of the leg view reports that side string as the trade type.
                OptionCallListLegView.setOnOptionSideClickListener(new OptionSideClickListener() {
                    @Override
                    public void onSideClick(String side) {
                        if (OptionListAdapter.this.listener != null) {
                            OptionListAdapter.this.listener.onOptionClick(OptionCallListLegView.getStrategy(), OptionCallListLegView.getOptionLegList(), side, getAdapterPosition(groupPosition, childPosition));
                        }
                    }
                });

                OptionPutListLegView.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (OptionListAdapter.this.listener != null) {
                            OptionListAdapter.this.listener.onOptionClick(OptionPutListLegView.getStrategy(), OptionPutListLegView.getOptionLegList(), "", getAdapterPosition(groupPosition, childPosition));
                        }
                    }

                    @Override
                    public void onDoubleClick(View v) {
                        OptionListAdapter.this.openLegDetail(OptionPutListLegView);
                    }
                });
                OptionPutListLegView.setOnOptionSideClickListener(new OptionSideClickListener() {
                    @Override
                    public void onSideClick(String side) {
                        if (OptionListAdapter.this.listener != null) {
                            OptionListAdapter.this.listener.onOptionClick(OptionPutListLegView.getStrategy(), OptionPutListLegView.getOptionLegList(), side, getAdapterPosition(groupPosition, childPosition));
                        }
                    }
                });
                bindOptionButtons(holder, pair);
            } else {
                TalvidorAutoResizeTextView tv_strike = (TalvidorAutoResizeTextView) holder.findView(R.id.tv_strike);
                tv_strike.setBold(true);
                tv_strike.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
                // "--" fits on one line, so setStrikeText resets the maximum size to dd15,
                // replacing the dd14 just set.
                setStrikeText(tv_strike, "--");
                final OptionItemListLegQuotesView OptionCallListLegView = (OptionItemListLegQuotesView) holder.findView(R.id.OptionCallListLegView);
                final OptionItemListLegQuotesView OptionPutListLegView = (OptionItemListLegQuotesView) holder.findView(R.id.OptionPutListLegView);
                if ("call".equalsIgnoreCase(optionType) || "all".equalsIgnoreCase(optionType)) {
                    OptionCallListLegView.setVisibility(View.VISIBLE);
                    // Legs are passed as null, so the leg view gets no quote data for this row.
                    OptionCallListLegView.setLegs(pair.getStrategy(), this.price, symbol, null);
                    OptionCallListLegView.setBackground(null);
                } else {
                    OptionCallListLegView.setVisibility(View.GONE);
                    OptionCallListLegView.setBackground(null);
                }
                if ("put".equalsIgnoreCase(optionType) || "all".equalsIgnoreCase(optionType)) {
                    OptionPutListLegView.setVisibility(View.VISIBLE);
                    OptionPutListLegView.setLegs(pair.getStrategy(), this.price, symbol, null);
                    OptionPutListLegView.setBackground(null);
                } else {
                    OptionPutListLegView.setVisibility(View.GONE);
                    OptionPutListLegView.setBackground(null);
                }
                // Listeners are removed so an invalid row recycled from a valid one ignores taps.
                OptionCallListLegView.setOnClickListener(null);
                OptionCallListLegView.setOnOptionSideClickListener(null);
                OptionPutListLegView.setOnClickListener(null);
                OptionPutListLegView.setOnOptionSideClickListener(null);
                bindOptionButtons(holder, pair);
            }

            View div = holder.findView(R.id.div);
            // The last child always shows its divider. Otherwise the divider hides only when the
            // next child is a 10002 price row, so a strike row directly above the price row has
            // none.
            if (childPosition == getChildCount(groupPosition) - 1) {
                div.setVisibility(View.VISIBLE);
            } else {
                int nextItemViewType = getChildViewType(groupPosition, childPosition + 1);
                if (nextItemViewType == 10002) {
                    div.setVisibility(View.GONE);
                } else {
                    div.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void openLegDetail(OptionItemListLegQuotesView view) {
        // Acts only while expanded is set and the strategy is single-leg; any other double tap
        // does nothing.
        if (expanded && OptionStrategyManager.isSingleLeg(view.getStrategy())) {
            OptionLeg leg = LegUtils.getSingleLeg(view.getOptionLegList());
            if (leg != null) {
                String tickerId = leg.getTickerId();
                String belongTickerId = leg.getBelongTickerId();
                // Both ids must be non-empty before the detail action is built, so a leg missing
                // either one is ignored.
                if (!CollectionUtils.isEmpty(tickerId) && !CollectionUtils.isEmpty(belongTickerId)) {
                    JumpRouter.jump(view, context, ActionCollection.buildOptionDetailAction(view.getStrategy(), leg, tradeType));
                }
            }
        }
    }

    // shows the strike on one line, or on two lines split at the zero-width space when it does not fit
    private void setStrikeText(TalvidorAutoResizeTextView textView, String text) {
        // Measures with a copy of the view's paint set to dd15, so the view's current auto-sized
        // text size does not affect the test.
        TextPaint mTextPaint = new TextPaint(textView.getPaint());
        mTextPaint.setTextSize(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
        // Wraps at the view's current width, and the resulting line count decides which branch
        // below runs.
        StaticLayout staticLayout = new StaticLayout(text, mTextPaint, textView.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0f, true);
        if (staticLayout.getLineCount() == 1) {
            textView.setMaxLines(1);
            textView.setText(text);
            textView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
        } else {
            // Strike text containing a zero-width space that needs two lines at dd15 is split
            // there and shown on two lines with a dd12 maximum. Text without that character stays
            // on one line with a dd15 maximum.
            if (text.contains("\u200b")) {
                textView.setMaxLines(2);
                textView.setText(text.replace("\u200b", "\n"));
                textView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
            } else {
                textView.setMaxLines(1);
                textView.setText(text);
                textView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
            }
        }
    }

    @Override
    public boolean isFooterVisible() {
        // Overrides the base class so this list reports no footer.
        return false;
    }
}
