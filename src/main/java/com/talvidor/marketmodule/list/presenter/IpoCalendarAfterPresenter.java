/*
 * Shows already-listed IPOs as a two-part table: a fixed left column with name, symbol and
 * exchange, and a horizontally scrolling set of columns bound in AfterItemHolder. Rows come from
 * the lazily built IpoCalendarAfterModel and are copied into items2 on each successful first page.
 * Every adapter callback reads items2, not the base class's item list. Header holders for the
 * fixed and sortable columns are kept in holderMap by column key, and a header click asks the
 * model to sort and marks only that header as sorted. When the region needs a permission the user
 * lacks, one tip row is added after the data rows.
 */
package com.talvidor.marketmodule.list.presenter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModel;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.FontSchemeManager;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.TextStyleUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.common.IndicatorParamArray;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.model.IpoCalendarAfterModel;
import com.talvidor.marketmodule.list.view.hk.ItemMarketHKTipView;
import com.talvidor.marketmodule.list.viewmodel.IpoTickerViewModel;
import com.talvidor.marketmodule.list.viewmodel.ThreeItemHeaderViewModel;
import com.talvidor.marketmodule.utils.IpoTableHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.adapter.TableAdapter;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Row clicks and header clicks both work off items2, and header sorting goes through this class as
 * the OnClickListener bound to each header holder.
 */
public class IpoCalendarAfterPresenter extends MarketTickerFinancialReportListPresenter implements View.OnClickListener {

    /**
     * Set once in the constructor. getItemCount and getItemViewType read it to add the tip row, so
     * changing it later would need an adapter refresh.
     */
    private boolean showHkTip = false;
    /**
     * Keyed by column key: 99 or 109 for the name header, and ipo.key for each sortable column.
     * onClick looks the clicked header up by the view's Integer tag.
     */
    private HashMap<Integer, IpoTableHelper.IpoHeaderHolder> holderMap = new HashMap<>();
    /**
     * The rows the adapter binds. They are replaced on each successful first page and handed to
     * the model's sortBy in onClick.
     */
    private List<IpoTickerViewModel> items2 = new ArrayList<>();
    /**
     * Read once when the presenter is built. AfterItemHolder passes it to getChangeColor for every
     * bound row, so a later preference change is not seen by this presenter.
     */
    private int changeColorType = ServiceRegistry.getInstance().getService(PreferenceService.class).getStatus();

    public IpoCalendarAfterPresenter(String tickerId, String region) {
        super(tickerId, region, "source_normal");
        // Decided once per presenter: the tip row is shown only when ColorUtils accepts the ticker
        // id and HK level-1 permission is missing.
        this.showHkTip = needsPermission() && !subscriptionService.hasHKLv1Permission();
    }

    @Override
    protected boolean needsPermission() {
        // A tickerId that does not parse falls back to -1 before the check.
        return ColorUtils.isValidId(StringUtils.parseInt(tickerId, -1));
    }

    @Override
    protected PositionItem createHeaderItem() {
        ThreeItemHeaderViewModel viewModel = new ThreeItemHeaderViewModel();
        // The second header item gets -1 instead of a string id, and the third shows the IPO
        // calendar date title.
        viewModel.secondItemNameStringId = -1;
        viewModel.thirdItemNameStringId = R.string.Android_ipo_calendar_date;

        return viewModel;
    }

    private IpoCalendarAfterModel model;

    @Override
    protected FastjsonMultiPageModel createMultiPageModel() {
        // Hands out the lazily built model, so this method and getModel share one instance.
        return getModel();
    }

    protected IpoCalendarAfterModel getModel() {
        // Built on first use, from createMultiPageModel or from onClick's sort path, whichever
        // comes first.
        if (model == null) {
            model = new IpoCalendarAfterModel(tickerId);

        }
        return model;
    }

    @Override
    protected List<PositionItem> loadItems() {
        // Always empty, because the table rows live in items2 and are filled in onLoadFinish.
        return new ArrayList<>();
    }

    protected List<IpoTickerViewModel> getItems() {
        // Falls back to an empty list so onLoadFinish can take its size without a null check.
        if (multiPageModel != null) {
            return ((IpoCalendarAfterModel) multiPageModel).getItems();
        }
        return new ArrayList<>();
    }

