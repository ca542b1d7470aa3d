/*
 * Runs the trading home screen as a fragment. It shows one content view at a time in
 * contentLayout: a loading or error view, an account list, or a single account's home view. Behind
 * a shared action bar it tints a header image and a mask. The presenter picks the content through
 * the TradeHomeView callbacks, while EventBus events, pull gestures and skin changes drive the
 * header's drawable, height and alpha. updateHeaderState is the central step: it picks a drawable
 * and scale factor per broker id and writes the derived alpha into a TradeAlphaModel shared across
 * the activity. EventBus registration, presenter listeners and content visibility follow the
 * page's user-visible state, and a guide bubble may be scheduled after some broker selections.
 */
package com.talvidor.library.broker.common.home;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.networkinterface.actapi.beans.TradeAdSenseItem;
import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.core.framework.baseui.bubble.ClosableBubblePopup;
import com.talvidor.core.framework.baseui.bubble.GuideBubblePopup;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.guide.GuideManager;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.dimen.SizeKtx;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.broker.common.home.activity.TradeAccountActivity;
import com.talvidor.library.broker.common.home.model.TradeAlphaModel;
import com.talvidor.library.broker.common.home.page.adsense.TradeAdSenseDialog;
import com.talvidor.library.broker.common.home.page.fragment.assets.dialog.au.AuCopyAccountInfoDialogLauncher;
import com.talvidor.library.broker.common.home.view.AccountHomeView;
import com.talvidor.library.broker.common.home.view.TradeHomeLoadingView;
import com.talvidor.library.broker.common.home.view.list.AccountListView;
import com.talvidor.library.broker.common.home.view.pop.BrokerSelectAdapter;
import com.talvidor.library.broker.common.home.view.state.base.StatusHost;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.mananger.banner.BannerDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.views.pull.listener.PullStateListener;
import com.talvidor.views.skin.listener.SkinChangeListener;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Works in two modes chosen by arguments. Single-broker mode shows the one account passed in. The
 * default mode loads all accounts through TradeAccountDataManager and lets the presenter choose.
 */
public class TradeHomeFragment extends BaseViewPagerVisibleFragment<TradeHomeFragmentPresenter> implements TradeHomeFragmentPresenter.TradeHomeView, AccountListView.DragRefreshListener, PullStateListener, SkinChangeListener {
    private static final String TAG = "TradeHomeFragment";

    /**
     * Argument keys. newInstance writes all five and initArguments reads four of them, while
     * INTENT_KEY_NEED_MARGIN_TOP is read by applyTopMargin.
     */
    private static final String INTENT_KEY_SINGLE_BROKER_MODEL = "intent_key_single_broker_model";
    private static final String INTENT_KEY_ALLOW_SWITCH = "intent_key_allow_switch";
    private static final String INTENT_KEY_ACCOUNT_INFO = "intent_key_account_info";
    private static final String INTENT_KEY_NEED_MARGIN_TOP = "intent_key_need_margin_top";
    private static final String INTENT_KEY_IS_HOME_PAGE = "intent_key_is_home_page";

    protected ActionBar actionBar;
    private View bgView;
    protected FrameLayout contentLayout;
    private AppCompatImageView bgImage;
    private View maskView;
    private TradeAlphaModel alphaModel;
    /**
     * True while the account list or an account home view is the content. showError then only
     * shows a toast instead of replacing that content, and showEmptyCache resets the flag to
     * false.
     */
    protected boolean showingOverlay = false;
    public boolean singleBrokerMode = false;
    private boolean allowSwitch = true;
    private AccountInfo accountInfo;
    protected boolean isHomePage = true;
    /**
     * Upper bound for the header image alpha, set per broker and theme in updateHeaderState (0.8,
     * 0.9 or 1). The mask alpha is always set to scaleFactor minus the image alpha, so the two sum
     * to it.
     */
    private float scaleFactor = 1.0f;
    /**
     * Base pixel height of the header image. updateHeaderState sets it for broker ids 0, 1, 8, 100
     * and 200 and leaves it unchanged otherwise; updateHeaderHeight grows the image from it.
     */
    private int headerHeight = 0;
    /**
     * Header image alpha before the per-call alpha factor. Dividing it by scaleFactor gives the
     * fraction that updateHeaderState carries over when the scale factor changes.
     */
    private float currentAlpha = 1.0f;
    /**
     * Cleared for header cases 100 and 200, so HomeSortState events stop changing the alpha while
     * one of those headers is shown.
     */
    private boolean alphaEnabled = true;
    /**
     * Time of the last opening rotation of the title arrow; animateDropIcon uses it to drop
     * repeats within 250 ms.
     */
    private long lastDropdownAnimTime = 0;
    /**
     * Last broker id and selected flag passed to updateHeaderState, stored before the -1
     * normalisation so onSkinChanged can redraw the same header.
     */
    private Integer lastBrokerId = null;
    private boolean lastSelected = false;

