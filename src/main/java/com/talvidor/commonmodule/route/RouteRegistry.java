/*
 * Holds an ordered list of route handlers and dispatches links to them. The static initializer
 * creates one instance of each listed class in order. findRoute parses a link and returns the
 * first handler whose matches accepts it, or a shared CommonRoute when none does or the link
 * cannot be parsed. The navigate overloads fill in defaults and lead to two full versions. One
 * also records the source page from jsonData and lets TradeService rewrite the url before calling
 * handle; the other calls handle directly with a null view.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.service.services.route.SchemeLinkService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.codec.JsonKt;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * 路由注册与匹配中心类
 */
public class RouteRegistry {
    /**
     * Only the static initializer below fills this list; afterwards it is only read. Static
     * initializers run in textual order, and this field comes before the static block, so the list
     * exists before register adds to it.
     */
    private static final List<RouteHandler> routes = new ArrayList<>();
    /**
     * Used when no registered handler matches. It is kept out of routes because its matches
     * accepts every URI and would end the search wherever it stood.
     */
    private static final CommonRoute defaultRoute = new CommonRoute();
    /**
     * The scheme map as the service that JumpRouter hands the app's own links to.
     */
    public static final SchemeLinkService LINKS = RouteRegistry::navigate;

    static {
        // Each class here needs a public no-argument constructor. Order is significant: an earlier
        // entry takes precedence over a later one that matches the same URI.
        // Not registered: handlers that are named here only by a short name and whose path nothing gives
        // (ClRoute, BaRoute, BoRoute, BtRoute, BrRoute, BvRoute, CiRoute, ByRoute, BpRoute, BnRoute, BhRoute,
        // BlRoute, AdRoute, AeRoute, AfRoute, BjRoute, BqRoute, ChRoute, CfRoute, CkRoute, AnRoute, BkRoute,
        // BfRoute, BxRoute, CmRoute, CgRoute, CvRoute, CxRoute, CwRoute, CzRoute, CpRoute, BgRoute); their
        // links go to later handlers or the default.
        register(AzRoute.class);
        register(TradeToBrokerRoute.class);
        register(ActionWithdrawRoute.class);
        register(BuyingIpoRoute.class);
        register(ChinaConceptRoute.class);
        register(CommentDetailRoute.class);
        register(UserAlertRoute.class);
        register(CreatePortfolioRoute.class);
        register(CryptoCurrencyRoute.class);
        register(DoCommentRoute.class);
        register(AcRoute.class);
        register(CustomerServiceStrategy.class);
        register(FeedbackHistoryStrategy.class);
        register(AiRoute.class);
        register(AjRoute.class);
        register(AkRoute.class);
        register(AlRoute.class);
        register(ApRoute.class);
        register(AyRoute.class);
        register(BeRoute.class);
        register(BiRoute.class);
        register(NotesListRoute.class);
        register(BsRoute.class);
        register(WebStrategy.class);
        register(BmRoute.class);
        register(BuRoute.class);
        register(PostDetailStrategy.class);
        register(KolPosterStrategy.class);
        register(DoPostStrategy.class);
        register(DoPostNoteStrategy.class);
        register(PurchaseGroupListStrategy.class);
        register(SubjectDetailStrategy.class);
        register(TickerDetailStrategy.class);
        register(TickerStrategy.class);
        register(AccountStatementsStrategy.class);
        register(TradeStatusStrategy.class);
        register(LinkAchMicroStrategy.class);
        register(LinkAchPlaidStrategy.class);
        register(AchBankListJump.class);
        register(TradeComboOrderDetailJump.class);
        register(DailyStatementJump.class);
        register(DepositHistoryJump.class);
        register(DepositNewJump.class);
        register(TradeEntranceJump.class);
        register(ExchangeConvertJump.class);
        register(FundListJump.class);
        register(DepositJump.class);
        register(TradeNoticeJump.class);
        register(ListExerciseResultJump.class);
        register(TradeOptionOrderDetailJump.class);
        register(TradeOrderDetailJump.class);
        register(OrderPositionJump.class);
        register(PaperTradeJump.class);
        register(PositionJump.class);
        register(ProfitJump.class);
        register(TradePasswordChangeJump.class);
        register(TaxDocumentsRoute.class);
        register(TransferRoute.class);
        register(QuickTradeStrategy.class);
        register(WithdrawRoute.class);
        register(UserDetailRoute.class);
        register(UsPaListRoute.class);
        register(NewsRoute.class);
        register(TcHistoryListJump.class);
        register(StreamNewsRoute.class);
        register(LearningNewsRoute.class);
        register(LoginDeviceManagerStrategy.class);
        register(TradeWebJump.class);
        register(CommunityUserDetailJump.class);
        register(ChangeAccountTypeRoute.class);
        register(TradeIpoOrderDetailStrategy.class);
        register(UsDepositDetailJump.class);
        register(CheckPasswordWebRoute.class);
        register(HkCurrencyExchangeStrategy.class);
        register(FundListGeneralStrategy.class);
        register(WefolioManagerJump.class);
        register(WefolioRelocateJump.class);
        register(CreateWefolioJump.class);
        register(LiveDetailRoute.class);
        register(DoRelayPostRoute.class);
        register(CommunityFansRoute.class);
        register(ImagePreviewStrategy.class);
        register(AchDetailJump.class);
        register(VideoPlayerJump.class);
        register(HelpCenterStrategy.class);
        register(AccountSecurityJump.class);
        register(TradeFundOrderDetailJump.class);
        register(UsFundOrderDetailRoute.class);
        register(GroupDetailStrategy.class);
        register(OwnerGroupListStrategy.class);
        register(GroupMemberListStrategy.class);
        register(GroupListStrategy.class);
        register(GlobalSearchStrategy.class);
        register(BrokerManagerStrategy.class);
        register(EnterpriseHomeJump.class);
        register(EnterpriseFaqDetailStrategy.class);
        register(CreateOptionsRoute.class);
        register(CreateStockRoute.class);
        register(CreateScreenerRoute.class);
        register(TradeJump.class);
        register(FundSearchJump.class);
        register(CloseW8ModalJump.class);
        register(FractionalShareGuideStrategy.class);
        register(EtfsIndexListRoute.class);
        register(UnusualOptionJump.class);
        register(MyWefolioRoute.class);
        register(RecurringDepositJump.class);
        register(BankCardManagementJump.class);
        register(BackToFirstPageStrategy.class);
        register(EtfOverviewStrategy.class);
        register(CommunityNoticeJump.class);
        register(SelectAccountJump.class);
    }

