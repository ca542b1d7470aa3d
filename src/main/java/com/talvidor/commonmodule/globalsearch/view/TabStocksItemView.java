/*
 * Renders one row of a search result list and turns taps on it into navigation, watchlist adds and
 * returned results. setData stores the model and picks a binder by its numeric modelType; the
 * binder decides which child views are shown and what text they carry, with search keywords
 * highlighted. Every constructor runs initViews first, so the child fields exist before binding.
 * The whole row and the trailing icon both route to onClick, which branches again on modelType
 * and, for ticker rows, on sourceType. Ticker-row taps go through one of two handlers chosen by
 * BaseApplication.instance.isCnLegacy(): one jumps from this view's own context, the other routes
 * jumps through the first open CommunityActivity.
 */
package com.talvidor.commonmodule.globalsearch.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.globalsearch.common.SearchViewModel;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.ModuleConstants;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.search.SearchHistoryManager;
import com.talvidor.commonmodule.search.SearchResultListItemViewModel;
import com.talvidor.commonmodule.search.SearchUtils;
import com.talvidor.commonmodule.utils.addPortfolio.AddPortfolioHelper;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.fragment.CommunityActivity;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.List;

/**
 * Implements ItemView so a list adapter can bind it; setActionListener and setStyle are empty, so
 * only setData and the click callback change its behaviour.
 */
