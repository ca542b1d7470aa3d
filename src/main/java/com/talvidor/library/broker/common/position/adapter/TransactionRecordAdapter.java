/*
 * Shows an account's filled orders in a RecyclerView list with three row kinds: a single
 * empty-state row, one row per order, and an optional risk-disclosure footer. setItems and
 * appendItems fill one shared list. When the footer is on, they keep a blank Order2 as its last
 * element, so getItemViewType and getItemCount work out each row's kind from list size, position
 * and the footer flag alone. Binding an order row splits its fill time into date and time, fills
 * the side, quantity and price columns, and sets a tap that opens either an exercise record or the
 * order details, depending on the order's source type.
 */
package com.talvidor.library.broker.common.position.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.ClickableColorSpan;
import com.talvidor.commonmodule.webview.url.PdfDocUrl;
import com.talvidor.commonmodule.widget.span.HelpIconSpan;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.talvidor.option.exercise.record.detail.ExerciseRecordDetailsActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.entrust.activity.OrderDetailsActivityV2;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    /**
     * Row kinds returned by getItemViewType and matched in onCreateViewHolder; any value other
     * than the transaction and risk kinds gets the empty-state layout.
     */
    private final int TYPE_EMPTY = 1;
    private final int TYPE_TRANSACTION = 2;
    private final int TYPE_RISK = 3;

    private Context context;
    /**
     * Orders in display order; while showRiskFooter is true, the last element is a blank
     * placeholder standing for the footer row, not a real order.
     */
    private List<Order2> items = new ArrayList<>();
    private AccountInfo account;
    /**
     * Set only by setItems; appendItems relies on it to know whether a placeholder sits at the end
     * of the list.
     */
    private boolean showRiskFooter;

    public TransactionRecordAdapter(Context context, AccountInfo account) {
        this.context = context;
        this.account = account;
    }

    /**
     * Replaces all rows. With the footer on and a null or empty list, the list holds only the
     * placeholder, so the single row shown is the risk footer rather than the empty-state row.
     */
    public void setItems(List<Order2> items, boolean showRiskFooter) {
        this.showRiskFooter = showRiskFooter;
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        if (showRiskFooter) {
            this.items.add(new Order2());
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<Order2> items) {
        if (!CollectionUtils.isEmpty(items)) {
            boolean wasEmpty = this.items.isEmpty();
            // Takes the placeholder off so that new orders land before it; it is added back below
            // so that it stays last.
            if (this.showRiskFooter) {
                this.items.remove(this.items.size() - 1);
            }
            // Insertion starts where the old footer was. For example, with 3 orders plus the
            // footer, the footer is removed, start is 3, 2 orders are added and the footer is
            // re-added, giving 6 rows and an insert notice for positions 3 and 4.
            int start = this.items.size();
            this.items.addAll(items);
            if (this.showRiskFooter) {
                this.items.add(new Order2());
            }
            // An empty list was showing one empty-state row, so the row count jumps from 1 rather
            // than 0 and a range insert would not match it; a full refresh is used instead.
            if (wasEmpty) {
                notifyDataSetChanged();
            } else {
                // Here items is the parameter, so the count is the number of appended orders only.
                notifyItemRangeInserted(start, items.size());
            }
        }
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == TYPE_TRANSACTION) {
            return CommonViewHolder.create(context, R.layout.item_transaction_record_layout, parent);
        }

        if (type == TYPE_RISK) {
            return CommonViewHolder.create(context, R.layout.item_transaction_record_risk_layout, parent);
        }
        // empty 的情况
        return CommonViewHolder.create(context, R.layout.item_transaction_record_empty_layout, parent);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_EMPTY) {
            LoadingLayout loadingLayout = (LoadingLayout) holder.findView(R.id.empty_layout);
            loadingLayout.showEmptyMessage((CharSequence) context.getString(R.string.Android_talvidor_trade_no_data));
        } else if (type == TYPE_TRANSACTION) {
            // Positions map one to one onto items, because the empty row exists only when items is
            // empty.
            final Order2 order = items.get(position);
            String createdTime = order.filledTime;
            TextView dateText = (TextView) holder.findView(R.id.tv_date);
            TextView timeText = (TextView) holder.findView(R.id.tv_time);
            // Holders are reused, so the time view is made visible again before a previous bind's
            // GONE can carry over.
            timeText.setVisibility(View.VISIBLE);
            if (!CollectionUtils.isEmptyText(createdTime)) {
                // The fill time is split at its first space. "A B" gives date "A" and time "B", "A
                // " gives time "--", and text with no space becomes the date alone with the time
                // view hidden.
                int index = createdTime.indexOf(" ");
                if (index > -1) {
                    dateText.setText(createdTime.substring(0, index));
                    if (createdTime.length() > (index + 1)) {
                        timeText.setText(createdTime.substring(index + 1));
                    } else {
                        timeText.setText("--");
                    }
                } else {
                    dateText.setText(createdTime);
                    timeText.setVisibility(View.GONE);
                }
            } else {
                dateText.setText("--");
                timeText.setText("--");
            }
            // 方向 (Side)
            holder.setText3(R.id.tv_direction, TradeOrderUtils.getSideText(context, order.action));
            // 方向 (Side) 颜色
            holder.setTextColor(R.id.tv_direction, TradeOrderUtils.getSideColor(context, order.action, showRiskFooter));
            // 成交股数 (Filled Shares)
            holder.setText3(R.id.tv_number, NumberUtils.formatQuantity(order.filledQuantity));
            // 成本价 (Cost Price)
            holder.setText3(R.id.tv_cost_price, NumberUtils.formatPrice(order.avgFilledPrice));
            // 总金额 (Total Cost)
            holder.setText3(R.id.tv_total_cost_price, NumberUtils.formatPrice(order.getFilledValue()));


            // In footer mode, the price, total, date and time columns switch to the regular font.
            if (showRiskFooter) {
                ((TalvidorTextView) holder.findView(R.id.tv_cost_price)).setRegularFont();
                ((TalvidorTextView) holder.findView(R.id.tv_total_cost_price)).setRegularFont();
                ((TalvidorTextView) holder.findView(R.id.tv_time)).setRegularFont();
                ((TalvidorTextView) holder.findView(R.id.tv_date)).setRegularFont();
            }

            // The source label and the click handling are set only when sourceType is non-empty;
            // otherwise both are cleared.
            if (!TextUtils.isEmpty(order.sourceType)) {
                // Only assignment and exercise records get a visible source label; "order" and any
                // other value hide it.
                switch (order.sourceType) {
                    case "assignment":
                        holder.findView(R.id.tv_source).setVisibility(View.VISIBLE);
                        holder.setText3(R.id.tv_source, context.getString(R.string.JY_XD_Options_Exercise_1094));
                        break;
                    case "exercise":
                        holder.findView(R.id.tv_source).setVisibility(View.VISIBLE);
                        holder.setText3(R.id.tv_source, context.getString(R.string.JY_XD_Options_Exercise_1093));
                        break;
                    case "order":
                    default:
                        holder.findView(R.id.tv_source).setVisibility(View.GONE);
                        break;
                }
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The source type is read when the row is tapped. Assignment and exercise
                        // open the exercise record details only when comboId is set, "order" opens
                        // the order details only when an account is present, and for any other
                        // value the tap does nothing.
                        switch (order.sourceType) {
                            case "assignment":
                            case "exercise":
                                if (order.comboId != null) {
                                    ExerciseRecordDetailsActivity.start(context, account, order.comboId, "", null);
                                }
                                break;
                            case "order":
                                if (account != null) {
                                    OrderDetailsActivityV2.startWithOrder(context, account, order);
                                }
                                break;
                        }
                    }
                });
            } else {
                // Needed because a recycled holder may still carry a previous order's source label
                // and click listener.
                holder.findView(R.id.tv_source).setVisibility(View.GONE);
                holder.getRootView().setOnClickListener(null);
            }

            TextView value = (TextView) holder.findView(R.id.tv_sub_account_type);
            // The view is hidden when the tax type is empty, but its text is still set: "GENERAL"
            // picks one string, and any other value, including empty, picks the other.
            value.setVisibility(TextUtils.isEmpty(order.accountTaxType) ? View.GONE : View.VISIBLE);
            value.setText(context.getString("GENERAL".equals(order.accountTaxType) ? R.string.RBWA_Asset_1015 : R.string.RBWA_Asset_1016));
        } else if (type == TYPE_RISK) {
            TalvidorTextView tv_risk_desc = (TalvidorTextView) holder.findView(R.id.tv_risk_desc);
            tv_risk_desc.setText(buildRiskText());
            // LinkMovementMethod lets the clickable span inside the footer text receive taps.
            tv_risk_desc.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Builds the footer text: the first string plain, then the second string coloured and
     * tappable, opening the order risk tips document in a web view.
     */
    public SpannableString buildRiskText() {
        String text0 = context.getString(R.string.JY_Crypto_Trade_1057);
        // The appended space gives the text a final character that the help icon span below draws
        // over, so the icon ends the link.
        String text1 = context.getString(R.string.JY_Crypto_Trade_1058) + " ";
        SpannableString text = new SpannableString(text0 + text1);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609));
        // The colour and click spans cover the whole second string, including its trailing space,
        // so tapping the icon also follows the link.
        text.setSpan(foregroundColorSpan, text0.length(), text0.length() + text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ClickableColorSpan(context) {
            @Override
            public void onClick(View widget) {
                String url = PdfDocUrl.APP_ORDER_RISK_TIPS.toUrl(false);
                JumpRouter.jump(widget.getContext(), ActionCollection.buildWebViewUrl(url, ""));
            }
        }, text0.length(), text0.length() + text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new HelpIconSpan(context, com.talvidor.resource.R.drawable.ic_vector_arrow_fz011_dd12), text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return text;
    }

    @Override
    public int getItemViewType(int position) {
        if (CollectionUtils.isEmpty(items)) {
            return TYPE_EMPTY;
        } else if (!CollectionUtils.isEmpty(items) && items.size() - 1 == position && showRiskFooter) {
            return TYPE_RISK;
        } else {
            return TYPE_TRANSACTION;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, so the empty-state layout can be shown.
        if (CollectionUtils.isEmpty(items)) {
            return 1;
        } else {
            return items.size();
        }
    }
}
