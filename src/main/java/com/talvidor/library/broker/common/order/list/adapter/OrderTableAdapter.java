/*
 * Turns a list of orders into a two-part table: a fixed left column with the ticker or group name
 * and grouping markers, and a horizontally scrolling right part with one cell per header. The
 * header list must be set before header views and row holders are created, because both take their
 * cell count from it at that moment. getColumnWidth gives header cells and row cells the same
 * widths, so the columns line up. setOrders replaces the order list and appendOrders extends it;
 * every bind method reads orders by position and skips positions past the end of the list.
 */
package com.talvidor.library.broker.common.order.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view.DividerView;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;
import com.talvidor.views.table.adapter.TableAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderTableAdapter extends TableAdapter {
    /**
     * Static, so it is shared by every instance. Each constructor call overwrites it with whatever
     * the registry returns at that moment.
     */
    private static PreferenceService tradeService;
    private final Context context;
    private LinearLayout contentLayout;
    /**
     * setHeaders replaces this reference without copying it. Rows created earlier keep the cell
     * count they were built with.
     */
    private ArrayList<HeaderItem> headers;
    /**
     * Never reassigned: setOrders clears and refills this same list. getOrders returns it
     * directly, so changes made through that reference reach the adapter without any notification.
     */
    private final ArrayList<OrderItemModel> orders;

    public OrderTableAdapter(Context context) {
        super(context);
        this.orders = new ArrayList<>();
        this.headers = new ArrayList<>();
        this.context = context;
        // This may be null. bindFixedItemView treats null the same as a service that is not
        // ready.
        tradeService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    }

    public ArrayList<OrderItemModel> getOrders() {
        return this.orders;
    }

    public void setHeaders(ArrayList<HeaderItem> arrayList) {
        this.headers = arrayList;
    }

    /**
     * addHeaderCell uses titleResId when it is non-zero and falls back to title otherwise, so a
     * zero id means a literal title.
     */
    public static class HeaderItem {
        public String title;
        public int titleResId;

        public HeaderItem(int i) {
            this.titleResId = i;
        }
    }

    @Override // com.talvidor.views.table.adapter.TableAdapter
    public boolean hasHeader() {
        return false;
    }

    @Override // com.talvidor.views.table.adapter.TableAdapter
    public void onHeaderBound(View view) {
        view.setBackgroundColor(ThemeUtils.resolveThemeColor(this.context, R.attr.c103));
    }

    @Override // com.talvidor.views.table.adapter.TableAdapter
    public View createFixedHeaderView(Context context) {
        // Uses the same 160dp width as createFixedViewHolder, so the fixed header and the fixed
        // row cells share one column width.
        LinearLayout createRowLayout = createRowLayout(this.context, 160);
        View inflate = LayoutInflater.from(this.context).inflate(com.talvidor.library.trade.R.layout.view_order_list_header_left_name, createRowLayout, false);
        ((TalvidorTextView) inflate.findViewById(com.talvidor.library.trade.R.id.rule_title)).setText(com.talvidor.library.trade.R.string.IRA_Stock_Transfer_1014);
        createRowLayout.addView(inflate);
        return createRowLayout;
    }

    /**
     * Orientation 0 is horizontal and gravity 16 is center_vertical. The parameter is a width in
     * dp, or -2 (WRAP_CONTENT) to wrap; for example, 160 becomes dpToPx(160) pixels. The height
     * always wraps.
     */
    public static LinearLayout createRowLayout(Context context, int i) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        if (i == -2) {
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        } else {
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dpToPx(BaseApplication.instance, i), -2));
        }
        return linearLayout;
    }

    @Override // com.talvidor.views.table.adapter.TableAdapter
    public View createScrollHeaderView(Context context) {
        // Empties the row built by the previous call before a new one is made. The header list is
        // read afresh each time, so updated headers appear after the header is recreated.
        LinearLayout linearLayout = this.contentLayout;
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        this.contentLayout = createRowLayout(BaseApplication.instance, -2);
        for (int i = 0; i < this.headers.size(); i++) {
            addHeaderCell(this.contentLayout, this.headers.get(i), i);
        }
        return this.contentLayout;
    }

    @Override // com.talvidor.views.table.adapter.TableAdapter
    public RecyclerView.ViewHolder createFixedViewHolder(ViewGroup viewGroup, int i) {
        LinearLayout createRowLayout = createRowLayout(this.context, 160);
        createRowLayout.addView(LayoutInflater.from(this.context).inflate(com.talvidor.library.trade.R.layout.component_order_list_left_name, createRowLayout, false));
        return new SimpleViewHolder(createRowLayout);
    }

    @Override // com.talvidor.views.table.adapter.TableAdapter
    public RecyclerView.ViewHolder createScrollViewHolder(ViewGroup viewGroup, int i) {
        // The plain LayoutParams from createRowLayout are replaced with FrameLayout params centred
        // vertically (16), keeping the wrap width and height.
        LinearLayout createRowLayout = createRowLayout(this.context, -2);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 16;
        createRowLayout.setLayoutParams(layoutParams);
        // Each row gets one cell per header as the list stands when the row is created.
        // bindScrollItemView finds cells by position, so valueData must never have more entries
        // than this.
        for (int i2 = 0; i2 < this.headers.size(); i2++) {
            View inflate = LayoutInflater.from(this.context).inflate(com.talvidor.library.trade.R.layout.order_list_right_scroll_item, createRowLayout, false);
            inflate.setLayoutParams(new ViewGroup.LayoutParams(getColumnWidth(i2), -2));
            createRowLayout.addView(inflate);
        }
        return new SimpleViewHolder(createRowLayout);
    }

    /**
     * Outside legacy mode the first column is narrower by dd22 and every later column is wider by
     * the same amount. For example, a default of 276px and a dd22 of 22px give 254 for column 0
     * and 298 for the others. In legacy mode every column is a flat 160dp.
     */
    private int getColumnWidth(int i) {
        if (!BaseApplication.instance.isCnLegacy()) {
            return i == 0 ? getDefaultColumnWidth() - this.context.getResources().getDimensionPixelSize(R.dimen.dd22) : getDefaultColumnWidth() + this.context.getResources().getDimensionPixelSize(R.dimen.dd22);
        }
        return ScreenUtils.dpToPx(BaseApplication.instance, 160.0f);
    }

    @Override // com.talvidor.views.table.adapter.TableAdapter
    public void bindDividerView(View view, int i) {
        // Positions past the end of the list, such as a stale index after the list shrank, leave
        // the divider untouched.
        if (i >= this.orders.size()) {
            return;
        }
        view.setBackgroundColor(ThemeUtils.resolveThemeColor(this.context, R.attr.c103));
        OrderItemModel orderItemModel = this.orders.get(i);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Rows inside a combination or option-strategy group, other than the group's last row, get
        // a 31dp left margin. Last rows and ungrouped rows use the theme page margin.
        if ((orderItemModel.isCombinationOrder && !orderItemModel.isCombinationLastOrder) || (orderItemModel.isOptionStrategyOrder && !orderItemModel.isOptionStrategyLastOrder)) {
            layoutParams.leftMargin = ScreenUtils.dpToPx(this.context, 31.0f);
        } else {
            layoutParams.leftMargin = ThemeUtils.resolveThemeDimenPixelSize(this.context, R.attr.page_margin);
        }
        view.setLayoutParams(layoutParams);
    }

    @Override // com.talvidor.views.table.adapter.TableAdapter
    public void bindFixedItemView(RecyclerView.ViewHolder viewHolder, int i) {
        if (i >= this.orders.size()) {
            return;
        }
        OrderItemModel orderItemModel = this.orders.get(i);
        View view = viewHolder.itemView;
        TalvidorTextView talvidorTextView = (TalvidorTextView) view.findViewById(com.talvidor.library.trade.R.id.tv_ticker_symbol);
        TalvidorTextView talvidorTextView2 = (TalvidorTextView) view.findViewById(com.talvidor.library.trade.R.id.tv_ticker_name);
        TalvidorTextView talvidorTextView3 = (TalvidorTextView) view.findViewById(com.talvidor.library.trade.R.id.tv_leg_in_flag);
        // Set to true only when the second line shows a strategy or rolling title; the AM flag
        // check below reads it to hide the flag on that row.
        boolean z = false;
        // Three layouts are possible. The first row of a Wefolio combination shows a basket label
        // and the combo name. A non-strategy, non-option order shows symbol then name when
        // tradeService is null or not ready. Every other case shows the name first, then the
        // strategy or rolling title on a strategy's first row, or the symbol.
        if (orderItemModel.isWefolio() && orderItemModel.isCombinationFirstOrder) {
            talvidorTextView.setText(this.context.getString(com.talvidor.library.trade.R.string.Basket_Security_Invest_1064));
            talvidorTextView2.setText(orderItemModel.comboName != null ? orderItemModel.comboName : "");
        } else if (!orderItemModel.isOptionStrategyOrder && ((tradeService == null || !tradeService.isReady()) && !"option".equals(orderItemModel.assetType))) {
            talvidorTextView.setText(orderItemModel.tickerDisSymbol);
            talvidorTextView2.setText(orderItemModel.tickerName);
        } else {
            talvidorTextView.setText(orderItemModel.tickerName);
            if (orderItemModel.isOptionStrategyFirstOrder) {
                talvidorTextView2.setText(orderItemModel.isRollingOrder() ? this.context.getString(com.talvidor.library.trade.R.string.Rolling_1023) : OptionStrategyManager.getStrategyTitle(orderItemModel.strategy));
                z = true;
            } else {
                talvidorTextView2.setText(orderItemModel.tickerDisSymbol);
            }
        }
        TradeHelper.setSelectedStyle(talvidorTextView2, orderItemModel.isOptionStrategyFirstOrder);
        View findViewById = view.findViewById(com.talvidor.library.trade.R.id.amFlag);
        if (findViewById != null) {
            // Shown only when originOrderData exists, the row is not a strategy title row, and the
            // origin data asks for the flag; otherwise it is hidden with GONE (8).
            if (orderItemModel.originOrderData != null && !z && orderItemModel.originOrderData.isShowAmFlag()) {
                findViewById.setVisibility(0);
            } else {
                findViewById.setVisibility(8);
            }
        }
        if (!TextUtils.isEmpty(orderItemModel.legInOrLegOut)) {
            talvidorTextView3.setVisibility(0);
            // The value "LI" is matched case-insensitively and picks one label. Any other
            // non-empty value picks the other label.
            if (orderItemModel.legInOrLegOut.equalsIgnoreCase("LI")) {
                talvidorTextView3.setText(this.context.getString(com.talvidor.library.trade.R.string.Option_Leg_In_1014));
            } else {
                talvidorTextView3.setText(this.context.getString(com.talvidor.library.trade.R.string.Option_Leg_In_1022));
            }
        } else {
            talvidorTextView3.setVisibility(8);
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(com.talvidor.library.trade.R.id.name_content_ll);
        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(com.talvidor.library.trade.R.id.comb_icon_ll);
        DividerView dividerView = (DividerView) view.findViewById(com.talvidor.library.trade.R.id.topLine);
        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(com.talvidor.library.trade.R.id.relatedIcon);
        RoundedImageView roundedImageView = (RoundedImageView) view.findViewById(com.talvidor.library.trade.R.id.strategyTickerIcon);
        IconFontTextView iconFontTextView = (IconFontTextView) view.findViewById(com.talvidor.library.trade.R.id.iv_strategy_title);
        View findViewById2 = view.findViewById(com.talvidor.library.trade.R.id.iv_circle);
        DividerView dividerView2 = (DividerView) view.findViewById(com.talvidor.library.trade.R.id.bottomLine);
        // Holders are recycled, so every line and marker is first reset to hidden. The branches
        // below then show only what the current row needs.
        dividerView.setVisibility(4);
        dividerView2.setVisibility(4);
        findViewById2.setVisibility(8);
        iconFontTextView.setVisibility(8);
        appCompatImageView.setVisibility(8);
        roundedImageView.setVisibility(8);
        if (orderItemModel.isCombinationOrder || orderItemModel.isOptionStrategyOrder) {
            linearLayout.setPadding(0, 0, 0, 0);
            linearLayout2.setVisibility(0);
            ViewGroup.LayoutParams layoutParams = linearLayout2.getLayoutParams();
            layoutParams.width = this.context.getResources().getDimensionPixelSize(R.dimen.dd18);
            // The top line is hidden on a group's first row and the bottom line on its last row.
            // For a three-leg strategy, the first row shows only the bottom line, the middle row
            // shows both lines, and the last row shows only the top line.
            dividerView.setVisibility((orderItemModel.isCombinationFirstOrder || orderItemModel.isOptionStrategyFirstOrder) ? 4 : 0);
            dividerView2.setVisibility((orderItemModel.isCombinationLastOrder || orderItemModel.isOptionStrategyLastOrder) ? 4 : 0);
            // The path effect is enabled only for rows that are not combination orders, so
            // option-strategy groups and combination groups draw their connecting lines
            // differently.
            dividerView.setEnablePathEffect(!orderItemModel.isCombinationOrder);
            dividerView2.setEnablePathEffect(!orderItemModel.isCombinationOrder);
            // Icon choice runs in this order: basket on a Wefolio first row, then parent flag,
            // then the strategy first row (circle if rolling, else the strategy description
            // badge), then a plain circle for other strategy legs, and finally the child-order
            // icon.
            if (orderItemModel.isWefolio() && orderItemModel.isCombinationFirstOrder) {
                appCompatImageView.setVisibility(0);
                appCompatImageView.setBackgroundResource(com.talvidor.library.trade.R.drawable.ic_icon_basket_liangse);
                appCompatImageView.setTag("skin:ic_icon_20_basket:src");
            } else {
                if (orderItemModel.isCombinationParentOrder) {
                    appCompatImageView.setVisibility(0);
                    appCompatImageView.setBackgroundResource(R.drawable.icon_parent_order_flag);
                    appCompatImageView.setTag("skin:icon_parent_order_flag:src");
                } else if (orderItemModel.isOptionStrategyFirstOrder) {
                    if (orderItemModel.isRollingOrder()) {
                        findViewById2.setVisibility(0);
                        findViewById2.setBackground(DrawableUtils.createRoundDrawable(this.context.getResources().getDimensionPixelSize(R.dimen.dd005), ThemeUtils.resolveThemeColor(this.context, R.attr.nc401)));
                    } else {
                        iconFontTextView.setVisibility(0);
                        iconFontTextView.setBackground(DrawableUtils.createRoundDrawable(this.context.getResources().getDimensionPixelSize(R.dimen.dd005), ThemeUtils.resolveThemeColor(this.context, R.attr.nc401)));
                        iconFontTextView.setText(OptionStrategyManager.getStrategyDescription(orderItemModel.strategy));
                    }
                } else if (orderItemModel.isOptionStrategyOrder) {
                    findViewById2.setVisibility(0);
                    findViewById2.setBackground(DrawableUtils.createRoundDrawable(this.context.getResources().getDimensionPixelSize(R.dimen.dd005), ThemeUtils.resolveThemeColor(this.context, R.attr.nc401)));
                } else {
                    appCompatImageView.setVisibility(0);
                    appCompatImageView.setBackgroundResource(R.drawable.icon_child_order_circle);
                    appCompatImageView.setTag("skin:icon_child_order_circle:src");
                }
            }
        } else {
            // Ungrouped rows indent their name by the page margin and remove the icon column
            // entirely.
            linearLayout.setPadding(ThemeUtils.resolveThemeDimenPixelSize(this.context, R.attr.page_margin), 0, 0, 0);
            linearLayout2.setVisibility(8);
        }
    }

    @Override // com.talvidor.views.table.adapter.TableAdapter
    public void bindScrollItemView(RecyclerView.ViewHolder viewHolder, int i) {
        LinearLayout linearLayout = (LinearLayout) viewHolder.itemView;
        if (this.orders.size() > i) {
            OrderItemModel orderItemModel = this.orders.get(i);
            if (orderItemModel == null) {
                return;
            }
            // Each valueData entry fills the cell at the same index. Its item 0 goes to the top
            // text and item 1 to the bottom text. An empty or null entry leaves that cell's views
            // as they were last bound. Columns other than 1 read item 1, so their entries need at
            // least two items.
            for (int i2 = 0; i2 < orderItemModel.valueData.size(); i2++) {
                List<String> list = orderItemModel.valueData.get(i2);
                TextView textView = (TextView) linearLayout.getChildAt(i2).findViewById(com.talvidor.library.trade.R.id.first_value_id);
                TalvidorTextView talvidorTextView = (TalvidorTextView) linearLayout.getChildAt(i2).findViewById(com.talvidor.library.trade.R.id.sencond_value_id);
                if (!CollectionUtils.isEmpty(list)) {
                    textView.setText(list.get(0));
                    textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? 8 : 0);
                    if (i2 == 0) {
                        // Only column 0 takes the order's action colour; the other columns use the
                        // theme colour zx001.
                        textView.setTextColor(this.orders.get(i).orderActionColor);
                    } else {
                        textView.setTextColor(ThemeUtils.resolveThemeColor(this.context, R.attr.zx001));
                    }
                    if (i2 != 1) {
                        talvidorTextView.setText(list.get(1));
                        talvidorTextView.setVisibility(TextUtils.isEmpty(talvidorTextView.getText()) ? 8 : 0);
                    } else {
                        // Column 1 shows filled/total progress. The text set here stays only for
                        // cfdOnStock rows. Otherwise it is overwritten below with the formatted
                        // amounts.
                        textView.setText(list.get(0));
                        // For CFD-on-stock orders the bottom view becomes a small badge: white 7sp
                        // text with 4px side padding and a 2dp top margin on a rounded background.
                        if ("cfdOnStock".equals(orderItemModel.assetType)) {
                            talvidorTextView.setTextColor(-1);
                            talvidorTextView.setTextSize(7.0f);
                            talvidorTextView.setPadding(4, 0, 4, 0);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) talvidorTextView.getLayoutParams();
                            layoutParams.topMargin = ScreenUtils.dpToPx(this.context, 2.0f);
                            talvidorTextView.setLayoutParams(layoutParams);
                            talvidorTextView.setBackground(DrawableUtils.createRoundDrawable(this.context.getResources().getColor(com.talvidor.library.trade.R.color.trade_home_position_cfd), new float[]{2.0f}));
                            talvidorTextView.setText(this.context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_1044));
                            talvidorTextView.setVisibility(0);
                        } else {
                            String formatAmount;
                            String formatAmount2;
                            // CASH orders show currency amounts prefixed with the ticker's
                            // currency symbol, using the default currency when tickerBase is null.
                            // A Wefolio first row uses the combo-wide filled and total amounts.
                            // All other orders show quantities without a symbol.
                            if ("CASH".equals(orderItemModel.entrustType)) {
                                String currencySymbol = CurrencyUtils.getCurrencySymbol(orderItemModel.tickerBase == null ? CurrencyUtils.DEFAULT_CURRENCY_ID.intValue() : orderItemModel.tickerBase.getCurrencyId());
                                if (orderItemModel.isWefolio() && orderItemModel.isCombinationFirstOrder) {
                                    formatAmount = currencySymbol + NumberUtils.formatAmount(orderItemModel.filledTotalAmount);
                                    formatAmount2 = currencySymbol + NumberUtils.formatAmount(orderItemModel.totalAmount);
                                } else {
                                    formatAmount = currencySymbol + NumberUtils.formatAmount(orderItemModel.filledAmount);
                                    formatAmount2 = currencySymbol + NumberUtils.formatAmount(orderItemModel.placeAmount);
                                }
                            } else {
                                formatAmount = NumberUtils.formatQuantity(orderItemModel.filledQuantity);
                                formatAmount2 = NumberUtils.formatQuantity(orderItemModel.totalQuantity);
                            }
                            // With a 10-character limit, a pair like "100/200" (7 characters)
                            // stays on one line, while "1,000/2,500" (11 characters) splits into
                            // top and bottom texts.
                            String str = formatAmount + "/" + formatAmount2;
                            // Too long for one line: show filled and total on separate lines
                            if (str.length() > 10) {
                                // The split branch also undoes the CFD badge styling (colour,
                                // size, padding, margin, background), because this view may be a
                                // recycled CFD cell.
                                textView.setText(formatAmount);
                                talvidorTextView.setText(formatAmount2);
                                talvidorTextView.setVisibility(0);
                                talvidorTextView.setTextColor(ThemeUtils.resolveThemeColor(this.context, R.attr.zx002));
                                talvidorTextView.setTextSize(11.0f);
                                talvidorTextView.setPadding(0, 0, 0, 0);
                                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) talvidorTextView.getLayoutParams();
                                layoutParams2.topMargin = 0;
                                talvidorTextView.setLayoutParams(layoutParams2);
                                talvidorTextView.setBackground(null);
                            } else {
                                // The single-line branch hides the bottom view without resetting
                                // its style. Any leftover badge styling is invisible, and the
                                // split branch restyles the view before showing it again.
                                textView.setText(str);
                                talvidorTextView.setVisibility(8);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Passing null clears the table. A non-null list is copied element by element into the
     * adapter's own list.
     */
    public void setOrders(ArrayList<OrderItemModel> arrayList) {
        this.orders.clear();
        if (arrayList != null) {
            this.orders.addAll(arrayList);
        }
        notifyDataSetChanged();
    }

    /**
     * A null list still triggers a full refresh. Appends always redraw every row rather than
     * notifying a range insert.
     */
    public void appendOrders(ArrayList<OrderItemModel> arrayList) {
        if (arrayList != null) {
            this.orders.addAll(arrayList);
        }
        notifyDataSetChanged();
    }

    @Override // com.talvidor.views.table.adapter.TableAdapter
    public int getItemCount() {
        // The isEmpty check makes an empty list report 0, the same value size() would give.
        return CollectionUtils.isEmpty(this.orders) ? 0 : this.orders.size();
    }

    private void addHeaderCell(LinearLayout linearLayout, HeaderItem headerItem, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(com.talvidor.library.trade.R.layout.view_order_list_header_right_name, linearLayout, false);
        // Uses the same per-index width as the row cells in createScrollViewHolder, so each header
        // stays aligned with its column.
        inflate.setLayoutParams(new ViewGroup.LayoutParams(getColumnWidth(i), -2));
        if (headerItem.titleResId != 0) {
            ((TextView) inflate.findViewById(com.talvidor.library.trade.R.id.rule_title)).setText(this.context.getResources().getString(headerItem.titleResId));
        } else {
            ((TextView) inflate.findViewById(com.talvidor.library.trade.R.id.rule_title)).setText(headerItem.title);
        }
        // The HeaderItem is kept as the view's tag, so code holding the header view can recover
        // which column it represents.
        inflate.setTag(headerItem);
        linearLayout.addView(inflate);
    }

    /**
     * In legacy mode this returns 160dp. Otherwise the screen width, minus the page margin and the
     * 160dp fixed column, is split in two. For example, a 1080px screen with a 48px margin and
     * 160dp at 3x (480px) gives (1080 − 48 − 480) / 2 = 276px. The top activity is used when
     * present, and the application context otherwise.
     */
    public static int getDefaultColumnWidth() {
        if (BaseApplication.instance.isCnLegacy()) {
            return ScreenUtils.dpToPx(BaseApplication.instance, 160.0f);
        }
        return ((ScreenUtils.getScreenWidth(BaseApplication.instance.getTopActivity() == null ? BaseApplication.instance : BaseApplication.instance.getTopActivity()) - ThemeUtils.resolveThemeDimenPixelSize(BaseApplication.instance, R.attr.page_margin)) - ScreenUtils.dpToPx(BaseApplication.instance, 160.0f)) / 2;
    }
}
