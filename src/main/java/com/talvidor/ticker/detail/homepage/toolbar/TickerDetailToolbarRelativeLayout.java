/*
 * A ticker detail page toolbar that shows the ticker's name, exchange and icon, plus a price bar
 * that slides in and out as the page scrolls. It also tints its background and text as a
 * scroll-driven percentage changes, hosts a two-tab switcher between paired tickers, and renders
 * itself to a bitmap for sharing. onFinishInflate looks up the child views and measures the price
 * bar, and that height seeds every offset field used later. onScrolled starts animateTo, whose
 * updates call updateStickyPosition; all three share translationY, animating and headerCollapsed.
 * bind, updatePrice, updateTheme and the setters all touch inflated children, so they must run
 * after inflation.
 */
package com.talvidor.ticker.detail.homepage.toolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.globalsearch.GlobalSearchPadActivity;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker.TickerAggTips;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.share.bitmap.ShareBitmapHelper;
import com.talvidor.commonmodule.ticker.chart.common.MiniChartListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.FocusTextView;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.CustomFontTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;
import com.talvidor.ticker.chart.ScreenshotUtils;
import com.talvidor.ticker.common.viewmodel.IpoStatusViewModel;
import com.talvidor.ticker.event.TickerChangeState;
import com.talvidor.ticker.icon.TickerIconLoader;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the subscription data-level listener that checkOpraPermission registers with the
 * subscription service.
 */
public class TickerDetailToolbarRelativeLayout extends RelativeLayout implements ISubscriptionService.DatalevelListener {
    private LinearLayout toolbarContainer;

    private View priceBar;
    private CustomFontTextView priceText;
    private IconFontTextView priceArrow;
    // 展开收起时整体移动的容器
    private View priceLayout;
    // 价格 Bar 的高度，作为播放动画的最大偏移量
    private int priceHeight;
    /**
     * Set true when animateTo starts and cleared when that animation ends; while it is true,
     * onScrolled starts no new animation.
     */
    private boolean animating;
    // priceLayout 的最大 Y 坐标
    private int collapseHeight;
    // 动画驱动的 priceLayout 目标 Y 坐标
    private int translationY;
    // priceLayout 的 Y 坐标
    private int stickyOffset;
    private TickerSwitchView switchView;
    /**
     * Holds the last percent passed to updateTheme.
     */
    private int alpha;
    private View topStatusBarView;
    /**
     * Changes only through updateState. onScrolled works only in state 1, and updateTheme treats
     * state 2 specially.
     */
    private int layoutState = 1; //1.default 2.ipo 3.pre-ipo
    private int bgColor;
    private IconFontTextView addPortfolioIcon;
    private IconFontTextView moreIcon;
    private IconFontTextView searchIcon;
    private ImageView backButton;

    private RoundedImageView tickerIconView;

    private View splitLine;
    /**
     * The icon color picked by the last updateTheme call. It stays 0 until then, and
     * setTickerCheekStatus treats 0 as "not yet themed".
     */
    private int normalColor;
    /**
     * While true, updateTheme leaves the portfolio icon's checked color alone.
     */
    private boolean tickerChecked;

    private View userCountLayout;
    private TextView userCountIcon;
    private TextView userCountText;

    private String tickerName;
    private String tickerSymbol;
    private String portfolioId;
    private PreferenceService loginService;
    private IpoStatusViewModel viewModel;

    //headerCollapsed 价格 bar 是否处于收起状态
    private boolean headerCollapsed;
    // lastScrollY 上次拖动距离
    private int halfPriceHeight, lastScrollY;
    private TopMenuPopup moreMenu;
    private ISubscriptionService subscriptionService;
    private boolean hasLv1Permission;
    private TickerKey tickerInfo;
    private MiniChartListener chartInterface;
    /**
     * Non-null only after updateFollowCount accepts data; until then, tapping the user-count
     * layout does nothing.
     */
    private TickerAggTips tickerAggTips;
    private boolean isCrypto;
    private FocusTextView nameText;
    /**
     * Gates updateLeftContent; set through setneedLeftContent.
     */
    private boolean needLeftContent;
    private TextView exchangeText;
    private FocusTextView tinyNameText;

    /**
     * Read only when showMoreMenu first creates the menu, so setting it after the menu exists does
     * not reach that menu.
     */
    public void setPortfolioId(String id) {
        this.portfolioId = id;
    }

