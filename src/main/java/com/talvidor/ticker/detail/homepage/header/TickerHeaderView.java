/*
 * Shows a ticker's header: the latest price, change and change ratio, a time or status line, a
 * foldable grid of handicap values, data-level icons with a pop-up menu, and a rolling strip of
 * reminders, news and courses. The view is inflated from XML, so onFinishInflate looks up the
 * children and builds the rolling manager before any setter runs. setTickerKey has to come before
 * setRealtimeData, setDataLevel, updateHandicapLayout or a subscription click, because all of them
 * read tickerKey. The three menu sources are merged by getPopMenuData and cached as popMenuView,
 * which every menu setter clears so the next toggle rebuilds it. The view registers with EventBus
 * when constructed and needs unregisterEventBus when it is removed; dismissed tips are kept as
 * booleans in BrokerCacheSettings.
 */
package com.talvidor.ticker.detail.homepage.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerEventRemindChangeItem;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.post.EarningCallData;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.TooltipItem;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.CustomFontTextView;
import com.talvidor.core.framework.baseui.views.FadeyTextView;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.FragmentJump;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.framework.service.services.session.EmbeddedViewService;
import com.talvidor.core.framework.text.span.GravityTextSizeAlignSpan;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.ui.lifecycle.ViewLifecycleKt;
import com.talvidor.core.ktx.ui.span.SpanBuilderKt;
import com.talvidor.core.ktx.ui.span.SpannableStringKt;
import com.talvidor.core.ktx.ui.view.ImageViewKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.BrokerCacheSettings;
import com.talvidor.ticker.chart.NumberTextUtils;
import com.talvidor.ticker.common.data.TickerFormatKt;
import com.talvidor.ticker.common.data.TickerViewModel;
import com.talvidor.ticker.common.data.TickerViewModelKt;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.homepage.header.Extension.TickerEventRemindInfo;
import com.talvidor.ticker.detail.homepage.header.Extension.TickerRollingHeaderManager;
import com.talvidor.ticker.detail.homepage.header.PopMemu.HeaderMenuItemModel;
import com.talvidor.ticker.detail.homepage.header.PopMemu.HeaderMenuItemView;
import com.talvidor.ticker.detail.homepage.header.adr.TickerAdrConversionView;
import com.talvidor.ticker.detail.homepage.header.handicap.HeaderHandicapItemView;
import com.talvidor.ticker.detail.tab.funds.net.fragment.Return10KHistoryFragment;
import com.talvidor.ticker.detail.tab.funds.net.fragment.Return10KHistoryFragmentLauncher;
import com.talvidor.ticker.event.FlagHolder;
import com.talvidor.views.rollinglayout.RollingLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 新的榜头
 *
 */
public class TickerHeaderView extends LinearLayout implements View.OnClickListener {

    // 榜头右侧【最新价、涨跌、涨跌幅】
    private FadeyTextView priceText;
    /**
     * Like priceText, coloured by ColorUtils.getChangeColor from the model's change sign in
     * setRealtimeData; "--" values from the model are skipped, so the previous text stays.
     */
    private CustomFontTextView changeText;
    private CustomFontTextView changeRatioText;
    /**
     * 榜头左侧实时更新的时间
     */
    private TextView timeText;

    /**
     * Shown only for Hong Kong MUTF funds, where setRealtimeData fills it with the net value date
     * label or a fixed fallback string.
     */
    private TextView closeDateText;//净值日期
    private TextView suspendedText;// 停牌状态

    /**
     * Last time or status text built by setRealtimeData; it is kept even while timeHidden stops it
     * from being written to timeText.
     */
    private Spannable timeSpannable;// 组装收盘时间文字
    // 榜头周期
    private TextView chartPeriodText;
    /**
     * When true, setRealtimeData still rebuilds timeSpannable but leaves timeText untouched.
     */
    private boolean timeHidden;

    /**
     * Fund-only row; setRealtimeData makes it visible in the Hong Kong MUTF branch and fills the
     * title and value below.
     */
    private LinearLayout handicapValueLayout;
    private TextView handicapValueText;// 盘口数值
    private TextView handicapValueTitleText;
    private RelativeLayout headerExtInfoLayout;
    private RelativeLayout priceHeader;

    // 新榜头右侧交易图标display
    private ImageView subscriptionIcon;
    private ImageView totalViewIcon;
    private ImageView tradeShortIcon;
    private ImageView currencyIcon;
    private ImageView fracIcon;

    // 新版盘左
    // 根节点，点击能收起.展开盘口
    protected ViewGroup leftHandicapRoot;
    /**
     * Menu items per pop-up row: buildPopMenu places items 0..columnCount-1 in row one, the next
     * columnCount in row two and all the rest in row three, and addMenuItem uses it as each row's
     * weight sum.
     */
    public int columnCount = 3;

    /**
     * Pixel heights of leftHandicapRoot folded and unfolded; both stay 0 until
     * updateHandicapLayout computes them from the handicap count, and onClick animates between
     * them.
     */
    protected int collapsedHeight;
    protected int expandedHeight;
    /**
     * Height of one handicap row, read from a dimension resource in onFinishInflate; every
     * handicap height is a multiple of it.
     */
    protected int handicapItemHeight;
    /**
     * True while the handicap shows at expandedHeight; flipped by onClick before the animation
     * ends, and read by the end listener to decide whether the split line is hidden.
     */
    protected boolean expanded;

    /**
     * 顶部盘口档位view
     */
    private final List<HeaderHandicapItemView> topHandicapViews = new ArrayList<>();

    // 弹出菜单相关
    private HeaderMenuItemModel primaryMenuItem;
    /**
     * Cached inflated pop-up menu; null means stale, and each menu setter and setDataLevel set it
     * to null so the next togglePopMenu calls buildPopMenu again.
     */
    protected View popMenuView;
    /**
     * Container supplied by the host through setPopLayout; togglePopMenu does nothing while it is
     * null, but hidePopMenu expects it set.
     */
    protected LinearLayout popLayout;
    private List<HeaderMenuItemModel> tradeLevelMenuList;
    private List<HeaderMenuItemModel> otherMenuList;
    /**
     * Set by buildPrimaryMenuItem for delayed data or the no-access fallback; setOtherMenuList
     * reads it to rewrite the primary item's dialog text when other items arrive later.
     */
    private boolean showDelayTips;
    /**
     * Set only in the level-0 did-down region branch of buildPrimaryMenuItem; without it the
     * main-land-owner or did-down tip in buildPopMenu never shows.
     */
    private boolean showTipsEnabled;
    /**
     * Delay time taken from the data level as text, used to format the delay dialog string.
     */
    private String srcDelayText;
    /**
     * Copied from the primary item's isDidDown in buildPrimaryMenuItem; switches the pop-up tip to
     * the clickable variant.
     */
    private boolean didDown;
    private TickerKey tickerKey;
    private IconFontTextView menuIcon;

    // 是否默认展开全部盘口
    private boolean needDefaultShowAll;
    /**
     * Set from the data level only in did-down tip regions; when true, buildPopMenu shows its
     * fixed tip text after any other tip, so it wins.
     */
    private boolean showDidDownTip;
    private boolean isCrypto;
    /**
     * Blocks onClick while a fold animation runs; updateHandicapLayout also sets it to true for
     * grids that never fold, and since no animation then clears it, clicks on the handicap do
     * nothing.
     */
    private boolean handicapAnimating;

    private LinearLayout extensionInfoLayout;// 根布局
    /**
     * Visible for event tips; bindFinanceLive hides it and shows financeLiveLayout instead, so
     * only one of the two shows.
     */
    private LinearLayout distributionLayout;// 扩展信息时间分布布局，根据是否财经直播控制可见
    private LinearLayout distribution1Layout;// 财报电话会布局
    private LinearLayout distribution2Layout;// 扩展信息事件布局
    private LinearLayout distribution3Layout;// 个股推荐布局
    private LinearLayout financeLiveLayout;// 财经直播布局
    private TextView financeLiveInfoText;// 财经直播信息
    private ImageView financeLiveFlagIcon;// 左侧Flag
    /**
     * Dismiss button of the tip row; bindDistribution wires it to forget the current tip key.
     */
    private LinearLayout removeLayout;//右侧删除布局
    private View changesLayout;//事件变更根布局
    private View changeSplit;//事件变更根布局分割线
    private TextView changesText;//事件变更文本
    private View newsView;//外链新闻View
    private LinearLayout newsContentRoot;//外链新闻根布局
    /**
     * Holds at most one operation view; while operationSplitView is visible, bindExtensionData
     * keeps the extension strip hidden.
     */
    private FrameLayout operationContentRoot;// 标的观察外层布局
    private View operationSplitView;
    private boolean lightTheme;
    private TickerAdrConversionView adrConversionView;
    /**
     * Owns the rolling layout; attachExtensionView adds views to it and removeView2 takes them out
     * when a tip, course or news item is dismissed.
     */
    private TickerRollingHeaderManager extensionController;

    /**
     * Delegates with null attributes so both constructors register with EventBus.
     */
    public TickerHeaderView(Context context) {
        this(context, (AttributeSet) null);
    }

