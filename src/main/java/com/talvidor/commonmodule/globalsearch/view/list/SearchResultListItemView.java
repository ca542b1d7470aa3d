/*
 * Renders one row of the global search result list and turns taps on it into actions. setData
 * stores the view model and picks either a full ticker row (bindItemData, with bindBelongIcon) or
 * a single-line row for modelType 10008. onClick later reads that same stored itemData, so setData
 * must run before a tap can do anything. A tap on the add icon goes to an injected listener or
 * adds the ticker to a portfolio. A tap on the row records history and reports the click, then
 * opens a route, returns the search tuple to the calling activity, or hands the item to a
 * selection listener, depending on sourceType and on whether the app is the CN flavor.
 */
package com.talvidor.commonmodule.globalsearch.view.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.ModuleConstants;
import com.talvidor.commonmodule.navigation.ModuleConstants.MessageTypes;
import com.talvidor.commonmodule.globalsearch.common.SearchViewModel;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.search.SearchHistoryManager;
import com.talvidor.commonmodule.search.SearchResultListItemViewModel;
import com.talvidor.commonmodule.search.SearchUtils;
import com.talvidor.commonmodule.utils.addPortfolio.AddPortfolioHelper;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.fragment.CommunityActivity;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.ticker.icon.TickerIconLoader;

/**
 * The same instance is the click listener for both the whole row and the add icon, and onClick
 * tells the two apart by view id.
 */
public class SearchResultListItemView extends LinearLayout implements View.OnClickListener, ItemView<SearchResultListItemViewModel> {
    /**
     * Context passed to the constructor; used for string lookups, theme colors, routing and
     * finding the hosting activity.
     */
    private Context hostContext;
    /**
     * Looked up once in initView and consulted only for the HK Level 1 permission check on alert
     * rows.
     */
    private ISubscriptionService subscriptionService;
    /**
     * When set, a tap on the add icon goes here and the default report and add-to-portfolio path
     * is skipped.
     */
    private View.OnClickListener addClickListener;
    /**
     * Last bound model; it stays null until setData receives non-null data, which is why onClick
     * checks it before use.
     */
    private SearchResultListItemViewModel itemData;
    /**
     * Receives the item for trade-assistant searches in place of the normal navigation.
     */
    private SearchSelectListener symbolChooseListener;
    /**
     * Row position sent verbatim with the search click report; null unless setReportRowNum was
     * called.
     */
    private String rowNumber;
    /**
     * Child views are assigned in initView from the inflated layout and are public, so other code
     * can restyle them.
     */
    public TextView symbolOrNameView;
    public TextView exchangeCodeView;
    public TalvidorTextView stockNameView;
    public IconFontTextView addIcon;
    public TextView existView;
    public View overlapSelectedView;
    /**
     * May be absent from the layout; bindBelongIcon returns early when it is null.
     */
    private RoundedImageView tickerIconView;

    /**
     * Each constructor calls initView, so the child views exist before setData is first called.
     */
    public SearchResultListItemView(Context context) {
        super(context);
        initView(context);
    }

    public SearchResultListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchResultListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setData(SearchResultListItemViewModel data) {
        // Null input leaves the previous binding on screen rather than clearing the row.
        if (data == null) return;
        itemData = data;
        // avoid bind null to view
        data.avoidStringNull();
        // modelType 10008 takes the single-line layout; every other value binds the full ticker
        // row.
        if (itemData.modelType != 10008) {
            bindItemData(data);
        } else {
            bindHeaderItem();
        }
    }

