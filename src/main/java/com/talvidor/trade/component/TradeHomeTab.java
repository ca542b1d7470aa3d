/*
 * Bottom-navigation tab that hosts TradeHomeFragment and keeps the tab button's label, icons and
 * menu style in step with trade-session, tab-text and region-state updates. The constructor
 * registers it with TradeService and TradeTabManager. createBottomItem then builds the button,
 * stores the Context that later methods rely on, and observes the region state for the button's
 * lifetime. A long press asks for microphone permission and opens a speech dialog, whose results
 * lead to a ticker page, a quick-deal dialog or a message. Per-user counters and last-label names
 * in AppSettings decide when CounterHolder events are posted. A one-time open-account popup is
 * posted 500 ms after the conditions in showOpenAccountGuide hold.
 */
package com.talvidor.trade.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.talvidor.basicdata.BasicDataManager;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.event.CounterHolder;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.speech.QuickDealBottomDialog;
import com.talvidor.commonmodule.speech.SpeechBottomDialog;
import com.talvidor.commonmodule.speech.SpeechError;
import com.talvidor.commonmodule.speech.SpeechHintPopDialog;
import com.talvidor.commonmodule.speech.SpeechListener;
import com.talvidor.commonmodule.speech.SpeechResult;
import com.talvidor.commonmodule.speech.SpeechView;
import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.voice.TickerTradeHandler;
import com.talvidor.commonmodule.utils.PermissionUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.utils.googleGuide.GoogleGuideHelper;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.component.tab.TabComponent;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.ViewBottomItem;
import com.talvidor.core.framework.databus.SafeObserver;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.region.RegionService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.ktx.ui.lifecycle.ViewLifecycleKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.FeatureUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.broker.common.home.TradeHomeFragment;
import com.talvidor.library.broker.common.home.page.viewmodel.TradeTabSelectViewModel;
import com.talvidor.library.trade.api.TradeTabListener;
import com.talvidor.library.trade.api.TradeTabManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.speech.FlavorSpeechRecognizer;
import com.talvidor.trade.guide.OpenAccountGuidePopup;
import com.talvidor.trademodule.R;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;
import org.greenrobot.eventbus.EventBus;

public class TradeHomeTab extends TabComponent implements TradeStateListener, TradeTabListener {
    /**
     * Fetched once in the constructor for listener registration and the first showTrade value; the
     * other methods look TradeService up again on each call.
     */
    private TradeService tradeService;
    private Context context;
    /**
     * Returned by isFragmentEnabled and changed only when onShowTradeModelChanged reports a
     * different value.
     */
    private boolean showTrade;
    private RegionService guideService;
    /**
     * Mirrors the RegionService state; when true the Trade_Alert_Plc_1001 label is shown as
     * JY_ZHZB_SY_1088, the trade menu is not shown and no CounterHolder events are posted.
     */
    private boolean isSpecialTab = false;
    /**
     * Last label passed to updateTabText; onSelectedChanged counts selections only while this is
     * Trade_Alert_Plc_1001.
     */
    private int lastTabTextRes = 0;
    private SpeechBottomDialog speechDialog;
    /**
     * Shared listener attached to each new SpeechBottomDialog in showSpeechDialog; it reads
     * speechDialog and context, so createBottomItem must have run first.
     */
    private SpeechListener speechCallback = new SpeechListener() {
        @Override
        public void onSpeechCancel() {

        }

        @Override
        public void onSpeechStart() {
            speechDialog.showListening();
        }

        @Override
        public void onResults(ArrayList<String> results) {

        }

        // A STOCK_QUOTES_001 command opens the ticker detail page, or shows a toast when ticker
        // info is missing; any other outcome, including a null command, opens the quick-deal
        // dialog when trading is available and a plain dialog otherwise.
        @Override
        public void onRecognized(SpeechResult command, SpeechError result) {
            if (speechDialog != null) {
                speechDialog.dismiss();
            }
            if (command != null && SpeechResult.CommandCode.STOCK_QUOTES_001.toString().equals(command.commandCode)) {
                // 查看股票
                if (command.parameters != null && command.parameters.tickerInfo != null) {
                    JumpRouter.jump(context, ActionCollection.tickerDetailUrl(new TickerData(command.parameters.tickerInfo)));
                } else {
                    ToastHelper.showToast(R.string.Trade_Voice_Order_1051);
                }
            } else {
                // 操作股票
                if (shouldShowSpeechHint()) {
                    // Needs the Context given to createBottomItem to be an AppCompatActivity.
                    QuickDealBottomDialog.create(command, result).show(((AppCompatActivity) context).getSupportFragmentManager());
                } else {
                    DialogHelper.showSimpleDialog(context, "", BaseApplication.getFormattedString(R.string.Trade_Voice_Order_1054));
                }
            }
        }

        @Override
        public void onSpeechEnd() {

        }

        // A null or empty error message only closes the dialog, with no toast.
        @Override
        public void onError(String error) {
            if (speechDialog != null) {
                speechDialog.dismiss();
            }
            if (!TextUtils.isEmpty(error)) {
                ToastHelper.showToast(error);
            }
        }

        @Override
        public void onServiceUnavailable() {
            if (speechDialog != null) {
                speechDialog.dismiss();
            }
            DialogHelper.showSimpleDialog(context, "",context.getString(R.string.Trade_Voice_Order_1070));
        }

    };
    private boolean isEnabled = true;