    /**
     * Rebinds the toolbar to a ticker: refreshes the texts, caps the name width, re-derives
     * layoutState, applies crypto styling, and loads the icon. Call it after inflation, since it
     * writes to child views directly.
     */
    public void bind(TickerKey key, IpoStatusViewModel viewModel) {
        this.tickerInfo = key;
        this.viewModel = viewModel;
        String symbol = key.getDisSymbol();
        String name = key.getName();
        // Texts are rewritten only when the name changed or no symbol is stored yet, so rebinding
        // the same ticker keeps the current text and marquee state.
        if (this.tickerName == null || !this.tickerName.equals(key.getName()) ||
                TextUtils.isEmpty(tickerSymbol)) {
            this.tickerName = name;
            this.tickerSymbol = symbol;
            nameText.setText(key.getTickerName());
            tinyNameText.setText(key.getTickerTinyName());
            exchangeText.setText(key.getDisExchangeCode());
            // onFinishInflate turns horizontal scrolling off; this turns it back on for the name
            // two seconds later. The null check guards against the view being gone by then.
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (nameText != null) {
                            nameText.setHorizontallyScrolling(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000L);
        }
        // 动态计算名称文本宽度，防止与代码文本重叠
        nameText.measure(0, 0);
        int nW = nameText.getMeasuredWidth();
        exchangeText.measure(0, 0);
        int eW = exchangeText.getMeasuredWidth();
        // The name and exchange together may use 70% of the screen width. For example, a 1080px
        // screen gives max 756; with nW 600 and eW 200 the sum is 800, so the name is set to
        // 556px. Narrower pairs leave the width untouched.
        int max = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.7f);
        int newW = 0;
        if (nW + eW > max) {
            newW = max - eW;
            nameText.setWidth(newW);
        }
        // Runs on every bind, even when the texts were not rewritten, so the IPO state follows the
        // latest view model.
        this.applyViewModelState(viewModel);

        this.isCrypto = key.isCrypto();
        // Crypto styling is applied only when the key is crypto. isCrypto is also read by
        // updatePrice for its color choice.
        if (this.isCrypto) {
            priceText.applyCryptoStyle();
        }

        // The menu exists only after the first showMoreMenu call; an existing menu is given the
        // new key so it matches the rebound ticker.
        if (moreMenu != null) {
            moreMenu.setTickerKey(key);
        }
        String displayName = key.getTickerDisplayName();
        // The icon loader falls back to the display symbol when there is no display name.
        if (TextUtils.isEmpty(displayName)) {
            displayName = key.getDisSymbol();
        }
        loadTickerIcon(key.tickerId, displayName);

        // A key with a non-empty paperId hides the search icon. Nothing in this class shows it
        // again.
        if (!TextUtils.isEmpty(key.paperId) && searchIcon != null) {
            searchIcon.setVisibility(GONE);
        }
    }

