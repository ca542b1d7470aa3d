/*
 * Base screen for trade pages. onCreate inflates a shell layout holding an action bar, a status
 * bar placeholder, a content container and a loading panel. initViews then calls the subclass's
 * initLayout, and the subclass's setContentView calls are redirected into that container. One
 * BaseApplication flag selects pad mode, which swaps in a pad shell, a transparent theme and
 * window, and a content width that follows orientation. While the activity is started it listens
 * to EventBus and to local trade broadcasts, and Retrofit calls handed to it through
 * onNewTopicClick are cancelled in onDestroy.
 */
package com.talvidor.library.trade.framework.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.DisplayScaler;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.framework.event.EventBus;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradeEvent;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.views.TalvidorLoadingImageView;
import com.talvidor.library.tradenetwork.TradeCallback;
import com.talvidor.library.tradenetwork.TradeLockInfo;

import java.util.ArrayList;

@Deprecated
public abstract class TradeBasicActivity extends SuperBaseActivity implements OnLoadmoreListener, OnRefreshListener, TradeCallback {

    private LinearLayout contentLayout;
    private ActionBar actionBar;
    private BroadcastReceiver tradeReceiver;

    protected View loadingContainer;
    protected TalvidorLoadingImageView loadingView;
    protected TextView tipsText;
    protected IconFontTextView tipsIcon;