    private void bindItemData(SearchResultListItemViewModel data) {
        // The status suffix stays empty for history rows and for any listStatus other than 3 or 4;
        // those two wrap a string resource in parentheses, and the result is appended after the
        // exchange code.
        String listStatusStr = "";
        if (!data.isHistory) {
            if (data.listStatus == 3) {
                listStatusStr = "(" + this.getContext().getString(R.string.Trade_Earnings_Anls_1065) + ")";
            } else if (data.listStatus == 4) {
                listStatusStr = "(" + this.getContext().getString(R.string.Android_coming_soon) + ")";
            }
        }
        PreferenceService backendService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // When the preference service's name is "1", the layout swaps: the name goes in the large
        // text, the symbol plus exchange goes on the second line, and the separate exchange column
        // is hidden.
        boolean orderByFirstRegion = "1".equals(backendService.getName());
        itemData = data;
        // COMMON rows show whether the ticker already has history titles: a non-empty result shows
        // the exist label with the added glyph, and an empty one shows the plus glyph.
        if (ModuleConstants.MessageTypes.MessageType.COMMON.getType().equals(itemData.sourceType)) {
            String existTitles = SearchUtils.getHistoryTitles(itemData.tickerId);
            if (!StringUtils.isEmpty(existTitles)) {
                existView.setText(existTitles);
                existView.setVisibility(VISIBLE);
                addIcon.setText(com.talvidor.core.R.string.icon_yitianjia);
            } else {
                existView.setVisibility(GONE);
                addIcon.setText(com.talvidor.core.R.string.icon_circle_plus_line);
            }
            addIcon.setVisibility(VISIBLE);
        } else if (ModuleConstants.MessageTypes.MessageType.ALERT.getType().equals(itemData.sourceType)) {
            // Alert rows show neither the add nor the exist control.
            addIcon.setVisibility(GONE);
            existView.setVisibility(GONE);
        } else if (ModuleConstants.MessageTypes.MessageType.MULTI_SELECT.getType().equals(itemData.sourceType)) {
            // Multi-select rows show both; their text and color come from setMultiData.
            existView.setVisibility(VISIBLE);
            addIcon.setVisibility(VISIBLE);
        } else {
            // Any other source type hides only the add icon.
            addIcon.setVisibility(GONE);
        }

        bindBelongIcon(itemData, backendService);

        if (ModuleConstants.MessageTypes.MessageType.POSITION_OVERLAP.getType().equals(itemData.sourceType)) {
            // The overlap check mark follows isOverlapSelected, but only for POSITION_OVERLAP
            // rows.
            overlapSelectedView.setVisibility(itemData.isOverlapSelected ? View.VISIBLE : View.GONE);
        }

        // Shown again on every bind because a recycled row may have been hidden by bindHeaderItem.
        symbolOrNameView.setVisibility(View.VISIBLE);
        exchangeCodeView.setVisibility(orderByFirstRegion ? View.GONE : View.VISIBLE);
        // Example with orderByFirstRegion true, disSymbol "ABC", targetType "", disExchangeCode
        // "XYZ" and listStatus 3: stockNameView shows name, symbolOrNameView shows "ABC
        // XYZ(<status>)", and exchangeCodeView gets "XYZ(<status>)" but is hidden. With false,
        // stockNameView shows "ABC", symbolOrNameView shows name, and the exchange column is
        // visible.
        if (TextUtils.isEmpty(data.searchText)) {
            stockNameView.setText(orderByFirstRegion ? data.name : data.disSymbol);
            String finalExchangeCode = data.disExchangeCode;
            symbolOrNameView.setText(orderByFirstRegion ? data.disSymbol + "  " + data.targetType + finalExchangeCode + listStatusStr : data.name);
            exchangeCodeView.setText(data.targetType + finalExchangeCode + listStatusStr);
        } else {
            String finalExchangeCode = data.disExchangeCode;
            // The strings match the plain branch, but they are passed with searchText so that
            // matches are highlighted.
            SearchUtils.highlightText(stockNameView, orderByFirstRegion ? data.name : data.disSymbol, data.searchText);
            SearchUtils.highlightText(symbolOrNameView, orderByFirstRegion ? data.disSymbol + "  " + data.targetType + finalExchangeCode + listStatusStr : data.name, data.searchText);
            SearchUtils.highlightText(exchangeCodeView, data.targetType + finalExchangeCode + listStatusStr, data.searchText);
        }
    }