    /**
     * Set when the guide bubble is shown, and cleared only when a pending guide is withdrawn in
     * onUserInvisible. While it is set, BrokerSelection events schedule no guide.
     */
    private boolean guideShown = false;
    /**
     * Created lazily on the main looper; it only ever carries the delayed showGuide call.
     */
    private Handler handler = null;
    private GuideBubblePopup guidePopup = null;

    /**
     * Every instance built here is in single-broker mode and skips the status-bar top margin on
     * the action bar. The account is stored as a Serializable and read back in initArguments.
     */
    public static TradeHomeFragment newInstance(AccountInfo accountInfo, boolean allowSwitch, boolean isHomePage) {
        TradeHomeFragment intance = new TradeHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(INTENT_KEY_SINGLE_BROKER_MODEL, true);
        bundle.putBoolean(INTENT_KEY_IS_HOME_PAGE, isHomePage);
        bundle.putSerializable(INTENT_KEY_ACCOUNT_INFO, accountInfo);
        bundle.putBoolean(INTENT_KEY_ALLOW_SWITCH, allowSwitch);
        bundle.putBoolean(INTENT_KEY_NEED_MARGIN_TOP, false);
        intance.setArguments(bundle);
        return intance;
    }

    @Override
    protected TradeHomeFragmentPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Subclasses can override this to supply their own presenter to createPresenter.
     */
    protected TradeHomeFragmentPresenter newPresenter() {
        return new TradeHomeFragmentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_trade_home_fragment;
    }

    /**
     * Without arguments the field defaults stay, which means the all-broker mode with switching
     * allowed; absent keys fall back to those same defaults.
     */
    @Override
    protected void initArguments() {
        super.initArguments();
        if (getArguments() == null) {
            return;
        }
        singleBrokerMode = getArguments().getBoolean(INTENT_KEY_SINGLE_BROKER_MODEL, false);
        allowSwitch = getArguments().getBoolean(INTENT_KEY_ALLOW_SWITCH, true);
        accountInfo = (AccountInfo) getArguments().getSerializable(INTENT_KEY_ACCOUNT_INFO);
        isHomePage = getArguments().getBoolean(INTENT_KEY_IS_HOME_PAGE, true);
    }

    @Override
    protected void initView() {
        // Scoped to the activity, so every fragment of that activity that asks for TradeAlphaModel
        // gets this same instance and sees the alpha written here.
        this.alphaModel = new ViewModelProvider(requireActivity()).get(TradeAlphaModel.class);
        maskView = findViewById(R.id.iv_mask);
        bgImage = findViewById(R.id.iv_bg);
        bgImage.setVisibility(View.VISIBLE);
        this.actionBar = findViewById(R.id.trade_action_bar);
        this.bgView = findViewById(R.id.bgView);
        this.contentLayout = findViewById(R.id.contentLayout);
        // Must run after actionBar is looked up, because applyTopMargin and initActionBar both use
        // it.
        applyTopMargin();
        initActionBar();
        // Only the all-broker mode listens for account data. Its onFinished re-runs presenter.init
        // and its error callback shows the error view.
        if (!singleBrokerMode) {
            TradeAccountDataManager.getInstance().addListener(this.loadListener);
        }
        // The space is sized to the status bar height and kept only when the host is
        // TradeAccountActivity.
        Space space = findViewById(R.id.space);
        ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeightPx(getContext());
        space.setLayoutParams(layoutParams);

        if (!(getActivity() instanceof TradeAccountActivity)) {
            space.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Single-broker mode hands the given account straight to the presenter. Otherwise
        // presenter.init decides what to show from the loaded accounts.
        if (singleBrokerMode) {
            presenter.showAccount(accountInfo, allowSwitch);
        } else {
            presenter.init();
        }
    }

    private void initActionBar() {
        // The divider line under the action bar stays only when this fragment is not the home
        // page.
        if (isHomePage) {
            actionBar.setHasActionBarDiv(false);
        }
        actionBar.clearBackground();
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimensionPixelSize since that
        // already returns pixels.
        actionBar.getTitleView().setTextSize(0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd20));
        actionBar.getTitleView().setBold(true);
    }