    /**
     * Does nothing when the state is unchanged. Otherwise it stores the new state and makes the
     * three title texts visible, whichever state was chosen.
     */
    private void updateState(int state) {
        if (state == layoutState) {
            return;
        }
        layoutState = state;
        tinyNameText.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.VISIBLE);
        exchangeText.setVisibility(View.VISIBLE);
    }

    /**
     * While the market is open the current state is kept. A null view model yields state 1.
     * Pre-IPO takes precedence over IPO-not-started, so a model reporting both gets state 3.
     */
    public void applyViewModelState(IpoStatusViewModel viewModel) {
        if (viewModel != null && viewModel.isMarketOpen()) {
            return;
        }
        int state = 1;
        if (viewModel != null) {
            if (viewModel.isPreIpo()) {
                state = 3;
            } else if (viewModel.isIpoNotStarted()) {
                state = 2;
            }
        }
        updateState(state);
    }


    public TickerDetailToolbarRelativeLayout(Context context) {
        this(context, null);
    }

    public TickerDetailToolbarRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor chains here, so initData runs once before any children are inflated.
     */
    public TickerDetailToolbarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {
        loginService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // The default background color, read again by updateTheme on every call unless setBgColor
        // replaces it.
        bgColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.c101);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }


    /**
     * Runs once the XML children exist. Every later method depends on the lookups made here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tinyNameText = findViewById(com.talvidor.ticker.R.id.ticker_tiny_name);
        nameText = findViewById(com.talvidor.ticker.R.id.ticker_detail_name);
        // Marquee-style scrolling is turned off for both name texts until the task posted in bind
        // re-enables it for the main name.
        nameText.setHorizontallyScrolling(false);
        tinyNameText.setHorizontallyScrolling(false);
        exchangeText = findViewById(com.talvidor.ticker.R.id.ticker_detail_exchange);
        addPortfolioIcon = findViewById(com.talvidor.ticker.R.id.ic_add_portfolio);
        moreIcon = findViewById(com.talvidor.ticker.R.id.ic_more);
        // The more icon is null-checked, so layouts without it still inflate. updateTheme relies
        // on the same check before touching several other views.
        if (moreIcon != null) {
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu(v);
                }
            });
        }
        searchIcon = findViewById(com.talvidor.ticker.R.id.iv_search);
        if (searchIcon != null) {
            searchIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Search opens only when the account check passes. The legacy build opens its
                    // pad search activity directly; the other path goes through the router with a
                    // flag value.
                    if (AccountUtils.checkLoggedInOrSetAccount("SearchLanuchGuide")) {
                        if (BaseApplication.instance.isCnLegacy()) {
                            GlobalSearchPadActivity.start(TickerDetailToolbarRelativeLayout.this.getContext());
                        } else {
                            JumpRouter.jumpWithFlags(ContextUtils.getActivity(TickerDetailToolbarRelativeLayout.this.getContext()), ActionCollection.getSearchAction(), 67108864);
                        }
                    }
                }
            });
        }
        backButton = findViewById(com.talvidor.ticker.R.id.iv_back);
        toolbarContainer = findViewById(com.talvidor.ticker.R.id.toolbar);
        priceBar = findViewById(com.talvidor.ticker.R.id.ticker_detail_toolbar_price);
        priceText = findViewById(com.talvidor.ticker.R.id.ticker_detail_toolbar_price2);
        priceArrow = findViewById(com.talvidor.ticker.R.id.ic_up_down);
        priceLayout = findViewById(com.talvidor.ticker.R.id.price_layout);

        // Measuring with zero (unspecified) specs gives the bar's natural height before any layout
        // pass. That height becomes the animation range, the collapse clamp and the starting
        // translationY.
        priceBar.measure(0, 0);
        priceHeight = priceBar.getMeasuredHeight();
        collapseHeight = priceHeight;
        translationY = priceHeight;
        halfPriceHeight = priceHeight / 2;
        View priceLayoutContent = findViewById(com.talvidor.ticker.R.id.tool_bar_price_content);
        // The price content is pinned to the measured bar height so the sliding container and its
        // content stay the same size.
        priceLayoutContent.getLayoutParams().height = priceHeight;
        priceLayoutContent.requestLayout();

        if (priceLayout != null) {
            // The start position is y = priceHeight, the expanded position. It matches
            // translationY, so the first updateStickyPosition call does not jump.
            priceLayout.setY(priceHeight);
            priceLayout.getLayoutParams().height = priceHeight;
            priceLayout.requestLayout();
        }
        splitLine = findViewById(com.talvidor.ticker.R.id.toolbar_splite);
        userCountLayout = findViewById(com.talvidor.ticker.R.id.layout_user_count);
        if (userCountLayout != null) {
            userCountLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follower popup opens only after updateFollowCount has stored data. It
                    // drops below tinyNameText by the dd03 dimension.
                    if (tickerAggTips != null) {
                        TickerFollowerPopWindow popWindow = new TickerFollowerPopWindow(getContext(), tickerInfo, tickerAggTips);
                        int offsetY = getResources().getDimensionPixelSize(R.dimen.dd03);
                        popWindow.showAsDropDown(tinyNameText, 0, offsetY);
                    }
                }
            });
        }
        userCountIcon = findViewById(com.talvidor.ticker.R.id.ic_user_count);
        userCountText = findViewById(com.talvidor.ticker.R.id.tv_user_count);

        tickerIconView = findViewById(com.talvidor.ticker.R.id.tickerIcon);
        // The more icon is hidden as soon as the view is inflated whenever
        // OrientationKt.isAppReady() returns false.
        if (!OrientationKt.isAppReady()) {
            hideMoreIcon();
        }
    }

    public void setChartShowInterface(MiniChartListener chartInterface) {
        this.chartInterface = chartInterface;
    }

    /**
     * The menu is created lazily on the first tap and reused afterwards. It captures tickerInfo
     * and chartInterface at creation, so set the chart listener before the first tap.
     */
    private void showMoreMenu(View anchor) {
        if (moreMenu == null) {
            moreMenu = new TopMenuPopup(getContext(), tickerInfo, chartInterface);
            moreMenu.setTickerId(portfolioId);
        }
        moreMenu.show(anchor);
    }


    /**
     * The color comes from the status and the crypto flag stored by bind. A negative status turns
     * the arrow 180 degrees; zero and positive values leave it at 0.
     */
    public void updatePrice(String price, int status) {
        int color = ColorUtils.getChangeColor(getContext(), status, isCrypto);
        if (priceArrow != null) {
            priceArrow.setTextColor(color);
            if (status < 0) {
                priceArrow.setRotation(180);
            } else {
                priceArrow.setRotation(0);
            }
        }
        priceText.setTextColor(color);
        priceText.setText(price);
    }

    private boolean isStateDefault() {
        return layoutState == 1 ? true : false;
    }

    // 根据滚动距离展开/收起 Header
    public void onScrolled(int dy) {
        // IPO 等非默认状态下禁用 Header 展开/收起功能
        if (!isStateDefault()) return;
        // Only a quarter of dy counts, and negative values clamp to 0. For example, dy 600 gives
        // offset 150, and dy -40 gives 0.
        double paddingRatio = 0.25;
        int offset = Math.max(0, (int) (dy * paddingRatio));
        // priceLayout Y 为负时跳过
        if (priceLayout.getY() < 0) {
            return;
        }
        // 未收起 且 下拉距离 > 阈值 且 正在向下滑 -> 收起
        if (!headerCollapsed && offset > priceHeight && offset > lastScrollY &&
                !animating) {
            // Running from 0 to priceHeight drives translationY from priceHeight down to 0, which
            // lifts priceLayout to the top and pushes the price bar up out of view.
            animateTo(0, priceHeight, 200);
            headerCollapsed = true;
            splitLine.setVisibility(INVISIBLE);
        }
        // 已收起 且 下拉距离 < 阈值 且 正在向上滑 -> 展开
        if (headerCollapsed && offset < priceHeight && offset < lastScrollY &&
                !animating) {
            animateTo(priceHeight, 0, 200);
            headerCollapsed = false;
            splitLine.setVisibility(VISIBLE);
        }
        // Recorded on every call that gets past the early returns, including calls made while an
        // animation is running, so the next direction check uses the newest offset.
        lastScrollY = offset;
    }

    // 展开/收起动画，通过改变 translationY 驱动 priceLayout 和 priceBar 的 Y 坐标
    private void animateTo(int start, int end, long duration) {
        animating = true;
        ValueAnimator anim = ValueAnimator.ofInt(start, end);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // translationY 与动画值反向变化
                translationY = priceHeight - (int) animation.getAnimatedValue();
                // priceLayout Y 为负时跳过
                if (priceLayout.getY() < 0) {
                    return;
                }
                updateStickyPosition();
            }
        });
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(duration).start();
        // The flag clears only at the end, so scroll events during the 200ms run cannot start the
        // opposite animation.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
    }

    // 按 translationY 更新 priceLayout 与 priceBar 的位置
    private void updateStickyPosition() {
        // 不超过 collapseHeight
        int y = Math.min(collapseHeight, translationY);
        priceLayout.setY(y);
        // price bar 位于 priceLayout 上方 priceHeight 距离，跟随 priceLayout 移动
        priceBar.setY(y - priceHeight);
        // Stores the applied y of priceLayout.
        stickyOffset = y;
    }

    /**
     * Only the first call builds the switcher; later calls are ignored even if the tickers differ.
     * The array needs at least two entries, and tickerId must be non-null because bindTickers
     * calls equals on it.
     */
    public void initSwitch(TickerKey[] tickers, String tickerId) {
        if (this.switchView != null) {
            return;
        }
        View left = findViewById(com.talvidor.ticker.R.id.ticker_detail_switch_left);
        View right = findViewById(com.talvidor.ticker.R.id.ticker_detail_switch_right);
        switchView = new TickerSwitchView(left, right, tickers, tickerId);
        findViewById(com.talvidor.ticker.R.id.ticker_detail_switch_content).setVisibility(View.VISIBLE);
    }

    /**
     * A two-tab switcher between paired tickers. The selected tab has no click listener and the
     * other tab has this one, so a click can only move the selection to the other ticker.
     */
    public class TickerSwitchView implements OnClickListener {

        private TickerKey[] tickers;
        private TextView leftText;
        private TextView rightText;
        private View leftView;
        private View rightView;

        public TickerSwitchView(View leftView, View rightView, TickerKey[] tickers, String tickerId) {
            this.leftView = leftView;
            this.rightView = rightView;
            leftText = (TextView) this.leftView.findViewById(com.talvidor.ticker.R.id.ticker_detail_switch_left_tv);
            rightText = (TextView) this.rightView.findViewById(com.talvidor.ticker.R.id.ticker_detail_switch_right_tv);
            // The tags mark each side, -1 for left and 1 for right, so highlightTab can choose the
            // matching corner radii.
            leftText.setTag(com.talvidor.ticker.R.id.key, -1);
            rightText.setTag(com.talvidor.ticker.R.id.key, 1);
            this.tickers = tickers;
            bindTickers(tickers, tickerId);
        }

        private void bindTickers(TickerKey[] tickers, String tickerId) {
            TickerKey left = tickers[0];
            TickerKey right = tickers[1];
            leftText.setText(left.getDisExchangeCode());
            rightText.setText(right.getDisExchangeCode());
            // The left tab is selected only when its id matches; any other id, including one
            // matching neither ticker, selects the right tab.
            if (tickerId.equals(left.tickerId)) {
                highlightTab(leftText, leftView, rightText, rightView);
            } else {
                highlightTab(rightText, rightView, leftText, leftView);
            }
            equalizeWidth(leftText, rightText);
        }

        /**
         * Gives the texts a common width. Each is measured unspecified, and any narrower one is
         * widened to the widest; for example, 80px and 100px both end up at 100px.
         */
        public void equalizeWidth(final TextView... views) {
            if (views == null) return;
            int maxWidth = 0;
            for (TextView v : views) {
                v.measure(0, 0);
                maxWidth = Math.max(maxWidth, v.getMeasuredWidth());
            }
            for (TextView v : views) { // 统一设置宽度
                if (v.getMeasuredWidth() < maxWidth) {
                    v.getLayoutParams().width = maxWidth;
                    v.requestLayout();
                }
            }
        }

        @Override
        public void onClick(View v) {
            TickerKey ticker = null;
            // Views are told apart by id, and the listener sits on the outer tab views, not on the
            // texts.
            if (v.getId() == leftView.getId()) {
                highlightTab(leftText, leftView, rightText, rightView);
                ticker = tickers[0];
            } else if (v.getId() == rightView.getId()) {
                highlightTab(rightText, rightView, leftText, leftView);
                ticker = tickers[1];
            }
            if (ticker != null) {
                // The event carries the chosen ticker and the enclosing toolbar's view model, so
                // listeners elsewhere can switch tickers.
                EventBus.getDefault().post(new TickerChangeState(false, ticker, viewModel));
            }

        }

        /**
         * Styles the active tab with a filled rounded background and the inactive tab with a 1px
         * stroke. Corner radii come from each text's side tag, and the click listeners move to the
         * inactive tab.
         */
        public void highlightTab(TextView activeText, View activeView,
                                 TextView inactiveText, View inactiveView) {
            Context context = activeText.getContext();
            // Removing the listener makes tapping the already selected tab a no-op.
            activeView.setOnClickListener(null);
            int bgColor = ThemeUtils.resolveThemeColor(context, R.attr.c609);
            Object tag = activeText.getTag(com.talvidor.ticker.R.id.key);
            int r = DensityUtils.dpToPx(getContext(), 4.0f);
            // A tag that fails to parse leaves key at -1, so such a tab gets the left-side radii.
            int key = -1;
            float[] radius = null;
            if (tag != null) {
                try {
                    key = Integer.parseInt(String.valueOf(tag));
                } catch (Exception e) {
                }
                if (key < 0) {
                    // The four-value array puts r in the first and last slots for a left tab and
                    // in the middle two slots for a right tab. An untagged view gets a single
                    // uniform radius.
                    radius = new float[]{r, 0, 0, r};
                } else if (key > 0) {
                    radius = new float[]{0, r, r, 0};
                }
            } else {
                radius = new float[]{r};
            }
            activeText.setBackground(DrawableUtils.createRoundDrawable(bgColor, radius));
            activeText.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.c312));
            //带有边框
            inactiveView.setOnClickListener(this);
            int colorMain = ThemeUtils.resolveThemeColor(context, R.attr.c302);
            // The key is reset before the inactive tag is read, so the active tab's result does
            // not carry over.
            key = -1;
            tag = inactiveText.getTag(com.talvidor.ticker.R.id.key);
            if (tag != null) {
                try {
                    key = Integer.parseInt(String.valueOf(tag));
                } catch (Exception e) {
                }
                if (key < 0) {
                    radius = new float[]{r, 0, 0, r};
                } else if (key > 0) {
                    radius = new float[]{0, r, r, 0};
                }
            } else {
                radius = new float[]{r};
            }

            inactiveText.setBackground(DrawableUtils.createStrokeDrawable(
                    1, ThemeUtils.resolveThemeColor(context, R.attr.c302), radius));
            inactiveText.setTextColor(colorMain);
        }
    }


    /**
     * percent is used directly as the alpha byte over bgColor's RGB, so meaningful values are 0 to
     * 255. For example, 128 yields 0x80 alpha. Below 125 the contents use the light-over-image
     * colors and the white back icon; at 125 or above they switch to the regular theme colors.
     */
    public void updateTheme(int percent, int viewInProgress2) {
        alpha = percent;
        int bgAlpha = percent << 24;
        int color = bgColor & 0x00ffffff;
        setBackgroundColor(bgAlpha | color);
        if (percent < 125) {
            if (layoutState == 2) {
                // In state 2 the check's result is ignored on this side of the threshold.
                isValidStatus(viewInProgress2);
            }
            int colorMain = ThemeUtils.resolveThemeColor(getContext(), R.attr.c312);
            tinyNameText.setTextColor(colorMain);
            nameText.setTextColor(colorMain);
            exchangeText.setTextColor(colorMain);
            if (!tickerChecked) {
                addPortfolioIcon.setTextColor(colorMain);
            }
            // The more icon's presence also gates the search icon and user-count updates here. The
            // other branch updates those views under separate checks.
            if (moreIcon != null) {
                moreIcon.setTextColor(colorMain);
                searchIcon.setTextColor(colorMain);
                userCountText.setTextColor(colorMain);
                userCountIcon.setTextColor(colorMain);
                // The pill background is the main color at 5% opacity, with a 7-unit radius.
                userCountLayout.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.applyAlphaRatio(0.05f, colorMain), new float[]{7f}));
            }
            // Saved so that unchecking the portfolio icon restores the color of the current theme
            // band.
            normalColor = colorMain;
            backButton.setImageResource(R.drawable.ic_vector_nav_back_white);

        } else if (percent >= 125) {
            if (layoutState == 2) {
                // In state 2 the titles are forced visible unless viewInProgress2 is 101.
                boolean isScrolling = isValidStatus(viewInProgress2);
                if (isScrolling) {
                    tinyNameText.setVisibility(View.VISIBLE);
                    nameText.setVisibility(View.VISIBLE);
                    exchangeText.setVisibility(View.VISIBLE);
                }
            }
            int colorUserText = ThemeUtils.resolveThemeColor(getContext(), R.attr.nc401);
            int colorMain = ThemeUtils.resolveThemeColor(getContext(), R.attr.c301);
            int colorMain2 = ThemeUtils.resolveThemeColor(getContext(), R.attr.c302);
            // The legacy build uses one color for both roles and skips recoloring tinyNameText in
            // this branch.
            if (BaseApplication.instance.isCnLegacy()) {
                colorMain = ThemeUtils.resolveThemeColor(getContext(), R.attr.nc311);
                colorMain2 = ThemeUtils.resolveThemeColor(getContext(), R.attr.nc311);
            } else {
                tinyNameText.setTextColor(colorMain);
            }
            nameText.setTextColor(colorMain2);
            exchangeText.setTextColor(colorMain2);
            if (!tickerChecked) {
                addPortfolioIcon.setTextColor(colorMain);
            }
            if (moreIcon != null) {
                moreIcon.setTextColor(colorMain);
            }
            searchIcon.setTextColor(colorMain);

            normalColor = colorMain;
            if (userCountText != null) {
                userCountText.setTextColor(colorUserText);
                userCountIcon.setTextColor(colorUserText);
            }
            if (userCountLayout != null) {
                userCountLayout.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), R.attr.cg006_4_8_12), new float[]{7f}));
            }
            backButton.setImageResource(R.drawable.ic_vector_nav_back);
        }
    }

    /**
     * Falls back in order: the laid-out height, then an unspecified measure, then the dd48
     * dimension. The result is therefore non-zero whenever that dimension is.
     */
    public int getValidHeight() {
        int height = getHeight();
        if (height == 0) {
            measure(0, 0);
            height = getMeasuredHeight();
            if (height == 0) {
                height = (int) getResources().getDimension(R.dimen.dd48);
            }
        }
        return height;
    }

    /**
     * Only the add-to-portfolio icon receives this listener.
     */
    public void setOnViewClickListener(View.OnClickListener listener) {
        addPortfolioIcon.setOnClickListener(listener);
    }


    /**
     * Checked shows the filled icon in fz009, and the flag stops updateTheme from overriding that
     * color. Unchecked shows the outline icon in the themed normalColor, or in nc301 if no theme
     * has been applied yet.
     */
    public void setTickerCheekStatus(boolean isTickerChecked) {
        tickerChecked = isTickerChecked;
        if (isTickerChecked) {
            int color = ThemeUtils.resolveThemeColor(getContext(), R.attr.fz009);
            addPortfolioIcon.setTextColor(color);
            addPortfolioIcon.setText(com.talvidor.core.R.string.icon_zixuan2_24);
        } else {
            int color = ThemeUtils.resolveThemeColor(getContext(), R.attr.nc301);
            addPortfolioIcon.setText(com.talvidor.core.R.string.icon_zixuan_24);
            if (normalColor != 0) {
                addPortfolioIcon.setTextColor(normalColor);
            } else {
                addPortfolioIcon.setTextColor(color);
            }
        }
    }

    /**
     * Stored only.
     */
    public void setTopStatusBarView(View view) {
        this.topStatusBarView = view;
    }

    /**
     * Returns false only for 101; any other value counts as valid.
     */
    private boolean isValidStatus(int viewInProgress) {
        if (viewInProgress == 101) {
            return false;
        }
        return true;
    }

    /**
     * Runs its body once, while no service is held. It first applies any cached OPRA data level,
     * with any exception swallowed, and then registers this view with the subscription service for
     * the live answer.
     */
    public void checkOpraPermission() {
        if (subscriptionService == null) {
            try {
                boolean hadLv1Permission = ColorUtils.getDataLevelBean("OPRA").data.isHadLv1Permission();
                onPermissonGet(false, false, hadLv1Permission);
            } catch (Exception e) {
            }

            subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
            subscriptionService.isUserSubscribed("OPRA", this);
        }
    }

    @Override
    public void onPermissonGet(boolean isH5, boolean isNewer, boolean status) {
        try {
            hasLv1Permission = isH5;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call before or after inflation lookups, since a missing icon is skipped.
     */
    public void hideMoreIcon() {
        if (moreIcon != null) {
            moreIcon.setVisibility(GONE);
        }
    }

    /**
     * Has effect only when needLeftContent is set and the legacy build is active; otherwise the
     * back button's visibility is unchanged.
     */
    public void updateLeftContent(boolean isHide) {
        if (!needLeftContent) {
            return;
        }
        if (backButton != null && BaseApplication.instance.isCnLegacy()) {
            if (isHide) {
                backButton.setVisibility(GONE);
            } else {
                backButton.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Clearing the flag forces the back button visible. Setting it changes nothing until
     * updateLeftContent runs.
     */
    public void setneedLeftContent(boolean needLeftContent) {
        this.needLeftContent = needLeftContent;
        if (!needLeftContent) {
            backButton.setVisibility(VISIBLE);
        }

    }

    public void updateFollowCount(TickerAggTips data) {
        // The count appears only when it is non-zero and both the region and the login-agreement
        // checks pass. A rejected update neither hides an already visible count nor clears the
        // stored tips. data and its follow object must be non-null.
        if (data.getFollowVo().getCount() != 0 && TreatyAuthManager.getInstance().getRegionConfigSync() && CommentConfig.getInstance().isLoginAndAgreed()) {
            tickerAggTips = data;
            if (userCountLayout != null) {
                userCountLayout.setVisibility(View.VISIBLE);
                String str = NumberUtils.formatNumber(data.getFollowVo().getCount(), "--", 1);
                userCountText.setText(str);
            }
        }
    }

    /**
     * Does nothing without a ticker id or an icon view. With trade alerts on, the remote icon
     * loads over a locally generated placeholder. With them off, the icon is hidden.
     */
    private void loadTickerIcon(String tickerId, String tickerName) {
        if (!TextUtils.isEmpty(tickerId) && tickerIconView != null) {
            Drawable drawable;
            if (!CollectionUtils.isEmpty(tickerId) && loginService.isTradeAlertsOn()) {
                Object tag = tickerIconView.getTag(com.talvidor.core.R.id.tag_image_ticker_id);
                // The id tag skips reloading when bind repeats for the same ticker.
                if (!TextUtils.equals((String) tag, tickerId)) {
                    drawable = TickerIconLoader.loadIcon(getContext(), tickerId, tickerName);
                    ImageLoader.withContext(getContext())
                            .load(TickerIconLoader.getIconUrl(tickerId))
                            .placeholder(drawable)
                            .error(drawable)
                            .into(tickerIconView);
                    tickerIconView.setVisibility(VISIBLE);
                    tickerIconView.setBorderColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.zx006));
                    tickerIconView.setTag(com.talvidor.core.R.id.tag_image_ticker_id, tickerId);
                }
            } else {
                tickerIconView.setVisibility(GONE);
                // Clearing the tag makes the next enabled bind load the icon again.
                tickerIconView.setTag(com.talvidor.core.R.id.tag_image_ticker_id, null);
            }
        }
    }

    /**
     * Captures the toolbar with its four action icons hidden, then restores their previous
     * visibility. The left strip is cropped away and a filler of the same width, painted with a
     * sampled background color, is combined with the rest.
     */
    public Bitmap getScreenshot() {
        int backButtonVisibility = backButton.getVisibility();
        int searchIconVisibility = searchIcon.getVisibility();
        int addPortfolioIconVisibility = addPortfolioIcon.getVisibility();
        int moreIconVisibility = moreIcon.getVisibility();
        backButton.setVisibility(GONE);
        searchIcon.setVisibility(GONE);
        addPortfolioIcon.setVisibility(GONE);
        moreIcon.setVisibility(GONE);
        Bitmap bitmap = ScreenshotUtils.captureView(this);
        int width = bitmap.getWidth();
        // With 36dp at density 3 (108px) and a 48px page margin, left is 60. A 1080px capture is
        // then cropped to 1020px, and the filler is 60px wide.
        int left = ScreenUtils.dpToPx(getContext(), 36.0f) - ThemeUtils.resolveThemeDimenPixelSize(getContext(), R.attr.page_margin);
        Bitmap newBitmap = ShareBitmapHelper.cropBitmap(bitmap, new Rect(left, 0, bitmap.getWidth(), bitmap.getHeight()));
        View view = new View(getContext());
        view.setLeft(0);
        view.setRight(width - newBitmap.getWidth());
        view.setTop(0);
        view.setBottom(newBitmap.getHeight());
        // The filler color is sampled at pixel (3,3) of the cropped image, so it matches the
        // toolbar background near its corner.
        view.setBackgroundColor(newBitmap.getPixel(3, 3));
        Bitmap viewBitmap = ScreenshotUtils.captureView(view);
        Bitmap tempBitmap = ShareBitmapHelper.combineBitmap(newBitmap, viewBitmap);
        // Only the temporary filler bitmap is recycled, once it has been combined.
        viewBitmap.recycle();
        // Visibility is restored from the saved values, not forced visible, so icons hidden
        // earlier stay hidden.
        backButton.setVisibility(backButtonVisibility);
        searchIcon.setVisibility(searchIconVisibility);
        addPortfolioIcon.setVisibility(addPortfolioIconVisibility);
        moreIcon.setVisibility(moreIconVisibility);
        return tempBitmap;
    }
}