    private View statusBarView;
    private View basicContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isPadMode reads the same flag, so portrait is forced only outside pad mode and pad pages
        // can rotate.
        if(!BaseApplication.instance.isCnLegacy()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if(isPadMode()){
            // super.setContentView is needed here because this class's own override only adds
            // views into contentLayout, which is still null at this point, so it would return
            // without inflating anything.
            super.setContentView(R.layout.activity_trade_basic_pad);
            // A clickable container consumes taps that land inside it, so they do not fall through
            // to views behind the transparent pad window.
            findViewById(R.id.content_layout).setClickable(true);
            basicContentView = findViewById(R.id.main_basic_content);
            // basicContentView is assigned only in pad mode, so the null check in
            // onConfigurationChanged limits width updates to pad pages.
            updatePadLayoutWidth();
        }else{
            super.setContentView(R.layout.activity_trade_basic);
        }
        // initViews must run after the shell layout exists, because it looks up the shell's views
        // and then calls initLayout.
        initViews();
        // In pad mode this switches to the transparent theme and clears the window backgrounds.
        onDeleteSuccess();
        if(isPadMode()){
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(0));
            View action_bar = findViewById(R.id.action_bar);
            if(action_bar != null){
                action_bar.setClickable(true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(basicContentView != null){
            updatePadLayoutWidth();
        }
    }

    private void updatePadLayoutWidth(){
        // In landscape the pad content gets the fixed pad_land_page_width. Otherwise it fills the
        // parent's width.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            basicContentView.getLayoutParams().width = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.pad_land_page_width);
        }else{
            basicContentView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    // 重置成透明窗口
    public void onDeleteSuccess() {
        if (isPadMode()) {
            // The transparent variant is derived from the activity's current themeId and is
            // applied to both the activity and the application.
            int themeId = ThemeUtils.getTransparentThemeRes(this.themeId);
            setTheme(themeId);
            BaseApplication.instance.setTheme(themeId);
            // If any step throws, the remaining steps are skipped and the exception is only
            // printed.
            try {
                getContentView().setBackgroundColor(Color.TRANSPARENT);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setBackgroundDrawable(new ColorDrawable(0));
                getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(0));
                getWindow().setNavigationBarColor(Color.TRANSPARENT);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest intent rather
        // than the one that started the activity.
        setIntent(intent);
    }

    private void initViews() {
        contentLayout = findViewById(R.id.content_layout);
        actionBar = findViewById(R.id.action_bar);
        loadingContainer = (LinearLayout) findViewById(R.id.loading_container);
        // The action bar starts with its R1 and R2 items cleared, so subclasses add only the items
        // they need.
        actionBar.clearR1Item().clearR2Item();
        statusBarView = findViewById(R.id.custom_status_bar);
        // initLayout runs before the action bar and status bar setup, so subclass content is
        // already in the container when those styles are applied.
        initLayout();
        initActionBar();
        setupStatusBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Calls made before initViews has found the container are dropped silently.
        if (contentLayout == null) {
            return;
        }
        // 生成该布局父容器的layout para（用contentLayout做基类，所以用contentLayout做父容器）
        if (layoutResID != R.layout.activity_trade_basic) {
            View view = LayoutInflater.from(this).inflate(layoutResID, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayout.addView(view, params);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the superclass reports a restart, registration is skipped for this start.
        if (restartIfNeeded()) {
            return;
        }
        // Registering in onStart and unregistering in onStop means events and broadcasts are
        // handled only while the activity is visible.
        EventBus.register(this);
        registerTradeReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.unregister(this);
        unregisterTradeReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every call collected through onNewTopicClick, skipping null entries.
        for(retrofit2.Call c:cleanupTasks){
            if(c!=null){
                c.cancel();
            }
        }
    }

    // for the page to implement change the status bar
    protected void setupStatusBar() {
        // The placeholder is looked up again, so a subclass can call this method on its own.
        statusBarView = findViewById(R.id.custom_status_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (statusBarView != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
                // The placeholder is sized to the system status bar height and painted with the
                // theme color. Its tag has the form skin:nc121:background for the skinning system.
                layoutParams.height = getStatusBarHeight();
                statusBarView.setLayoutParams(layoutParams);
                statusBarView.setBackgroundColor(getThemeColor());
                statusBarView.setTag(String.format("skin:%s:background", getSkinAttrName()));
            }
        }

        StatusBarUtils.setDefaultStatusBarColor(getStatusBarColor());

        if(isPadMode()){
            // Pad mode replaces the default color just set with a transparent one.
            StatusBarUtils.setDefaultStatusBarColor(Color.TRANSPARENT);
            StatusBarUtils.setStatusBarIconMode(this, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On Lollipop and later, content is laid out behind the status bar and the window
            // paints the bar with getStatusBarColor. Older versions fall back to a translucent
            // status bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getStatusBarColor());
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setupStatusBarTextMode();
    }

    protected void setupStatusBarTextMode() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // The style value comes from PreferenceService.getCount(), or 1 when the service is not
        // registered.
        int styleThemeId = preferenceService == null ? 1 : preferenceService.getCount();
        // Both branches set the icon mode to true. The only case that leaves the icon mode
        // untouched is a light status bar combined with a style other than 1.
        if (isLightStatusBar()) {
            if (styleThemeId == 1) {
                StatusBarUtils.setStatusBarIconMode(this, true);
            }
        } else {
            StatusBarUtils.setStatusBarIconMode(this, true);
        }
    }

    protected int getStatusBarHeight() {
        int result = 0;
        // The platform dimension status_bar_height is used. If it is absent the height stays 0,
        // and the result is passed through DisplayScaler before use.
        int res_id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (res_id > 0) {
            result = getResources().getDimensionPixelSize(res_id);
        }
        return DisplayScaler.instance.scaleFontSize(this, result);
    }

    public ActionBar getTradeActionBar() {
        return actionBar;
    }

    public void hideActionBar() {
        if (actionBar != null && actionBar.getVisibility() == View.VISIBLE) {
            actionBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(int resId) {
        // The title goes to the custom action bar, not the window title, so this must be called
        // only after initViews has found the action bar.
        actionBar.setTitleRes(resId);
    }

    public void setToolbarTitle(String title) {
        actionBar.setTitle(title);
    }

    protected void initActionBar() {
        // 换肤相关
        actionBar.setSkinBackground(getThemeColor(), getSkinAttrName());
        // The left item, with id -1, closes the page when tapped.
        actionBar.setLeftItem(new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                finish();
            }
        }));
    }

    protected int getThemeColor() {
        // The color comes from the nc121 theme attribute, and getSkinAttrName returns the same
        // name, so skinning updates the same attribute.
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc121);
    }

    protected int getStatusBarColor() {
        return getThemeColor();
    }

    /**
     * Called from initViews once the shell views are found. Subclasses call setContentView here to
     * fill the container.
     */
    protected abstract void initLayout();

    protected String getSkinAttrName() {
        return "nc121";
    }

    protected boolean isLightStatusBar() {
        return false;
    }

    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and the event is always dispatched onward, so hiding the
        // keyboard never swallows the tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window rectangle. For example, an EditText at (100,200) sized 300x50 covers x 100 to 400 and
     * y 200 to 250, so a touch at (50,220) hides the keyboard. The bounds are strict, so a touch
     * exactly at x=100 also counts as outside.
     */
    protected boolean shouldHideKeyboard(View v, MotionEvent event) {

        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A focused view with no window token is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh and load-more gestures are forwarded as EventBus posts named onRefresh and
        // loadMore, with this activity as the source.
        EventBus.post(new EventBus(this, "onRefresh", null));
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        EventBus.post(new EventBus(this, "loadMore", null));
    }

    public void dismissLoadingDialog() {
        LoadingDialogManager.hideLoading();
    }

    protected void registerTradeReceiver(){
       // The receiver is created once and reused on every later onStart.
       if(tradeReceiver == null){
           tradeReceiver = new BroadcastReceiver() {
               @Override
               public void onReceive(Context context, Intent intent) {
                   if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                       return;
                   }
                   final String action = intent.getAction();
                   switch (action) {
                       case "action_login_expire":
                           //账户token失效
                           TalvidorTradeApi.getTalvidorTradeAppCallback().onTokenExpire();
                           TradeEventTracker.logEvent(TradeBasicActivity.this, EventType.Dialog, TradeEvent.UserTokenExpire.getDesc());
                           break;
                       case "action_trade_token_expire": {
                           // The loading dialog is dismissed first, so it does not stay over the
                           // token-expire handling. The lock info comes from the data extra and
                           // may be null when the sender omits it.
                           dismissLoadingDialog();
                           TradeLockInfo lockInfo = (TradeLockInfo) intent.getSerializableExtra("data");
                           TradeHelper.handleTokenExpire(context, lockInfo);
                           TradeEventTracker.logEvent(TradeBasicActivity.this, EventType.Dialog, TradeEvent.TradeTokenExpire.getDesc());
                           break;
                       }
                       case "trade_js_action_saxo_close_window":
                           //关闭H5页面
                           clearTradeListeners();
                           TradeEventTracker.logEvent(TradeBasicActivity.this, EventType.Event, TradeEvent.SaxoLoginSuccess.getDesc());
                           break;
                   }
               }
           };
       }
       IntentFilter intentFilter = new IntentFilter();
       intentFilter.addAction("action_login_expire");
       intentFilter.addAction("action_trade_token_expire");
       intentFilter.addAction("action_trade_saxoToken_expire");
       intentFilter.addAction("trade_js_action_saxo_close_window");
       LocalBroadcastManager.getInstance(this).registerReceiver(tradeReceiver, intentFilter);
   }

   protected void unregisterTradeReceiver(){
       LocalBroadcastManager.getInstance(this)
               .unregisterReceiver(tradeReceiver);
   }
    protected void clearTradeListeners(){
        EventBus.clearAll();
    }

    /**
     * Must be called before showLoading, which uses these views without null checks. showLoadError
     * and hideLoading check each view for null.
     */
    public void bindLoadingViews() {
        if (loadingContainer != null) {
            loadingView = loadingContainer.findViewById(R.id.pv_loading);
            tipsText = loadingContainer.findViewById(R.id.tv_tips);
            tipsIcon = loadingContainer.findViewById(R.id.ivTips);
        }
    }

    public void showLoading() {
        loadingContainer.setVisibility(View.VISIBLE);
        tipsText.setText(R.string.Android_loading_str);
        loadingView.setVisibility(View.VISIBLE);
        tipsIcon.setVisibility(View.GONE);
    }

    public void showLoadError(String errorText) {
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.VISIBLE);
        }
        if (tipsText != null) {
            tipsText.setText(errorText);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (tipsIcon != null) {
            // The tips icon switches to the icon_fail glyph from the icon font.
            tipsIcon.setText(com.talvidor.core.R.string.icon_fail);
            tipsIcon.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    public void setRetryListener(View.OnClickListener clickListener) {
        if (loadingContainer != null) {
            loadingContainer.setOnClickListener(clickListener);
        }
    }

    /**
     * Holds every call passed in through onNewTopicClick for the life of the activity, so
     * onDestroy can cancel them.
     */
    private ArrayList<retrofit2.Call> cleanupTasks = new ArrayList<>();
    @Override
    public void onNewTopicClick(retrofit2.Call c) {
        cleanupTasks.add(c);
    }

    /**
     * Pad mode is exactly the BaseApplication isCnLegacy flag, which onCreate also uses to decide
     * whether to force portrait.
     */
    protected boolean isPadMode(){
        return BaseApplication.instance.isCnLegacy();
    }
}