public class TabStocksItemView extends LinearLayout implements View.OnClickListener,
        ItemView<SearchResultListItemViewModel> {
    /**
     * Top line: the sector name, the ticker-key label, or for tickers either the name or the
     * display symbol, depending on the symbol-first preference.
     */
    public TalvidorTextView stockNameView;
    /**
     * Second line, shown only for ticker rows and hidden for sector and ticker-key rows.
     */
    public TextView symbolOrNameView;
    /**
     * Visible only when the row's stored ticker JSON reports odd-lot support.
     */
    public View usFracFlagView;
    public TextView exchangeCodeView;
    /**
     * Shows the type label from SearchUtils.getTypeLabel when the ticker has one.
     */
    public TextView existFlagView;
    /**
     * Shown only for POSITION_OVERLAP rows whose model is marked isOverlapSelected.
     */
    public View overlapSelectedView;
    /**
     * Trailing icon: the added or plus icon at 20dip for COMMON, SOCIAL and WEALTH ticker rows,
     * and a fixed icon at 16dip for sector and ticker-key rows.
     */
    public IconFontTextView stockAddView;
    /**
     * Last bound model; it stays null until setData gets a non-null value, which is why onClick
     * checks it.
     */
    private SearchResultListItemViewModel itemData;
    /**
     * Row position string, sent unchanged as the last argument of reportSearchResultClick.
     */
    private String reportRow;
    /**
     * Construction context, used for string lookups, jumps and dialogs.
     */
    private Context context;
    private ISubscriptionService subscriptionService;
    private StockClickListener stockClickListener;

    /**
     * Each constructor inflates and wires the children through initViews, so the view fields are
     * non-null before setData runs.
     */
    public TabStocksItemView(Context context) {
        super(context);
        initViews(context);
    }

    public TabStocksItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TabStocksItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    @Override
    public void setData(SearchResultListItemViewModel data) {
        // A null model is ignored and leaves the previous binding on screen.
        if (null == data) return;
        itemData = data;
        data.avoidStringNull();
        // A modelType other than 10001, 10002, 10003 or 10008 runs no binder, so the child views
        // keep whatever state a previous binding left.
        switch (itemData.modelType) {
            case 10001:
                bindTickerItem();
                break;
            case 10002:
                bindSectorItemReversed();
                break;
            case 10003:
                bindSectorItem();
                break;
            case 10008:
                bindTickerKeyItem();
                break;
        }
        // Reset on every bind because rows are reused; the flag is shown again only if the raw
        // tuple JSON parses to a non-null TickerQuote whose isOddLotSupport is true.
        usFracFlagView.setVisibility(GONE);
        if (!TextUtils.isEmpty(itemData.originSearchTickerTupleJsonString)) {
            TickerQuote temp = JsonUtils.fromJson(itemData.originSearchTickerTupleJsonString,
                    TickerQuote.class);
            if (temp != null && temp.isOddLotSupport()) {
                usFracFlagView.setVisibility(VISIBLE);
            }
        }
    }


    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setStyle(int style) {

    }

    public void setReportRow(String index) {
        this.reportRow = index;
    }

    private void bindSectorItem() {
        // When the sector or its name is missing, binding is skipped entirely and the row keeps
        // its previous texts and visibility.
        if (itemData.sector == null || StringUtils.isEmpty(itemData.sector.name)) return;
        setHighlightText(itemData.sector.name, stockNameView, itemData.highlight);

        symbolOrNameView.setVisibility(GONE);
        exchangeCodeView.setVisibility(GONE);
        stockAddView.setText(R.string.icon_xiaojiantou);
        stockAddView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        existFlagView.setVisibility(GONE);
        overlapSelectedView.setVisibility(GONE);
    }

    /**
     * Binds the same views and values as bindSectorItem, with the two stockAddView calls in the
     * other order; the two sector types differ only in which page onClick opens.
     */
    private void bindSectorItemReversed() {
        if (itemData.sector == null || StringUtils.isEmpty(itemData.sector.name)) return;
        setHighlightText(itemData.sector.name, stockNameView, itemData.highlight);

        symbolOrNameView.setVisibility(GONE);
        exchangeCodeView.setVisibility(GONE);
        stockAddView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        stockAddView.setText(R.string.icon_xiaojiantou);
        existFlagView.setVisibility(GONE);
        overlapSelectedView.setVisibility(GONE);
    }

    private void bindTickerItem() {
        // extraTag is appended to the exchange text; history items never get one, and listStatus 3
        // or 4 picks one of two parenthesised strings.
        String extraTag = "";
        if (!itemData.isHistory) {
            if (itemData.listStatus == 3) {
                extraTag = "(" + getContext().getString(com.talvidor.commonmodule.R.string.Trade_Earnings_Anls_1065) + ")";
            } else if (itemData.listStatus == 4) {
                extraTag = "(" + getContext().getString(com.talvidor.commonmodule.R.string.Android_coming_soon) + ")";
            }
        }

        symbolOrNameView.setVisibility(VISIBLE);
        // A preference name equal to "1" puts the ticker name on top; any other value, including
        // null, puts the symbol on top.
        String preference = ServiceRegistry.getInstance().getService(PreferenceService.class).getName();
        boolean isSymbolFirst = "1".equals(preference);
        // For these three sources, the label lookup chooses between the added icon with a visible
        // label and the plus icon with the label hidden.
        if (ModuleConstants.MessageTypes.MessageType.COMMON.getType().equals(itemData.sourceType) ||
                ModuleConstants.MessageTypes.MessageType.SOCIAL.getType().equals(itemData.sourceType) ||
                ModuleConstants.MessageTypes.MessageType.WEALTH.getType().equals(itemData.sourceType)
        ) {
            //观察列表标签和添加加号icon逻辑
            String typelabel = SearchUtils.getTypeLabel(itemData.tickerId);
            stockAddView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            if (!StringUtils.isEmpty(typelabel)) {
                existFlagView.setText(typelabel);
                existFlagView.setVisibility(VISIBLE);
                stockAddView.setText(R.string.icon_yitianjia);
            } else {
                existFlagView.setVisibility(GONE);
                stockAddView.setText(R.string.icon_circle_plus_line);
            }
        }
        // For POSITION_OVERLAP the checkmark follows isOverlapSelected; for other sources this
        // method leaves it as it was.
        if (ModuleConstants.MessageTypes.MessageType.POSITION_OVERLAP.getType().equals(itemData.sourceType)) {
            overlapSelectedView.setVisibility(itemData.isOverlapSelected ? VISIBLE : GONE);
        }
        // Repeats the three-source test, so any other source hides the icon even if an earlier
        // binding showed it.
        stockAddView.setVisibility((ModuleConstants.MessageTypes.MessageType.COMMON.getType().equals(itemData.sourceType) ||
                ModuleConstants.MessageTypes.MessageType.SOCIAL.getType().equals(itemData.sourceType) ||
                ModuleConstants.MessageTypes.MessageType.WEALTH.getType().equals(itemData.sourceType)) ? VISIBLE : GONE);

        // Example: with name "Alpha", disSymbol "ABC", targetType "", disExchangeCode "XYZ" and no
        // tag, symbol-first gives top "Alpha", second line "ABC  XYZ" and a hidden exchange view;
        // otherwise the top is "ABC", the second line "Alpha" and the exchange view "XYZ".
        exchangeCodeView.setVisibility(isSymbolFirst ? GONE : VISIBLE);
        String exchangeCode = itemData.disExchangeCode;

        setHighlightText(isSymbolFirst ? itemData.name : itemData.disSymbol, stockNameView, itemData.highlight);
        String bottomName;
        if (isSymbolFirst) {
            bottomName = itemData.disSymbol + "  " + itemData.targetType + exchangeCode + extraTag;
        } else {
            bottomName = itemData.name;
        }
        setHighlightText(bottomName, symbolOrNameView, itemData.highlight);
        // The exchange view is filled even when the symbol-first setting hides it.
        setHighlightText(itemData.targetType + exchangeCode + extraTag, exchangeCodeView, itemData.highlight);
    }

    private void bindTickerKeyItem() {
        // Ticker-key rows need a display name; without one, nothing is bound.
        if (itemData.tickerKey == null || StringUtils.isEmpty(itemData.tickerKey.getTickerDisplayName())) return;
        // The label is the display name, a space, and a localized suffix string.
        setHighlightText(String.format("%s %s", itemData.tickerKey.getTickerDisplayName(),
                context.getString(com.talvidor.commonmodule.R.string.GGXQ_SY_PK_221_1100)), stockNameView, itemData.highlight);

        symbolOrNameView.setVisibility(GONE);
        exchangeCodeView.setVisibility(GONE);
        stockAddView.setText(R.string.icon_xiaojiantou);
        stockAddView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        existFlagView.setVisibility(GONE);
        overlapSelectedView.setVisibility(GONE);
    }

    /**
     * All text in this view goes through here so that SearchUtils.highlightKeywords can mark the
     * search keywords.
     */
    private void setHighlightText(String str, TextView textView, List<String> highlights) {
        SearchUtils.highlightKeywords(textView, str, highlights);
    }

    /**
     * Public, but called from every constructor; calling it again would inflate a second copy of
     * the layout into this LinearLayout.
     */
    public void initViews(Context context) {
        this.context = context;
        // Fetched once here and used only for the HK permission check on ALERT taps.
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        inflate(context, com.talvidor.commonmodule.R.layout.search_tab_item_stocks_view, this);
        stockNameView = findViewById(com.talvidor.commonmodule.R.id.stock_name);
        symbolOrNameView = findViewById(com.talvidor.commonmodule.R.id.symbol_or_name_id);
        usFracFlagView = findViewById(com.talvidor.commonmodule.R.id.usFracFlag);
        exchangeCodeView = findViewById(com.talvidor.commonmodule.R.id.exchange_code_id);
        existFlagView = findViewById(com.talvidor.commonmodule.R.id.exist);
        overlapSelectedView = findViewById(com.talvidor.commonmodule.R.id.overlap_selected_id);
        stockAddView = findViewById(com.talvidor.commonmodule.R.id.stock_add);
        // The row and the trailing icon share this listener; onClick tells them apart by view id.
        findViewById(com.talvidor.commonmodule.R.id.stock_item).setOnClickListener(this);

        // When isCnLegacy is set, the row background is replaced with the bg_trans drawable.
        if (BaseApplication.instance.isCnLegacy()) {
            findViewById(com.talvidor.commonmodule.R.id.stock_item).setBackgroundResource(com.talvidor.resource.R.drawable.bg_trans);
        }

        findViewById(com.talvidor.commonmodule.R.id.stock_add).setOnClickListener(this);
    }

    private void reportItemClick(View v) {
        // Pushes the row's searchText back into the screen's SearchViewModel keyword when one is
        // found from the view, then reports the click with tickerId, symbol, search text, name and
        // reportRow.
        SearchViewModel viewModel = SearchViewModel.Companion.getViewModelFromView(v);
        if (viewModel != null) {
            viewModel.getKeywordLiveData().setValue(itemData.searchText);
        }
        TalvidorReportManager.reportSearchResultClick(String.valueOf(itemData.tickerId), itemData.disSymbol, itemData.searchText,
                itemData.name, reportRow);
    }

    @Override
    public void onClick(View v) {
        // On the add icon, sector rows open their pages, ticker rows add to the portfolio and
        // ticker-key rows open the detail page.
        if (v.getId() == com.talvidor.commonmodule.R.id.stock_add && itemData != null) {
            // 添加股票 or 进入板块
            switch (itemData.modelType) {
                case 10002:
                    openSectorRegionPage(itemData);
                    break;
                case 10003:
                    openSectorPage(itemData);
                    break;
                case 10001:
                    // With a null tickerKey the add is skipped, but the report, the listener call
                    // and the rebind below still run.
                    if (itemData.tickerKey != null) {
                        // 添加股票
                        AddPortfolioHelper.addTicker(v.getContext(), itemData.tickerKey, itemData.listStatus,
                                false);
                    }

                    // WEALTH sources hand the add to stockClickListener instead of sending the
                    // share report; other sources send the report and never call onAddClick.
                    if (!ModuleConstants.MessageTypes.MessageType.WEALTH.getType().equals(itemData.sourceType)) {
                        TalvidorReportManager.reportPostShare("Search", "", "add",
                                ReportParams.from("ticker_id", itemData.tickerId).create());
                    } else {
                        if (stockClickListener != null) {
                            stockClickListener.onAddClick(itemData);
                        }
                    }
                    reportItemClick(v);

                    // The rebind reruns bindTickerItem, which reads SearchUtils.getTypeLabel again
                    // so the label and icon can reflect the add.
                    setData(itemData);
                    break;
                case 10008:
                    openTickerPage(itemData);
                    break;
            }
        } else if (v.getId() == com.talvidor.commonmodule.R.id.stock_item) {
            if (itemData != null) {
                switch (itemData.modelType) {
                    case 10002:
                        openSectorRegionPage(itemData);
                        break;
                    case 10003:
                        openSectorPage(itemData);
                        break;
                    case 10001:
                        reportItemClick(v);
                        if (stockClickListener != null) {
                            stockClickListener.onItemClick(itemData);
                        }
                        if (BaseApplication.instance.isCnLegacy()) {
                            handleSearchResultClickWithActivity();
                        } else {
                            handleSearchResultClick();
                        }

                        break;
                    case 10008:
                        openTickerPage(itemData);
                        break;
                }
            }
        }

        // Runs after either branch: a PORTFOLIO source closes the hosting activity; a null item is
        // compared as an empty string.
        String modelType = itemData != null ? itemData.sourceType : "";
        if (ModuleConstants.MessageTypes.MessageType.PORTFOLIO.getType().equals(modelType)) {
            if (getContext() instanceof Activity)
                ((Activity) v.getContext()).finish();
        }
    }

    private void openSectorPage(SearchResultListItemViewModel model) {
        // Without sector data the tap does nothing.
        if (model.sector == null) return;
        // 添加板块信息区域item：板块的列表页
        JumpRouter.jump(context,
                ActionCollection.sectorDetailUrl(model.sector.regionid,
                        model.sector.groupId, model.sector.groupType, model.id));
    }

    private void openSectorRegionPage(SearchResultListItemViewModel model) {
        if (model.sector == null) return;
        // 板块信息区域item：板块地区列表页
        JumpRouter.jump(getContext(),
                ActionCollection.sectorRegionUrl(String.valueOf(model.sector.regionid), model.id,
                        model.sector.name));
    }

    private void openTickerPage(SearchResultListItemViewModel model) {
        JumpRouter.jump(context, ActionCollection.tickerDetailUrl(model.tickerKey.genTicerBase()));
    }

    /**
     * Used when isCnLegacy is false: notifies the model's click interface, hides the keyboard,
     * then routes by sourceType, either jumping or returning the raw tuple as an activity result.
     */
    private void handleSearchResultClick() {

        if (itemData.mSearchResultItemClickedInterface != null) {
            itemData.mSearchResultItemClickedInterface.onItemClicked(String.valueOf(itemData.tickerId));
        }
        SearchUtils.hideSoftInput(ContextUtils.getActivity(context));

        if (ModuleConstants.MessageTypes.MessageType.OPTION.getType().equals(itemData.sourceType) && itemData.tickerKey != null) {
            JumpRouter.jump(getContext(), ActionCollection.tickerDetailUrl(itemData.tickerKey.genTicerBase()));
            if (getContext() instanceof Activity) ((Activity) getContext()).finish();
            // This return also skips the history write at the end, so OPTION taps that have a
            // tickerKey are not added to search history.
            return;
        } else if (ModuleConstants.MessageTypes.MessageType.COMMENT.getType().equals(itemData.sourceType) ||
                ModuleConstants.MessageTypes.MessageType.POSITION_OVERLAP.getType().equals(itemData.sourceType) ||
                ModuleConstants.MessageTypes.MessageType.PORTFOLIO_INDEX.getType().equals(itemData.sourceType)) {
            // Overlap picks are also saved under portfolioId before the result is returned.
            if (ModuleConstants.MessageTypes.MessageType.POSITION_OVERLAP.getType().equals(itemData.sourceType)) {
                SearchHistoryManager.saveOverlapTicker(itemData.portfolioId, itemData.originSearchTickerTupleJsonString);
            }
            if (getContext() instanceof Activity) {
                Activity context = (Activity) getContext();
                Intent it = new Intent();
                // The selection goes back as the search_result_tuple extra with RESULT_OK; if the
                // context is not an Activity, nothing is returned or finished.
                it.putExtra("search_result_tuple", itemData.originSearchTickerTupleJsonString);
                context.setResult(Activity.RESULT_OK, it);
                context.finish();
            }
        } else {
            // ALERT taps on an HK-exchange or HK-region ticker of tickerType 2 or 34, when
            // hasHKLv1Permission is false, get needShowHk20LimitDialog=1 appended; the "&" expects
            // jumpUrl to already have a query part.
            if (ModuleConstants.MessageTypes.MessageType.ALERT.getType().equals(itemData.sourceType) && itemData.tickerKey != null &&
                    !subscriptionService.hasHKLv1Permission() && (ColorUtils.isHkExchange(itemData.tickerKey.getExchangeCode()) || ColorUtils.isHkRegion(itemData.tickerKey.getRegionId()))
                    && (String.valueOf(2).equals(itemData.tickerKey.getTickerType()) || String.valueOf(34).equals(itemData.tickerKey.getTickerType()))) {
                TalvidorReportManager.reportSearchKeyword(itemData.searchText, String.valueOf(itemData.tickerId));
                // ALERT jumps request a result with request code 3, while other sources jump
                // without one.
                JumpRouter.jumpForResult(context, itemData.jumpUrl + "&needShowHk20LimitDialog=1", 3);
            } else {
                // WEALTH sources skip the keyword report.
                if (!ModuleConstants.MessageTypes.MessageType.WEALTH.getType().equals(itemData.sourceType)) {
                    TalvidorReportManager.reportSearchKeyword(itemData.searchText, String.valueOf(itemData.tickerId));
                }
                if (ModuleConstants.MessageTypes.MessageType.ALERT.getType().equals(itemData.sourceType)) {
                    JumpRouter.jumpForResult(context, itemData.jumpUrl, 3);
                } else {
                    JumpRouter.jump(context, itemData.jumpUrl);
                }
            }
        }
        // Every path that reaches this point records the parsed tuple in history; an empty tuple
        // string adds nothing.
        if (!TextUtils.isEmpty(itemData.originSearchTickerTupleJsonString)) {
            TickerQuote temp = JsonUtils.fromJson(itemData.originSearchTickerTupleJsonString,
                    TickerQuote.class);
            SearchHistoryManager.getInstance().addHistoryItem(temp);
        }
    }

    /**
     * Variant for isCnLegacy: writes history first, then jumps from the first CommunityActivity in
     * the app's activity list and finishes the current activity; if no CommunityActivity is open,
     * the jump branches only report.
     */
    private void handleSearchResultClickWithActivity() {

        if (itemData.mSearchResultItemClickedInterface != null) {
            itemData.mSearchResultItemClickedInterface.onItemClicked(String.valueOf(itemData.tickerId));
        }
        if (!TextUtils.isEmpty(itemData.originSearchTickerTupleJsonString)) {
            TickerQuote temp = JsonUtils.fromJson(itemData.originSearchTickerTupleJsonString,
                    TickerQuote.class);
            SearchHistoryManager.getInstance().addHistoryItem(temp);
        }
        SuperBaseActivity mActivity = null;
        List<SuperBaseActivity> activities = BaseApplication.instance.getActivities();
        for (SuperBaseActivity activity : activities) {
            if (activity instanceof CommunityActivity) {
                mActivity = activity;
                break;
            }
        }
        SearchUtils.hideSoftInput(ContextUtils.getActivity(context));

        // When mActivity is null, an OPTION tap falls through to the final branch and is only
        // reported.
        if (ModuleConstants.MessageTypes.MessageType.OPTION.getType().equals(itemData.sourceType) && mActivity != null && itemData.tickerKey != null) {
            JumpRouter.jump(((CommunityActivity) mActivity), mActivity, ActionCollection.tickerDetailUrl(itemData.tickerKey.genTicerBase()));
            ContextUtils.getActivity(context).finish();
        } else if (ModuleConstants.MessageTypes.MessageType.COMMENT.getType().equals(itemData.sourceType) ||
                ModuleConstants.MessageTypes.MessageType.POSITION_OVERLAP.getType().equals(itemData.sourceType) ||
                ModuleConstants.MessageTypes.MessageType.PORTFOLIO_INDEX.getType().equals(itemData.sourceType)) {
            if (ModuleConstants.MessageTypes.MessageType.POSITION_OVERLAP.getType().equals(itemData.sourceType)) {
                SearchHistoryManager.saveOverlapTicker(itemData.portfolioId, itemData.originSearchTickerTupleJsonString);
            }
            if (getContext() instanceof Activity) {
                Activity context = (Activity) getContext();
                Intent it = new Intent();
                it.putExtra("search_result_tuple", itemData.originSearchTickerTupleJsonString);
                context.setResult(Activity.RESULT_OK, it);
                context.finish();
            }
        } else {
            if (ModuleConstants.MessageTypes.MessageType.ALERT.getType().equals(itemData.sourceType) && itemData.tickerKey != null &&
                    !subscriptionService.hasHKLv1Permission() && (ColorUtils.isHkExchange(itemData.tickerKey.getExchangeCode()) || ColorUtils.isHkRegion(itemData.tickerKey.getRegionId()))
                    && (String.valueOf(2).equals(itemData.tickerKey.getTickerType()) || String.valueOf(34).equals(itemData.tickerKey.getTickerType()))) {
                TalvidorReportManager.reportSearchKeyword(itemData.searchText, String.valueOf(itemData.tickerId));
                // A dialog from showEditRestrictionDialog stops the tap before any jump; otherwise
                // the same parameter as in the non-legacy path is appended.
                if (showEditRestrictionDialog()) return;
                if (mActivity != null) {
                    JumpRouter.jump(((CommunityActivity) mActivity), mActivity, itemData.jumpUrl + "&needShowHk20LimitDialog=1");
                    ContextUtils.getActivity(context).finish();
                }
            } else {
                // Unlike the non-legacy path, WEALTH sources are reported here too.
                TalvidorReportManager.reportSearchKeyword(itemData.searchText, String.valueOf(itemData.tickerId));
                if (ModuleConstants.MessageTypes.MessageType.ALERT.getType().equals(itemData.sourceType)) {
                    // The dialog check reads tickerKey, so it is skipped for alert items
                    // without a tickerKey.
                    if (itemData.tickerKey != null && showEditRestrictionDialog()) return;
                }
                if (mActivity != null) {
                    JumpRouter.jump(((CommunityActivity) mActivity), mActivity, itemData.jumpUrl);
                    ContextUtils.getActivity(context).finish();
                }
            }
        }
    }

    /**
     * Builds a TickerBase from tickerKey's type, template and secType and asks
     * ColorUtils.isHkTicker; true means a dialog was shown and the caller must stop. Needs a
     * non-null tickerKey.
     */
    private boolean showEditRestrictionDialog() {
        TickerBase base = new TickerBase();
        base.setType(NumberUtils.parseTickerType(itemData.tickerKey.getTickerType()));
        base.setTemplate(itemData.tickerKey.getTemplate());
        base.setSecType(itemData.tickerKey.getSecType());
        if (ColorUtils.isHkTicker(base)) {
            DialogHelper.showSimpleDialog(context, "",
                    BaseApplication.getFormattedString(com.talvidor.commonmodule.R.string.GGXQ_Alert_Edit_1045));
            return true;
        }
        return false;
    }

    /**
     * Optional; with none set, taps still navigate, but nothing is notified.
     */
    public void setStockClickCallBack(StockClickListener stockClickListener) {
        this.stockClickListener = stockClickListener;
    }

    /**
     * onItemClick fires on whole-row taps of ticker rows after the click report; onAddClick fires
     * only on add taps from WEALTH sources.
     */
    public interface StockClickListener {
        void onItemClick(SearchResultListItemViewModel itemData);

        void onAddClick(SearchResultListItemViewModel itemData);
    }
}
