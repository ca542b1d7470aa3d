/*
 * Static helpers for a search screen. They colour keyword matches inside a TextView with the theme
 * attribute cg006, and they show or hide the soft keyboard. They also turn a TickerQuote or
 * PortfolioTicker into a SearchResultListItemViewModel whose jumpUrl is picked from the search
 * source type: alert, portfolio, or the default ticker detail. All three builders return null when
 * a portfolio search meets a ticker whose TickerKey cannot be added as a holding, so callers must
 * drop null rows. The label helpers produce a type prefix ending in "-" or a list of watchlist
 * titles read from the PortfolioService in ServiceRegistry.
 */
package com.talvidor.commonmodule.search;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.ModuleConstants.MessageTypes.MessageType;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchGlobalStockItem;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.bean.TickerType;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.utils.NumberStringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.resource.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no state; every member is static.
 */
public final class SearchUtils {

    /**
     * Colours only the first case-insensitive occurrence of keyword and paints the text around it
     * in the view's current colour. For example, content "Apple Inc" with keyword "app" gives
     * begin 0 and end 3, so there is no leading span, the highlight covers [0,3) and the normal
     * colour covers [3,9). With no match, begin is -1 and end stays 0, so one normal span covers
     * the whole content. On empty content or an empty keyword it returns before setText, so the
     * view keeps its previous text.
     */
    public static void highlightText(TextView text, String content, String keyword) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(keyword)) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // Resolved against the view's own context, so it follows whatever theme that context
        // carries.
        int hightlightColor = ThemeUtils.resolveThemeColor(text.getContext(), R.attr.cg006);
        int normalColor = text.getCurrentTextColor();
        // The match is found case-insensitively in the original content itself, so its indices
        // always fit the content.
        Matcher matcher = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(content);
        int begin = matcher.find() ? matcher.start() : -1;
        int end = 0;
        if (begin >= 0) {
            Object normalColorSpan = new ForegroundColorSpan(normalColor);
            Object highlightColorSpan = new ForegroundColorSpan(hightlightColor);
            // SpannableStringBuilder rejects a zero-length SPAN_EXCLUSIVE_EXCLUSIVE span, so the
            // prefix span is added only when the match starts after index 0.
            if (begin != 0) {
                ssb.setSpan(normalColorSpan, 0, begin, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            end = matcher.end();
            ssb.setSpan(highlightColorSpan, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.toLowerCase().indexOf(keyword.toLowerCase(), end);
        }
        // The same zero-length rule applies here: no trailing span is added when the match ends
        // exactly at the end of the content.
        if (end != content.length()) {
            ssb.setSpan(new ForegroundColorSpan(normalColor), end, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.setText(ssb);
    }

    /**
     * 高亮多个关键词
     */
    public static void highlightKeywords(TextView text, String content, List<String> keywords) {
        if (TextUtils.isEmpty(content) || CollectionUtils.isEmpty(keywords)) {
            text.setText(content);
            return;
        }
        try {
            String[] keywordsArr = new String[keywords.size()];
            System.arraycopy(keywords.toArray(), 0, keywordsArr, 0, keywords.size());
            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
            for (int i = 0; i < keywordsArr.length; i++) {
                // The "(?i)" flag alone folds case for ASCII only, so non-ASCII letters match
                // case-sensitively here, unlike in highlightText. For example, "tesla" matches
                // "TESLA" at [0,5).
                Pattern p = Pattern.compile("(?i)" + Pattern.quote(keywordsArr[i]));
                Matcher m = p.matcher(content);
                // Each find resumes after the previous match, so overlapping hits of a single
                // keyword are not reported. Hits of different keywords may overlap and simply
                // stack spans of the same colour.
                while (m.find()) {
                    // A new span object is needed per match, because attaching one span instance
                    // again only moves it to the new range.
                    ForegroundColorSpan span = new ForegroundColorSpan(ThemeUtils.resolveThemeColor(text.getContext(), R.attr.cg006));
                    ssb.setSpan(span, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            text.setText(ssb);
        } catch (Exception e) {
            text.setText(content);
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null or finishing activity. peekDecorView returns null when the window's
     * decor has not been created yet, and then nothing is hidden. Flag 0 asks for no special hide
     * behaviour.
     */
    public static void hideSoftInput(Activity act) {
        if (act == null || act.isFinishing()) {
            return;
        }
        final View decorView = act.getWindow().peekDecorView();
        if (null != decorView) {
            InputMethodManager inputMethodManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    /**
     * Uses v's own window token, with no null or finishing guard, so act and v must both be
     * non-null.
     */
    public static void hideSoftInputView(Activity act, View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    //显示输入键盘
    public static void showSoftInput2(Activity activity, View v) {
        if (activity == null || activity.isFinishing()) return;
        final View decorView = activity.getWindow().peekDecorView();
        if (null != decorView) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Alert link used by ALERT-sourced rows; it passes the fixed string "3" and false through to
     * ActionCollection.tickerAlertUrl.
     */
    public static String buildJumpUrl(TickerKey ticker) {
        return ActionCollection.tickerAlertUrl(ticker, String.valueOf(3), false);
    }

    /**
     * Passes type, as a string, as the ticker id to findPortfoliosByTickerId with true. The titles
     * are joined with a bare comma and prefixed by the Android_existed string and a space, so
     * titles "Tech" and "Growth" give "<existed text> Tech,Growth". Returns "" when the service is
     * missing, the list is null or the joined text is empty.
     */
    public static String getHistoryTitles(int type) {
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        if (portfolioService == null) return "";
        StringBuffer sb = new StringBuffer();
        List<PortfolioInfo> mAllPortfolio = portfolioService.findPortfoliosByTickerId(String.valueOf(type), true);
        if(mAllPortfolio!=null) {
            for (PortfolioInfo portfolioInfo : mAllPortfolio) {
                sb.append(portfolioInfo.getTitle());
                // The last-element test uses indexOf, which finds the first equal element, so it
                // depends on PortfolioInfo equality rather than on loop position.
                if(mAllPortfolio.indexOf(portfolioInfo)!=mAllPortfolio.size()-1){
                    sb.append(",");
                }
            }
        }
        if(!TextUtils.isEmpty(sb)){
            return  BaseApplication.getFormattedString(com.talvidor.commonmodule.R.string.Android_existed)+" "+sb;
        }
        return "";
    }

    /**
     * Builds a row from a general search hit. It sets id, sector and highlight but, unlike
     * buildTickerResultItem, not searchSourceType. tickerQuote may be null; then only the plain
     * fields are filled, and jumpUrl is set only if tickerKey turns out non-null.
     */
    public static SearchResultListItemViewModel buildSearchResultItem(int modelType, String id, List<String> highlight, String sourceType, SearchGlobalStockItem.Sector sector,
                                                                      TickerQuote tickerQuote, String searchSourceType,
                                                                      String searchText, String portfolioId, String selectedTickerId,
                                                                      SearchResultListItemViewModel.SearchResultItemClickedListener mSearchResultItemClickedInterface) {
        SearchResultListItemViewModel itemViewModel = new SearchResultListItemViewModel();
        itemViewModel.id = id;
        itemViewModel.modelType = modelType;
        itemViewModel.sector = sector;
        itemViewModel.mSearchResultItemClickedInterface = mSearchResultItemClickedInterface;
        itemViewModel.sourceType = sourceType;
        itemViewModel.searchText = searchText;
        itemViewModel.portfolioId = portfolioId;
        itemViewModel.highlight = highlight;
        if (tickerQuote != null) {
            itemViewModel.isHistory = tickerQuote.isHistory;
            itemViewModel.name = tickerQuote.getName();
            itemViewModel.disSymbol = tickerQuote.getDisSymbol();
            itemViewModel.disExchangeCode = tickerQuote.getDisExchangeCode();
            itemViewModel.exchangeCode = tickerQuote.getExchangeCode();
            itemViewModel.exchangeId = tickerQuote.getExchangeId();
            try {
                // A non-numeric id is printed, tickerId keeps whatever value the view model
                // already held, and the row is still built.
                itemViewModel.tickerId = Integer.parseInt(tickerQuote.getTickerId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            itemViewModel.listStatus = tickerQuote.getListStatus();

            itemViewModel.originSearchTickerTupleJsonString = JsonUtils.toJson(tickerQuote);
            itemViewModel.tickerKey = new TickerKey(tickerQuote);
            itemViewModel.targetType = getTypeLabel(tickerQuote.getTemplate());

            // getTickerId yields a String, and the comparison is case-insensitive; a null
            // selectedTickerId never matches.
            if (String.valueOf(tickerQuote.getTickerId()).equalsIgnoreCase(selectedTickerId)) {
                itemViewModel.isOverlapSelected = true;
            } else {
                itemViewModel.isOverlapSelected = false;
            }

            // This check needs tickerKey, so it must stay after the key is built. A null result
            // tells the caller to leave the row out.
            if (MessageType.PORTFOLIO.getType().equalsIgnoreCase(searchSourceType) && !itemViewModel.tickerKey.canAddHolding()) {
                return null;
            }
            // Options and warrants show the icon of their belonging ticker; other instruments use
            // their own id.
            if (tickerQuote.isOption() || tickerQuote.isWarrant()) {
                itemViewModel.iconBelongTickerId = tickerQuote.getBelongTickerId();
            } else {
                itemViewModel.iconBelongTickerId = tickerQuote.getTickerId();
            }
        }
        // ALERT goes to the alert link and PORTFOLIO to the ticker inside portfolioId. Any other
        // source, including null, goes to the ticker detail page built from TickerData with 260.
        if (itemViewModel.tickerKey != null) {
            if (MessageType.ALERT.getType().equalsIgnoreCase(searchSourceType)) {
                itemViewModel.jumpUrl = buildJumpUrl(itemViewModel.tickerKey);
            } else if (MessageType.PORTFOLIO.getType().equalsIgnoreCase(searchSourceType)) {
                itemViewModel.jumpUrl = ActionCollection.portfolioTickerUrl(portfolioId, itemViewModel.tickerKey);
            } else {
                itemViewModel.jumpUrl = ActionCollection.tickerDetailUrl(new TickerData(itemViewModel.tickerKey, 260));
            }
        }
        return itemViewModel;
    }


    /**
     * Performs the same quote mapping as buildSearchResultItem, without id, sector or highlight,
     * but it records searchSourceType. tickerQuote must be non-null because it is read
     * immediately. The portfolio filter returns null before listStatus and the JSON copy are
     * filled.
     */
    public static SearchResultListItemViewModel buildTickerResultItem(int modelType, String sourceType,TickerQuote tickerQuote, String searchSourceType,
                                                                      String searchText, String portfolioId, String selectedTickerId,
                                                                      SearchResultListItemViewModel.SearchResultItemClickedListener mSearchResultItemClickedInterface) {
        SearchResultListItemViewModel itemViewModel = new SearchResultListItemViewModel();
        itemViewModel.modelType = modelType;
        itemViewModel.mSearchResultItemClickedInterface = mSearchResultItemClickedInterface;
        itemViewModel.sourceType = sourceType;
        itemViewModel.searchText = searchText;
        itemViewModel.portfolioId = portfolioId;
        itemViewModel.searchSourceType = searchSourceType;
        itemViewModel.isHistory = tickerQuote.isHistory;
        itemViewModel.name = tickerQuote.getName();
        itemViewModel.disSymbol = tickerQuote.getDisSymbol();
        itemViewModel.disExchangeCode = tickerQuote.getDisExchangeCode();
        itemViewModel.exchangeCode = tickerQuote.getExchangeCode();
        itemViewModel.exchangeId = tickerQuote.getExchangeId();
        try {
            itemViewModel.tickerId = Integer.parseInt(tickerQuote.getTickerId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        itemViewModel.tickerKey = new TickerKey(tickerQuote);
        itemViewModel.targetType = getTypeLabel(tickerQuote.getTemplate());
        if (String.valueOf(tickerQuote.getTickerId()).equalsIgnoreCase(selectedTickerId)) {
            itemViewModel.isOverlapSelected = true;
        } else {
            itemViewModel.isOverlapSelected = false;
        }
        if (MessageType.PORTFOLIO.getType().equalsIgnoreCase(searchSourceType) && !itemViewModel.tickerKey.canAddHolding()) {
            return null;
        }

        itemViewModel.listStatus = tickerQuote.getListStatus();

        // Keeps the whole quote as JSON alongside the fields extracted above.
        itemViewModel.originSearchTickerTupleJsonString = JsonUtils.toJson(tickerQuote);
        if (tickerQuote.isOption() || tickerQuote.isWarrant()) {
            itemViewModel.iconBelongTickerId = tickerQuote.getBelongTickerId();
        } else {
            itemViewModel.iconBelongTickerId = tickerQuote.getTickerId();
        }
        if (MessageType.ALERT.getType().equalsIgnoreCase(searchSourceType)) {
            itemViewModel.jumpUrl = buildJumpUrl(itemViewModel.tickerKey);
        } else if (MessageType.PORTFOLIO.getType().equalsIgnoreCase(searchSourceType)) {
            itemViewModel.jumpUrl = ActionCollection.portfolioTickerUrl(portfolioId, itemViewModel.tickerKey);
        } else {
            itemViewModel.jumpUrl = ActionCollection.tickerDetailUrl(new TickerData(itemViewModel.tickerKey, 260));
        }
        return itemViewModel;
    }

    /**
     * Maps the codes "1", "2", "3", "4" and "7" to labels; "3" becomes "ETF" when tradable and the
     * fund label otherwise. Any other code, or null, gives "". A non-empty label gets a trailing
     * "-", so a tradable "3" gives "ETF-".
     */
    private static String getModelTypeLabel(String type, boolean isTradable) {
        String typeLabel = "";
        if ("1".equalsIgnoreCase(type)) {
            typeLabel = BaseApplication.getFormattedString(com.talvidor.commonmodule.R.string.Search_History_Rcrd_1012);
        } else if ("2".equalsIgnoreCase(type)) {
            typeLabel = BaseApplication.getFormattedString(com.talvidor.commonmodule.R.string.Search_History_Rcrd_1007);
        } else if ("3".equalsIgnoreCase(type)) {
            if (isTradable) {
                typeLabel = "ETF";
            } else {
                typeLabel = BaseApplication.getFormattedString(com.talvidor.commonmodule.R.string.Android_search_target_type_changwai_fund);
            }
        }
        // This is a separate if chain, but one string equals at most one code, so it never
        // overrides a label from the first chain.
        if ("4".equalsIgnoreCase(type)) {
            typeLabel = BaseApplication.getFormattedString(com.talvidor.commonmodule.R.string.Search_History_Rcrd_1011);
        } else if ("7".equalsIgnoreCase(type)) {
            typeLabel = BaseApplication.getFormattedString(com.talvidor.commonmodule.R.string.Search_History_Rcrd_1013);
        }
        return typeLabel + (TextUtils.isEmpty(typeLabel) ? "" : "-");
    }

    /**
     * Gives the same "-"-suffixed label, keyed by TickerType enum names compared
     * case-insensitively; the four futures kinds share one label. For example, "etf" gives "ETF-",
     * while null or an unknown name gives "".
     */
    public static String getTypeLabel(String type) {
        String typeLabel = "";
        if (TickerType.index.name().equalsIgnoreCase(type)) {
            typeLabel = BaseApplication.getFormattedString(com.talvidor.commonmodule.R.string.Search_History_Rcrd_1012);
        } else if (TickerType.stock.name().equalsIgnoreCase(type)) {
            typeLabel = BaseApplication.getFormattedString(com.talvidor.commonmodule.R.string.Search_History_Rcrd_1007);
        } else if (TickerType.etf.name().equalsIgnoreCase(type)) {
            typeLabel = "ETF";
        } else if (TickerType.mutf.name().equalsIgnoreCase(type)) {
            typeLabel = BaseApplication.getFormattedString(com.talvidor.commonmodule.R.string.Android_search_target_type_changwai_fund);
        } else if (TickerType.idxFut.name().equalsIgnoreCase(type) || TickerType.idxFutEod.name().equalsIgnoreCase(type) || TickerType.fut.name().equalsIgnoreCase(type) || TickerType.futEod.name().equalsIgnoreCase(type)) {
            typeLabel = BaseApplication.getFormattedString(com.talvidor.commonmodule.R.string.Search_History_Rcrd_1011);
        }
        return typeLabel + (TextUtils.isEmpty(typeLabel) ? "" : "-");
    }

    /**
     * The titles of the watchlists that hold the ticker, comma separated; "" when none does.
     */
    public static String getTypeLabel(int tickerId) {
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        if (portfolioService == null) {
            return "";
        }
        List<PortfolioInfo> portfolios = portfolioService.getPortfoliosContaining(String.valueOf(tickerId));
        if (CollectionUtils.isEmpty(portfolios)) {
            return "";
        }
        // Titles are separated by ", " with a space, unlike getHistoryTitles, and null portfolios
        // and blank titles are skipped, so [Tech, null, ""] gives "Tech".
        StringBuilder label = new StringBuilder();
        for (PortfolioInfo portfolio : portfolios) {
            if (portfolio == null || TextUtils.isEmpty(portfolio.getTitle())) {
                continue;
            }
            if (label.length() > 0) {
                label.append(", ");
            }
            label.append(portfolio.getTitle());
        }
        return label.toString();
    }

    /**
     * Builds a row from a ticker already in a watchlist. sourceType is fixed to PORTFOLIO,
     * searchText and the JSON copy are "", and jumpUrl always points at the ticker inside
     * portfolioId. Returns null when the key cannot be added as a holding. ticker must be non-null
     * because its name is read first.
     */
    public static SearchResultListItemViewModel buildPortfolioResultItem(PortfolioTicker ticker, String portfolioId, SearchResultListItemViewModel.SearchResultItemClickedListener mSearchResultItemClickedInterface) {
        SearchResultListItemViewModel itemViewModel = new SearchResultListItemViewModel();
        itemViewModel.mSearchResultItemClickedInterface = mSearchResultItemClickedInterface;
        itemViewModel.name = ticker.getTickerName();
        itemViewModel.sourceType = MessageType.PORTFOLIO.getType();
        itemViewModel.disSymbol = ticker.getDisSymbol();
        itemViewModel.disExchangeCode = ticker.getDisExchangeCode();
        itemViewModel.exchangeCode = ticker.getExchangeCode();
        itemViewModel.targetType = getModelTypeLabel(ticker.getTickerType(), ticker.isTradable());
        itemViewModel.searchText = "";
        // tickerId, and listStatus below, are parsed only when the string passes isNumeric;
        // otherwise they keep the view model's existing values.
        if (ticker != null && NumberStringUtils.isNumeric(ticker.getTickerId())) {
            itemViewModel.tickerId = Integer.valueOf(ticker.getTickerId());
        }
        itemViewModel.tickerKey = new TickerKey(ticker);
        if (!itemViewModel.tickerKey.canAddHolding()) {
            return null;
        }

        if (ticker != null && NumberStringUtils.isNumeric(ticker.getListStatus())) {
            itemViewModel.listStatus = Integer.valueOf(ticker.getListStatus());
        }

        itemViewModel.originSearchTickerTupleJsonString = "";
        itemViewModel.jumpUrl = ActionCollection.portfolioTickerUrl(portfolioId, itemViewModel.tickerKey);
        return itemViewModel;
    }

    /**
     * True only for region ids 6 and 1 as reported by UserRegionId.
     */
    public static boolean isSpecialRegion() {
        if (UserRegionId.getInstance().getRegionId() == 6 || UserRegionId.getInstance().getRegionId() == 1) {
            return true;
        }
        return false;
    }
}
