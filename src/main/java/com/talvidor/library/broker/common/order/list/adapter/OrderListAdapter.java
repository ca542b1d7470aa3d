/*
 * Adapter for a two-part order table: a fixed left column shows each order's name and symbol, and
 * a horizontally scrolling right part holds one cell per HeaderItem. The header row and every
 * scroll row are built with one cell per entry in headers. Both take each cell's width from
 * getColumnWidth, so header and row columns line up. Orders sit in an adapter-owned list that
 * replaceOrders and appendOrders change, each followed by a full refresh. Holders built before
 * setHeaders keep their old cell count. A PreferenceService looked up once at construction
 * decides, for areaType 2 and 3, whether the name or the symbol is shown first.
 */
package com.talvidor.library.broker.common.order.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;
import com.talvidor.views.table.adapter.TableAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends TableAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {
    /**
     * getOrders returns this live list, so changes made through it skip notifyDataSetChanged.
     */
    private final ArrayList<OrderItemModel> orders = new ArrayList<>();
    private final Context adapterContext;
    /**
     * setHeaders stores the caller's list itself. It is read only when the scroll header and
     * scroll holders are built.
     */
    private ArrayList<HeaderItem> headers = new ArrayList<>();
    /**
     * May be null if the registry has no such service; bindFixedItemView checks for null and for
     * isReady before trusting it.
     */
    private PreferenceService service;
    /**
     * The last scroll header row built, kept so the next rebuild can empty it first.
     */
    private LinearLayout headerContainer;

    public void setHeaders(ArrayList<HeaderItem> headers) {
        this.headers = headers;
    }

    public ArrayList<HeaderItem> getHeaders() {
        return headers;
    }

    @Override
    public void onHeaderBound(View view) {
        view.setBackgroundColor(ThemeUtils.resolveThemeColor(adapterContext, R.attr.c103));
    }

    @Override
    public View createFixedHeaderView(Context context) {
        // Ignores the context argument and uses adapterContext. Its 160dp width matches the fixed
        // row cells from createFixedViewHolder.
        LinearLayout headerContainer2 = createRowLayout(adapterContext, 160);
        View headerView = LayoutInflater.from(adapterContext).inflate(com.talvidor.library.trade.R.layout.view_order_list_header_left_name, headerContainer2, false);
        TalvidorTextView ruleTitle = headerView.findViewById(com.talvidor.library.trade.R.id.rule_title);
        ruleTitle.setText(adapterContext.getResources().getString(com.talvidor.library.trade.R.string.Funds_Trd_Prf_1084));
        headerContainer2.addView(headerView);
        return headerContainer2;
    }

    /**
     * The width is fixed rather than a minimum. -2 equals ViewGroup.LayoutParams.WRAP_CONTENT and
     * selects a wrap-content width; any other value is taken as dp, so 160 becomes dpToPx(160)
     * pixels. Every row also gets 12dp of right padding.
     */
    public static LinearLayout createRowLayout(Context context, int minWidth) {
        LinearLayout headerContainer = new LinearLayout(context);
        headerContainer.setPadding(0, 0, DisplayKt.dpToPx(12), 0);
        headerContainer.setOrientation(LinearLayout.HORIZONTAL);
        headerContainer.setGravity(Gravity.CENTER_VERTICAL);
        headerContainer.setLayoutParams(minWidth != -2 ? new ViewGroup.LayoutParams(ScreenUtils.dpToPx(BaseApplication.instance, minWidth), ViewGroup.LayoutParams.WRAP_CONTENT) : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerContainer;
    }

    @Override
    public View createScrollHeaderView(Context context) {
        // Detaches the cells of the previous header row before a new row replaces it.
        if (headerContainer != null) {
            headerContainer.removeAllViews();
        }
        headerContainer = createRowLayout(BaseApplication.instance, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // Replaces the plain params from createRowLayout with FrameLayout params so that gravity
        // can center the row vertically.
        headerContainer.setLayoutParams(params);
        for (int i = 0; i < headers.size(); i++) {
            // The index passes to getColumnWidth, the same rule createScrollViewHolder uses for
            // row cells.
            addHeaderCell(headerContainer, headers.get(i), i);
        }
        return headerContainer;
    }

    @Override
    public RecyclerView.ViewHolder createFixedViewHolder(ViewGroup parent, int viewType) {
        LinearLayout headerContainer2 = createRowLayout(adapterContext, 160);
        headerContainer2.addView(LayoutInflater.from(adapterContext).inflate(com.talvidor.library.trade.R.layout.component_fund_order_list_left_name, headerContainer2, false));
        return new SimpleViewHolder(headerContainer2);
    }

    @Override
    public RecyclerView.ViewHolder createScrollViewHolder(ViewGroup parent, int viewType) {
        LinearLayout headerContainer2 = createRowLayout(adapterContext, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams layOutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layOutParam.gravity = Gravity.CENTER_VERTICAL;
        headerContainer2.setLayoutParams(layOutParam);
        // Builds one cell per header. bindScrollItemView reaches cells by valueData index, so an
        // order's valueData must not be longer than the headers used here.
        for (int i = 0; i < headers.size(); i++) {
            View itemView = LayoutInflater.from(adapterContext).inflate(com.talvidor.library.trade.R.layout.history_fund_order_list_right_scroll_item, headerContainer2, false);
            TalvidorAutoResizeTextView textView = itemView.findViewById(com.talvidor.library.trade.R.id.sencond_value_id);
            // Caps the second value's text size at dd11; bindScrollItemView caps the first value
            // at dd13.
            textView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, adapterContext.getResources().getDimensionPixelSize(R.dimen.dd11));
            int width = getColumnWidth(i);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            headerContainer2.addView(itemView);
        }
        return new SimpleViewHolder(headerContainer2);
    }

    private int getColumnWidth(int i) {
        // In CnLegacy mode every column is 160dp. Otherwise column 0 loses dd22 and every other
        // column gains it. For example, a 276px default width with dd22 at 22px gives 254px for
        // column 0 and 298px for the rest.
        return BaseApplication.instance.isCnLegacy() ? ScreenUtils.dpToPx(BaseApplication.instance, 160F) : (i == 0 ? (getDefaultColumnWidth() - adapterContext.getResources().getDimensionPixelSize(R.dimen.dd22)) : getDefaultColumnWidth() + adapterContext.getResources().getDimensionPixelSize(R.dimen.dd22));
    }

    @Override
    public void bindDividerView(View view, int position) {
        // Positions past the end of the order list are left unbound.
        if (position >= orders.size()) return;
        view.setBackgroundColor(ThemeUtils.resolveThemeColor(adapterContext, R.attr.c103));
        OrderItemModel order = orders.get(position);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Inside a combination group, every divider but the one after the group's last order is
        // indented by 22dp. Single orders and group ends use the theme page_margin.
        if (order.isCombinationOrder && !order.isCombinationLastOrder)
            layoutParams.leftMargin = (ScreenUtils.dpToPx(adapterContext, 22F));
        else
            layoutParams.leftMargin = (ThemeUtils.resolveThemeDimenPixelSize(adapterContext, R.attr.page_margin));
        // Setting the params back makes the changed margin take effect in layout.
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void bindFixedItemView(RecyclerView.ViewHolder holder, int position) {
        if (position >= orders.size()) return;
        OrderItemModel order = orders.get(position);
        View view = holder.itemView;
        // For areaType 2 and 3, a ready preference service puts the ticker name in the two-line
        // top view and the display symbol below it; otherwise the two are swapped. areaType 1
        // always shows the name first. Any other value leaves the views as a recycled holder last
        // had them.
        if (order.areaType == 2 ||
                order.areaType == 3) {
            TalvidorTextView tvTickerName = view.findViewById(com.talvidor.library.trade.R.id.tvTickerName);
            TalvidorTextView tvSymbolName = view.findViewById(com.talvidor.library.trade.R.id.tvSymbol);
            if (service != null && service.isReady()) {
                tvTickerName.setMaxLines(2);
                tvTickerName.setText(order.tickerName);
                tvSymbolName.setText(order.tickerDisSymbol);
            } else {
                tvTickerName.setMaxLines(2);
                tvTickerName.setText(order.tickerDisSymbol);
                tvSymbolName.setText(order.tickerName);
            }
        } else if (order.areaType == 1) {
            TalvidorTextView commodity = view.findViewById(com.talvidor.library.trade.R.id.tvTickerName);
            commodity.setMaxLines(2);
            commodity.setText(order.tickerName);
            commodity = view.findViewById(com.talvidor.library.trade.R.id.tvSymbol);
            commodity.setText(order.tickerDisSymbol);
        }
    }

    @Override
    public void bindScrollItemView(RecyclerView.ViewHolder holder, int position) {
        // Scroll holders are always LinearLayout rows built by createScrollViewHolder, so the cast
        // holds.
        LinearLayout holderView = (LinearLayout) holder.itemView;
        if (orders.size() > position) {
            OrderItemModel orderItem = orders.get(position);
            // A null entry returns early, leaving the cells with whatever they showed before.
            if (orderItem == null) {
                return;
            }

            // Entry i of valueData fills child cell i, the same column as header i.
            for (int i = 0; i < orderItem.valueData.size(); i++) {
                List<String> list = orderItem.valueData.get(i);
                AutoResizeTextView tvFirstValueTxt = holderView.getChildAt(i).findViewById(com.talvidor.library.trade.R.id.first_value_id);
                tvFirstValueTxt.setMaxTextSize(adapterContext.getResources().getDimensionPixelSize(R.dimen.dd13));
                TextView tvSecondValueTxt = holderView.getChildAt(i).findViewById(com.talvidor.library.trade.R.id.sencond_value_id);

                // A null or empty entry leaves both texts of that cell as they were.
                if (!CollectionUtils.isEmpty(list)) {
                    //first value
                    String value = list.get(0);
                    tvFirstValueTxt.setText(value);
                    // An empty first value is hidden with GONE, so it takes no space.
                    tvFirstValueTxt.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
                    // In column 0, the first value is colored by the order's side through
                    // TradeOrderUtils.getSideColor; other columns use theme color zx001. areaType
                    // 1, 2 and 3 color alike; other types keep the previous color.
                    if (orders.get(position).areaType == 2 ||
                            orders.get(position).areaType == 3) {
                        if (i == 0) {
                            tvFirstValueTxt.setTextColor(TradeOrderUtils.getSideColor(adapterContext, orders.get(position).orderAction, false));
                        } else {
                            tvFirstValueTxt.setTextColor(ThemeUtils.resolveThemeColor(adapterContext, R.attr.zx001));
                        }
                    } else if (orders.get(position).areaType == 1) {
                        if (i == 0) {
                            tvFirstValueTxt.setTextColor(TradeOrderUtils.getSideColor(adapterContext, orders.get(position).orderAction, false));
                        } else {
                            tvFirstValueTxt.setTextColor(ThemeUtils.resolveThemeColor(adapterContext, R.attr.zx001));
                        }
                    }
                    //second value
                    String value1 = list.get(1);
                    tvSecondValueTxt.setText(value1);
                    tvSecondValueTxt.setVisibility(TextUtils.isEmpty(value1) ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean hasHeader() {
        return false;
    }

    public OrderListAdapter(Context adapterContext) {
        super(adapterContext);
        this.adapterContext = adapterContext;
        // Looked up once, so the service state seen at construction time is the one that is
        // checked for null.
        service = ServiceRegistry.getInstance().getService(PreferenceService.class);
    }

    public ArrayList<OrderItemModel> getOrders() {
        return orders;
    }

    public void replaceOrders(ArrayList<OrderItemModel> orders) {
        // Clears the list, then copies the given elements in; a null argument just empties the
        // table.
        this.orders.clear();
        if (orders != null) {
            this.orders.addAll(orders);
        }
        // Refreshes every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    public void appendOrders(ArrayList<OrderItemModel> orders) {
        // A null argument adds nothing but still triggers a refresh.
        if (orders != null) {
            this.orders.addAll(orders);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // orders is final and never null, so this is simply its size, 0 when empty.
        return CollectionUtils.isEmpty(orders) ? 0 : orders.size();
    }

    private void addHeaderCell(LinearLayout headerContainer2, HeaderItem headerItem, int i) {
        View itemView = LayoutInflater.from(adapterContext).inflate(com.talvidor.library.trade.R.layout.view_order_list_header_right_name, headerContainer2, false);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(getColumnWidth(i), ViewGroup.LayoutParams.WRAP_CONTENT));
        // A nonzero titleResId wins over title. 0 is never a valid Android resource id, so it
        // marks that only a plain string is set.
        if (headerItem.titleResId != 0) {
            TextView ruleTitle = itemView.findViewById(com.talvidor.library.trade.R.id.rule_title);
            ruleTitle.setText(adapterContext.getResources().getString(headerItem.titleResId));
        } else {
            TextView ruleTitle = itemView.findViewById(com.talvidor.library.trade.R.id.rule_title);
            ruleTitle.setText(headerItem.title);
        }
        // Each header cell carries its HeaderItem as its tag.
        itemView.setTag(headerItem);
        headerContainer2.addView(itemView);
    }

    /**
     * Outside CnLegacy mode, two scroll columns share the screen width left after the page margin
     * and the 160dp fixed column. For example, a 1080px screen with a 48px margin and 160dp =
     * 480px gives (1080 - 48 - 480) / 2 = 276px. The top activity's screen width is used, or the
     * application's when no activity is on top.
     */
    public static int getDefaultColumnWidth() {
        return BaseApplication.instance.isCnLegacy() ? ScreenUtils.dpToPx(BaseApplication.instance, 160F) :
                (ScreenUtils.getScreenWidth(BaseApplication.instance.getTopActivity() == null ? BaseApplication.instance : BaseApplication.instance.getTopActivity()) - ThemeUtils.resolveThemeDimenPixelSize(BaseApplication.instance, R.attr.page_margin) - ScreenUtils.dpToPx(BaseApplication.instance, 160F)) / 2;
    }

    /**
     * The constructor sets only titleResId. title stays null until assigned and is shown only when
     * titleResId is 0.
     */
    public static class HeaderItem {
        public int titleResId;
        public String title;

        public HeaderItem(int titleResId) {
            this.titleResId = titleResId;
        }
    }
}