    @Override
    public void onLoadFinish(BaseModel m, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        AbstractMarketTickerListPresenter.TickerListView view = getView();
        if (view == null) {
            return;
        }
        // Only code 1 replaces the table rows. Every other code only reports status, choosing
        // the message by whether any rows are already shown.
        if (code == 1) {
            if (isFirstPage) {
                List<IpoTickerViewModel> items = getItems();
                int itemSize = items.size();
                // Copies the model's rows into this presenter's own list, so sorting in onClick
                // works on items2 rather than on the model's list.
                this.items2.clear();
                this.items2.addAll(items);
                // adapter2 is used unchecked here, so getAdapter must have run before the first
                // code-1 success arrives.
                this.adapter2.notifyDataSetChanged();

                view.showEmpty();
                // An empty first page also unloads the view, after showEmpty.
                if (itemSize == 0) {
                    view.onUnload();
                }
            }
            if (getView() != null) {
                getView().resetNoMoreData();
            }
        } else {
            if (isFirstPage) {
                if (items2.isEmpty()) {
                    // 第一次加载
                    view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    view.onMessage(BaseApplication.getFormattedString(R.string.Android_network_error));
                }
            } else {
                // A failed later page only ends the load-more state, and rows already shown stay.
                view.finishLoadMoreFailed();
            }
        }
    }

    private AfterTableAdapter adapter2;