    @Subscribe
    public void onEvent(HomeSelectionState state) {
        updateHeaderState(state.getSelectedId(), state.getWeight(), false);
    }

    @Subscribe
    public void onEvent(BrokerSelection e) {
        // The header is applied at full alpha. Then, unless the guide was already shown, a guide
        // may be scheduled below.
        updateHeaderState(e.brokerId, 1f, e.selected);
        if (guideShown == true) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Dropping any showGuide still queued means only the last of several quick selections can
        // post one. A selection with an id above 1 only cancels the pending guide.
        handler.removeCallbacksAndMessages(null);
        if (e.brokerId != null && e.brokerId <= 1) {
            handler.postDelayed(this::showGuide, 100);
        }
    }

    @Subscribe
    public void onEvent(HomeSortState state) {
        // Ignored while the header is in case 100 or 200.
        if (!alphaEnabled) {
            return;
        }
        alphaModel.getAlpha().setValue(state.getWeight());
        // Example: with scaleFactor 0.9 and weight 0.5, the image alpha is 0.45 and the mask is
        // 0.9 - 0.45 = 0.45, while the model gets the unscaled 0.5.
        currentAlpha = scaleFactor * state.getWeight();
        bgImage.setAlpha(currentAlpha);
        maskView.setAlpha(scaleFactor - bgImage.getAlpha());
        // The sort index is used as extra header height in pixels; negative values leave the
        // height alone.
        updateHeaderHeight(state.getSortIndex());
    }