    public TickerHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering here lets onEvent receive TooltipItem posts from the start; the view stays
        // registered until unregisterEventBus is called.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs once after XML inflation; every findViewById below assumes the ids exist in the header
     * layout, and most public methods dereference the fields set here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The theme is read once; without a PreferenceService lightTheme stays false, so dark
        // styling is used for the split gradient and the suspended label.
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferenceService != null) {
            lightTheme = ThemeUtils.isLightFamilyTheme(preferenceService.getCount());
        }
        // 榜头流式结构
        RollingLayout rollingLayout = findViewById(R.id.rolling_layout);
        View rollingSplit = findViewById(R.id.rolling_split);
        adrConversionView = findViewById(R.id.adrConversionView);
        View adrDivider = findViewById(R.id.adrDivider);
        changeSplit = findViewById(R.id.change_split);
        changesLayout = findViewById(R.id.changes_ll);
        changesText = findViewById(R.id.tv_changes);
        upDownIcon = findViewById(R.id.ic_up_down);
        View headerSplit = findViewById(R.id.header_split);
        // The light gradient on the header split applies only to light themes outside the CN
        // legacy build.
        if (lightTheme && !BaseApplication.instance.isCnLegacy()) {
            headerSplit.setBackgroundResource(com.talvidor.resource.R.drawable.shape_gradient_ticker_light);
        }
        // The rolling manager gets the rolling layout, the split shown with it and the ADR divider
        // and conversion view, so it can lay out all of them together.
        extensionController = new TickerRollingHeaderManager(getContext(), rollingLayout);
        extensionController.setExtraView(rollingSplit);
        extensionController.bindAdrViews(adrDivider, adrConversionView);
        priceText = findViewById(R.id.close);
        // The price size is rescaled by FontUtils from the layout size before anything else styles
        // it.
        applyPriceTextSize(priceText);
        changeText = findViewById(R.id.change);
        changeRatioText = findViewById(R.id.change_ratio);
        priceText.setBold2(true);
        changeText.setBold(true);
        changeRatioText.setBold(true);
        timeText = findViewById(R.id.time);
        suspendedText = findViewById(R.id.tx_suspended);
        chartPeriodText = findViewById(R.id.tv_chart_period);

        // 新版右上
        subscriptionIcon = findViewById(R.id.subscription_icon);
        totalViewIcon = findViewById(R.id.totalview_icon);
        tradeShortIcon = findViewById(R.id.trade_short_icon);
        operationContentRoot = findViewById(R.id.operation_content_root);
        newsContentRoot = findViewById(R.id.news_content_root);
        currencyIcon = findViewById(R.id.talvidor_currency_icon);
        fracIcon = findViewById(R.id.trade_frac_icon);

        prePriceText = findViewById(R.id.ticker_pre_price);
        priceHeader = (RelativeLayout) findViewById(R.id.rl_ticker_header_price);
        // Base unit for all handicap heights computed in updateHandicapLayout.
        handicapItemHeight = getContext().getResources()
                                         .getDimensionPixelOffset(com.talvidor.resource.R.dimen.phone_handicap_item_height);

        handicapValueLayout = findViewById(R.id.ll_handicap_value);
        handicapValueText = findViewById(R.id.tv_handicap_value_value);
        handicapValueTitleText = findViewById(R.id.tv_handicap_value_title);
        closeDateText = findViewById(R.id.close_date_top);
        headerExtInfoLayout = findViewById(R.id.rl_header_ext_info);

        // 新版盘口
        collapsedHeight = 0;
        // Both heights start at 0, so the handicap has no height until updateHandicapLayout runs.
        expandedHeight = 0;

        leftHandicapRoot = findViewById(R.id.head_handicap_left_root);
        // Tapping the handicap area goes to onClick, which folds or unfolds it or closes an open
        // pop-up menu.
        leftHandicapRoot.setOnClickListener(this);
        // The three top handicap views are collected only in layouts that contain handicap_id1;
        // otherwise getTopHandicapViews returns an empty list.
        if (findViewById(R.id.handicap_id1) != null) {
            topHandicapViews.add(findViewById(R.id.handicap_id1));
            topHandicapViews.add(findViewById(R.id.handicap_id2));
            topHandicapViews.add(findViewById(R.id.handicap_id3));
        }

        // The head_left area and the menu icon share onClick with the handicap root, so any of
        // them toggles the handicap.
        findViewById(R.id.head_left).setOnClickListener(this);
        menuIcon = findViewById(R.id.menu_icon);
        // When isAppReady returns false the menu icon gets a rounded 4-radius background in theme
        // colour zx007.
        if (!(OrientationKt.isAppReady())) {
            menuIcon.setBackground(
                    DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx007), new float[]{4f}));
        }
        menuIcon.setOnClickListener(this);

        // Colours for rising (1), falling (-1) and flat (0) prices; a failure is logged and the
        // price keeps its default colours, and setIsCrypto replaces them later.
        try {
            priceText.setChangeColors(ColorUtils.getChangeColor(getContext(), 1),
                    ColorUtils.getChangeColor(getContext(), -1),
                    ColorUtils.getChangeColor(getContext(), 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        operationSplitView = findViewById(R.id.opertion_splite);
        distribution1Layout = findViewById(R.id.ll_distribution1);
        distribution2Layout = findViewById(R.id.ll_distribution2);
        distribution3Layout = findViewById(R.id.ll_distribution3);
        distributionLayout = findViewById(R.id.ll_distribution);
        removeLayout = findViewById(R.id.ll_iv_remove);
        extensionInfoLayout = findViewById(R.id.ll_extension_info);
        financeLiveLayout = findViewById(R.id.ll_finance_live);
        financeLiveInfoText = findViewById(R.id.tv_finance_live_info);
        financeLiveFlagIcon = findViewById(R.id.ivFinanceLiveFlag);
        // The live flag icon takes one of the three given resources; the helper makes the choice.
        ImageViewKt.setImageResourceOrFallback(financeLiveFlagIcon,
                com.talvidor.resource.R.drawable.ic_ticker_head_finance_living_dark,
                com.talvidor.resource.R.drawable.ic_ticker_head_finance_living_light,
                com.talvidor.resource.R.drawable.ic_ticker_head_finance_living_light);
        DensityUtils.applyNumberStyle(changeText);
        DensityUtils.applyNumberStyle(changeRatioText);
        // Both level icons and the ll_subscription container route to onSubscriptionClick unless a
        // caller installs another listener later.
        setOnClickSubscriptionListener(this::onSubscriptionClick);
    }

    /**
     * Acts only when there is something to show: a non-empty trade-level list, a primary item, or
     * a non-empty other list on a ticker that allows the subscription icon, since && binds tighter
     * than ||. Two or more merged items open the menu below ll_subscription; one item runs
     * directly through handleMenuItem; none does nothing. tickerKey must be set.
     */
    private void onSubscriptionClick(View v) {
        if (!CollectionUtils.isEmpty(tradeLevelMenuList) ||
                !CollectionUtils.isEmpty(otherMenuList) &&
                        tickerKey.showSubscriptionIcon() ||
                primaryMenuItem != null) {

            // When this exchange code check matches, the click opens product details for a fixed
            // product id, only for logged-in users, and returns without a menu in both cases.
            if ("".equals(tickerKey.getExchangeCode())
                    || "".equals(tickerKey.getExchangeCode())) {
                if (AccountUtils.isLoggedIn()) {
                    ISubscriptionService subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
                    if (subscriptionService != null) {
                        subscriptionService.showProductDetails(getContext(), "csmi-index");
                    }
                }
                return;
            }

            // getPopMenuData builds a fresh list on every call; for example a primary item plus
            // two trade-level items gives 3 and opens the menu, while a lone primary item gives 1
            // and runs at once.
            List<HeaderMenuItemModel> menuList = getPopMenuData();
            if (menuList.size() > 1) {
                togglePopMenu(TickerHeaderView.this.findViewById(R.id.ll_subscription));
            } else if (menuList.size() == 1) {
                handleMenuItem(menuList.get(0));
            }
        }
    }

    /**
     * 是否加密货币
     */
    public void setIsCrypto(boolean isCrypto) {
        // The flag is stored even before inflation, but the styling below needs the views, so
        // after inflation setTickerKey calls this method again.
        this.isCrypto = isCrypto;
        if (priceText != null) {
            if (isCrypto) {
                // Only the true case restyles the change texts; the price colours are recomputed
                // with the crypto variant either way.
                changeText.applyCryptoStyle();
                changeRatioText.applyCryptoStyle();
            }
            priceText.setIsCrypto(isCrypto);
            priceText.setChangeColors(ColorUtils.getChangeColor(getContext(), 1, isCrypto),
                    ColorUtils.getChangeColor(getContext(), -1, isCrypto),
                    ColorUtils.getChangeColor(getContext(), 0, isCrypto));
        }
    }

    private void handleMenuItem(final HeaderMenuItemModel item) {
        // Type 0 items open subscription product details when they carry a jump URL and otherwise
        // show their own dialog text; every other type, such as the PTP item of type 2, is routed
        // through JumpRouter with FLAG_ACTIVITY_NEW_TASK because the view's context need not be an
        // activity.
        if (item.viewType == 0) {
            if (!TextUtils.isEmpty(item.jumpUrl)) {
                ISubscriptionService subscriptionService = ServiceRegistry.getInstance()
                        .getService(ISubscriptionService.class);
                if (subscriptionService != null) {
                    subscriptionService.showProductDetails(getContext(), item.jumpUrl);
                }
            } else {
                showTipDialog(item.dialogString, item.titleString);
            }
        } else {
            JumpRouter.jumpWithFlags(getContext(), item.jumpUrl, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    private void showTipDialog(String tip, String title) {
        // Shows a text dialog with a fixed resource string plus the item's title and dialog text.
        DialogHelper.showTextDialog(getContext(), getContext().getString(R.string.GGXQ_SY_212_1048), title, tip);
    }

    /**
     * Opens or closes the menu inside popLayout; nothing happens while popLayout is null.
     */
    protected void togglePopMenu(View view) {
        if (popLayout != null) {
            if (popLayout.getVisibility() == View.GONE) {
                if (popMenuView == null) {
                    popMenuView = buildPopMenu();
                }

                // The cached popMenuView may still be the child from the last opening, and adding
                // a view that already has a parent throws, so the container is emptied first.
                popLayout.removeAllViews();

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                int[] location = new int[2];
                if (view != null) {
                    view.getLocationOnScreen(location);
                    // The top margin places the menu right below the anchor, using screen
                    // coordinates: an anchor at y=300 px with height 48 gives a margin of 348.
                    layoutParams.setMargins(0, location[1] + view.getHeight(), 0, 0);
                }
                popLayout.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams innerParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popLayout.setGravity(Gravity.TOP);
                popLayout.addView(popMenuView, innerParams);
                popLayout.setVisibility(View.VISIBLE);
            } else {
                popLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the layout from getPopMenuId, which subclasses may override, and fills its three
     * rows from getPopMenuData.
     */
    protected View buildPopMenu() {
        ViewGroup popMenuView =
                (ViewGroup) LayoutInflater.from(getContext())
                        .inflate(getPopMenuId(), null);
        List<HeaderMenuItemModel> data = getPopMenuData();
        ViewGroup linearLayout1 = popMenuView.findViewById(R.id.ll_cpmtain1);
        ViewGroup linearLayout2 = popMenuView.findViewById(R.id.ll_cpmtain2);
        ViewGroup linearLayout3 = popMenuView.findViewById(R.id.ll_cpmtain3);
        for (int i = 0; i < data.size(); i++) {
            HeaderMenuItemModel model = data.get(i);
            if (i < columnCount) {
                // A separator follows an item unless it ends a row or the list. With columnCount 3
                // and five items, items 0-2 fill row one with separators after 0 and 1, and items
                // 3-4 fill row two with a separator only after 3. Items past 2*columnCount all go
                // into row three.
                addMenuItem(model, linearLayout1, i % columnCount != columnCount - 1 && i != data.size() - 1);
            } else if (i < columnCount * 2) {
                linearLayout2.setVisibility(VISIBLE);
                addMenuItem(model, linearLayout2, i % columnCount != columnCount - 1 && i != data.size() - 1);
            } else {
                linearLayout3.setVisibility(VISIBLE);
                addMenuItem(model, linearLayout3, i % columnCount != columnCount - 1 && i != data.size() - 1);
            }
        }

        // The tip shows when any item has mainLandOwner or didDown is set, and only after
        // showTipsEnabled has been turned on.
        if ((hasMainLandOwner(data) || didDown) && showTipsEnabled) {
            TextView tips = popMenuView.findViewById(R.id.tips);
            String info = getResources().getString(com.talvidor.core.R.string.icon_tips) + " " +
                    getResources().getString(R.string.ZX_SY_ZXLB_111_1035);
            if (didDown) {
                info = getResources().getString(com.talvidor.core.R.string.icon_tips) + " " +
                        getResources().getString(R.string.ZX_SY_ZXLB_111_1040) +
                        getResources().getString(R.string.ZX_SY_ZXLB_111_1041);
            }
            try {
                Spannable spannable = new SpannableString(info);
                // The first two characters, which start with the tips icon glyph, are sized at 13
                // dip.
                spannable.setSpan(new AbsoluteSizeSpan(13, true), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if (didDown) {
                    try {
                        // The link covers the last occurrence of the 1041 string, which was
                        // appended at the end, so only that trailing text is clickable;
                        // LinkMovementMethod below is what lets TipClickSpan receive the tap.
                        int index =
                                info.lastIndexOf(getResources().getString(R.string.ZX_SY_ZXLB_111_1041));
                        int end = index + getResources().getString(R.string.ZX_SY_ZXLB_111_1041).length();
                        ClickableSpan link = new TipClickSpan();
                        spannable.setSpan(link, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
                tips.setText(spannable);
                if (didDown) {
                    tips.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tips.setVisibility(View.VISIBLE);
            popMenuView.findViewById(R.id.tips_splite).setVisibility(View.VISIBLE);
        }

        // Runs after the tip above, so with showDidDownTip its fixed text replaces the other tip.
        if (showDidDownTip) {
            TextView tips = popMenuView.findViewById(R.id.tips);
            tips.setText(R.string.ZX_SY_ZXLB_111_1065);
            tips.setVisibility(View.VISIBLE);
            popMenuView.findViewById(R.id.tips_splite).setVisibility(View.VISIBLE);
        }
        return popMenuView;
    }

    protected int getPopMenuId() {
        // Layout of the pop-up menu; it must contain the ll_cpmtain1-3 rows and the tips views
        // that buildPopMenu looks up.
        return R.layout.view_head_popmenu;
    }

    public void setPriceClickListener(final PriceClickListener priceClickListener) {
        // Works only after inflation; the listener receives the numeric text that NumberTextUtils
        // extracts from the tapped price view.
        if (priceText != null) {
            priceText.setOnClickListener((v) -> firePriceClick(priceClickListener, v));
        }
    }

    private static void firePriceClick(PriceClickListener priceClickListener, View it) {
        priceClickListener.onPriceClick(
                NumberTextUtils.getNumericText(it));
    }

    /**
     * Read only by updateHandicapLayout, so it must be set before that call to take effect.
     */
    public void setNeedDefaultShowAll(boolean needDefaultShowAll) {
        this.needDefaultShowAll = needDefaultShowAll;
    }

    /**
     * A null or empty list gives false; otherwise true as soon as one item has mainLandOwner.
     */
    private boolean hasMainLandOwner(List<HeaderMenuItemModel> menuItemModels) {
        if (CollectionUtils.isEmpty(menuItemModels)) {
            return false;
        }

        for (HeaderMenuItemModel model : menuItemModels) {
            if (model.mainLandOwner) {
                return true;
            }
        }
        return false;
    }

    /**
     * Link in the did-down tip: posts a FlagHolder(false) on EventBus and closes the menu.
     */
    class TipClickSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            FlagHolder flagHolder = new FlagHolder(false);
            EventBus.getDefault().post(flagHolder);
            hidePopMenu();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set; without a super call the default link underline is not
            // applied.
            ds.setColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609));
        }
    }

    /**
     * The header's only reaction to a menu item click is to close the menu.
     */
    private void onMenuClick(View v) {
        hidePopMenu();
    }

    protected void hidePopMenu() {
        // Needs popLayout set, unlike togglePopMenu, which checks it.
        popLayout.setVisibility(View.GONE);
    }

    /**
     * Empty hook kept for callers and subclasses.
     */
    public void onHandicapChanged(int resId, int resId2) {
    }

    /**
     * One listener instance shared by every menu item view.
     */
    private final View.OnClickListener menuClickListener = (view) -> {
        onMenuClick(view);
    };

    /**
     * Each item gets width 0 and weight 1 out of a weight sum of columnCount, so items in a short
     * row keep one column's width instead of stretching. The cast assumes every row is a
     * LinearLayout.
     */
    private void addMenuItem(HeaderMenuItemModel item, ViewGroup linearLayout, boolean separate) {
        HeaderMenuItemView menuItemView = new HeaderMenuItemView(getContext());
        menuItemView.setViewModel(item);
        ((LinearLayout) linearLayout).setWeightSum(columnCount);
        menuItemView.setOnMenuClickListener(menuClickListener);
        linearLayout.addView(menuItemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        if (separate) {
            View split = new View(getContext());
            split.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc103));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            // Separators are 1 px wide with 18 dp top and bottom margins, in theme colour nc103.
            lp.setMargins(0, DensityUtils.dpToPx(18f), 0, DensityUtils.dpToPx(18f));
            linearLayout.addView(split, lp);
        }
    }

    public void setTradeLevelData(List<HeaderMenuItemModel> items) {
        // The list is stored as given, and the cache is dropped so the next menu shows it.
        tradeLevelMenuList = items;
        popMenuView = null;
    }

    public void setOtherMenuList(List<HeaderMenuItemModel> menuList) {
        otherMenuList = menuList;

        // When delayed data already produced a primary item and other items now arrive, the
        // primary dialog text is rewritten: the 1052 string without a delay text, otherwise 1069
        // formatted with it. buildPrimaryMenuItem makes the same choice when this list arrives
        // first.
        if (showDelayTips && primaryMenuItem != null && !CollectionUtils.isEmpty(menuList)) {
            // 延迟and需要跳转
            if (TextUtils.isEmpty(srcDelayText)) {
                primaryMenuItem.dialogString = getContext().getString(R.string.GGXQ_SY_212_1052);
            } else {
                primaryMenuItem.dialogString = getContext()
                        .getString(R.string.GGXQ_SY_212_1069, srcDelayText);
            }
        }
        popMenuView = null;
    }

    public void setPrimaryMenuItem(HeaderMenuItemModel item) {
        // Also called from inside buildPrimaryMenuItem, so the primary item can be replaced twice
        // during one setDataLevel call.
        primaryMenuItem = item;
        popMenuView = null;
    }

    /**
     * Merges in a fixed order, primary item first, then the other list, then the trade-level list,
     * and finally a synthesized PTP item.
     */
    private List<HeaderMenuItemModel> getPopMenuData() {
        List<HeaderMenuItemModel> items = new ArrayList<>();
        if (primaryMenuItem != null) {
            items.add(primaryMenuItem);
        }

        if (otherMenuList != null) {
            items.addAll(otherMenuList);
        }
        if (tradeLevelMenuList != null) {
            items.addAll(tradeLevelMenuList);
        }
        // Reads the current value of the realtime LiveData for tickerKey; a null value or a quote
        // whose isPTP is not 1 adds no PTP item.
        TickerViewModel tickerRealTimeProviderHelper = TickerRealTimeProviderHelper
                .createProviderFromView(this, tickerKey.tickerId,
                        TickerViewModel.class);
        TickerQuote tickerQuote =
                (TickerQuote) tickerRealTimeProviderHelper.getRealTimeLiveData().getValue();
        if (tickerQuote != null && tickerQuote.isPTP() == 1) {
            HeaderMenuItemModel itemModel = new HeaderMenuItemModel();
            itemModel.iconRes = R.drawable.icon_ptp_tag;
            itemModel.titleString = ResourceKt.getFormattedString(R.string.Trading_PTP_1002);
            itemModel.viewType = 2;
            itemModel.jumpUrl = ActionCollection.faqWebUrl();
            items.add(itemModel);
        }
        return items;
    }

    public void setPopLayout(LinearLayout popLayout) {
        // The container must be set before togglePopMenu or onClick can use the menu.
        this.popLayout = popLayout;
    }

    /**
     * Sets the folded and unfolded heights for a grid of handicapCount items in handicapColCount
     * columns; tickerKey must already be set.
     */
    public void updateHandicapLayout(int handicapCount, int handicapColCount) {
        int handicapAreaHeight = 0;
        // Rows are (count-1)/cols + 1 in integer division: 7 items in 3 columns give 6/3 = 2, so 3
        // rows. With 0 items, -1/3 truncates to 0 in Java, so one row is still reserved.
        handicapAreaHeight += handicapItemHeight * ((handicapCount - 1) / handicapColCount) + handicapItemHeight;
        expandedHeight = handicapAreaHeight;
        //handicap区域最底部有16dp的空白。
        if (!BaseApplication.instance.isCnLegacy()) {
            expandedHeight += DensityUtils.dpToPx(getContext(), 16f);
        }

        // For fund MUTF, EOD future or forex tickers, or the CN legacy build, a grid with fewer
        // than three rows does not fold at all.
        if ((tickerKey.isHKFundMUTF() || tickerKey.isFundMUTF()
                || tickerKey.isEodFut() || tickerKey.isForex() || BaseApplication.instance.isCnLegacy())
                && (handicapCount - 1) / handicapColCount < 2) {
            // 盘口行数不足时不显示展开图标，直接全部展示
            menuIcon.setVisibility(View.INVISIBLE);
            // The icon stays in the layout as invisible with 1 px height, collapsed equals
            // expanded, and handicapAnimating stays true so onClick never animates this grid.
            menuIcon.getLayoutParams().height = 1;
            collapsedHeight = expandedHeight;
            handicapAnimating = true;
            try {
                findViewById(R.id.splite_handicap).setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
        } else {
            // Foldable grids show the icon; folded they are fully hidden, except in the CN legacy
            // build, where two rows stay visible.
            menuIcon.setVisibility(View.VISIBLE);
            if (!BaseApplication.instance.isCnLegacy()) {
                collapsedHeight = 0;
            } else {
                // 折叠时保留两行盘口
                collapsedHeight = handicapItemHeight * 2;
            }
        }

        // With needDefaultShowAll the grid opens fully and the arrow points up; otherwise it
        // starts at the folded height.
        if (needDefaultShowAll) {
            leftHandicapRoot.getLayoutParams().height = expandedHeight;
            expanded = true;
            menuIcon.setRotation(180f);
        } else {
            leftHandicapRoot.getLayoutParams().height = collapsedHeight;
        }
        // The height was changed through the LayoutParams directly, which does not trigger a new
        // layout by itself.
        leftHandicapRoot.requestLayout();
    }

    /**
     * 盘前盘后价格
     */
    private CustomFontTextView prePriceText;
    /**
     * Rotated 180 degrees by setRealtimeData when the change is negative and coloured like
     * changeText.
     */
    private IconFontTextView upDownIcon;

    /**
     * Rescales from the current size, passing 1 dp and 2 dp and the current size mode to
     * FontUtils; a null view is ignored.
     */
    private void applyPriceTextSize(FadeyTextView textView) {
        if (textView == null) {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtils
                .computeSize(textView.getTextSize(), FontUtils.dpToPx(1), FontUtils.dpToPx(2),
                        FontUtils.getSizeMode()));
    }

    public void resetPriceTexts() {
        // setRealtimeData skips values equal to "--", so these placeholders stay until real
        // numbers arrive.
        priceText.setText("--");
        changeText.setText("--");
        changeRatioText.setText("--");
        timeText.setText("--");
        prePriceText.setText("--");
    }

    /**
     * A new ticker: the handicap folds back and its value shows "--" until the ticker's data comes.
     */
    public void resetHandicap() {
        handicapValueText.setText("--");
        expanded = false;
        menuIcon.setRotation(0f);
        // Uses collapsedHeight from the last updateHandicapLayout call.
        leftHandicapRoot.getLayoutParams().height = collapsedHeight;
        leftHandicapRoot.requestLayout();
    }

    /**
     * A new ticker: the data level menus of the last one are dropped and its icons hidden.
     */
    public void resetMenus() {
        tradeLevelMenuList = null;
        otherMenuList = null;
        primaryMenuItem = null;
        popMenuView = null;
        hideIcons();
    }

    /**
     * Two paths: ordinary tickers write price, change, ratio, time and suspension state; Hong Kong
     * MUTF funds hide the right block and reuse the handicap value row and the price text for fund
     * figures. tickerKey must be set.
     */
    public void setRealtimeData(TickerRealtimeViewModel.HeaderModel m) {
        TickerQuote tickerQuote = TickerViewModelKt.getRealtime(getContext(), tickerKey.tickerId);
        // When the fund quote is not there yet, an observer runs this method again with the same
        // model once a quote arrives; meanwhile this call goes on with a null quote, which takes
        // the by-shares path below.
        if (tickerQuote == null && tickerKey.isHKFundMUTF()) {
            // 行情未就绪时等待tickerQuote
            TickerViewModelKt.observeRealtime(this,
                    tickerKey.tickerId, (l) -> onHkFundDataReady(m, l));
        }
        if (!tickerKey.isHKFundMUTF()) {
            // 非港股基金
            int color;
            // Without after-hours status or pre-market text the figures are coloured by the
            // model's change sign; while pre or post text shows, the main figures use the flat
            // colour 0.
            if (!m.isAFStatus && m.displayPreSpannable == null) {
                // 均不显示pre时
                color = ColorUtils.getChangeColor(getContext(), m.colorChangeValue, isCrypto);
                // Clearing the pre text keeps an old pre or post price from lingering after the
                // session changes.
                prePriceText.setText("");
            } else {
                // 显示pre时
                color = ColorUtils.getChangeColor(getContext(), 0, isCrypto);
                prePriceText.setText(m.displayPreSpannable);
            }
            // A null or "--" value leaves the previous text and colour in place; the ADR view gets
            // the same price.
            if (m.close != null && (!"--".equals(m.close))) {
                priceText.setTextColor(color);
                priceText.setText(m.close);
                if (adrConversionView != null) {
                    adrConversionView.setHkPrice(m.close);
                }
            }
            if (m.change != null && (!"--".equals(m.change))) {
                changeText.setTextColor(color);
                changeText.setText(m.change);
                if (upDownIcon != null) {
                    upDownIcon.setTextColor(color);
                    // The arrow points down only for a negative change value; zero and positive
                    // keep rotation 0.
                    if (m.colorChangeValue < 0) {
                        upDownIcon.setRotation(180);
                    } else {
                        upDownIcon.setRotation(0);
                    }
                }
            }
            if (m.changeRatio != null && (!"--".equals(m.changeRatio))) {
                changeRatioText.setTextColor(color);
                changeRatioText.setText(m.changeRatio);
            }

            // 时间文字
            if (tickerKey.isEODTicker() && m.mLatestTradeTime != null && m.utcOffset != null) {
                // Time text priority: an EOD ticker with a trade time and UTC offset shows
                // buildEodTimerStr, else a status string other than "--" shows, both in theme
                // colour c302; otherwise the model's own time spannable is used.
                String timeStr = m.buildEodTimerStr();
                SpannableString timeSpannable = new SpannableString(timeStr);
                timeSpannable.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c302)), 0,
                        timeSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.timeSpannable = timeSpannable;
            } else if (!"--".equals(m.listStatusString)) {
                SpannableString listStatusTimeSpannable = new SpannableString(m.listStatusString);
                listStatusTimeSpannable.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c302)), 0,
                        listStatusTimeSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.timeSpannable = listStatusTimeSpannable;
            } else {
                this.timeSpannable = m.displayTimeSpannable;
            }
            // An empty or null spannable does not overwrite the current time text.
            if (!timeHidden && !TextUtils.isEmpty(this.timeSpannable)) {
                timeText.setText(this.timeSpannable);
            }

            // The suspended label has a 2-radius nc302 background with white text in light theme
            // and black text otherwise; a non-suspended ticker hides it.
            if (suspendedText != null) {
                if (m.isSuspended) {
                    suspendedText.setVisibility(VISIBLE);
                    suspendedText.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc302), new float[]{2f}));
                    suspendedText.setText(m.tickerStatusText);
                    if (lightTheme) {
                        suspendedText.setTextColor(Color.WHITE);
                    } else {
                        suspendedText.setTextColor(Color.BLACK);
                    }
                } else {
                    suspendedText.setVisibility(GONE);
                }
            }
        } else {
            // Hong Kong MUTF fund path; the quote may still be null here, which sends it to the
            // by-shares branch.
            int color = ColorUtils.getChangeColor(getContext(), m.colorChangeValue, isCrypto);
            TickerQuote tickerQuoteByRealTime = tickerQuote;

            findViewById(R.id.header_right_ll).setVisibility(View.GONE);
            if (handicapValueLayout != null) {
                handicapValueLayout.setVisibility(View.VISIBLE);
            }

            // 基金、按金额买入标签带问号，按股数买入标签不带问号
            Function2<String, Boolean, Spannable> titleBuilder = (title, showTip) -> {
                // With showTip the spacer and info icon go before the text, otherwise after it;
                // titles use the first form and the date label the second.
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                if (showTip) {
                    SpannableStringKt.appendSpan(ssb, "", new GravityTextSizeAlignSpan(DisplayKt.dpToPx(4)));
                    SpanBuilderKt.appendIconFont(ssb, com.talvidor.core.R.string.icon_cyq_info);
                    ssb.append(title);
                } else {
                    ssb.append(title);
                    SpanBuilderKt.appendIconFont(ssb, com.talvidor.core.R.string.icon_cyq_info);
                    SpannableStringKt.appendSpan(ssb, "", new GravityTextSizeAlignSpan(DisplayKt.dpToPx(4)));
                }
                return ssb;
            };
            // Funds bought by amount show the return on 10,000 units; their title opens an FAQ,
            // and the value is clickable only once a number exists.
            if (tickerQuoteByRealTime != null && tickerQuoteByRealTime.isFundMUTFByMoney()) {
                // 按金额买入的基金
                String title = ResourceKt.getFormattedString(R.string.Funds_Trd_Prf_2102);
                handicapValueTitleText.setText(titleBuilder.invoke(title, true));
                handicapValueTitleText.setOnClickListener(v -> openReturn10KFaq(title, v));
                handicapValueText.setOnClickListener(null);

                // The value is cleared to "--" when either price does not parse or the price did
                // not change, so an unchanged fund shows "--" rather than 0.
                BigDecimal newUnitPrice = StringsKt.toBigDecimalOrNull(tickerQuoteByRealTime.getClose());
                BigDecimal lastUnitPrice = StringsKt.toBigDecimalOrNull(tickerQuoteByRealTime.getPreClose());
                if (newUnitPrice == null || lastUnitPrice == null
                        || BigDecimal.ZERO.compareTo(newUnitPrice.subtract(lastUnitPrice)) == 0) {
                    handicapValueText.setText("--");
                } else {
                    try {
                        // 10000 divided by the previous price (10 decimals, rounded down), times
                        // the price change. Close 1.0002 and previous 1.0000 give 10000 × 0.0002 =
                        // 2, shown as "2" because the pattern drops trailing zeros. A zero
                        // previous price makes divide throw, and the catch shows "--".
                        BigDecimal value = BigDecimal.valueOf(10000L).divide(lastUnitPrice, 10, RoundingMode.DOWN)
                                .multiply(newUnitPrice.subtract(lastUnitPrice));
                        String value2 = new DecimalFormat("#,###.####").format(value);
                        handicapValueText.setText(value2 + " " +
                                CurrencyUtils.getCurrencySymbol(tickerQuoteByRealTime.getCurrencyCode()) + " >");
                        // The history link is attached only on success; otherwise the null
                        // listener set above stays.
                        handicapValueText.setOnClickListener(v -> openReturn10KHistory(v));
                    } catch (Exception e) {
                        e.printStackTrace();
                        handicapValueText.setText("--");
                    }
                }
            } else {
                // 按股数买入的基金 、etf
                handicapValueTitleText.setOnClickListener(null);
                // Funds bought by shares and ETFs show a plain title with the currency symbol and
                // the model's close as the value, with no click on the title.
                String title = ResourceKt.getFormattedString(R.string.Funds_Trd_Prf_2002,
                        CurrencyUtils.getCurrencySymbol(m.currencyCode));
                handicapValueTitleText.setText(title);
                if (m.close != null) {
                    handicapValueText.setText(m.close);
                }
            }

            if (priceHeader != null) {
                // Top and bottom padding are removed because no pre-market line shows for funds.
                priceHeader.setPadding(priceHeader.getPaddingLeft(), 0/* 去掉顶部pre处边距 */, priceHeader.getPaddingRight(),
                        0);
            }
            closeDateText.setVisibility(View.VISIBLE);
            // The old click is dropped first so a yield FAQ link does not survive a switch to
            // another fund type.
            closeDateText.setOnClickListener(null);
            // With a net date, funds bought by amount get the 2101 label with a trailing info icon
            // that opens the 7-day yield FAQ; others get a Hong Kong or default label; without a
            // date a fixed string shows.
            if (m.netDate != null) {
                String date = DateUtils2.formatDate(m.netDate, "");
                if (tickerQuoteByRealTime != null && tickerQuoteByRealTime.isFundMUTFByMoney()) {
                    // 按金额买入的基金，日期栏带问号，点击跳转七日年化说明
                    String value = ResourceKt.getFormattedString(R.string.Funds_Trd_Prf_2101,
                            date);
                    closeDateText.setText(titleBuilder.invoke(value, false));
                    closeDateText.setOnClickListener(v -> openYieldFaq(v));
                } else {
                    if (BaseApplication.instance.isHkRegion()) {
                        //香港地区文案
                        String hk_modify_unitNetPrice = ResourceKt.getFormattedString(R.string.Funds_Trd_Prf_HK_Modify_1007, date);
                        closeDateText.setText(hk_modify_unitNetPrice);
                    } else {
                        String unitNetPrice = ResourceKt.getFormattedString(R.string.Funds_Trd_Prf_2001, date);
                        closeDateText.setText(unitNetPrice);
                    }
                }
            } else {
                closeDateText.setText(getContext().getString(R.string.Funds_Trd_Prf_1010_1));
            }

            // The price slot shows the 7-day annualized yield for funds bought by amount and the
            // change ratio for the rest, each only when isMeaningfulText accepts it against "--".
            if (tickerQuoteByRealTime != null && tickerQuoteByRealTime.isFundMUTFByMoney()) {
                // 按金额买入的基金7日年化收益显示在右边
                if (TickerFormatKt.isMeaningfulText(tickerQuoteByRealTime.getAnnualizedYield7Day(), "--")) {
                    priceText.setTextColor(color);
                    priceText.setText(TickerFormatKt.formatNumberText(
                            tickerQuoteByRealTime.getAnnualizedYield7Day(), false, true));
                }
            } else {
                // 其余展示日内涨跌幅
                if (TickerFormatKt.isMeaningfulText(m.changeRatio, "--")) {
                    priceText.setTextColor(color);
                    priceText.setText(m.changeRatio);
                }
            }

            // Handicap split, header line and the extra info block are hidden for funds; the
            // price-time row is hidden only in layouts without the extra info block.
            View splitView = findViewById(R.id.splite_handicap);
            if (splitView != null) {
                splitView.setVisibility(View.GONE);
            }

            View headerLine = findViewById(R.id.v_line_header);
            if (headerLine != null) {
                headerLine.setVisibility(View.GONE);
            }

            if (headerExtInfoLayout != null) {
                headerExtInfoLayout.setVisibility(View.GONE);
            } else {
                View priceTimeLayout = findViewById(R.id.ll_pprice_time);
                if (priceTimeLayout != null) {
                    priceTimeLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Observer callback: runs setRealtimeData again with the original model once a quote exists
     * and returns whether one did.
     */
    private Boolean onHkFundDataReady(TickerRealtimeViewModel.HeaderModel m, TickerQuote tq) {
        if (tq != null) {
            setRealtimeData(m);
        }
        return tq != null;
    }

    /**
     * Opens the fund FAQ page for the invested_10k_return code with the title text as page title.
     */
    private static void openReturn10KFaq(String title, View v) {
        String url = ActionCollection.buildWebUrlAction(
                HelpFaqUrl.TICKER_FUND_FAQ.toUrlByCode(false, "invested_10k_return"), title);
        JumpRouter.jump(v.getContext(), url);
    }

    private void openReturn10KHistory(View v) {
        // 跳转到万元收益历史
        Return10KHistoryFragment fragment = Return10KHistoryFragmentLauncher.newInstance(tickerKey.tickerId);
        // Pushes the return history fragment for the current ticker id.
        FragmentJump.jumpToFragment(getContext(), null, fragment);
    }

    private static void openYieldFaq(View v) {
        // 跳转到faq
        String url = HelpFaqUrl.TICKER_FUND_FAQ.toUrlByCode(false, "7D_Annualized_Yield");
        // Same FAQ page as above, at the 7D_Annualized_Yield code and with an empty title.
        url = ActionCollection.buildWebUrlAction(url, "");
        JumpRouter.jump(v.getContext(), url);
    }

    /**
     * 隐藏行情等级图标
     */
    public void hideIcons() {
        // Only the subscription and total view icons are hidden; the short, currency and
        // fractional icons keep their state. The null check on subscriptionIcon covers calls made
        // before inflation.
        if (subscriptionIcon != null) {
            subscriptionIcon.setVisibility(GONE);
            totalViewIcon.setVisibility(GONE);
        }
    }

    /**
     * Refreshes the level icons and rebuilds the primary menu item from the data level; tickerKey
     * must be set.
     */
    public void setDataLevel(DataLevelBean dataLevel) {
        popMenuView = null;

        // True once the total view icon is shown, which can then hide the level 1 icon below.
        boolean hasNT = false;
        try {
            if (dataLevel.data.hasNtv ||
                    (ExchangeUtils.isTotalViewExchange(dataLevel.data.exchangeCode) && 20 == dataLevel.data.currentDataLevel)) {
                int resId = com.talvidor.resource.R.drawable.ic_lv2_light;
                if (resId != 0) {
                    totalViewIcon.setImageResource(resId);
                    totalViewIcon.setVisibility(View.VISIBLE);
                    hasNT = true;
                } else {
                    totalViewIcon.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A resource id of 0 means no level icon for this level, exchange, theme and ticker kind.
        int level1IconRes = TickerHeaderIcons.getLevelIcon(dataLevel, tickerKey.getExchangeID(), lightTheme, tickerKey.isEODTicker(), tickerKey.isHk());
        if (level1IconRes != 0) {
            subscriptionIcon.setImageResource(level1IconRes);
            subscriptionIcon.setVisibility(View.VISIBLE);
        } else {
            subscriptionIcon.setVisibility(View.GONE);
        }

        // With the total view icon shown, the level 1 icon is hidden outside the CN legacy build
        // and, inside it, unless isNbboOwer is true.
        if (hasNT && (!BaseApplication.instance.isCnLegacy() || !dataLevel.data.isNbboOwer())) {
            subscriptionIcon.setVisibility(View.GONE);
        }

        // Cleared first so a level that gives no item leaves no stale primary item; the delayed
        // and no-access branches below store their item themselves.
        primaryMenuItem = null;
        HeaderMenuItemModel menuItemModel = buildPrimaryMenuItem(dataLevel, level1IconRes, getContext(), tickerKey);
        if (menuItemModel != null) {
            setPrimaryMenuItem(menuItemModel);
        }
    }

    /**
     * @param resId 当前数据等级拥有的已经翻译的语言图标
     * @return HeaderMenuItemModel
     */
    private HeaderMenuItemModel buildPrimaryMenuItem(DataLevelBean dataLevel, int resId, Context context, TickerKey key) {
        // Level 10 without isNbboOwer gets the default level 1 item only in level 1 regions, for
        // forex or on a non-excluded total view exchange; level -100 or an EOD ticker gets the
        // delayed item; level 0 gets the no-access item. Any other level leaves iconRes 0 and the
        // method returns null.
        HeaderMenuItemModel menuItem = new HeaderMenuItemModel();
        if (dataLevel != null && dataLevel.data != null) {
            int level = dataLevel.data.currentDataLevel;
            if (10 == level && !dataLevel.data.isNbboOwer()) {
                // A total view exchange counts only when the ticker's exchange id is not excluded.
                boolean isUsHkExchange = ExchangeUtils.isTotalViewExchange(dataLevel.data.exchangeCode) && !ExchangeUtils.isExcludedExchange(key.getExchangeID());
                if (ColorUtils.isLevel1DefaultRegion(key.getRegionId()) ||
                        ColorUtils.isLevel1FallbackRegion(key.getRegionId()) || key.isForex() || isUsHkExchange) {
                    //默认lv1数据
                    menuItem.iconRes = resId;
                    menuItem.owner = true;
                    menuItem.titleString = context.getString(R.string.GGXQ_SY_212_1063);
                    menuItem.dialogString = context.getString(R.string.GGXQ_SY_212_1047);
                    menuItem.viewType = 0;
                }
            } else if (-100 == level || key.isEODTicker()) {
                // 延迟行情
                menuItem.iconRes = resId;
                // In this branch and the level 0 one the item is stored through setPrimaryMenuItem
                // before the iconRes check, so it becomes the primary item even when the method
                // returns null for a 0 icon.
                menuItem.owner = true;
                menuItem.titleString = context.getString(R.string.GGXQ_SY_212_1062);
                // EOD tickers get a fixed dialog; others turn on delay tips and pick the 1069 text
                // when other items are already present and 1068 otherwise.
                if (key.isEODTicker()) {
                    menuItem.dialogString = context.getString(R.string.GGXQ_SY_212_1051);
                } else {
                    try {
                        // 显示tip
                        showDelayTips = true;
                        // The delay time is turned into text by string concatenation;
                        // setOtherMenuList reuses it when other items arrive later.
                        srcDelayText = dataLevel.data.srcDelayTime + "";

                        if (otherMenuList != null && otherMenuList.size() > 0) {
                            // 延迟and需要跳转
                            menuItem.dialogString = context
                                    .getString(R.string.GGXQ_SY_212_1069, srcDelayText);
                        } else {
                            // 延迟
                            menuItem.dialogString = context
                                    .getString(R.string.GGXQ_SY_212_1068, srcDelayText);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Outside did-down tip regions showDidDownTip keeps its earlier value.
                if (ColorUtils.isDidDownTipRegion(key.getRegionId())) {
                    showDidDownTip = dataLevel.data.didDown;
                }
                menuItem.viewType = 0;

                setPrimaryMenuItem(menuItem);
            } else if (level == 0) {
                // 不可查看行情
                menuItem.iconRes = resId;
                // Level 0: did-down regions get the 1076 title and 1045 dialog and enable the
                // pop-up tip; restricted regions, except index and crypto tickers, get the 1046
                // dialog; elsewhere the text depends on whether other items exist.
                menuItem.owner = true;
                menuItem.titleString = context.getString(R.string.GGXQ_SY_212_1061);
                if (ColorUtils.isDidDownRegion(key.getRegionId())) {
                    menuItem.titleString = context.getString(R.string.GGXQ_SY_212_1076);
                    menuItem.dialogString = context.getString(R.string.GGXQ_SY_212_1045);

                    // A user counts as did-down only when didDown is set and ipDown is not; the
                    // same value drives the clickable tip in buildPopMenu.
                    menuItem.isDidDown = dataLevel.data.didDown && !dataLevel.data.ipDown;
                    showTipsEnabled = true;
                    didDown = menuItem.isDidDown;
                } else if (ColorUtils.isRestrictedRegion(key.getRegionId()) && !key.isIndex() && !key.isCrypto()) {
                    menuItem.dialogString = context.getString(R.string.GGXQ_SY_212_1046);
                } else {
                    if (otherMenuList != null && otherMenuList.size() > 0) {
                        menuItem.dialogString = context.getString(R.string.GGXQ_SY_212_1052);
                    } else {
                        showDelayTips = true;
                        menuItem.dialogString = context.getString(R.string.GGXQ_SY_212_1044);
                    }
                }
                menuItem.viewType = 0;

                setPrimaryMenuItem(menuItem);
            }
        }

        // iconRes is 0 when no branch matched or the level icon id was 0.
        if (menuItem.iconRes == 0) {
            return null;
        }
        return menuItem;
    }

    /**
     * One listener for both icons and the ll_subscription container; a missing container throws
     * inside the try and is only logged.
     */
    public void setOnClickSubscriptionListener(View.OnClickListener listener) {
        subscriptionIcon.setOnClickListener(listener);
        totalViewIcon.setOnClickListener(listener);

        try {
            findViewById(R.id.ll_subscription).setOnClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏事件提醒View
     */
    public void hideExtensionViews() {
        // Each part is null-checked because bindExtensionData may run before its views were found.
        if (distributionLayout != null) {
            distributionLayout.setVisibility(View.GONE);
        }
        if (financeLiveLayout != null) {
            financeLiveLayout.setVisibility(View.GONE);
        }
        if (extensionInfoLayout != null) {
            setExtensionVisibility(View.GONE);
        }
    }

    private void setExtensionVisibility(int visibility) {
        extensionInfoLayout.setVisibility(visibility);
    }

    /**
     * Course or news and the change reminder are bound first, whatever hasContent says. The
     * remaining tips show only when there is content and no operation view is visible; finance
     * live takes priority over the tip rows, and the block joins the rolling strip only when
     * something shows.
     */
    public void bindExtensionData(TickerEventRemindInfo remindInfo, TickerKey tickerKey) {
        bindCourseOrNews(remindInfo, tickerKey);

        if (remindInfo.changes != null) {
            showRemindChange(remindInfo.changes);
        }

        // Reads as !hasContent || (split exists && visible); in that case tickerKey is not updated
        // either.
        if (!remindInfo.hasContent || operationSplitView != null && operationSplitView.getVisibility() == View.VISIBLE) {
            hideExtensionViews();
            return;
        }

        this.tickerKey = tickerKey;
        // Views are looked up again only when onFinishInflate had not found the root layout.
        if (this.extensionInfoLayout == null) {
            this.distribution1Layout = findViewById(R.id.ll_distribution1);
            this.distribution2Layout = findViewById(R.id.ll_distribution2);
            this.distribution3Layout = findViewById(R.id.ll_distribution3);
            this.distributionLayout = findViewById(R.id.ll_distribution);
            this.removeLayout = findViewById(R.id.ll_iv_remove);
            this.extensionInfoLayout = findViewById(R.id.ll_extension_info);
            this.financeLiveLayout = findViewById(R.id.ll_finance_live);
            this.financeLiveInfoText = findViewById(R.id.tv_finance_live_info);
        }

        setExtensionVisibility(View.VISIBLE);

        boolean canShow;
        if (remindInfo.liveInfo != null) {
            bindFinanceLive(remindInfo.liveInfo);
            canShow = true;
        } else {
            canShow = bindDistribution(remindInfo, tickerKey);
        }

        if (canShow) {
            attachExtensionView(this.extensionInfoLayout);
        }
        // Binding here, as in setTickerKey, starts the PTP observer for the new ticker.
        bindTickerViewModel();
    }

    /**
     * Only the first change shows inline, and not at all once the user has dismissed that text for
     * this ticker.
     */
    private void showRemindChange(List<TickerEventRemindChangeItem> changes) {
        TickerEventRemindChangeItem changeItem = changes.get(0);
        if (changeItem == null) {
            return;
        }
        if (isTipDismissed(tickerKey.tickerId, changeItem.changeEventContent)) {
            return;
        }
        changesLayout.setVisibility(View.VISIBLE);
        changeSplit.setVisibility(View.VISIBLE);
        changesText.setText(changeItem.changeEventContent);

        // Horizontal scrolling is off for 2000 ms after new text and then turned back on from the
        // main thread.
        changesText.setHorizontallyScrolling(false);
        ThreadUtils.postOnMain(2000L, this::resumeChangeScrolling);

        findViewById(R.id.iv_changes_remove)
                .setOnClickListener(this::onRemoveChangeClick);
        // Tapping the row lists all changes in a dialog, not only the first.
        changesLayout.setOnClickListener(v -> onChangeRemindClick(changes, v));
    }

    private void resumeChangeScrolling() {
        try {
            changesText.setHorizontallyScrolling(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The shown text equals the first change's content, so the stored key matches the check in
     * showRemindChange next time.
     */
    private void onRemoveChangeClick(View v) {
        changesLayout.setVisibility(View.GONE);
        changeSplit.setVisibility(View.GONE);
        markTipDismissed(tickerKey.tickerId, changesText.getText().toString());
    }

    /**
     * Items are numbered only when there are several: two changes give "1. A\n2. B\n", one gives
     * "A\n".
     */
    private void onChangeRemindClick(List<TickerEventRemindChangeItem> changes, View v) {
        StringBuilder msg = new StringBuilder();
        StringBuilder symbol = new StringBuilder();
        int index = 1;
        for (TickerEventRemindChangeItem change : changes) {
            if (changes.size() > 1) {
                msg.append(index).append(". ");
            }
            msg.append(change.changeEventContent).append("\n");
            index++;
        }

        symbol.append(getResources().getString(R.string.GGXQ_SY_Status_213_1021)).append(":\n")
                .append(getResources().getString(R.string.GGXQ_SY_Status_213_1020));

        DialogHelper.showSubTextDialog(getContext(),
                getResources().getString(R.string.GGXQ_SY_Status_213_1018), msg.toString(), symbol.toString(),
                R.string.GGXQ_SY_Status_213_1019, 0, null);

    }

    /**
     * A course message, when shown, takes the place of news. News needs a news entry, no existing
     * newsView and an EmbeddedViewService.
     */
    private void bindCourseOrNews(TickerEventRemindInfo remindInfo, TickerKey tickerKey) {
        TickerRemindCourseView courseView = findViewById(R.id.courseMsgView);
        boolean showCourse = courseView != null && courseView.showRemindCourse(remindInfo.courses, this::onCourseMsgClick);
        if (showCourse) {
            courseView.setVisibility(View.VISIBLE);
            attachExtensionView(courseView);
        } else {
            if (remindInfo.news == null) {
                return;
            }

            // While newsView exists, later news is ignored until clearNews or onNewsStatusChanged
            // releases it.
            if (newsView != null) {
                return;
            }

            EmbeddedViewService embeddedViewService = ServiceRegistry.getInstance().getService(EmbeddedViewService.class);
            if (embeddedViewService == null) {
                return;
            }
            newsView = embeddedViewService.createEmbeddedView(getContext(), tickerKey.tickerId,
                    remindInfo.news.newsId, remindInfo.news.newsTitle, remindInfo.news.newsUrl, remindInfo.news.newsSiteType,
                    this::onNewsStatusChanged);
            // The view is added only when the service reports this news id as not attached
            // elsewhere; otherwise it is kept unattached, and later calls still return early.
            if (newsView != null && !embeddedViewService.isAttached(remindInfo.news.newsId)) {
                newsContentRoot.removeAllViews();
                newsContentRoot.addView(newsView);
                attachExtensionView(newsContentRoot);
            }
        }

    }

    /**
     * Kotlin callback; returning null satisfies the Unit return type. The clicked course view
     * leaves the rolling strip.
     */
    private Unit onCourseMsgClick(View view) {
        extensionController.removeView2(view);
        return null;
    }

    /**
     * Only GONE is handled: the news view is detached and released, so the next bindCourseOrNews
     * can build a new one.
     */
    private void onNewsStatusChanged(int visibility) {
        if (visibility == View.GONE) {
            newsContentRoot.removeAllViews();
            newsView = null;
            extensionController.removeView2(newsContentRoot);
        }
    }

    /**
     * Finance live replaces the tip rows; tapping it opens the earning call action.
     */
    private void bindFinanceLive(TickerEventRemindInfo.LiveInfo liveInfo) {
        distributionLayout.setVisibility(View.GONE);
        financeLiveLayout.setVisibility(View.VISIBLE);
        financeLiveInfoText.setText(liveInfo.financeLiveInfo);
        financeLiveLayout.setOnClickListener(v -> onFinanceLiveClick(liveInfo, v));
    }

    /**
     * The earning call action carries only the player URL.
     */
    private void onFinanceLiveClick(TickerEventRemindInfo.LiveInfo liveInfo, View v) {
        EarningCallData earningCallData = new EarningCallData();
        earningCallData.setLiveUrl(liveInfo.playerUrl);
        String url = ActionCollection.buildEarningCallAction(earningCallData);
        JumpRouter.jump(getContext(), url);
    }

    /**
     * 绑定事件提醒数据
     */
    private boolean bindDistribution(TickerEventRemindInfo remindInfo, TickerKey tickerKey) {
        // Returns true when a tip row is shown with its dismiss button wired, false after hiding
        // the extension block.
        distributionLayout.setVisibility(View.VISIBLE);
        financeLiveLayout.setVisibility(View.GONE);
        String tipKey = "";
        // An undismissed earnings tip wins; otherwise the event and recommendation tips are shown
        // together under one key made by concatenating them.
        if (remindInfo.earningsTip != null && !isTipDismissed(tickerKey.tickerId, remindInfo.earningsTip)) {
            setTipText(distribution1Layout, remindInfo.earningsTip);
            tipKey = remindInfo.earningsTip;
        } else if (!isTipDismissed(tickerKey.tickerId, remindInfo.eventTip + remindInfo.recommendTip)) {
            setTipText(distribution2Layout, remindInfo.eventTip);
            setTipText(distribution3Layout, remindInfo.recommendTip);
            tipKey = remindInfo.eventTip + remindInfo.recommendTip;
        }

        // Two null tips concatenate to "nullnull", which counts as no tip, just like the empty key
        // when both branches were skipped.
        if (!TextUtils.isEmpty(tipKey) && !"nullnull".equals(tipKey)) {
            if (isTipDismissed(tickerKey.tickerId, tipKey)) {
                hideExtensionViews();
                return false;
            }
            removeLayout.setVisibility(View.VISIBLE);
            final String tipKeyStr = tipKey;
            // Dismissal removes the block from the rolling strip and remembers the key for this
            // ticker.
            removeLayout.setOnClickListener(v -> onDistributionRemoveClick(tickerKey, tipKeyStr, v));
            return true;
        } else {
            hideExtensionViews();
            return false;
        }
    }

    private void onDistributionRemoveClick(TickerKey tickerKey, String tipKeyStr, View v) {
        extensionController.removeView2(extensionInfoLayout);
        distributionLayout.setVisibility(View.GONE);
        setExtensionVisibility(View.GONE);
        markTipDismissed(tickerKey.tickerId, tipKeyStr);
    }

    /**
     * Key is "finance_tip_tag" + tickerId + tip hash: ticker "913" and hash 12345 give
     * "finance_tip_tag91312345". Callers pass the content of a change, an earnings tip after its
     * null check, or a concatenation, which Java never makes null.
     */
    private boolean isTipDismissed(String tickerId, String tip) {
        String key = tipKey(tickerId + tip.hashCode());
        return BrokerCacheSettings.getInstance().getBoolean(key, false);
    }

    private void markTipDismissed(String tickerId, String tip) {
        // An empty tip is not remembered.
        if (!TextUtils.isEmpty(tip)) {
            String key = tipKey(tickerId + tip.hashCode());
            BrokerCacheSettings.getInstance().putBoolean(key, true);
        }
    }

    /**
     * 榜头移除时取消EventBus注册
     */
    public void unregisterEventBus() {
        // Must be called when the header is removed, since the constructor registered it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the crypto styling and starts the PTP observer; most setters read tickerKey, so this
     * comes first.
     */
    public void setTickerKey(TickerKey tickerKey) {
        this.tickerKey = tickerKey;
        setIsCrypto(this.tickerKey.isCrypto());
        bindTickerViewModel();
    }

    /**
     * 隐藏标的观察分割线
     */
    public void hideOperationSplit() {
        operationSplitView.setVisibility(View.GONE);
    }

    /**
     * The parameter is already tickerId plus the tip hash.
     */
    private String tipKey(String tickerId) {
        return "finance_tip_tag" + tickerId;
    }

    private void setTipText(LinearLayout distributionLayout, String tip) {
        // A null tip leaves that row hidden or showing its previous text.
        if (tip == null) {
            return;
        }
        TalvidorTextView tv = distributionLayout.findViewById(R.id.tv);
        tv.setText(tip);
        distributionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any earlier operation view, shows its split and hides the extension block;
     * bindExtensionData keeps it hidden while that split stays visible.
     */
    public void showOperationView(View operationView) {
        if (operationContentRoot.getChildCount() > 0) {
            operationContentRoot.removeAllViews();
        }
        operationContentRoot.addView(operationView);
        operationView.setFocusable(true);
        operationView.setSelected(true);
        operationSplitView.setVisibility(View.VISIBLE);
        hideExtensionViews();
    }

    public void removeOperationView() {
        // Hiding the split lets later bindExtensionData calls show the extension block again.
        operationContentRoot.removeAllViews();
        operationSplitView.setVisibility(View.GONE);
    }

    public ViewGroup getLeftHandicapRoot() {
        return leftHandicapRoot;
    }

    /**
     * Empty when the layout has no top handicap views.
     */
    public List<HeaderHandicapItemView> getTopHandicapViews() {
        return topHandicapViews;
    }

    /**
     * Shared by the handicap root, head_left and the menu icon. An open pop-up menu is closed
     * instead of toggling the handicap, and taps during an animation are ignored.
     */
    @Override
    public void onClick(View v) {
        if (popLayout != null && popLayout.getVisibility() == VISIBLE) {
            hidePopMenu();
        } else {
            if (handicapAnimating) {
                return;
            }
            int duration;
            // 300 ms when expanded is more than twice the folded height, else 150. Folded 0 always
            // gives 300; in the CN legacy build two folded rows against five gives 300, against
            // four gives 150.
            if (expandedHeight > collapsedHeight * 2) {
                duration = 300;
            } else {
                duration = 150;
            }
            if (expanded) {
                animateHandicap(leftHandicapRoot, expandedHeight, collapsedHeight, duration);
            } else {
                animateHandicap(leftHandicapRoot, collapsedHeight, expandedHeight, duration);
            }
            // The flag flips before the animation ends; the end listener reads the new value to
            // hide the split after folding.
            expanded = !expanded;
            if (expanded) {
                menuIcon.setRotation(180f);
                try {
                    // The split line shows at the start of an unfold and is hidden only when a
                    // fold animation ends.
                    findViewById(R.id.splite_handicap).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            } else {
                menuIcon.setRotation(0f);
            }
        }
    }

    /**
     * Animates the view's height from start to end with deceleration and clears handicapAnimating
     * at the end; a null view does nothing.
     */
    private void animateHandicap(View view, int start, int end, long duration) {
        if (view == null) {
            return;
        }
        handicapAnimating = true;
        // A gone view would not show any height, so it is made visible before animating.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener((animation) -> applyAnimatedHeight(view, animation));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration).start();
        // Added right after start(); the end callback arrives on a later frame, so it is still
        // delivered.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handicapAnimating = false;
                try {
                    if (!expanded) {
                        TickerHeaderView.this.findViewById(R.id.splite_handicap).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Applies each animated value as the layout height and requests a new layout, since changing
     * LayoutParams alone does not.
     */
    private static void applyAnimatedHeight(View view, ValueAnimator animation) {
        int h = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = h;
        view.requestLayout();
    }

    /**
     * The three icon setters show the icon with the given resource; hideIcons does not hide them.
     */
    public void setTradeShortIcon(int resId) {
        tradeShortIcon.setVisibility(VISIBLE);
        tradeShortIcon.setImageResource(resId);
    }

    public void setCurrencyIcon(int resId) {
        currencyIcon.setVisibility(VISIBLE);
        currencyIcon.setImageResource(resId);
    }

    public void setFracIcon(int resId) {
        fracIcon.setVisibility(VISIBLE);
        fracIcon.setImageResource(resId);
    }

    /**
     * Chart tooltip events for this ticker swap the time line for the chart period text and back.
     */
    @Subscribe
    public void onEvent(TooltipItem event) {
        // Events for other tickers are ignored; if the id check itself throws, the error is logged
        // and the event is still applied.
        try {
            if (!event.tickerId.equals(tickerKey.tickerId)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tooltip text shows the chart period; null text restores the time line.
        if (event != null && event.text != null) {
            // 榜头周期
            timeText.setVisibility(View.GONE);
            findViewById(R.id.ll_chart_period).setVisibility(View.VISIBLE);
            chartPeriodText.setText(event.text);
        } else {
            // 显示时间
            timeText.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_chart_period).setVisibility(View.GONE);
        }
    }

    /**
     * Empties the news container, removes the news view from the rolling strip and releases it so
     * new news can be bound.
     */
    public void clearNews() {
        newsContentRoot.removeAllViews();
        extensionController.removeView2(newsView);
        newsView = null;
    }

    private void attachExtensionView(View view) {
        extensionController.addView(view);
    }

    /**
     * Each call adds another observer on the realtime LiveData for the current ticker; the filter
     * below keeps observers added for earlier tickers from changing the PTP tag.
     */
    private void bindTickerViewModel() {
        if (adrConversionView != null && tickerKey != null) {
            adrConversionView.setTickerId(tickerKey.tickerId);
        }
        // Without a lifecycle owner in the view tree or a tickerKey, no observer is added.
        LifecycleOwner lifecycleOwner = ViewLifecycleKt.findLifecycleOwner(this);
        if (lifecycleOwner != null && tickerKey != null) {
            // 监听PTP状态
            Function1<String, Boolean> currentTickerFilter = (tickerId) -> isCurrentTicker(tickerId);
            TickerViewModel tradeTickerViewModel =
                    TickerRealTimeProviderHelper.createProviderFromView(this, tickerKey.tickerId, TickerViewModel.class);
            tradeTickerViewModel.getRealTimeLiveData().observe(lifecycleOwner, (tq) -> onPtpStatus(currentTickerFilter, tq));
        }
    }

    /**
     * Compares with the current tickerKey at the time each quote arrives, not at the time the
     * observer was added.
     */
    private Boolean isCurrentTicker(String tickerId) {
        return tickerKey != null && TextUtils.equals(tickerKey.tickerId, tickerId);
    }

    /**
     * Shows the PTP tag only when isPTP is 1, and only for quotes of the current ticker.
     */
    private void onPtpStatus(Function1<String, Boolean> currentTickerFilter, TickerQuote tickerQuote) {
        if (currentTickerFilter.invoke(tickerQuote.getTickerId())) {
            View ptpTag = findViewById(R.id.ptpTagIcon);
            if (ptpTag != null) {
                ptpTag.setVisibility(tickerQuote.isPTP() == 1 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