    /**
     * Builds the adapter on the first call with that call's Context. Later calls return the same
     * adapter whatever Context they pass.
     */
    public TableAdapter getAdapter(Context context) {
        if (adapter2 == null) {
            adapter2 = new AfterTableAdapter(context);
            adapter2.setOnItemClickListener(new TableAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Positions at or past items2.size() belong to the tip row, so clicks there
                    // are ignored. For example, with 3 rows plus the tip, a click at position 3
                    // does nothing.
                    if (position < items2.size()) {
                        // Tracking receives every row's ticker, not just the clicked one, before
                        // the jump to that row's jumpUrl.
                        TrackUtils.trackTickerClick(getTickerList(), region);
                        JumpRouter.jump(v.getContext(), items2.get(position).jumpUrl);
                    }
                }
            });
        }
        return adapter2;
    }

    private List<TickerData> getTickerList() {
        // Collects non-null tickerEntry values in row order. Rows without one are skipped, and an
        // empty items2 gives an empty list.
        List<TickerData> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(items2)) {
            for (PositionItem item : items2) {
                if (item instanceof IpoTickerViewModel) {
                    IpoTickerViewModel quoteViewModel = (IpoTickerViewModel) item;
                    if (quoteViewModel.tickerEntry != null) {
                        list.add(quoteViewModel.tickerEntry);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Header views carry their column key as an Integer tag. Views without one, and clicks
        // while no rows are shown, change nothing.
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }
        if (!(tag instanceof Integer)) {
            return;
        }
        if (CollectionUtils.isEmpty(items2)) {
            return;
        }
        IpoTableHelper.IpoHeaderHolder holder = holderMap.get((Integer) tag);
        if (holder == null) {
            return;
        }
        // The model receives the holder's current state, the column position and items2, and
        // returns the next sort state.
        int sortState = getModel().sortBy(holder.sortState, holder.position, items2);
        // Every header is reset first, so after the loop only the clicked one shows a sort state.
        for (Integer i : holderMap.keySet()) {
            holderMap.get(i).resetSort();
        }
        holder.setSortState(sortState);
        // 刷新
        adapter2.notifyDataSetChanged();
    }

    /**
     * Does nothing until getAdapter has built the adapter.
     */
    public void notifyAdapterChanged() {
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }

    public boolean supportsRealtimeUpdate() {
        return false;
    }

    /**
     * Drives the table: the fixed header and column on the left, and the scroll header and columns
     * on the right, all reading the enclosing presenter's items2.
     */
    class AfterTableAdapter extends TableAdapter {
        private FontSchemeManager fontSchemeManager;
        /**
         * Index into FontSchemeManager's size arrays, read once in the constructor, so it must
         * stay within those arrays' bounds.
         */
        private int textSizeLevel;
        /**
         * Chooses the name header's key: 99 when set, 109 otherwise.
         */
        private boolean useLargeStyle;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row type, the tip row included, is built in createItemViewHolder.
            return createItemViewHolder(parent, viewType);
        }

        public AfterTableAdapter(@NonNull Context context) {
            super(context);
            PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
            this.fontSchemeManager = FontSchemeManager.getInstance();
            this.textSizeLevel = preferenceService.getInterval();
            this.useLargeStyle = preferenceService.isReady();
        }

        @Override
        public void onHeaderBound(@NonNull View itemView) {
            itemView.setBackgroundColor(ThemeUtils.resolveThemeColor(itemView.getContext(), com.talvidor.resource.R.attr.c103));
        }

        @Override
        public View createFixedHeaderView(@NonNull Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_ipo_after_header_left, null);
            IpoTableHelper.applyItemWidth(view);

            int key = useLargeStyle ? 99 : 109;
            IpoTableHelper.IpoNameHeaderHolder ipoNameHeaderHolder = new IpoTableHelper.IpoNameHeaderHolder(view, key, useLargeStyle);
            ipoNameHeaderHolder.bindClick(IpoCalendarAfterPresenter.this);
            // Removing before putting replaces any holder from an earlier header build, so onClick
            // and the reset loop reach the current views.
            holderMap.remove(key);
            holderMap.put(key, ipoNameHeaderHolder);
            return view;
        }

        @Override
        public View createScrollHeaderView(@NonNull Context context) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_ipo_after_header_right, null);
            // One header column per title from IpoTableHelper, in its order, each registered under
            // its key.
            for (IndicatorParamArray ipo : IpoTableHelper.getColumnTitles()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_ipo_header_right_column, null);
                IpoTableHelper.IpoSortHeaderHolder h = new IpoTableHelper.IpoSortHeaderHolder(view, ipo);
                h.bindClick(IpoCalendarAfterPresenter.this);
                layout.addView(view);

                holderMap.remove(ipo.key);
                holderMap.put(ipo.key, h);
            }
            return layout;
        }

        @Override
        public int getItemCount() {
            if (showHkTip) {
                // When shown, the tip row sits after the data rows, so 3 rows give a count of 4.
                return items2.size() + 1;
            }
            return items2.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (showHkTip) {
                if (position == items2.size()) {
                    // 5 marks the tip row and 13 every data row. createItemViewHolder and the
                    // fixed and scroll factories branch on 5.
                    return 5;
                }
            }
            return 13;
        }

        @Override
        public boolean hasHeader() {
            return true;
        }

        @Override
        public TableViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 5) {
                // The tip row is inflated whole here, with its message set once at creation.
                TableViewHolder vh = TableViewHolder.inflate3(context, R.layout.item_market_hk_tip, parent);
                ItemMarketHKTipView hkHintView = (ItemMarketHKTipView) vh.getRootView();
                hkHintView.setTvHkInfo(R.string.ZX_SY_ZXLB_111_1031);
                return vh;
            }
            TableViewHolder vh = super.createItemViewHolder(parent, viewType);
            // For data rows, the first child of the row's LinearLayout, if it is itself a
            // LinearLayout, has its content vertically centred.
            if (vh.itemView instanceof LinearLayout) {
                View v = ((LinearLayout) vh.itemView).getChildAt(0);
                if (v instanceof LinearLayout) {
                    ((LinearLayout) v).setGravity(Gravity.CENTER_VERTICAL);
                }
            }
            return vh;
        }

        @Override
        public RecyclerView.ViewHolder createFixedViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 5) {
                // The tip row has no fixed or scroll part, since it is built entirely in
                // createItemViewHolder.
                return null;
            }
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ipo_after_normal_left, null);
            IpoTableHelper.applyItemWidth(v);
            TextView tvName = v.findViewById(R.id.ipo_after_name);
            TextView tvSecondName = v.findViewById(R.id.ipo_after_second_name);
            TextView tvExchange = v.findViewById(R.id.ipo_after_exchange);

            applyColumnStyles(tvName, tvSecondName, tvExchange);
            return new SimpleViewHolder(v);
        }

        @Override
        public RecyclerView.ViewHolder createScrollViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 5) {
                return null;
            }
            Context context = parent.getContext();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.item_ipo_after_normal_right, null);
            for (IndicatorParamArray ipo : IpoTableHelper.getColumnViewIds()) {
                TalvidorAutoResizeTextView view = (TalvidorAutoResizeTextView) layoutInflater.inflate(R.layout.item_ipo_after_scroll_normal, null);
                // Each column view takes its id from ipo.value, and AfterItemHolder finds its
                // TextViews by id within this layout.
                view.setId((int) ipo.value);

                // Column key 108 gets the wide width, and every other column gets the standard
                // width.
                if (ipo.key == 108) {
                    IpoTableHelper.applyWideColumnWidth(view);
                } else {
                    IpoTableHelper.applyColumnWidth(view);
                }

                layout.addView(view);
                // Caps auto-resized text at the dd14 dimension.
                view.setMaxTextSize(context.getResources().getDimension(com.talvidor.resource.R.dimen.dd14));
            }
            return new AfterItemHolder(layout);
        }

        @Override
        public void bindDividerView(View dividerView, int position) {
            if (dividerView == null) {
                return;
            }
            dividerView.setBackgroundColor(ThemeUtils.resolveThemeColor(dividerView.getContext(), com.talvidor.resource.R.attr.c103));
        }

        @Override
        public void bindFixedItemView(RecyclerView.ViewHolder holder, int position) {
            SimpleViewHolder h = (SimpleViewHolder) holder;
            IpoTickerViewModel d = items2.get(position);
            // Name-first rows show the name over exchange:symbol and hide the exchange view;
            // exchange X with symbol 123 gives X:123. Other rows show the symbol over the name,
            // with the exchange view visible.
            if (d.isNameOverSymbol) {
                h.setText(R.id.ipo_after_name, d.tickerName);
                h.setText(R.id.ipo_after_second_name, d.exchangeCode + ":" + d.tickerSymbol);
                h.findView(R.id.ipo_after_exchange).setVisibility(View.GONE);
            } else {
                h.setText(R.id.ipo_after_name, d.tickerSymbol);
                h.setText(R.id.ipo_after_second_name, d.tickerName);
                TextView snView = (TextView) h.findView(R.id.ipo_after_exchange);
                snView.setText(d.exchangeCode);
                // Visibility is set in both branches because a recycled holder may come from a row
                // of the other kind.
                snView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void bindScrollItemView(RecyclerView.ViewHolder holder, int position) {
            AfterItemHolder afterItemHolder = (AfterItemHolder) holder;
            IpoTickerViewModel d = items2.get(position);
            afterItemHolder.bind(d);
        }

        private void applyColumnStyles(TextView nameView, TextView secondNameView, TextView exchangeView) {
            // textSizeLevel picks the entry of each size array, and the exchange size is applied
            // in pixels.
            TextStyleUtils.applyTextSize(nameView, fontSchemeManager.nameTextSizes[textSizeLevel]);
            TextStyleUtils.applyTextSize(secondNameView, fontSchemeManager.smallTextSizes[textSizeLevel]);
            exchangeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSchemeManager.exchangeTextSizes[textSizeLevel]);
        }
    }

    /**
     * Holds one row's scroll-part views, looked up once by the ids set in createScrollViewHolder.
     */
    class AfterItemHolder extends RecyclerView.ViewHolder {
        private TextView listedDateView;
        private TextView issuePriceView;
        private TextView latestPriceView;
        private TextView totalChangeView;
        private TextView marketValueView;
        private TextView changeView;
        private TextView changeRatioView;

        public AfterItemHolder(@NonNull View itemView) {
            super(itemView);
            listedDateView = itemView.findViewById(R.id.ipo_after_listed_date);
            issuePriceView = itemView.findViewById(R.id.ipo_after_issue_price);
            latestPriceView = itemView.findViewById(R.id.ipo_after_latest_price);
            totalChangeView = itemView.findViewById(R.id.ipo_after_total_change);
            marketValueView = itemView.findViewById(R.id.ipo_after_market_value);
            changeView = itemView.findViewById(R.id.ipo_after_change);
            changeRatioView = itemView.findViewById(R.id.ipo_after_change_ratio);
        }

        public void bind(IpoTickerViewModel d) {
            listedDateView.setText(DateUtils2.formatDate(d.listedDate));
            issuePriceView.setText(d.issuePrice);
            latestPriceView.setText(d.latestPrice);
            marketValueView.setText(d.marketValue);

            // One color, taken from the sign of the displayed change string, is used for both the
            // change and the change ratio.
            int changeRatioSign = StringUtils.parseSign(d.change);
            int changeRatioColor = ColorUtils.getChangeColor(itemView.getContext(), changeRatioSign, changeColorType);

            changeView.setText(d.change);
            changeRatioView.setText(d.changeRatio);
            changeView.setTextColor(changeRatioColor);
            changeRatioView.setTextColor(changeRatioColor);

            totalChangeView.setText(d.totalChangeRatio);
            // The total change color comes from the raw data's value, not from the displayed
            // totalChangeRatio string.
            int totalChangeSign = StringUtils.parseSign(d.mRawData.getTotalChangeRatio());
            int totalChangeColor = ColorUtils.getChangeColor(itemView.getContext(), totalChangeSign, changeColorType);

            totalChangeView.setTextColor(totalChangeColor);
        }
    }
}