    /**
     * Picks the header drawable, height and scaleFactor for a broker id, then writes the image,
     * mask, bgView and shared-model alpha. The alpha argument scales the result on top of the kept
     * fraction.
     */
    private void updateHeaderState(Integer brokerId, float alpha, boolean selected) {
        // Fraction of the maximum alpha currently shown, computed with the old scaleFactor before
        // the switch may change it. Example: currentAlpha 0.45 with scaleFactor 0.9 gives 0.5, so
        // moving to a 0.8 case makes currentAlpha 0.4.
        float baseSpaceFactor = currentAlpha / scaleFactor;
        lastBrokerId = brokerId;
        lastSelected = selected;
        // A null id, or any other id while AccountMaskSwitch is enabled, becomes -1 and falls into
        // the default case. This also means the switch below never unboxes a null.
        if (brokerId != null && brokerId == 100) {
            // 100 is kept even when the account mask switch is on
        } else if (brokerId == null || AccountMaskSwitch.isEnabled()) {
            brokerId = -1;
        }

        // 0 means no drawable: the image and mask are hidden and the shared model alpha is set to
        // 0.
        int bgImgRes = 0;
        // theme attribute for the bgView background, -1 for none
        int titleColor = -1;
        alphaEnabled = true;
        switch (brokerId) {
            case 0:
            case 1:
                applyTitleColors(false);
                if (ThemeUtils.isDarkThemeActive()) {
                    bgImgRes = R.drawable.ic_magic_bg_dark;
                } else {
                    bgImgRes = R.drawable.ic_magic_bg;
                }
                // Before the first layout the measured width is 0, so the screen width is used
                // instead. Example: 1080 px gives a header of (int)(1080 / 1.62) = 666 px.
                int width = bgImage.getMeasuredWidth();
                if (width == 0) {
                    width = SizeKtx.getScreenWidth();
                }
                headerHeight = (int) (width / 1.62f);

                // The default theme caps the image alpha at 0.9 and the black theme at 0.8; other
                // themes use 1.
                if (ThemeUtils.isDefaultThemeActive()) {
                    scaleFactor = 0.9f;
                } else if (ThemeUtils.isBlackThemeActive()) {
                    scaleFactor = 0.8f;
                } else {
                    scaleFactor = 1f;
                }
                titleColor = com.talvidor.resource.R.attr.zx008;
                break;
            case 8://IPO
                applyTitleColors(false);
                if (ThemeUtils.isDarkThemeActive()) {
                    bgImgRes = R.drawable.hk_ipo_head_dark;
                } else {
                    bgImgRes = R.drawable.ipo_trade_head_bg;
                }
                // Same width fallback as above. Example: 1080 px gives (int)(1080 / 2.01) = 537
                // px.
                int ipoWidth = bgImage.getMeasuredWidth();
                if (ipoWidth == 0) {
                    ipoWidth = SizeKtx.getScreenWidth();
                }
                headerHeight = (int) (ipoWidth / 2.01f);
                scaleFactor = 1f;
                break;
            case 200:
                if (ThemeUtils.isDarkThemeActive()) {
                    bgImgRes = R.drawable.open_account_head_black;
                } else {
                    bgImgRes = R.drawable.open_account_head_light;
                }
                // Height is the status bar plus 44 dp plus 40 dp plus one pixel. This case and
                // case 100 force baseSpaceFactor to 1, so the image starts at full alpha, and both
                // turn off alphaEnabled.
                headerHeight = StatusBarUtils.getStatusBarHeightPx(getContext()) + SizeKtx.dpToPx(44) + SizeKtx.dpToPx(40) + 1;
                titleColor = com.talvidor.resource.R.attr.zx008;
                applyTitleColors(true);
                alphaEnabled = false;
                scaleFactor = 1f;
                baseSpaceFactor = 1f;
                break;
            case 100:
                if (ThemeUtils.isDarkThemeActive()) {
                    if (selected) {
                        bgImgRes = R.drawable.open_account_head_new_black;
                    } else {
                        bgImgRes = R.drawable.open_account_head_black;
                    }
                } else {
                    if (selected) {
                        bgImgRes = R.drawable.open_account_head_new_light;
                    } else {
                        bgImgRes = R.drawable.open_account_head_light;
                    }
                }
                // Height is the status bar plus 44 dp only. The drawable depends on both the theme
                // and the selected flag.
                headerHeight = StatusBarUtils.getStatusBarHeightPx(getContext()) + SizeKtx.dpToPx(44);
                titleColor = com.talvidor.resource.R.attr.zx008;
                applyTitleColors(true);
                alphaEnabled = false;
                scaleFactor = 1f;
                baseSpaceFactor = 1f;
                break;
            default:
                // Unknown ids and -1 only recolour the title; the previous headerHeight and
                // scaleFactor stay.
                applyTitleColors(false);
                break;
        }
        // Example: scaleFactor 0.8, baseSpaceFactor 0.5 and alpha 1 give an image alpha of 0.4, a
        // mask of 0.8 - 0.4 = 0.4, and a model value of 0.4 / 0.8 = 0.5.
        currentAlpha = scaleFactor * baseSpaceFactor;
        bgImage.setAlpha(currentAlpha * alpha);
        maskView.setAlpha(scaleFactor - bgImage.getAlpha());
        alphaModel.getAlpha().setValue(bgImgRes == 0 ? 0.0f : (bgImage.getAlpha() / scaleFactor));
        bgView.setAlpha(alpha);
        // The tag holds the drawable last applied, so size, image, visibility and background are
        // rewritten only when the drawable changes. onSkinChanged clears the tag to force this.
        if (bgImage.getTag() == null || ((Integer) bgImage.getTag()).intValue() != bgImgRes) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = headerHeight;
            bgImage.setImageResource(bgImgRes);
            bgImage.setTag(bgImgRes);
            bgImage.setVisibility(bgImgRes == 0 ? View.GONE : View.VISIBLE);
            maskView.setVisibility(bgImgRes == 0 ? View.GONE : View.VISIBLE);
            // The -1 default marks "no attribute", so only cases that set a title colour attribute
            // get a solid bgView background; the others become transparent.
            if (titleColor > 0) {
                bgView.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), titleColor));
            } else {
                bgView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }


    /**
     * Does nothing in the dark theme or when detached. lightIfTransparent chooses the fixed
     * zx001_dark colour over the themed zx001, and the chosen colour goes to the drop-down arrow,
     * the four side icons, the menu text and the title.
     */
    private void applyTitleColors(boolean lightIfTransparent) {
        if (!ThemeUtils.isDarkThemeActive() && getContext() != null) {
            int color = lightIfTransparent ? ContextCompat.getColor(getContext(), com.talvidor.resource.R.color.zx001_dark) : ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx001);
            ((ImageView) actionBar.findViewById(com.talvidor.core.R.id.title_drop_down_icon_id)).setColorFilter(color);
            ((ImageView) this.actionBar.findViewById(R.id.l1_iv)).setColorFilter(color);
            ((ImageView) this.actionBar.findViewById(com.talvidor.core.R.id.l2_iv)).setColorFilter(color);
            ((ImageView) this.actionBar.findViewById(R.id.r1_iv)).setColorFilter(color);
            ((ImageView) this.actionBar.findViewById(R.id.r2_iv)).setColorFilter(color);
            ((TextView) this.actionBar.findViewById(R.id.r2_menu_icon)).setTextColor(color);
            this.actionBar.getTitleView().setTextColor(color);
        }
    }

    private void updateHeaderHeight(int moreHeight) {
        if (moreHeight < 0) {
            return;
        }
        int bgHeight = headerHeight;
        ViewGroup.LayoutParams layoutParams = bgImage.getLayoutParams();
        // Works out to headerHeight plus moreHeight. Example: 200 and 50 give 200 * (250 / 200) =
        // 250 px. It always starts from headerHeight, so repeated calls do not accumulate.
        layoutParams.height = (int) (bgHeight * ((bgHeight + moreHeight) * 1.0f / bgHeight));
        bgImage.setLayoutParams(layoutParams);
    }

    private void applyTopMargin() {
        // The margin applies by default; newInstance turns it off.
        boolean needMargin = true;
        if (getArguments() != null) {
            needMargin = getArguments().getBoolean(INTENT_KEY_NEED_MARGIN_TOP, true);
        }
        if (needMargin) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBar.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeightPx(getContext()), 0, 0);
            actionBar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Acts only in the all-broker mode. Nothing happens when there is no content, when the broker
     * id is unknown, or when the content is neither of the two kinds checked below.
     */
    public void onCommonAction(int brokerId, HashMap<String, String> params) {
        // only in the all broker model
        if (singleBrokerMode) {
            return;
        }
        Logger2.debug(TAG, "commonAction, brokerId:" + brokerId + " params:" + JSON.toJSON(params));
        if (contentLayout.getChildCount() > 0) {
            View childView = contentLayout.getChildAt(0);
            if (childView == null) return;
            AccountInfo accountInfo = HomeAccountManager.getAccountByBrokerId(brokerId);
            if (accountInfo == null) return;
            // With an account home view, or an account for which TradeHelper.isBroker88 holds, the
            // content switches in place and the switch is marked as user-made. From the account
            // list, TradeAccountActivity opens with the params instead.
            if (childView instanceof AccountHomeView || TradeHelper.isBroker88(accountInfo)) {
                Logger.log(TAG, "got to AccountHomeView");
                if (presenter != null) {
                    presenter.markUserSwitched();
                }
                setAccount(accountInfo);
            } else if (childView instanceof AccountListView) {
                Logger.log(TAG, "got to TradeAccountActivity");
                TradeAccountActivity.start(getContext(), accountInfo, params);
            }
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        Log.i(TAG, "AAATradeHomeFragment onUserVisible: ");
        // Events arrive only while the page is user-visible, because onUserInvisible unregisters.
        // Each show also triggers a fresh account refresh.
        EventBus.getDefault().register(this);
        TradeAccountDataManager.getInstance().refreshData();

        onPageShown();
        setStateChildVisible(true);
        if (presenter != null) {
            presenter.registerListeners();
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // The isRegistered check means unregister runs only after a registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        onPageHidden();
        setStateChildVisible(false);
        if (presenter != null) {
            presenter.unregisterListeners();
        }
        // A visible guide is dismissed. A guide still pending is removed from GuideManager,
        // dismissed through a post on its content view and released, and guideShown is reset so a
        // later BrokerSelection can schedule it again. In any other state the popup reference is
        // kept.
        if (guidePopup != null) {
            boolean isPending = guidePopup.isPending();
            if (guidePopup.isShowing()) {
                guidePopup.dismiss();
                guidePopup = null;
            } else if (isPending) {
                // the guide is still waiting to be shown: hand it back to GuideManager and dismiss it
                guideShown = false;
                View popView = guidePopup.getContentView();
                if (popView != null) {
                    GuideBubblePopup guidePopupInLocal = guidePopup;
                    GuideManager.INSTANCE.removeGuide(guidePopupInLocal);
                    popView.post(guidePopupInLocal::dismiss);
                }
                guidePopup.release();
                guidePopup = null;
            }
        }
    }

    /**
     * Forwards visibility to the first content child when it is a StatusHost; other children are
     * left alone.
     */
    private void setStateChildVisible(boolean visible) {
        Logger2.info(TAG, "changeFragmentVisible :" + visible);
        if (contentLayout == null) {
            return;
        }
        if (contentLayout.getChildCount() > 0) {
            View childView = contentLayout.getChildAt(0);
            if (childView != null && childView instanceof StatusHost) {
                StatusHost baseStateView = (StatusHost) childView;
                if (visible) {
                    baseStateView.onVisible();
                } else {
                    baseStateView.onInvisible();
                }
            }
        }
    }

    @Override
    public void showBackButton(boolean visible) {
        if (!visible) {
            actionBar.clearLeftItem();
            return;
        }
        // Adds an item with id -1 whose callback finishes the host activity, if attached.
        actionBar.setLeftItem(new ActionBar.CallbackMenuItem(-1, this::closeActivity));
    }

    private void closeActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showBrokerList(List<AccountInfo> brokerList, boolean customRight) {
        // A null or empty list counts as 0. The drop-down arrow and title click are set only for
        // two or more accounts with switching allowed; otherwise both are removed.
        int brokerCount = CollectionUtils.isEmpty(brokerList) ? 0 : brokerList.size();
        if (brokerCount > 1 && allowSwitch) {
            actionBar.setTitleRightImage(R.drawable.ic_zhankai_24);
            actionBar.setTitleClickListener((view) -> {
                onTitleClick(brokerList, customRight, view);
            });
            LinearLayout.LayoutParams rightIvLp = (LinearLayout.LayoutParams) actionBar.getTitleDropDownIconIv().getLayoutParams();
            rightIvLp.leftMargin = DensityUtils.dpToPx(getContext(), 0.0F);
        } else {
            actionBar.setTitleRightImage(-1);
            actionBar.setTitleClickListener(null);
        }
    }

    private void onTitleClick(List brokerList, boolean customRight, View view) {
        showAccountDropdown(view, brokerList, customRight);
    }

    /**
     * Builds a dropdown of the accounts with the current one marked, rotates the arrow open and
     * anchors the dropdown below the title. Closing it rotates the arrow back.
     */
    protected void showAccountDropdown(View anchor, List<AccountInfo> brokerList, boolean customRight) {
        if (anchor == null) return;
        if (CollectionUtils.isEmpty(brokerList)) {
            return;
        }
        final BrokerSelectAdapter dropdown = new BrokerSelectAdapter(getContext(),
                brokerList, customRight, this.getCurrentAccount(), true);
        dropdown.setOnBrokerSelectListener(new BrokerSelectAdapter.OnBrokerSelectListener() {
            @Override
            public void onBrokerSelected(AccountInfo accountInfo) {
                AccountInfo current = TradeHomeFragment.this.getCurrentAccount();
                // Picking the broker already shown does nothing.
                if (current != null && accountInfo.brokerId == current.brokerId) {
                    return;
                }
                // an AU account that is not active or in audit shows the copy-info dialog instead
                if (TradeHelper.isAuBroker(accountInfo) && !"active".equals(accountInfo.status)
                        && !"auditing".equals(accountInfo.status) && !"audit_success".equals(accountInfo.status)
                        && !"audit_failure".equals(accountInfo.status)) {
                    // The dialog appears for an AU account whose status is none of the four
                    // listed, and the selection is then not applied.
                    AuCopyAccountInfoDialogLauncher.newInstance(accountInfo).show(getChildFragmentManager());
                    return;
                }
                // Stores the choice in accountInfo, replacing the account passed through the
                // arguments.
                TradeHomeFragment.this.accountInfo = accountInfo;
                if (presenter != null) {
                    presenter.markUserSwitched();
                }
                setAccount(accountInfo);
            }

            @Override
            public void onAddBrokerClick() {
                // Adding a broker also counts as a user switch and replaces the content with the
                // account list.
                if (presenter != null) {
                    presenter.markUserSwitched();
                }
                TradeHomeFragment.this.showNoAccount();
            }
        });
        dropdown.setOnDismissListener(() -> {
            onDropdownDismissed();
        });
        animateDropIcon(true);
        dropdown.showAsDropDown(actionBar.getTitleView());
    }

    private void onDropdownDismissed() {
        animateDropIcon(false);
    }

    private void animateDropIcon(boolean reverse) {
        // Only opening is throttled. Example: a second open at 1100 ms after one at 1000 ms is
        // dropped, while closing always animates.
        if (reverse && System.currentTimeMillis() - lastDropdownAnimTime < 250) {
            return; // 动画执行中忽略重复触发
        }
        lastDropdownAnimTime = System.currentTimeMillis();
        actionBar.getTitleDropDownIconIv().animate().rotation(reverse ? 180F : 0F).setDuration(250).start();
    }

    @Override
    public void showEmptyCache() {
        // Resets the header to the default case and clears the overlay flag. An existing loading
        // view is reused; any other content is cleared and a new loading view takes its place.
        updateHeaderState(null, 1f, false);
        showingOverlay = false;
        Logger2.debug(TAG, "showLoadingLayout");
        if (contentLayout.getChildCount() > 0) {
            View childView = contentLayout.getChildAt(0);
            if (childView instanceof TradeHomeLoadingView) {
                ((TradeHomeLoadingView) childView).showLoading();
                return;
            }
            clearContent();
        }
        TradeHomeLoadingView loadingView = new TradeHomeLoadingView(getContext());
        loadingView.setupActionBar(actionBar);
        loadingView.showLoading();
        contentLayout.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showError(String errorMsg) {
        // With the account list or an account home on screen, the error appears only as a toast,
        // and only if the fragment is visible.
        if (showingOverlay) {
            if (this.isVisible()) {
                ToastHelper.showToast(errorMsg);
            }
            return;
        }
        updateHeaderState(null, 1f, false);
        Logger2.debug(TAG, "showErrorLayout");
        if (contentLayout.getChildCount() > 0) {
            View childView = contentLayout.getChildAt(0);
            // An existing loading view switches to its retry state. Both retry handlers show
            // loading again and refresh the account data; in the all-broker mode the data listener
            // then re-runs presenter.init or shows the error again.
            if (childView instanceof TradeHomeLoadingView) {
                ((TradeHomeLoadingView) childView).showNoDataWithRetry(this::onLoadingRetry);
                return;
            }
            clearContent();
        }
        TradeHomeLoadingView errorView = new TradeHomeLoadingView(getContext());
        errorView.setupActionBar(actionBar);
        errorView.showNoDataWithRetry(this::onErrorRetry);
        contentLayout.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void onLoadingRetry(View view) {
        showEmptyCache();
        //retry
        TradeAccountDataManager.getInstance().refreshData();
    }

    private void onErrorRetry(View view) {
        showEmptyCache();
        //retry
        TradeAccountDataManager.getInstance().refreshData();
    }

    @Override
    public void showNoAccount() {
        // Marked as overlay so later load errors only show a toast. An account list already shown
        // is kept as it is.
        showingOverlay = true;
        Logger2.debug(TAG, "showAccountList");
        if (contentLayout.getChildCount() > 0) {
            View childView = contentLayout.getChildAt(0);
            if (childView instanceof AccountListView) {
                return;
            }
            clearContent();
        }
        AccountListView accountListView = new AccountListView(getContext());
        accountListView.setOnDragRefreshLayout(this);
        accountListView.setupActionBar(actionBar);
        // A new list gets onVisible only when the page is visible now; later changes arrive
        // through setStateChildVisible.
        if (isUserVisible()) {
            accountListView.onVisible();
        }
        // The mask is dd82 high under the account list and dd122 under an account home view.
        ViewGroup.LayoutParams layoutParams = maskView.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd82);
        maskView.setLayoutParams(layoutParams);
        contentLayout.addView(accountListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onPullMove(float maxHeight, float dragHeight) {

    }

    @Override
    public void onPullDown(float moveHeight) {
        // Fades the header over the first 84 dp of pull. Example: a pull of half that gives
        // scaleSize 0.5, so the image alpha is scaleFactor * 0.5 and the model gets 0.5. Pulls of
        // 84 dp or more give 0.
        float scaleSize = moveHeight / DensityUtils.dpToPx(getContext(), 84.0F);
        scaleSize = 1 - (scaleSize > 1 ? 1 : scaleSize);
        bgImage.setAlpha(scaleFactor * scaleSize);
        maskView.setAlpha(scaleFactor - bgImage.getAlpha());
        alphaModel.getAlpha().setValue(scaleSize);
    }

    @Override
    public void setAccount(AccountInfo accountInfo) {
        // Always builds a new AccountHomeView, even for the account already shown, after
        // clearContent releases the old one. The view is added to the layout before it is bound to
        // the action bar and the account.
        showingOverlay = true;
        Logger2.debug(TAG, "showTradeHomeView");
        clearContent();
        AccountHomeView accountHomeView = new AccountHomeView(getContext());
        contentLayout.addView(accountHomeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        accountHomeView.bindActionBar(actionBar, accountInfo);
        accountHomeView.setAccount(accountInfo);
        if (isUserVisible()) {
            accountHomeView.onVisible();
        }
        ViewGroup.LayoutParams layoutParams = maskView.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd122);
        maskView.setLayoutParams(layoutParams);
    }

    @Override
    public AccountInfo getCurrentAccount() {
        // Returns null unless an account home view is the first content child; the dropdown then
        // has no current account to mark.
        if (contentLayout.getChildCount() > 0) {
            View view = contentLayout.getChildAt(0);
            if (view instanceof AccountHomeView) {
                return ((AccountHomeView) view).getCurDisplayAccount();
            }
        }
        return null;
    }

    @Override
    public void showAdSense(String adPosition, TradeAdSenseItem item) {
        // Shown only while visible and attached. The show count is raised when the dialog is
        // dismissed, so an ad that was never shown is not counted.
        if (isUserVisible() && getContext() != null) {
            TradeAdSenseDialog dialog = new TradeAdSenseDialog(getContext(), item);
            dialog.setOnDismissListener(dialog1 -> dismissAdCallback(adPosition, item, dialog1));
            dialog.show();
        }
    }

    private static void dismissAdCallback(String adPosition, TradeAdSenseItem item, DialogInterface dialog) {
        BannerDataManager.getInstance().incrementShowCount(adPosition, item);
    }

    /**
     * An AccountHomeView is released before it is removed from the content layout.
     */
    public void clearContent() {
        //clear content
        int count = contentLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = contentLayout.getChildAt(i);
            if (view != null) {
                if (view instanceof AccountHomeView) {
                    ((AccountHomeView) view).release();
                }
                contentLayout.removeView(view);
            }
        }
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public void onSkinChanged(int newSkin) {
        // reapply the current header so its drawable follows the new theme
        bgImage.setTag(null);
        // With the tag cleared, the drawable check in updateHeaderState fails, so drawable, size,
        // visibility and bgView colour are reapplied with the current bgView alpha. The tag is
        // therefore set again before the cast below.
        updateHeaderState(lastBrokerId, bgView.getAlpha(), lastSelected);
        int currentBgRes = (Integer) bgImage.getTag();
        // Only the two magic drawables also get a background drawable matching the current theme;
        // any other header has its background cleared.
        if (currentBgRes != R.drawable.ic_magic_bg && currentBgRes != R.drawable.ic_magic_bg_dark) {
            bgImage.setBackground(null);
        } else if (ThemeUtils.isDarkThemeActive()) {
            bgImage.setBackgroundResource(R.drawable.ic_magic_bg_dark);
        } else {
            bgImage.setBackgroundResource(R.drawable.ic_magic_bg);
        }
    }

    private void showGuide() {
        if (getContext() == null) {
            return;
        }
        // Set before the showing check, so even a call that finds a guide already on screen counts
        // as shown. The bubble is anchored at the right menu icon with a -6 dp top margin, and a
        // click opens the trade account setting route.
        guideShown = true;
        if (guidePopup != null && guidePopup.isShowing()) {
            return;
        }
        guidePopup = new ClosableBubblePopup(requireContext())
                .setTextRes(R.string.User_Guide_Notes_1003)
                .setClickListener(this::onGuideClick)
                .setConfigName("trade_account_setting_tips");
        guidePopup.setTopMargin(-SizeKtx.dpToPx(6));

        guidePopup.showAtAnchor(actionBar.getR2MenuIcon());
    }

    private void onGuideClick(View v) {
        JumpRouter.jump(getContext(), "trade_account_setting_activity");
    }

    /**
     * Refreshes the status of an account home view when it is the content. Before initView, or
     * with other content, nothing happens.
     */
    public void refreshAccountHome() {
        if (contentLayout == null) {
            return;
        }
        if (contentLayout.getChildCount() > 0) {
            View childView = contentLayout.getChildAt(0);
            if (childView instanceof AccountHomeView) {
                ((AccountHomeView) childView).refreshStatus();
            }
        }
    }

    /**
     * Created with the fragment and registered in initView only in the all-broker mode.
     */
    private final TradeStateListener loadListener = new TradeStateListener() {
        @Override
        public void onFinished() {
            // Each finished data load re-runs presenter.init, and each error message from the
            // manager goes to showError.
            if (presenter != null) {
                presenter.init();
            }
        }

        @Override
        public void onFeatureChanged2(String msg) {
            Logger2.error(TAG, "loadData error:" + msg);
            showError(msg);
        }
    };
}
