/*
 * Shows the account-opening web page inside a pull-to-refresh layout, with a progress bar and a
 * loading/error overlay. setAccountInfo chooses the URL by broker and host activity and loads it,
 * and onSkinChanged repeats that choice with the stored account. The web view starts invisible and
 * onPageLoaded reveals it, unless onPageError has put up the error overlay. In that case retry
 * reloads and returns to the loading overlay until the next load finishes. Showing and hiding
 * re-read the account, post a BrokerSelection to the EventBus and run show or hide scripts in the
 * page.
 */
package com.talvidor.library.broker.common.home.view.state.unopen;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.webview.BaseWebView;
import com.talvidor.commonmodule.webview.JsScripts;
import com.talvidor.commonmodule.webview.WebViewCallback2;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.utils.fragment.CommunityActivity;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.home.BrokerSelection;
import com.talvidor.library.broker.common.home.activity.TradeAccountActivity;
import com.talvidor.library.broker.common.home.view.state.base.BaseStatusView;
import com.talvidor.library.broker.wbhk.manager.HkWhiteListManager;
import com.talvidor.library.broker.wbhk.manager.OrderTypeRuleCallback;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.WeakHolder;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.Logger2;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class OpenAccountStatusWebView extends BaseStatusView implements WebViewCallback2 {
    /**
     * Last URL loaded through the broker-9 callback. setAccountInfo skips a load whose URL matches
     * it, ignoring case.
     */
    private String currentUrl;
    private LoadingLayout loadingLayout;
    private ProgressBar progressBar;
    private WbSwipeRefreshLayout refreshLayout;
    /**
     * Set by showError and cleared by showContent and showWebView; onPageLoaded checks it before
     * revealing the page.
     */
    private boolean showingError = false;
    private BaseWebView webView;

    @Override
    public void onTitleReceived(String title) {
    }

    @Override
    public void onTrackEvent(String name, String value, HashMap<String, String> params) {
    }

    @Override
    public WeakHolder createState() {
        return null;
    }

    public OpenAccountStatusWebView(Context context) {
        super(context);
    }

    public OpenAccountStatusWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public OpenAccountStatusWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_trade_home_open_account_webview;
    }

    @Override
    public void initViews(View view) {
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        this.refreshLayout = (WbSwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        this.webView = (BaseWebView) view.findViewById(R.id.webview);
        this.loadingLayout = (LoadingLayout) view.findViewById(R.id.loadingLayout);
        // 4 is View.INVISIBLE: the page keeps its layout space but stays hidden until showWebView
        // makes it visible.
        this.webView.setVisibility(4);
        this.webView.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc102));
    }

    @Override
    public void initListeners() {
        // Needs the views from initViews, which the base constructor runs first.
        initRefreshAndRetry();
        setTag(com.talvidor.core.R.id.tag_talvidor_fragment_controller, new CommunityActivity() {
            @Override
            public int getContainerId(String tag) {
                return 0;
            }

            @Override
            public FragmentManager getFragmentManager(String tag) {
                return null;
            }

            @Override
            public boolean isTagAllowed(String tag) {
                return false;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        });
    }

    @Override
    public void onPageShown() {
        // Only logs; nothing on screen changes.
        logWebInfo();
    }

    @Override
    public void setAccountInfo(AccountInfo accountInfo) {
        super.setAccountInfo(accountInfo);
        // getOpenAccountUrl gets false as its second argument for group 13 brokers and when hosted
        // in TradeAccountActivity, and true in the fallback case. Broker 9 outside
        // TradeAccountActivity gets its URL asynchronously instead.
        if (TradeHelper.isBrokerGroup13(accountInfo)) {
            this.webView.loadUrl(TradeHelper.getOpenAccountUrl(accountInfo, false));
        } else if (ContextKt.findActivity(getContext()) instanceof TradeAccountActivity) {
            this.webView.loadUrl(TradeHelper.getOpenAccountUrl(accountInfo, false));
        } else if (TradeHelper.isBroker9(accountInfo)) {
            TradeHelper.openWbhkAccount(accountInfo, true, new OrderTypeRuleCallback() {
                @Override
                public void onResult(boolean success, String url) {
                    // A URL equal to currentUrl, ignoring case, is not reloaded, so a repeated
                    // callback with the same URL does not restart the page.
                    if (OpenAccountStatusWebView.this.webView == null || url.equalsIgnoreCase(OpenAccountStatusWebView.this.currentUrl)) {
                        return;
                    }
                    OpenAccountStatusWebView.this.currentUrl = url;
                    OpenAccountStatusWebView.this.webView.loadUrl(url);
                }
            });
        } else {
            this.webView.loadUrl(TradeHelper.getOpenAccountUrl(accountInfo, true));
        }
    }

    private void initRefreshAndRetry() {
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The spinner stops at once; the data refresh and the in-page script run without
                // waiting for either.
                OpenAccountStatusWebView.this.refreshLayout.finishRefresh();
                TradeAccountDataManager.getInstance().refreshData();
                // Refreshes through a script in the page rather than by reloading it.
                OpenAccountStatusWebView.this.refreshWebPage();
            }
        });
        this.loadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 8 is View.GONE, and the page reappears through onPageLoaded. This first retry
                // listener is replaced once showError installs its own.
                OpenAccountStatusWebView.this.loadingLayout.showLoading();
                OpenAccountStatusWebView.this.webView.setVisibility(8);
                OpenAccountStatusWebView.this.webView.reload();
            }
        });
        this.webView.setWebViewCallback(this);
    }

    private void logWebInfo() {
        // Settings.Global exists from API 17, and -1 is logged when the setting is absent.
        if (Build.VERSION.SDK_INT >= 17) {
            Logger2.debug("OpenAccountStatusWebView", "alwaysFinish:" + Settings.Global.getInt(this.mContext.getContentResolver(), "always_finish_activities", -1));
        }
        Logger2.debug("OpenAccountStatusWebView", this.webView.getSettings().getUserAgentString());
    }

    @Override
    public void setupActionBar(ActionBar actionBar) {
        super.setupActionBar(actionBar);
        // Same split as in NotLoginStatusView, except that non-arms brokers open the "SET-101"
        // help page instead of the help center.
        if (TradeHelper.isArmsBroker(this.mAccountInfo) && this.mAccountInfo.isActive()) {
            actionBar.setR2Item(new ActionBar.TextResItem() {
                @Override
                public void performAction(View view) {
                    JumpRouter.jump(OpenAccountStatusWebView.this.mContext, "trade_account_setting_activity");
                }

                @Override
                public int getTextRes() {
                    return com.talvidor.core.R.string.icon_xiaoshezhi_24;
                }
            });
        } else {
            actionBar.setR2Item(new ActionBar.ActionItem() {
                @Override
                public int getIconRes() {
                    return com.talvidor.resource.R.drawable.talvidor_trade_action_bar_customer_server;
                }

                @Override
                public void performAction(View view) {
                    if (TradeHelper.isArmsBroker(OpenAccountStatusWebView.this.mAccountInfo)) {
                        if (TextUtils.equals(OpenAccountStatusWebView.this.mAccountInfo.status, "audit_success") || TextUtils.equals(OpenAccountStatusWebView.this.mAccountInfo.status, "active")) {
                            JumpRouter.jump(OpenAccountStatusWebView.this.mContext, JumpUrlUtils.getHelpUrl("RJ-101"));
                            return;
                        } else {
                            JumpRouter.jump(OpenAccountStatusWebView.this.mContext, JumpUrlUtils.getHelpUrl("KH-101"));
                            return;
                        }
                    }
                    JumpRouter.jump(OpenAccountStatusWebView.this.mContext, JumpUrlUtils.getHelpUrl("SET-101"));
                }
            });
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        AccountInfo accountInfo = this.mAccountInfo;
        if (accountInfo != null) {
            // Refreshes the account from the data manager by security account id, keeping the old
            // one when the manager no longer has it.
            AccountInfo accountBySecId = TradeAccountDataManager.getInstance().getAccountBySecId(this.mAccountInfo.secAccountId);
            if (accountBySecId != null) {
                this.mAccountInfo = accountBySecId;
            }
        }
        // Without an account nothing is posted and the show script is not run.
        if (this.mAccountInfo == null) {
            Logger2.error("OpenAccountStatusWebView", "mAccountInfo is null in OpenAccountStatusWebView!!!");
            return;
        }
        // There are three outcomes. Arms or AU brokers that are not IRA and are still in "unopen"
        // or "profile_gather" post (100, false). Broker 9 with the canary flag and the AB test
        // both on posts (100, true). Anything else posts (null, false); for example, a non-IRA
        // arms account in "active" that is not broker 9 falls through to (null, false).
        if ((TradeHelper.isArmsBroker(this.mAccountInfo) || TradeHelper.isAuBroker(this.mAccountInfo)) && !TradeHelper.isIraBroker(this.mAccountInfo) && ("unopen".equals(this.mAccountInfo.status) || "profile_gather".equals(this.mAccountInfo.status))) {
            EventBus.getDefault().post(new BrokerSelection((Integer) 100, false));
        } else if (TradeHelper.isBroker9(this.mAccountInfo) && HkWhiteListManager.getInstance().getCanaryV1Flag().get() && ABTestManager.getInstance().isHkNewOpenAccountEnabled()) {
            EventBus.getDefault().post(new BrokerSelection((Integer) 100, true));
        } else {
            EventBus.getDefault().post(new BrokerSelection((Integer) null, false));
        }
        BaseWebView baseWebView = this.webView;
        if (baseWebView != null) {
            // Runs the show script in the page; onHidden sends the matching hide script.
            baseWebView.executeJs(JsScripts.onShowScript());
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        BaseWebView baseWebView = this.webView;
        if (baseWebView != null) {
            baseWebView.executeJs(JsScripts.onHideScript());
        }
    }

    private void refreshWebPage() {
        BaseWebView baseWebView = this.webView;
        if (baseWebView != null) {
            baseWebView.executeJs(JsScripts.refreshScript());
        }
    }

    @Override
    public void onPageError() {
        // The error overlay stays up even if a later load finishes.
        showError();
    }

    @Override
    public void onPageLoaded() {
        // The progress bar is hidden on every finished load, error or not.
        this.progressBar.setVisibility(8);
        // After onPageError, a later onPageLoaded keeps the error overlay. Only the retry path,
        // through showContent, clears showingError. So error, then loaded, leaves the overlay up;
        // retry followed by loaded shows the page.
        if (this.showingError) {
            return;
        }
        showWebView();
    }

    @Override
    public void onSkinChanged(int i) {
        super.onSkinChanged(i);
        // Nothing loads before an account has been stored.
        if (this.webView == null || this.mAccountInfo == null) {
            return;
        }
        // A skin change reloads the URL by the same rules as setAccountInfo.
        if (TradeHelper.isBrokerGroup13(this.mAccountInfo)) {
            this.webView.loadUrl(TradeHelper.getOpenAccountUrl(this.mAccountInfo, false));
        } else if (ContextKt.findActivity(getContext()) instanceof TradeAccountActivity) {
            this.webView.loadUrl(TradeHelper.getOpenAccountUrl(this.mAccountInfo, false));
        } else if (TradeHelper.isBroker9(this.mAccountInfo)) {
            TradeHelper.openWbhkAccount(this.mAccountInfo, true, new OrderTypeRuleCallback() {
                @Override
                public void onResult(boolean success, String url) {
                    // Unlike setAccountInfo, this path reloads even when the URL equals
                    // currentUrl; only a null URL is skipped.
                    if (OpenAccountStatusWebView.this.webView == null || url == null) {
                        return;
                    }
                    OpenAccountStatusWebView.this.currentUrl = url;
                    OpenAccountStatusWebView.this.webView.loadUrl(url);
                }
            });
        } else {
            this.webView.loadUrl(TradeHelper.getOpenAccountUrl(this.mAccountInfo, true));
        }
    }

    @Override
    public void onProgressChanged2(WebView webView, int i) {
        int progress;
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            // keep a minimum visible progress of 10
            if (i <= 10) {
                progress = 10;
            } else {
                progress = i;
            }
            progressBar.setProgress(progress);
            // Visibility uses the raw progress, hiding the bar (GONE) at 100 or more. For example,
            // i = 5 sets progress 10 and keeps the bar visible.
            this.progressBar.setVisibility(i >= 100 ? 8 : 0);
        }
    }

    /**
     * Puts up the loading overlay with the page hidden. Because showingError is now false, the
     * next onPageLoaded calls showWebView.
     */
    public void showContent() {
        this.showingError = false;
        this.loadingLayout.showLoading();
        BaseWebView baseWebView = this.webView;
        if (baseWebView != null) {
            baseWebView.setVisibility(8);
        }
    }

    /**
     * Hides both overlays and shows the page.
     */
    public void showWebView() {
        this.showingError = false;
        this.loadingLayout.hideAll();
        BaseWebView baseWebView = this.webView;
        if (baseWebView != null) {
            baseWebView.setVisibility(0);
        }
    }

    public void showError() {
        this.showingError = true;
        this.loadingLayout.showError();
        // Replaces the retry listener set in initRefreshAndRetry; a tap reloads and then returns
        // to the loading overlay.
        this.loadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenAccountStatusWebView.this.webView.reload();
                OpenAccountStatusWebView.this.showContent();
            }
        });
        BaseWebView baseWebView = this.webView;
        if (baseWebView != null) {
            baseWebView.setVisibility(8);
        }
    }
}