    /**
     * Creates one instance through the class's no-argument constructor. A class that cannot be
     * instantiated or accessed is logged and left out, so its links fall through to later handlers
     * or the default. Class.newInstance passes on any other exception the constructor throws, and
     * such an exception would escape the static initializer.
     */
    private static void register(Class<? extends RouteHandler> clazz) {
        try {
            routes.add(clazz.newInstance());
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the link as a java.net.URI and scans the handlers in registration order, so the
     * earliest match wins. A malformed or null link makes the URI constructor throw; the exception
     * is logged and the default handler is returned. The same default is returned when no handler
     * matches.
     */
    private static RouteHandler findRoute(String path) {
        try {
            URI uri = new URI(path);
            for (RouteHandler route : routes) {
                if (route.matches(uri)) {
                    return route;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultRoute;
    }


    /**
     * Same as the full version with an empty webViewTransformJson.
     */
    public static boolean navigate(View v, Context context, String url, String sourcePage, int notificationID, String jsonData, boolean isUseStandardBackWebview) {
        return navigate(v, context, url, sourcePage, notificationID, jsonData, isUseStandardBackWebview, "");
    }

    /**
     * Runs the full dispatch path. The handler is chosen and the source page recorded before the
     * url rewrite, so the handler is picked from the url as given. Returns the handler's own
     * result, or false if any step throws.
     */
    public static boolean navigate(View v, Context context, String url, String sourcePage, int notificationID, String jsonData, boolean isUseStandardBackWebview, String webViewTransformJson) {
        try {
            RouteHandler route = findRoute(url);
            // The nested trackInfo.sourcePage value is preferred; the top-level sourcePage key is
            // read only when the nested value is empty.
            String jsonSourcePage = JsonKt.getNestedString(jsonData, "trackInfo", "sourcePage");
            if (TextUtils.isEmpty(jsonSourcePage)) {
                jsonSourcePage = JsonKt.getNestedString(jsonData, "sourcePage");
            }
            // The text "null" counts as empty and leaves lastPageName as it was. The value found
            // here only updates the shared lastPageName; handle still receives the sourcePage
            // argument.
            if (!TextUtils.isEmpty(jsonSourcePage) && !jsonSourcePage.equals("null")) {
                SuperBaseActivity.lastPageName = jsonSourcePage;
            }
            // The handler is chosen from the original url but receives the string returned by
            // getTradeRecord. Without TradeService the url passes through unchanged.
            String language = url;
            TradeService service = ServiceKt.getService(TradeService.class);
            if (service != null) {
                language = service.getTradeRecord(url);
            }
            return route.handle(v, context, language, sourcePage, notificationID, jsonData, isUseStandardBackWebview, webViewTransformJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shorter dispatch for callers without a view: it passes a null view and an empty
     * webViewTransformJson. Unlike the overloads that reach the full version, it does not record
     * the source page from jsonData and does not let TradeService rewrite the url.
     */
    public static boolean navigate(Context context, String url, String sourcePage, int notificationID, String jsonData, boolean isUseStandardBackWebview) {
        try {
            RouteHandler route = findRoute(url);
            return route.handle(null, context, url, sourcePage, notificationID, jsonData, isUseStandardBackWebview, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Defaults the notification id to -1, jsonData to empty and the standard-back flag to false.
     */
    public static boolean navigate(View v, Context context, String url, String sourcePage) {
        return navigate(v, context, url, sourcePage, -1, "", false);
    }

    /**
     * Works like the four-argument form but forwards jsonData.
     */
    public static boolean navigate(View v, Context context, String url, String sourcePage, String jsonData) {
        return navigate(v, context, url, sourcePage, -1, jsonData, false);
    }

    /**
     * Defaults the standard-back flag to false.
     */
    public static boolean navigate(View v, Context context, String url, String sourcePage, int notificationID, String jsonData) {
        return navigate(v, context, url, sourcePage, notificationID, jsonData, false);
    }

    /**
     * Although it takes no view, this goes through the full path with a null view. Source-page
     * tracking and the TradeService rewrite therefore still apply, unlike in the six-argument
     * Context overload.
     */
    public static boolean navigate(Context context, String url, String sourcePage) {
        return navigate(null, context, url, sourcePage, -1, "", false);
    }

}