    /**
     * If TradeService is not registered, showTrade stays false and no trade listener is added.
     * Boolean.TRUE.equals turns a null region value into false.
     */
    public TradeHomeTab() {
        tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            tradeService.registerTradeListener(this);
            showTrade = tradeService.isTradeSessionActive();
        }
        TradeTabManager.getInstance().addTabListener(this);
        guideService = ServiceKt.getService(RegionService.class);
        if(guideService != null){
            isSpecialTab = Boolean.TRUE.equals(guideService.observeState().getValue());
        }
    }


    /**
     * Runs before any method that uses context or bottomItem. The icon pair follows the theme at
     * creation time, and the new style also sets deposit icons through resetSelected.
     */
    @Override
    protected ViewBottomItem createBottomItem(Context context) {
        Logger.log("Trade  createTabView");
        LayoutInflater inflater = LayoutInflater.from(context);
        this.context = context;
        ViewBottomItem item = (ViewBottomItem) inflater.inflate(R.layout.layout_trade_tab, null);
        int normal;
        int selected;
        if (ThemeUtils.isDarkThemeActive()) {
            normal = com.talvidor.resource.R.drawable.ic_menu_open_account_dark_unselected;
            selected = com.talvidor.resource.R.drawable.ic_menu_open_account_dark_selected;
        } else {
            normal = com.talvidor.resource.R.drawable.ic_menu_open_account_light_unselected;
            selected = com.talvidor.resource.R.drawable.ic_menu_open_account_light_selected;
        }
        item.setText(TradeTabManager.getInstance().getTabTextRes());
        if (FeatureUtils.isNewStyle()) {
            item.onUpdate(normal, selected);
            item.resetSelected(com.talvidor.resource.R.drawable.ic_cm_table_deposit_light, com.talvidor.resource.R.drawable.ic_cm_table_deposit_dark);
        } else {
            item.clearSelected(normal, selected);
        }
        // bottomItem must be assigned before updateTabText, which returns early while it is null
        // and would otherwise skip the label and menu update.
        bottomItem = item;
        // onlyUpdate is true, so applyTabState runs and pendingTextRes stops being -1; from then
        // on region-state changes reapply the label.
        updateTabText(TradeTabManager.getInstance().getTabTextRes(), true);
        if (!BaseApplication.instance.isCnLegacy()) {
            // Voice ordering by long press is offered only outside the CnLegacy build.
            bottomItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (canUseVoice()) {
                        ViewEffectUtils.vibrateTap(context);
                        AppSettings.getInstance().clearPending();
                        PermissionUtils.requestPermission((Activity) TradeHomeTab.this.context, FlavorSpeechRecognizer.RECORD_AUDIO_PERMISSIONS,
                                new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void granted() {
                                        showSpeechDialog();
                                    }
                                }, FlavorSpeechRecognizer.getUnsupportedMessage(),
                                101);
                    }
                    // Returning false marks the long press as not consumed, so the view's normal
                    // click handling may still follow.
                    return false;
                }
            });
        }
        item.setLottieAnimation(getLottieFileName());
        // With no RegionService or no lifecycle owner, nothing observes the region state and
        // isSpecialTab keeps its constructor value.
        if(context == null || guideService == null){
            return item;
        }
        LifecycleOwner lifecycleOwner = ViewLifecycleKt.findLifecycleOwner(item);
        if (lifecycleOwner == null) {
            return item;
        }
        // Each new region value updates isSpecialTab and redraws the label and menu through
        // applyTabState, using the last label it applied.
        guideService.observeState().observe(lifecycleOwner, new SafeObserver<Boolean>() {
            @Override
            protected void onDataReceived(Boolean data) {
                isSpecialTab = data;
                if(pendingTextRes != -1){
                    applyTabState(pendingTextRes);
                }
            }
        });
        return item;

    }

    //根据主题的变更更新光效
    private String getLottieFileName(){
        if (ThemeUtils.isDarkThemeActive()) {
            return "trade_dark.json";
        } else {
            return "trade_light.json";
        }
    }

    /**
     * Stops the hint animation and creates a new dialog on every call, so speechCallback always
     * refers to the dialog now on screen.
     */
    private void showSpeechDialog() {
        bottomItem.stopVoiceAnim();
        // speechDialog is assigned before the callback is attached and shown. onSpeechStart relies
        // on it being non-null.
        speechDialog = SpeechBottomDialog.newInstance(2);
        speechDialog.setSpeechListener(speechCallback);
        speechDialog.show(((AppCompatActivity) context).getSupportFragmentManager());
    }

    /**
     * Unlike the long-press path, this shows SpeechView's denial message both when permission is
     * denied and when it is permanently denied.
     */
    public void requestSpeechPermission() {
        PermissionUtils.requestPermission((Activity) context, FlavorSpeechRecognizer.RECORD_AUDIO_PERMISSIONS,
                new PermissionUtils.PermissionListener() {
                    @Override
                    public void onGranted() {
                        showSpeechDialog();
                    }

                    @Override
                    public void onDenied(String... permissions) {
                        SpeechView.showPermissionDenied((Activity) context);
                    }

                    @Override
                    public void onPermanentlyDenied(String... permissions) {
                        SpeechView.showPermissionDenied((Activity) context);
                    }
                });
    }

    @Override
    protected Fragment createFragment() {
        return new TradeHomeFragment();
    }

    /**
     * On selection, while the label is Trade_Alert_Plc_1001, a per-user counter rises up to 2. For
     * example, 0 becomes 1, and the next selection makes it 2 and stores that label's text as the
     * last tab name. Later selections leave both unchanged.
     */
    @Override
    public void onSelectedChanged(boolean isSelected) {
        if (isSelected) {
            refreshTabState();
            if (lastTabTextRes == R.string.Trade_Alert_Plc_1001 && getTabCount() < 2) {
                incrementTabCount();
                if (getTabCount() == 2) {
                    saveLastTabName(context.getString(R.string.Trade_Alert_Plc_1001));
                }
            }
        }
    }

    /**
     * Refreshes the button state and then the account home page when the fragment exists.
     */
    @Override
    public void onShow() {
        super.onShow();
        refreshTabState();
        if (fragment != null && fragment instanceof TradeHomeFragment) {
            ((TradeHomeFragment) fragment).refreshAccountHome();
        }
    }

    private void hideBadge() {
        bottomItem.playIcons();
    }

    @Override
    public String getKey() {
        return "home/trade";
    }

    /**
     * A Bundle is used only once the fragment is added and has a view; other data types are
     * ignored. brokerId is read from "brokerId", or from "broker_id" when that key is absent. A
     * missing or non-numeric value throws, and the outer catch drops the whole jump.
     */
    @Override
    public void onData(Object data) {
        if (data == null) {
            return;
        }
        if (data instanceof Bundle) {
            // retryCount counts every pass, retries included, and is reset once a Bundle is handled
            // or dropped. A Bundle arriving before the fragment view exists runs at counts 1, 2
            // and 3, then is dropped, so it gets about one second.
            retryCount++;
            Bundle bundle = (Bundle) data;
            if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                retryCount = 0;

                try {
                    int brokerId = 0;
                    if (bundle.containsKey("brokerId")) {
                        brokerId = Integer.parseInt(bundle.getString("brokerId"));
                    } else {
                        brokerId = Integer.parseInt(bundle.getString("broker_id"));
                    }
                    String paramsJson = bundle.getString("params_map");
                    HashMap<String, String> params = new HashMap<>();
                    if (!TextUtils.isEmpty(paramsJson)) {
                        try {
                            // If params_map is not valid JSON, the exception is swallowed and
                            // params stays an empty map.
                            params = JSON.parseObject(paramsJson,
                                    new TypeReference<HashMap<String, String>>() {
                                    }.getType());
                        } catch (Exception e) {
                        }
                    }
                    // Both values are cleared before onCommonAction, so an earlier tab selection
                    // or history key does not carry into this jump when the Bundle has no "tab".
                    TradeTabSelectViewModel.getInstance().getTabSelection().setValue(null);
                    TradeTabSelectViewModel.getInstance().getTabKey().setValue(null);
                    ((TradeHomeFragment) fragment).onCommonAction(brokerId, params);
                    if (bundle.containsKey("tab")) {
                        String tab = bundle.getString("tab");
                        TradeTabSelectViewModel.getInstance().getTabSelection().setValue(new Pair<>(brokerId, tab));
                        String history_type = bundle.getString("history_type");
                        if (!StringUtils.isEmpty(history_type)) {
                            TradeTabSelectViewModel.getInstance().getTabKey().setValue(history_type);
                        }
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            } else {
                if (retryCount % 3 == 0) {
                    //三次以后放弃处理
                    retryCount = 0;
                    return;
                }
                // handleJumpDelayed calls onData again with the same Bundle, so each 500 ms pass
                // goes through the same retryCount check.
                ThreadUtils.postOnMain(500, () -> handleJumpDelayed(data));
            }
        }
    }

    private void handleJumpDelayed(Object data) {
        onData(data);
    }


    /**
     * The XOR is true only when the value changes. The cached fragment is then dropped and the
     * manager is told, so a fragment matching the new mode can be created. The guide check runs on
     * every call where trade is shown and the activity is resumed, even when nothing changed.
     */
    @Override
    public void onShowTradeModelChanged(boolean isShowTrade) {
        Logger.log("Trade onShowTradeModelChanged:" + isShowTrade + ", mIsShowTrade = " + showTrade);
        if (isShowTrade ^ showTrade) {
            if (fragment != null) {
                fragment = null;
            }
            showTrade = isShowTrade;
            if (getManager() != null) {
                getManager().onTabVisibilityChanged(this);
            }
        }
        if (isShowTrade && isResumed()) {
            showOpenAccountGuide();
        }
    }

    /**
     * Returns true only when the activity found from context is in the RESUMED state; a missing
     * context or activity gives false.
     */
    private boolean isResumed() {
        // No context yet while the home screen has not built its tabs (a log-in from the start guide).
        FragmentActivity activity = context == null ? null : ContextKt.findFragmentActivity(context);
        if (activity != null) {
            return activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
        }
        return false;
    }

    @Override
    public boolean isFragmentEnabled() {
        return showTrade;
    }


    @Override
    public void onFeatureChanged2(String ticker) {

    }

    @Override
    public String getTitle() {
        return "trade";
    }

    /**
     * For example, if the stored last name equals the text of Portfolio_Choice_Scl_1009 and the
     * label becomes Trade_Alert_Plc_1001 while the counter is below 2, one CounterHolder is posted
     * when not in the special state. Any label other than Trade_Alert_Plc_1001 is stored as the
     * new last name.
     */
    @Override
    public void updateTabText(int tabTextRes, boolean onlyUpdate) {
        lastTabTextRes = tabTextRes;
        // The account list can load before the home screen builds this tab's button; the button
        // takes the current label when it is created.
        if (bottomItem == null) return;
        // Only the Trade_Alert_Plc_1001 label is swapped here; applyTabState swaps any label while
        // isSpecialTab is set.
        if (isSpecialTab && tabTextRes == R.string.Trade_Alert_Plc_1001) {
            bottomItem.setText(R.string.JY_ZHZB_SY_1088);
        } else {
            bottomItem.setText(tabTextRes);
        }
        if (tabTextRes == R.string.Trade_Alert_Plc_1001 && getTabCount() < 2
                && TextUtils.equals(getLastTabName(), context.getString(com.talvidor.library.trade.R.string.Portfolio_Choice_Scl_1009))) {
            if (!isSpecialTab) {
                EventBus.getDefault().post(new CounterHolder());
            }
        }
        if (tabTextRes != R.string.Trade_Alert_Plc_1001) {
            saveLastTabName(context.getString(tabTextRes));
        }
        // With onlyUpdate false, only the text is changed and the menu style stays as it was.
        if (onlyUpdate) {
            applyTabState(tabTextRes);
        }
        if(isResumed()){
            showOpenAccountGuide();
        }
    }

    /**
     * Defaults to 0 when nothing is stored for the current user.
     */
    private int getTabCount() {
        return AppSettings.getInstance().getInt(getTabCountKey(), 0);
    }

    private void incrementTabCount() {
        Logger2.debug("TradeHomeTab", "addCount");
        int count = getTabCount() + 1;
        AppSettings.getInstance().putInt(getTabCountKey(), count);
    }

    /**
     * Appends the username so each account has its own counter; without LoginService the bare
     * prefix is used as the key.
     */
    private String getTabCountKey() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        return "sp_key_trade_tab_count" + (loginService == null ? "" : loginService.getUsername());
    }

    private String getLastTabName() {
        return AppSettings.getInstance().getString(getLastTabNameKey());
    }

    private void saveLastTabName(String name) {
        AppSettings.getInstance().putString(getLastTabNameKey(), name);
    }

    /**
     * Appends the username in the same way as getTabCountKey, giving each user their own stored
     * last name.
     */
    private String getLastTabNameKey() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        return "sp_key_trade_tab_last_name_res" + (loginService == null ? "" : loginService.getUsername());
    }

    /**
     * -1 means applyTabState has not run yet; the region observer only reapplies after a first
     * run.
     */
    private int pendingTextRes = -1;

    /**
     * Records the label for later reapplication. The trade menu is shown for Trade_Alert_Plc_1001
     * or Portfolio_Choice_Scl_1009 outside the special state, and the voice animation starts while
     * trading is available and the shown count in AppSettings is below 2. Every other case gets
     * the normal menu.
     */
    private void applyTabState(int tabTextRes) {
        pendingTextRes = tabTextRes;
        bottomItem.setText(tabTextRes);
        if ((tabTextRes == R.string.Trade_Alert_Plc_1001 || tabTextRes == com.talvidor.library.trade.R.string.Portfolio_Choice_Scl_1009)
                && !isSpecialTab) {
            bottomItem.showTradeMenu();
            if (shouldShowSpeechHint() && AppSettings.getInstance().getTabShownCount() < 2) {
                bottomItem.startVoiceAnim();
            }
        } else {
            if (isSpecialTab) {
                bottomItem.setText(R.string.JY_ZHZB_SY_1088);
            }
            bottomItem.showNormalMenu();
        }
    }

    /**
     * Returns false for CnLegacy or when TradeService or its trade config is missing; otherwise it
     * returns the config's trade availability.
     */
    private boolean shouldShowSpeechHint() {
        if (BaseApplication.instance.isCnLegacy()) {
            return false;
        }
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService == null) {
            return false;
        }
        TickerTradeHandler tradeConfig = tradeService.getTradeConfig();
        if (tradeConfig == null) {
            return false;
        }
        return tradeConfig.isTradeAvailable();
    }

    public void updateBadge(boolean showBadge, boolean animate) {
        bottomItem.setContentVisible(showBadge, animate);
    }

    public void onTradeEnd() {

    }

    /**
     * Clears the pending setting before any check. Voice needs both trade availability and a
     * passing token check against the tab's context.
     */
    private boolean canUseVoice() {
        AppSettings.getInstance().clearPending();
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService == null) {
            return false;
        }
        TickerTradeHandler tradeConfig = tradeService.getTradeConfig();
        if (tradeConfig == null) {
            return false;
        }
        return tradeConfig.isTradeAvailable() && tradeConfig.checkTradeToken(context);
    }

    /**
     * Clears the hint animation and badge state on every refresh. The speech hint dialog shows
     * once, because the flag is cleared before it is shown. Also posts CounterHolder(2) unless in
     * the special state.
     */
    private void refreshTabState() {
        //隐藏动画
        bottomItem.stopVoiceAnim();
        hideBadge();
        boolean needSpeechHint = AppSettings.getInstance().needSpeechHint();
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            TickerTradeHandler tradeConfig = tradeService.getTradeConfig();
            if (needSpeechHint && tradeConfig != null && tradeConfig.isTradeAvailable() && context != null) {
                AppSettings.getInstance().clearSpeechHint();
                SpeechHintPopDialog.getInstance().show(((AppCompatActivity) context).getSupportFragmentManager());
            }
        }
        if (!isSpecialTab) {
            EventBus.getDefault().post(new CounterHolder(2));
        }
    }

    /**
     * Passes the fund broker id for 6 to BasicDataManager as a string, or null when there is none.
     * The Google guide is shown at most once per call, for the first active account whose gift
     * stock has arrived.
     */
    @Override
    public void onFinished() {
        Integer fundBrokerId = TradeAccountDataManager.getInstance().getFundBrokerId(6);
        BasicDataManager.getInstance(BaseApplication.instance, BaseApplication.instance.isCnLegacy())
                .setBrokerId(fundBrokerId == null ? null : fundBrokerId.toString());
        if (GoogleGuideHelper.getInstance().isEligible()) {
            ArrayList<AccountInfo> accounts = TradeAccountDataManager.getInstance().getAllAccounts();
            if (accounts != null && !accounts.isEmpty()) {
                for (AccountInfo account : accounts) {
                    if (account != null && account.isActive() && account.isGiftStockArrival()) {
                        GoogleGuideHelper.getInstance().show();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Persistent flag that is set after the popup is shown; while it is stored, neither
     * showOpenAccountGuide nor the task shows the popup again.
     */
    private final String showGuideKey = "KEY_SHOW_OPEN_ACCOUNT_GUIDE";
    /**
     * Shared by every Bundle passed to onData; it is reset when a Bundle is handled or dropped.
     */
    int retryCount = 0;

    /**
     * Re-checks the resumed state and the flag when it runs, because 500 ms have passed since it
     * was posted. The x offset centres the popup on the tab; the negative y offset of 116 or 112
     * dp, chosen by theme family, lifts it above the button.
     */
    private Runnable openAccountGuideTask = new Runnable() {

        @Override
        public void run() {
            try {
                if (isResumed() && !AppSettings.getInstance().getBoolean(showGuideKey, false)) {
                    OpenAccountGuidePopup popupWindow = new OpenAccountGuidePopup(context);
                    popupWindow.showAsDropDown(bottomItem, bottomItem.getWidth() / 2 - popupWindow.getWidth() / 2, -DisplayKt.dpToPx(ThemeUtils.isLightFamilyThemeActive() ? 116f : 112f, context));
                    AppSettings.getInstance().putBoolean(showGuideKey, true);
                }
            } catch (Exception ex) {
                Logger.log("showOpenAccountGuide", "", ex);
            }
        }
    };

    /**
     * Goes on only for a logged-in user who has derivative accounts but no active one and has not
     * yet seen the popup. Removing the pending task first means repeated calls within 500 ms lead
     * to a single run.
     */
    public void showOpenAccountGuide() {
        if (!AccountUtils.checkLoggedIn(false)) {
            return;
        }
        if (TradeAccountDataManager.getInstance().getDerivativeAccounts().isEmpty()) {
            return;
        }
        if (!TradeAccountDataManager.getInstance().getActiveDerivativeAccounts().isEmpty()) {
            return;
        }
        if (AppSettings.getInstance().getBoolean(showGuideKey, false)) {
            return;
        }
        bottomItem.removeCallbacks(openAccountGuideTask);
        bottomItem.postDelayed(openAccountGuideTask, 500);
    }
}
