/*
 * Title bar for the portfolio list. It shows the current portfolio's name, opens a portfolio menu
 * dialog from the title or the menu icon, and routes search, chart-style and learning clicks. The
 * constructors run initView, which hooks up preference, event-bus and click listeners and may show
 * a learning entry with a one-time tip bubble. Menu choices arrive through the MenuActionListener
 * methods, which close the dialog and forward to the TitleActionListener set by the host. setTitle
 * stores the portfolio that preference refreshes, new menu dialogs and getWBPortfolio reuse later.
 */
package com.talvidor.portfoliosmodule.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.ViewKt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.talvidor.popup.ArrowPopupHelper;
import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.comment.event.SerializableMarker;
import com.talvidor.commonmodule.globalsearch.GlobalSearchPadActivity;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.WebUrlBuilder;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.commonmodule.webview.analytics.WebViewConfig;
import com.talvidor.commonmodule.webview.url.CommunityUrl;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.bubble.TextBubblePopup;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.ktx.ui.lifecycle.EventBusLifecycleKt;
import com.talvidor.core.ktx.ui.lifecycle.ViewLifecycleKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.activity.PortfolioSettingStyleActivity;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;
import com.talvidor.portfoliosmodule.list.guide.PortfolioGuideStep;
import com.talvidor.portfoliosmodule.list.guide.PortfolioGuideStepKt;
import com.talvidor.portfoliosmodule.list.guide.PortfolioStepThreeDialogLauncher;
import com.talvidor.portfoliosmodule.menu.MenuActionListener;
import com.talvidor.portfoliosmodule.menu.PortfolioMenuDialog;
import com.talvidor.portfoliosmodule.menu.PortfolioMenuDialogLauncher;
import com.talvidor.portfoliosmodule.menu.item.PortfolioItem;
import com.talvidor.portfoliosmodule.menu.item.RuleItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.talvidor.views.skin.listener.SkinChangeListener;

public class PortfolioSmallTitleLayout extends RelativeLayout implements PreferenceService.PreferenceChangeListener, MenuActionListener, SkinChangeListener {
    protected TalvidorTextView titleView;
    private View searchView;
    protected IconFontTextView menuView;
    private View learnIconView;
    private View learnView;
    private View learnLayout;
    protected View switchChartView;
    private Context context;
    /**
     * Last value passed to setTitle and possibly null. A new menu dialog and a preference refresh
     * both read it.
     */
    protected PortfolioInfo portfolio;
    protected TitleActionListener menuListener;
    private PreferenceService preferenceService;
    /**
     * Non-null only while a dialog created by showMenu is live; the dialog's visibility listener
     * resets it to null when it hides.
     */
    protected PortfolioMenuDialog menuDialog;
    /**
     * Per-instance guard so the tip bubble is scheduled at most once, even when checkLearnGuide
     * runs again on later events.
     */
    private boolean learnTipShown = false;