    /**
     * The icon shows only when iconBelongTickerId is non-empty and trade alerts are on. The
     * locally built drawable serves as both placeholder and error image while the URL loads. Any
     * exception thrown here is printed and swallowed, so the rest of the row bind still completes.
     */
    private void bindBelongIcon(SearchResultListItemViewModel data, PreferenceService backendService) {
        try {
            if (tickerIconView == null) {
                return;
            }
            if (CollectionUtils.isEmpty(data.iconBelongTickerId) || !backendService.isTradeAlertsOn()) {
                tickerIconView.setVisibility(View.GONE);
            } else {
                Drawable defaultImg = TickerIconLoader.loadIcon(getContext(), data.iconBelongTickerId, data.name);
                ImageLoader.withContext(getContext()).load(TickerIconLoader.getIconUrl(data.iconBelongTickerId)).placeholder(defaultImg).error(defaultImg).into(tickerIconView);
                tickerIconView.setBorderColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx006));
                tickerIconView.setTag(com.talvidor.core.R.id.tag_image_ticker_id, data.iconBelongTickerId);
                tickerIconView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches a multi-select row between selected (label text, added glyph, cg006 color) and
     * unselected (label hidden, plus glyph, nc312 color). It changes views only, not itemData.
     */
    public void setMultiData(boolean data) {
        if (data) {
            existView.setText(R.string.Community_Home_Nvgt_1006);
            existView.setVisibility(VISIBLE);
            addIcon.setText(com.talvidor.core.R.string.icon_yitianjia);
            addIcon.setTextColor(ThemeUtils.resolveThemeColor(hostContext, com.talvidor.resource.R.attr.cg006));
        } else {
            existView.setVisibility(GONE);
            addIcon.setText(com.talvidor.core.R.string.icon_circle_plus_line);
            addIcon.setTextColor(ThemeUtils.resolveThemeColor(hostContext, com.talvidor.resource.R.attr.nc312));
        }
    }

    /**
     * Once set, the listener replaces the default add behaviour for every later tap on the add
     * icon.
     */
    public void setAddOnClickListener(View.OnClickListener listener) {
        this.addClickListener = listener;
    }

    public void setOnSymbolChooseListener(SearchSelectListener listener) {
        this.symbolChooseListener = listener;
    }

    /**
     * No view changes when tickerKey or its display name is missing. Example: display name "ABC"
     * becomes "ABC <suffix>" through "%s %s", and itemData.highlight is then applied to it.
     */
    private void bindHeaderItem() {
        // single-line row: display name plus suffix, other columns hidden
        if (itemData.tickerKey != null && !StringUtils.isEmpty(itemData.tickerKey.getTickerDisplayName())) {
            String title = String.format("%s %s", itemData.tickerKey.getTickerDisplayName(), hostContext.getString(R.string.GGXQ_SY_PK_221_1100));
            SearchUtils.highlightKeywords(stockNameView, title, itemData.highlight);
            symbolOrNameView.setVisibility(View.GONE);
            exchangeCodeView.setVisibility(View.GONE);
            // The add icon's text switches to an arrow glyph, but its visibility is not changed
            // here.
            addIcon.setText(com.talvidor.core.R.string.icon_sousuojiantou);
            existView.setVisibility(GONE);
            overlapSelectedView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates search_ticker_item into this layout and caches its children; every binding depends
     * on this having run. The CN flavor drops the row container's background.
     */
    public void initView(Context context) {
        hostContext = context;
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        inflate(context, R.layout.search_ticker_item, this);
        stockNameView = this.findViewById(R.id.stock_name);
        symbolOrNameView = this.findViewById(R.id.symbol_or_name_id);
        exchangeCodeView = this.findViewById(R.id.exchange_code_id);
        existView = this.findViewById(R.id.exist);
        overlapSelectedView = this.findViewById(R.id.overlap_selected_id);
        addIcon = this.findViewById(R.id.stock_add);
        tickerIconView = this.findViewById(R.id.tickerIcon);
        // Both the row container and the add icon send their clicks to this view's onClick.
        this.findViewById(R.id.stock_item).setOnClickListener(this);
        if (BaseApplication.instance.isCnFlavor()) {
            findViewById(R.id.stock_item).setBackground(null);
        }
        this.findViewById(R.id.stock_add).setOnClickListener(this);
    }

    private void reportItemClick(final View v) {
        // History rows are never click-reported.
        if (itemData.isHistory) return;

        // Before reporting, the search keyword is pushed back into the SearchViewModel found from
        // the clicked view, when one exists.
        SearchViewModel searchViewModel = SearchViewModel.Companion.getViewModelFromView(v);
        if (searchViewModel != null) {
            searchViewModel.getKeywordLiveData().setValue(itemData.searchText);
        }

        TalvidorReportManager.reportSearchResultClick(
                String.valueOf(itemData.tickerId),
                itemData.disSymbol,
                itemData.searchText,
                itemData.name,
                rowNumber
        );
    }

    @Override
    public void onClick(View v) {
        String sourceType = "";
        // Add-icon tap: an injected listener takes precedence over the default path.
        if (v.getId() == R.id.stock_add) {
            if (addClickListener != null) {
                addClickListener.onClick(v);
            } else {
                // History rows send only this "add" report, because reportItemClick returns early
                // for them; every bound row is then added to the portfolio.
                if (itemData != null && itemData.isHistory) {
                    TalvidorReportManager.reportPageWithSource("Search", "", "add",
                            ReportParams.from("ticker_id", itemData.tickerId));
                }
                if (itemData != null) {
                    reportItemClick(v);
                    AddPortfolioHelper.addTicker(v.getContext(), itemData.tickerKey, itemData.listStatus, false);
                }
            }
        } else if (v.getId() == R.id.stock_item) {
            if (itemData != null) {
                if (itemData.modelType != 10008) {
                    // searchSourceType is compared with equalsIgnoreCase, unlike the exact equals
                    // used for sourceType elsewhere.
                    if (MessageTypes.MessageType.TRADE_ASSISTANT.getType().equalsIgnoreCase(itemData.searchSourceType)) {
                        // Trade-assistant rows record the tuple in history and hand the item to
                        // symbolChooseListener instead of navigating.
                        if (!TextUtils.isEmpty(itemData.originSearchTickerTupleJsonString)) {
                            TickerQuote item = JsonUtils.fromJson(itemData.originSearchTickerTupleJsonString, TickerQuote.class);
                            SearchHistoryManager.getInstance().addHistoryItem(item);
                        }
                        if (symbolChooseListener != null) {
                            symbolChooseListener.onSelected(itemData);
                        }

                        // Returning here skips the PORTFOLIO finish at the end of onClick.
                        return;
                    }

                    // The CN flavor launches routes from an open CommunityActivity; other flavors
                    // navigate from this view's context.
                    if (BaseApplication.instance.isCnFlavor()) {
                        handleActivityClick();
                    } else {
                        handleDefaultClick();
                    }
                } else {
                    // Nothing is opened when tickerKey is null.
                    if (itemData.tickerKey != null) {
                        JumpRouter.jump(hostContext, ActionCollection.tickerDetailUrl(itemData.tickerKey.genTicerBase()));
                    }
                }
            }
        }

        // Reached after either tap branch, including after an injected add listener runs. The
        // early returns inside handleDefaultClick and handleActivityClick do not skip it, so
        // PORTFOLIO rows then close the host activity.
        sourceType = itemData != null ? itemData.sourceType : "";

        if (MessageTypes.MessageType.PORTFOLIO.getType().equals(sourceType) && getContext() instanceof Activity) {
            ((Activity) v.getContext()).finish();
        }
    }

    /**
     * Non-CN flavor. OPTION (with a tickerKey) and WARRANTS return early, so they skip the
     * addHistoryItem at the end.
     * OPTION records the ticker through addSearchOption instead, and WARRANTS records nothing.
     */
    private void handleDefaultClick() {
        // The item callback and keyboard hiding happen before any branch, so they run even when a
        // permission dialog later stops navigation.
        if (itemData.mSearchResultItemClickedInterface != null) {
            itemData.mSearchResultItemClickedInterface.onItemClicked(String.valueOf(itemData.tickerId));
        }
        SearchUtils.hideSoftInput(ContextUtils.getActivity(hostContext));
        // Option rows open ticker detail, store the tuple as a search option and close the host
        // activity.
        if (MessageTypes.MessageType.OPTION.getType().equals(itemData.sourceType) && itemData.tickerKey != null) {
            JumpRouter.jump(getContext(), ActionCollection.tickerDetailUrl((TickerBase) itemData.tickerKey.genTicerBase()));
            if (!TextUtils.isEmpty(itemData.originSearchTickerTupleJsonString)) {
                TickerQuote item = JsonUtils.fromJson(itemData.originSearchTickerTupleJsonString, TickerQuote.class);
                SearchHistoryManager.getInstance().addSearchOption(item);
            }
            if (getContext() instanceof Activity) {
                ((Activity) this.getContext()).finish();
            }
            return;
        } else if (MessageTypes.MessageType.WARRANTS.getType().equals(itemData.sourceType)) {

            // HK warrant types open detail with a TickerData wrapping tickerKey; other warrants
            // use genTicerBase.
            if (itemData.tickerKey.isHkWarrantAllType()) {
                JumpRouter.jump(getContext(), ActionCollection.tickerDetailUrl(new TickerData(itemData.tickerKey)));
            } else {
                JumpRouter.jump(getContext(), ActionCollection.tickerDetailUrl(itemData.tickerKey.genTicerBase()));
            }

            if (getContext() instanceof Activity) {
                ((Activity) this.getContext()).finish();
            }
            return;
        } else if (MessageTypes.MessageType.COMMENT.getType().equals(itemData.sourceType)
                || MessageTypes.MessageType.POSITION_OVERLAP.getType().equals(itemData.sourceType)
                || MessageTypes.MessageType.PORTFOLIO_INDEX.getType().equals(itemData.sourceType)) {
            // These three types hand the raw tuple JSON back as the activity result under
            // "search_result_tuple", and POSITION_OVERLAP first saves it against portfolioId. If
            // the context is not an Activity no result is set, but the history record below still
            // happens.
            if (MessageTypes.MessageType.POSITION_OVERLAP.getType().equals(itemData.sourceType)) {
                SearchHistoryManager.saveOverlapTicker(itemData.portfolioId, itemData.originSearchTickerTupleJsonString);
            }

            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                Intent intent = new Intent();
                intent.putExtra("search_result_tuple", itemData.originSearchTickerTupleJsonString);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        } else if (MessageTypes.MessageType.ALERT.getType().equals(itemData.sourceType)
                && itemData.tickerKey != null
                && !subscriptionService.hasHKLv1Permission()
                && (ColorUtils.isHkExchange(itemData.tickerKey.getExchangeCode())
                || ColorUtils.isHkRegion(itemData.tickerKey.getRegionId()))
                && (String.valueOf(2).equals(itemData.tickerKey.getTickerType())
                || String.valueOf(34).equals(itemData.tickerKey.getTickerType()))) {

            // This branch covers alert rows for HK tickers of type 2 or 34 when the user lacks HK
            // Level 1 permission. The dialog may end the tap here; otherwise the route opens for
            // result with request code 3 and needShowHk20LimitDialog=1 appended.
            if (showHkPermissionDialog()) {
                return;
            }

            TalvidorReportManager.reportSearchKeyword(itemData.searchText, String.valueOf(itemData.tickerId));
            JumpRouter.jumpForResult(hostContext, itemData.jumpUrl + "&needShowHk20LimitDialog=1", 3);
        } else {
            // All remaining rows report the keyword. Alerts still pass the dialog check and open
            // for result with code 3; everything else jumps to jumpUrl directly.
            TalvidorReportManager.reportSearchKeyword(itemData.searchText, String.valueOf(itemData.tickerId));
            if (MessageTypes.MessageType.ALERT.getType().equals(itemData.sourceType)) {
                if (showHkPermissionDialog()) {
                    return;
                }
                JumpRouter.jumpForResult(hostContext, itemData.jumpUrl, 3);
            } else {
                JumpRouter.jump(hostContext, itemData.jumpUrl);
            }
        }

        // Reached by the result-returning branch and by navigations the dialog did not stop; an
        // empty tuple JSON records nothing.
        if (!TextUtils.isEmpty(itemData.originSearchTickerTupleJsonString)) {
            TickerQuote item = JsonUtils.fromJson(itemData.originSearchTickerTupleJsonString, TickerQuote.class);
            SearchHistoryManager.getInstance().addHistoryItem(item);
        }
    }

    private void handleActivityClick() {
        // CN flavor: history is recorded before any branch, so it is kept even when the dialog
        // stops navigation, unlike handleDefaultClick, which records it last.
        if (itemData.mSearchResultItemClickedInterface != null) {
            itemData.mSearchResultItemClickedInterface.onItemClicked(String.valueOf(itemData.tickerId));
        }
        if (!TextUtils.isEmpty(itemData.originSearchTickerTupleJsonString)) {
            TickerQuote item = JsonUtils.fromJson(itemData.originSearchTickerTupleJsonString, TickerQuote.class);
            SearchHistoryManager.getInstance().addHistoryItem(item);
        }

        // Takes the first CommunityActivity among the app's open activities. Jumps are launched
        // from it, and when none is open most branches neither navigate nor finish.
        SuperBaseActivity communityActivity = null;
        for (SuperBaseActivity curActivity : BaseApplication.instance.getActivities()) {
            if (curActivity instanceof CommunityActivity) {
                communityActivity = curActivity;
                break;
            }
        }

        SearchUtils.hideSoftInput(ContextUtils.getActivity(hostContext));
        // An option row with no CommunityActivity or no tickerKey falls through to the final
        // branch, which only reports the keyword.
        if (MessageTypes.MessageType.OPTION.getType().equals(itemData.sourceType) && communityActivity != null && itemData.tickerKey != null) {
            JumpRouter.jump((CommunityActivity) communityActivity, communityActivity, ActionCollection.tickerDetailUrl((TickerBase) itemData.tickerKey.genTicerBase()));
            ContextUtils.getActivity(hostContext).finish();
        } else if (MessageTypes.MessageType.COMMENT.getType().equals(itemData.sourceType)
                || MessageTypes.MessageType.POSITION_OVERLAP.getType().equals(itemData.sourceType)
                || MessageTypes.MessageType.PORTFOLIO_INDEX.getType().equals(itemData.sourceType)) {
            if (MessageTypes.MessageType.POSITION_OVERLAP.getType().equals(itemData.sourceType)) {
                SearchHistoryManager.saveOverlapTicker(itemData.portfolioId, itemData.originSearchTickerTupleJsonString);
            }
            // Same result hand-back as the non-CN path, which needs no CommunityActivity.
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                Intent intent = new Intent();
                intent.putExtra("search_result_tuple", itemData.originSearchTickerTupleJsonString);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        } else if (MessageTypes.MessageType.ALERT.getType().equals(itemData.sourceType)) {
            // Both alert paths report the keyword before the dialog check; they differ only in the
            // needShowHk20LimitDialog=1 suffix on jumpUrl.
            if (itemData.tickerKey != null
                    && !subscriptionService.hasHKLv1Permission()
                    && (ColorUtils.isHkExchange(itemData.tickerKey.getExchangeCode())
                    || ColorUtils.isHkRegion(itemData.tickerKey.getRegionId()))
                    && (String.valueOf(2).equals(itemData.tickerKey.getTickerType())
                    || String.valueOf(34).equals(itemData.tickerKey.getTickerType()))) {
                TalvidorReportManager.reportSearchKeyword(itemData.searchText, String.valueOf(itemData.tickerId));
                if (showHkPermissionDialog()) {
                    return;
                }
                if (communityActivity != null) {
                    JumpRouter.jump((CommunityActivity) communityActivity, communityActivity, itemData.jumpUrl + "&needShowHk20LimitDialog=1");
                    ContextUtils.getActivity(hostContext).finish();
                }
            } else {
                TalvidorReportManager.reportSearchKeyword(itemData.searchText, String.valueOf(itemData.tickerId));
                if (showHkPermissionDialog()) {
                    return;
                }
                if (communityActivity != null) {
                    JumpRouter.jump((CommunityActivity) communityActivity, communityActivity, itemData.jumpUrl);
                    ContextUtils.getActivity(hostContext).finish();
                }
            }
        } else {
            TalvidorReportManager.reportSearchKeyword(itemData.searchText, String.valueOf(itemData.tickerId));
            if (communityActivity != null) {
                JumpRouter.jump((CommunityActivity) communityActivity, communityActivity, itemData.jumpUrl);
                ContextUtils.getActivity(hostContext).finish();
            }
        }
    }

    /**
     * Builds a TickerBase from tickerKey's type, template and secType, and returns false when
     * tickerKey is null. It returns true when the restriction dialog was shown, and callers then stop.
     */
    private boolean showHkPermissionDialog() {
        if (itemData.tickerKey == null) return false;
        TickerBase base = new TickerBase();
        // Only type, template and secType are set on the fresh TickerBase before it is checked by
        // isHkTicker.
        base.setType(NumberUtils.toInt(itemData.tickerKey.getTickerType()));
        base.setTemplate(itemData.tickerKey.getTemplate());
        base.setSecType(itemData.tickerKey.getSecType());
        if (ColorUtils.isHkTicker(base)) {
            DialogHelper.showSimpleDialog(hostContext, "", BaseApplication.getResString(R.string.GGXQ_Alert_Edit_1045));
            return true;
        }
        return false;
    }

    @Override
    public void setActionListener(ActionListener listener) {
    }

    @Override
    public void setStyle(int style) {

    }

    /**
     * Stored as-is and sent only with the click report in reportItemClick.
     */
    public void setReportRowNum(String rowNum) {
        this.rowNumber = rowNum;
    }
}
