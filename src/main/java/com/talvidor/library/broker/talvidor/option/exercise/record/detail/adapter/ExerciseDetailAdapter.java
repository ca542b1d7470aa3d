/*
 * Renders option exercise detail rows. Each ExerciseDetailItem supplies its own viewType (101
 * header, 102 exercise detail, 103 cash flow) and an OptionExecutionDetail in mData.
 * onCreateViewHolder delegates to createItemHolder, which inflates a layout per type, and
 * onBindViewHolder delegates to bindItem, which fills the views. A header row also embeds either
 * the cash section or the detail section, chosen by executionMethod. The account, through
 * TradeHelper.isSideAvailable, decides whether the side comes from the server or is inferred from
 * the quantity sign, and how the cost row is computed.
 */
package com.talvidor.library.broker.talvidor.option.exercise.record.detail.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.ClickableColorSpan;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.commonmodule.widget.span.HelpIconSpan;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.talvidor.option.exercise.record.detail.bean.ExerciseDetailItem;
import com.talvidor.library.broker.talvidor.option.exercise.record.detail.view.ExerciseItemView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.views.CircleProgressView;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OptionExecutionDetail;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ExerciseDetailAdapter extends RecyclerView.Adapter {
    /**
     * The adapter owns this list. setItems copies into it, so later changes to the caller's list
     * are not seen until setItems is called again.
     */
    private List<ExerciseDetailItem> items = new ArrayList<>();
    private Context context;
    private AccountInfo account;

    public ExerciseDetailAdapter(Context context, AccountInfo accountInfo) {
        this.context = context;
        this.account = accountInfo;
    }

    /**
     * A null or empty argument leaves the adapter empty. notifyDataSetChanged redraws every row
     * because no finer change information is kept.
     */
    public void setItems(List<ExerciseDetailItem> items) {
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Types 101, 102 and 103 get their own layouts. Any other type gets the shared default layout,
     * and bindItem leaves it untouched.
     */
    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        CommonViewHolder holder;
        View view;
        switch (viewType) {
            case 101:
                view = inflater.inflate(R.layout.item_exercise_details_head, parent, false);
                holder = new CommonViewHolder(context, view);
                break;
            case 102:
                view = inflater.inflate(R.layout.item_exercise_details_item, parent, false);
                holder = new CommonViewHolder(context, view);
                break;
            case 103:
                view = inflater.inflate(R.layout.item_exercise_details_item_cash, parent, false);
                holder = new CommonViewHolder(context, view);
                break;
            default:
                view = inflater.inflate(com.talvidor.commonmodule.R.layout.item_common_default, parent, false);
                holder = new CommonViewHolder(context, view);
                break;
        }
        return holder;
    }

    public void bindItem(CommonViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // Every bound type reads fields from mData, so items of types 101 to 103 need a non-null
        // mData.
        OptionExecutionDetail item = items.get(position).mData;
        // Placeholder shown in the cash amount row when tradeAmount is empty.
        String strTmp = "--";

        switch (itemViewType) {
            case 101:
                holder.setText3(R.id.tvSymbol, item.getSymbol());
                holder.setText3(R.id.tvPrice, NumberUtils.formatPriceWithCurrency(item.optionExercisePrice, item.getCurrencyId()));
                holder.setText3(R.id.tvDate, item.getSubTitle());

                int side;
                String sideTxt = "--";
                // Both branches start from the same neutral colour. With side available, the
                // server's side string is used. Otherwise the side is inferred from the quantity
                // sign: "3" gives Long, while "-2" or "0" give Short.
                if (TradeHelper.isSideAvailable(account)) {
                    side = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301);
                    sideTxt = item.side;
                } else {
                    side = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301);
                    if (NumberUtils.toDouble(item.quantity) > 0) {
                        sideTxt = "Long";
                    } else {
                        sideTxt = "Short";
                    }
                }

                // A null side is only possible in the side-available branch. It shows "--" with
                // the neutral colour and leaves the contract row's left label as it was.
                if (sideTxt == null) {
                    sideTxt = "--";
                } else {
                    // Long and Short pick the positive and negative change colours. Any other
                    // non-null side shows the same label as Long but keeps the neutral colour.
                    switch (sideTxt) {
                        case "Long":
                            side = ColorUtils.getChangeColor(context, 1);
                            sideTxt = context.getString(R.string.JY_XD_Options_Exercise_1046);
                            break;
                        case "Short":
                            side = ColorUtils.getChangeColor(context, -1);
                            sideTxt = context.getString(R.string.JY_XD_Options_Exercise_1047);
                            // Hiding the cost row here can be undone later in this bind: the EXX
                            // branch calls bindExerciseItemDetail, which shows the row again when
                            // the result code is EXERCISE.
                            holder.findView(R.id.item_cost_trade).setVisibility(View.GONE);
                            break;
                        default:
                            sideTxt = context.getString(R.string.JY_XD_Options_Exercise_1046);
                            break;
                    }
                    ((ExerciseItemView) holder.findView(R.id.item_option_contract)).setLeftTv(context.getString(R.string.JY_XD_Options_Exercise_1038) + "/" + context.getString(R.string.JY_XD_Options_Exercise_1039));
                }
                ((ExerciseItemView) holder.findView(R.id.item_option_contract)).setRightText(sideTxt + "/"
                        + NumberUtils.formatNumber(item.quantity), side);

                // setItemText skips empty values, so an unformattable trade date leaves the row's
                // previous text.
                setItemText(holder, R.id.item_exercise_date, DateUtils2.formatDate(item.tradeDate));
                // The state badge is set only when a result code exists. An unknown code sets
                // empty text and colour 0, which is fully transparent as an ARGB int, on the text
                // and the progress circle.
                if (item.exerciseResultCode != null) {
                    TalvidorTextView tvState = (TalvidorTextView) holder.findView(R.id.tvState);
                    String state = "";
                    int color = 0;
                    switch (item.exerciseResultCode) {
                        case "EXERCISE":
                            state = context.getString(R.string.JY_XD_Options_Exercise_1043);
                            color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc204);
                            break;
                        case "ASSIGNMENT":
                            state = context.getString(R.string.JY_XD_Options_Exercise_1044);
                            color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c124);
                            break;
                        case "EXPIRE":
                            state = context.getString(R.string.JY_XD_Options_Exercise_1045);
                            color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c303);
                            // This hiding holds for MRC rows and for other methods. An EXX row
                            // makes the detail section visible again below.
                            holder.findView(R.id.ll_content_exercise_details).setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    tvState.setText(state);
                    tvState.setTextColor(color);
                    ((CircleProgressView) holder.findView(R.id.progress_exercise)).setmBackgroundColor(color);
                }

                // 处理现金自动行权的可以item数据展示
                holder.findView(R.id.ll_content_exercise_details_cash).setVisibility(View.GONE);
                // MRC shows only the cash section and EXX shows only the detail section. Any other
                // method keeps the cash section hidden and leaves the detail section as the
                // earlier steps set it.
                if ("MRC".equals(item.executionMethod)) {
                    holder.findView(R.id.ll_content_exercise_details).setVisibility(View.GONE);
                    holder.findView(R.id.ll_content_exercise_details_cash).setVisibility(View.VISIBLE);
                    // 正股现金流
                    String strTradeAmount = strTmp;
                    if (!TextUtils.isEmpty(item.tradeAmount)) {
                        strTradeAmount = NumberUtils.formatAmountWithCurrency(item.tradeAmount, item.getCurrencyId());
                    }
                    setItemText(holder, R.id.item_exercise_symbol_cash, strTradeAmount);

                    // Side-available accounts hide the underlying symbol and strike price rows in
                    // the cash section. Other accounts show and fill them.
                    if (TradeHelper.isSideAvailable(account)) {
                        holder.setVisibility(R.id.item_symbol, View.GONE);
                        holder.setVisibility(R.id.item_price, View.GONE);
                    } else {
                        holder.setVisibility(R.id.item_symbol, View.VISIBLE);
                        holder.setVisibility(R.id.item_price, View.VISIBLE);
                        setItemText(holder, R.id.item_symbol, item.getUnSymbol());
                        setItemText(holder, R.id.item_price, NumberUtils.formatPriceWithCurrency(item.optionExercisePrice, item.getCurrencyId()));
                    }
                } else if ("EXX".equals(item.executionMethod)) {
                    holder.findView(R.id.ll_content_exercise_details).setVisibility(View.VISIBLE);
                    holder.findView(R.id.ll_content_exercise_details_cash).setVisibility(View.GONE);
                    bindExerciseItemDetail(holder, item);
                }
                break;
            case 102:
                // A standalone detail row uses the same binding the EXX header embeds.
                bindExerciseItemDetail(holder, item);
                break;
            case 103:
                // 期权、正股现金流
                String strTradeAmount = strTmp;
                if (!TextUtils.isEmpty(item.tradeAmount)) {
                    strTradeAmount = NumberUtils.formatAmountWithCurrency(item.tradeAmount, item.getCurrencyId());
                }
                setItemText(holder, R.id.item_exercise_symbol_cash, strTradeAmount);

                if (TradeHelper.isSideAvailable(account)) {
                    holder.setVisibility(R.id.item_symbol, View.GONE);
                    holder.setVisibility(R.id.item_price, View.GONE);
                } else {
                    holder.setVisibility(R.id.item_symbol, View.VISIBLE);
                    holder.setVisibility(R.id.item_price, View.VISIBLE);
                    setItemText(holder, R.id.item_symbol, item.getUnSymbol());
                    setItemText(holder, R.id.item_price, NumberUtils.formatPriceWithCurrency(item.optionExercisePrice, item.getCurrencyId()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the underlying, side, strike, quantity, cost and cost-basis rows, plus the optional
     * "view more" link. The side label depends on the side and the option type together. Long put
     * and Short call get the JY_KSXD_Act_1002 label with the negative colour. Long call and Short
     * put get JY_KSXD_Act_1001 with the positive colour. If the side or the option type is null,
     * the side row is not touched.
     */
    private void bindExerciseItemDetail(CommonViewHolder holder, OptionExecutionDetail item) {
        setItemText(holder, R.id.item_exercise_symbol, item.getUnSymbol());
        int sideColor;
        String sideTxt;
        if (TradeHelper.isSideAvailable(account)) {
            sideColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301);
            sideTxt = item.side;
        } else {
            sideColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301);
            if (NumberUtils.toDouble(item.quantity) > 0) {
                sideTxt = "Long";
            } else {
                sideTxt = "Short";
            }
        }
        if (sideTxt != null && item.optionType != null) {
            String sideLabel = context.getString(R.string.JY_XD_Options_Exercise_1046);
            // A side other than Long or Short, or an option type other than put or call, keeps the
            // default JY_XD_Options_Exercise_1046 label and the neutral colour.
            switch (sideTxt) {
                case "Long":
                    if ("put".equalsIgnoreCase(item.optionType)) {
                        sideColor = ColorUtils.getChangeColor(context, -1);
                        sideLabel = context.getString(R.string.JY_KSXD_Act_1002);
                    } else if ("call".equalsIgnoreCase(item.optionType)) {
                        sideColor = ColorUtils.getChangeColor(context, 1);
                        sideLabel = context.getString(R.string.JY_KSXD_Act_1001);
                    }
                    break;
                case "Short":
                    if ("put".equalsIgnoreCase(item.optionType)) {
                        sideColor = ColorUtils.getChangeColor(context, 1);
                        sideLabel = context.getString(R.string.JY_KSXD_Act_1001);
                    } else if ("call".equalsIgnoreCase(item.optionType)) {
                        sideColor = ColorUtils.getChangeColor(context, -1);
                        sideLabel = context.getString(R.string.JY_KSXD_Act_1002);
                    }
                    break;
            }
            ((ExerciseItemView) holder.findView(R.id.item_side)).setRightText(sideLabel, sideColor);
        }
        setItemText(holder, R.id.item_strike_price, NumberUtils.formatPriceWithCurrency(item.optionExercisePrice, item.getCurrencyId()));
        // The quantity row shows underlyingQuantity, not the option contract quantity used in the
        // header.
        setItemText(holder, R.id.item_quantity, NumberUtils.formatNumber(item.underlyingQuantity));

        // With side available, cost is computed as underlyingQuantity × tradePrice, e.g. 100 ×
        // 12.50 = 1250.00. Otherwise the server's tradeAmount is shown directly.
        if (TradeHelper.isSideAvailable(account)) {
            BigDecimal cost = NumberUtils.toBigDecimal(item.underlyingQuantity).multiply(NumberUtils.toBigDecimal(item.tradePrice));
            setItemText(holder, R.id.item_cost_trade, NumberUtils.formatAmountWithCurrency(cost, item.getCurrencyId()));
        } else {
            setItemText(holder, R.id.item_cost_trade, NumberUtils.formatAmountWithCurrency(item.tradeAmount, item.getCurrencyId()));
        }

        // The cost row is visible only for EXERCISE results. This runs after any hiding done in
        // the header for a Short side, so it decides the final visibility.
        if ("EXERCISE".equals(item.exerciseResultCode)) {
            holder.findView(R.id.item_cost_trade).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.item_cost_trade).setVisibility(View.GONE);
        }

        // The cost-basis row shows tradePrice, formatted as a currency amount.
        setItemText(holder, R.id.item_cost_basis, NumberUtils.formatAmountWithCurrency(item.tradePrice, item.getCurrencyId()));

        TalvidorTextView tvViewMore = (TalvidorTextView) holder.findView(R.id.tv_cost_basis_view_more);
        // Any exception in building the link is swallowed, leaving the view as it was before this
        // bind.
        try {
            if (tvViewMore != null) {
                // If either code is null, the view's visibility is left as it was before this
                // bind.
                if (item.exerciseResultCode != null && item.optionType != null) {

                    String contractTxt = "";
                    if ("EXERCISE".equals(item.exerciseResultCode)) {
                        if ("put".equalsIgnoreCase(item.optionType)) {
                            contractTxt = context.getResources().getString(R.string.JY_XD_Options_Exercise_1091);
                        } else if ("call".equalsIgnoreCase(item.optionType)) {
                            contractTxt = context.getResources().getString(R.string.JY_XD_Options_Exercise_1088);
                        }
                    } else if ("ASSIGNMENT".equals(item.exerciseResultCode)) {
                        if ("put".equalsIgnoreCase(item.optionType)) {
                            contractTxt = context.getResources().getString(R.string.JY_XD_Options_Exercise_1092);
                        } else if ("call".equalsIgnoreCase(item.optionType)) {
                            contractTxt = context.getResources().getString(R.string.JY_XD_Options_Exercise_1090);
                        }
                    }

                    // Only EXERCISE or ASSIGNMENT combined with put or call yields text. Any other
                    // combination hides the link. The return only skips the rest of this block,
                    // because nothing follows the try.
                    if (TextUtils.isEmpty(contractTxt)) {
                        tvViewMore.setVisibility(View.GONE);
                        return;
                    }

                    // The layout is contract text, a space, the link text and a trailing space.
                    // Example: a 10-character contract text and a 9-character link give 21
                    // characters. The colour and click spans cover indices 10 to 21, and the icon
                    // span covers the trailing space at index 20.
                    String viewMoreStr = contractTxt + " " + context.getResources().getString(R.string.JY_XD_Options_Exercise_1089) + " ";
                    SpannableStringBuilder ssb = new SpannableStringBuilder(viewMoreStr);
                    ssb.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401)), contractTxt.length(), viewMoreStr.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    ClickableColorSpan clickableColorSpan = new ClickableColorSpan(context) {
                        @Override
                        public void onClick(View view) {
                            // Picks the Chinese or the English cost-basis FAQ page from the device
                            // language and opens it in the trade web view.
                            String url = DeviceUtils.isChinese() ? HelpFaqUrl.WB_COST_BASIS_CN.toUrl() : HelpFaqUrl.WB_COST_BASIS_EN.toUrl();
                            TalvidorTradeWebViewActivity.start(ExerciseDetailAdapter.this.context, url, "", DeviceUtils.getLanguage());
                        }
                    };
                    ssb.setSpan(clickableColorSpan, contractTxt.length(), viewMoreStr.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // The icon span draws over the final character, so the trailing space appended
                    // above must stay in place.
                    ssb.setSpan(new HelpIconSpan(context, com.talvidor.resource.R.drawable.ic_vector_arrow_nc401),
                            ssb.length() - 1,
                            ssb.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvViewMore.setText(ssb);
                    tvViewMore.setVisibility(View.VISIBLE);
                    // Without a LinkMovementMethod, taps on the TextView would not reach the
                    // clickable span.
                    tvViewMore.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Writes only non-empty values into views that exist. An empty value leaves whatever text the
     * recycled view last held. The cast requires each target id to be an ExerciseItemView.
     */
    private void setItemText(CommonViewHolder holder, int resId, String value) {
        if ((!TextUtils.isEmpty(value)) && (holder.findView(resId) != null)) {
            ((ExerciseItemView) (holder.findView(resId))).setData(value);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * The view type comes from the item itself, so createItemHolder and bindItem rely on the
     * values 101 to 103 set by whoever built the items.
     */
    @Override
    public int getItemViewType(int position) {
        ExerciseDetailItem item = items.get(position);
        return item.viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