    /**
     * Every clickable child shares this listener, and handleClick tells them apart by identity.
     */
    protected DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            handleClick(v);
        }
    };

    public PortfolioSmallTitleLayout(Context context) {
        super(context);
        initView(context);
    }

    public PortfolioSmallTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PortfolioSmallTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        this.context = context;
        preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // Listen to preference 27, whose changes refresh the title
        preferenceService.addListener(27, this);
        // getContentLayoutId is called here while the constructor is still running, so a subclass
        // override runs before that subclass's own field initializers and must not read those
        // fields.
        inflate(context, getContentLayoutId(), this);
        titleView = findViewById(R.id.tvTitle);
        titleView.setBold(true);
        searchView = findViewById(R.id.iv_search);
        switchChartView = findViewById(R.id.iv_switch_chart);
        menuView = findViewById(R.id.iv_menu);
        learnIconView = findViewById(R.id.ivLearnIcon);
        learnView = findViewById(R.id.ivLearnView);
        learnLayout = findViewById(R.id.ivLearnLayout);
        // Event-bus registration happens only if a lifecycle owner is found for this view at
        // construction; without one, onEvent never fires.
        bindLifecycle();
        checkLearnGuide();
        searchView.setOnClickListener(clickListener);
        menuView.setOnClickListener(clickListener);
        titleView.setOnClickListener(clickListener);
        learnIconView.setOnClickListener(clickListener);
        learnLayout.setOnClickListener(clickListener);
        // Only the chart-switch view is null-checked, so a layout from getContentLayoutId may
        // leave it out; the other views are used without checks.
        if (switchChartView != null) {
            switchChartView.setOnClickListener(clickListener);
        }
        // Negative 4 dp, used as the x of the menu guide's position point, passed next to a 16 dp
        // value.
        int marginStart = -DisplayKt.dpToPx(4);
        PortfolioGuideStepKt.showGuide(searchView, PortfolioGuideStep.Search);
        PortfolioGuideStepKt.showGuide(menuView, PortfolioGuideStep.Menu,
                new Point(marginStart, 0),
                DisplayKt.dpToPx(16),
                PortfolioStepThreeDialogLauncher::newInstance,
                () -> {
                    menuView.performClick();
                    return null;
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again on attach because onDetachedFromWindow removes the listener, so a view
        // that is detached and then reattached keeps getting changes.
        preferenceService.addListener(27, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        preferenceService.removeListener(27, this);
        super.onDetachedFromWindow();
    }

    private void bindLifecycle() {
        LifecycleOwner lifecycleOwner = ViewLifecycleKt.findLifecycleOwner(this);
        if (lifecycleOwner != null) {
            EventBusLifecycleKt.registerEventBus(lifecycleOwner, this);
        }
    }

    private void checkLearnGuide() {
        // isAuRegion being true makes both isLogin and showLearnTool true, so in that case only
        // the flavor and app-ready checks decide.
        boolean isLogin = CommentConfig.getInstance().isLoggedIn() || BaseApplication.instance.isAuRegion();
        boolean showLearnTool = TreatyAuthManager.getInstance().getRegionConfigSync() || BaseApplication.instance.isAuRegion();
        // All four checks must hold. For example, with isCnFlavor true, isAppReady false, a
        // logged-in user and the region config on, the guide shows; flip any one of these and it
        // does not.
        if (BaseApplication.instance.isCnFlavor() && !OrientationKt.isAppReady() && showLearnTool && isLogin) {
            showLearnGuide();
        }
    }

    private void showLearnGuide() {
        // The tint is applied only when the view already has a background drawable.
        Drawable drawable = learnView.getBackground();
        if (drawable != null) {
            drawable.setTint(ResourceKt.getDefaultColor(com.talvidor.resource.R.attr.zx001));
        }
        learnView.setVisibility(View.VISIBLE);
        learnLayout.setVisibility(View.VISIBLE);
        scheduleLearnTip(getContext());
    }

    @Override
    public void onPreferenceChange(int code) {
        // Re-runs setTitle with the stored portfolio. If none was set yet and portfolios are not
        // hidden, the title is left as it is.
        if (code == 27) {
            setTitle(portfolio);
        }
    }

    protected int getContentLayoutId() {
        return R.layout.view_portfolio_small_title_layout;
    }

    @Override
    public void onPortfolioItemClicked(PortfolioItem portfolioItem) {
        // Each menu callback closes the dialog first and then forwards to the host listener, which
        // may be null.
        dismissMenu();
        if (menuListener != null) {
            menuListener.onPortfolioItemClicked(portfolioItem);
        }
    }

    @Override
    public void onRuleItemClicked(RuleItem ruleItem) {
        dismissMenu();
        if (menuListener != null) {
            menuListener.onRuleItemClicked(ruleItem);
        }
    }

    private void dismissMenu() {
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
    }

    @Override
    public void onAddClicked() {
        dismissMenu();
        if (menuListener != null) {
            menuListener.onAddClicked();
        }
    }

    @Override
    public void onEditClicked() {
        dismissMenu();
        if (menuListener != null) {
            menuListener.onEditClicked();
        }
    }

    public void setOnMenuItemClickListener(TitleActionListener menuListener) {
        this.menuListener = menuListener;
    }

    public void handleClick(View v) {
        // The menu icon and the title both open the menu. The other views are matched by identity
        // against the fields set in initView, and a view that matches none is ignored.
        if (v == menuView || v == titleView) {
            showMenu();
        } else if (v == searchView) {
            // Under isCnLegacy, search opens the global search screen directly and the host
            // listener is not told.
            if (BaseApplication.instance.isCnLegacy()) {
                GlobalSearchPadActivity.start(getContext());
            } else if (menuListener != null) {
                menuListener.onSearchClick();
            }
        } else if (v == switchChartView) {
            // This path is also gated by DensityUtils.isClickAllowed, on top of the shared
            // debounced listener.
            if (!DensityUtils.isClickAllowed()) {
                return;
            }
            ContextUtils.getActivity(getContext()).startActivity(new Intent(getContext(), PortfolioSettingStyleActivity.class));
        } else if (v == learnIconView || v == learnLayout) {
            // Reports the click, then opens the course home page in an in-app web view with the
            // navigation bar kept, centered loading, theme support, and a back button but no close
            // button.
            TalvidorReportManager.reportPageWithExtra("Watchlist", "ClickInvestEducationIcon", (ReportParams) null);
            String courseUrl = CommunityUrl.COURSE_HOME.toWbAppUrl();
            String url = new WebUrlBuilder(courseUrl)
                    .withHideNav(false)
                    .withShowCenterLoading(true)
                    .withSupportTheme(true)
                    .build();
            WebViewConfig webViewConfig = new WebViewConfig();
            webViewConfig.title = ResourceKt.getFormattedString(R.string.Community_Home_Nvgt_1037);
            webViewConfig.showActionBarBack = true;
            webViewConfig.showActionBarClose = false;
            JumpRouter.jump(getContext(), ActionCollection.webViewUrl(url, webViewConfig));
        }
    }

    public synchronized void showMenu() {
        // showMenu returns without doing anything when portfolios are hidden, when no
        // FragmentActivity hosts this view, or when the current dialog is already showing.
        if (preferenceService.isPortfolioHidden()) {
            return;
        }
        FragmentActivity hostActivity = ContextKt.findFragmentActivity(getContext());
        boolean isShowed = menuDialog != null
                && menuDialog.getDialog() != null
                && menuDialog.getDialog().isShowing();
        if (hostActivity != null && !isShowed) {
            // The creation block runs under a 500 ms throttle keyed "showMenuPopup", in addition
            // to the checks above.
            ClickDebounceKt.runIfNotThrottled(500L, "showMenuPopup", () -> {
                if (menuDialog != null) {
                    // A dialog that exists but is not showing is dismissed before it is replaced,
                    // so the field tracks at most one dialog.
                    menuDialog.dismissAllowingStateLoss();
                }
                menuDialog = PortfolioMenuDialogLauncher.newInstance(portfolio);
                // Registering this layout as the dialog's callback is how menu choices reach the
                // MenuActionListener methods here.
                menuDialog.setCallback(PortfolioSmallTitleLayout.this);
                menuDialog.setVisibilityListener(isShowing -> {
                    // Clearing the field on hide keeps setTitle from pushing selections into a
                    // closed dialog and lets the next showMenu build a fresh one.
                    if (!isShowing) menuDialog = null;
                    return null;
                });
                menuDialog.showDialog(hostActivity.getSupportFragmentManager());
                return null;
            });
        }
    }

    public void setTitle(PortfolioInfo portfolio) {
        this.portfolio = portfolio;
        // Hidden mode wins over the given portfolio: the title shows a fixed string, the menu icon
        // is removed and a 12 dp start padding is added. Otherwise a non-null portfolio gets its
        // formatted title, the menu icon comes back and the padding is reset to zero.
        if (preferenceService.isPortfolioHidden()) {
            titleView.setText(R.string.Portfolio_Choice_Scl_1003);
            menuView.setVisibility(GONE);
            titleView.setPadding(DisplayKt.dpToPx(12, context), 0, 0, 0);
        } else if (this.portfolio != null) {
            titleView.setText(PortfolioUtils.getPortfolioTitle(portfolio));
            menuView.setVisibility(VISIBLE);
            titleView.setPadding(0, 0, 0, 0);
        }
        // An open menu dialog is told about the new selection. A null portfolio is still stored
        // but leaves the dialog unchanged.
        if (this.portfolio != null && menuDialog != null) {
            menuDialog.setSelectedPortfolio(portfolio);
        }
    }

    public PortfolioInfo getWBPortfolio() {
        return this.portfolio;
    }

    private void scheduleLearnTip(Context context) {
        // The stored flag makes the tip one-time across instances, while learnTipShown covers
        // repeats within this instance.
        boolean learnKey = PreferenceExtensionsKt.getOrDefault("function_portfolio_learn_key", false);
        if (learnKey || !ViewKt.isVisible(learnLayout) || learnTipShown) {
            return;
        }
        learnTipShown = true;
        // doOnLayout waits until learnLayout has been laid out before anchoring the popup to it.
        // The flag is written only once the popup has been shown.
        ViewKt.doOnLayout(learnLayout, view -> {
            TextBubblePopup popup = new TextBubblePopup(context)
                    .applyArrowDirection(ArrowPopupHelper.ArrowDirection.TOP)
                    .setTextResource(R.string.Learning_Tab_New_1005);
            popup.setArrowPosition(DensityUtils.dpToPx(context, -8));
            popup.setTextSize(DensityUtils.dpToPx(context, 5));
            popup.showAtAnchor(learnLayout);
            PreferenceExtensionsKt.put("function_portfolio_learn_key", true);
            return null;
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SerializableMarker marker) {
        checkLearnGuide();
    }

    @Override
    public void onSkinChanged(int i) {

    }

    /**
     * Adds search to the menu callbacks. The search method is called only when the isCnLegacy path
     * is not taken.
     */
    public interface TitleActionListener extends MenuActionListener {
        void onSearchClick();
    }
}
