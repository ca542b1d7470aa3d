/*
 * Hosts the trade account list: a RecyclerView inside a pull-to-refresh layout, fed by
 * AccountListPresenter's live data, plus a password login view inflated from a stub when a login
 * is needed. Visibility drives polling. onVisible starts it if a token exists and otherwise
 * switches to the login view, while onInvisible, onLoginRequired and detachPresenter stop it.
 * onLoginRequired and onLoginSuccess swap between the login view and the list, and clear or
 * rebuild the action bar's settings icon. Scroll and header-pull movement goes to a
 * DragRefreshListener, and header-draw indices and background changes are broadcast on EventBus.
 */
package com.talvidor.library.broker.common.home.view.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.activity.MvpBaseLinearLayout;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.databus.SafeObserver;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.ui.lifecycle.ViewLifecycleKt;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.broker.common.home.BrokerSelection;
import com.talvidor.library.broker.common.home.HomeSortState;
import com.talvidor.library.broker.common.home.activity.TradeAccountActivity;
import com.talvidor.library.broker.common.home.view.pwd.TradePwdLoginView;
import com.talvidor.library.broker.common.home.view.state.base.StatusHost;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.views.skin.listener.SkinChangeListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AccountListView extends MvpBaseLinearLayout implements AccountListPresenter.LoginListener, StatusHost, SkinChangeListener {

    private RecyclerView recyclerView;
    private VpSwipeRefreshLayout refreshLayout;
    private AccountListAdapter adapter;
    private TradePwdLoginView pwdLoginView;
    private ActionBar actionBar;
    private DragRefreshListener dragListener;
    /**
     * Sum of every vertical scroll delta; nothing in this class resets it.
     */
    int scrollOffset = 0;

    @Override
    protected BasePresenter createPresenter() {
        return createAccountListPresenter();
    }

    public AccountListView(Context context) {
        this(context, null);
    }

    public AccountListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.rv_account_list);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Each header draw reports an index that is rebroadcast as a HomeSortState event.
        refreshLayout.setTopDrawListener(this::onTopDraw);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down 30px and then up 10px leaves the offset at 20, and that total is
                // what the listener receives.
                scrollOffset += dy;
                dragListener.onPullDown(scrollOffset);
            }
        });
        // A user pull only asks the presenter for an immediate round; the spinner stops when the
        // presenter later calls finishRefreshing.
        refreshLayout.setOnRefreshListener((OnRefreshListener) this::onRefreshRequested);
        refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader refreshHeader, float dragRate, int offset, int headerHeight, int maxDragHeight) {
                // Pulling and releasing the header both report its offset and drag rate; the
                // remaining callbacks are left empty.
                dragListener.onPullMove(offset, dragRate);
            }

            @Override
            public void onHeaderReleasing(RefreshHeader refreshHeader, float dragRate, int offset, int headerHeight, int maxDragHeight) {
                dragListener.onPullMove(offset, dragRate);
            }

            @Override
            public void onFooterPulling(RefreshFooter refreshFooter, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter refreshFooter, int height, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter refreshFooter, boolean success) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader refreshHeader, int height, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader refreshHeader, boolean success) {

            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, com.scwang.smartrefresh.layout.constant.RefreshState oldState, com.scwang.smartrefresh.layout.constant.RefreshState newState) {

            }

            @Override
            public void onFooterReleasing(RefreshFooter refreshFooter, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter refreshFooter, int height, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader refreshHeader, int height, int maxDragHeight) {

            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        adapter = new AccountListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(this.recyclerView);

        // Without a lifecycle owner at this point the live data is never observed, so the adapter
        // gets no accounts from the presenter.
        LifecycleOwner owner = ViewLifecycleKt.findLifecycleOwner(this);
        if (owner != null) {
            ((AccountListPresenter) presenter).accountListLiveData.observe(owner, new SafeObserver<List<AccountListItemViewModelV2>>() {
                @Override
                protected void onDataReceived(List<AccountListItemViewModelV2> data) {
                    adapter.updateItems(data);
                }
            });
        }
    }

    /**
     * A single event instance is reused and changed for every post.
     */
    private final HomeSortState scrollEvent = new HomeSortState();

    private void onTopDraw(int index, float ratio) {
        scrollEvent.setSortIndex(index);
        EventBus.getDefault().post(scrollEvent);
    }

    private void onRefreshRequested(RefreshLayout layout) {
        ((AccountListPresenter) presenter).pauseRefresh();
    }

    public void setOnDragRefreshLayout(DragRefreshListener dragListener) {
        this.dragListener = dragListener;
    }

    protected AccountListPresenter createAccountListPresenter() {
        return new AccountListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_account_list;
    }

    /**
     * Rebuilt on each login success, after onLoginRequired has cleared the right-side items.
     */
    public void setupActionBar(ActionBar bar) {
        this.actionBar = bar;
        bar.clearRightItems();
        bar.setTitleRes(R.string.JY_ZHZB_ZH_2159);
        bar.getR2View().setVisibility(GONE);

        // The settings icon appears only when account settings are enabled; tapping it routes to
        // the account settings screen.
        if (TradeHelper.isAccountSettingEnabled()) {
            bar.getR2MenuIcon().setVisibility(VISIBLE);
            bar.getR2MenuIcon().setTextSize(0, DensityUtils.dpToPx(getContext(), 24f));
            bar.getR2MenuIcon().setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx001));
            bar.getR2MenuIcon().setText(com.talvidor.core.R.string.icon_xiaoshezhi_24);
            bar.getR2MenuIcon().setOnClickListener(this::onSettingClicked);
        }
    }

    private void onSettingClicked(View button) {
        JumpRouter.jump(context, "trade_account_setting_activity");
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void finishRefreshing() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void detachPresenter() {
        // Polling stops whenever the presenter detaches, not only when the view is hidden.
        super.detachPresenter();
        ((AccountListPresenter) presenter).stopRefresh();
    }

    @Override
    public void onSkinChanged(int skinId) {
        refreshLayout.setPrimaryColors(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc118));
    }

    @Override
    public void onVisible() {
        // Recorded so the login callbacks start polling or show the login view's content only
        // while this view is shown.
        visible = true;
        // While the login view is up, polling is not started and the shared background is hidden.
        if (pwdLoginView != null && pwdLoginView.getVisibility() == VISIBLE) {
            pwdLoginView.showChildOnShow();
            refreshMagicBackground(false);
        } else {
            refreshMagicBackground(true);
            // An empty token sends the view to the login screen with no lock info and leaves
            // polling off.
            if (TextUtils.isEmpty(AccountMaskSwitch.getToken())) {
                onLoginRequired(null);
                return;
            }
            ((AccountListPresenter) presenter).startRefresh();
            //refresh markvalueview
            adapter.refreshShowMarketValue();
            // The adapter redraws after the market-value setting has been re-read.
            refreshAdapter();
        }
    }

    private void refreshMagicBackground(boolean isShow) {
        // Inside TradeAccountActivity nothing is posted; elsewhere BrokerSelection carries 0 to
        // show the background or null to hide it.
        boolean isFromTradeAccountActivity = (ContextUtils.getActivity(getContext()) instanceof TradeAccountActivity);
        if (!isFromTradeAccountActivity) {
            Log.i("ACCOUNTLISTDEBUG", "AccountListView from by refreshMagicBg isShow:  " + isShow);
            EventBus.getDefault().post(new BrokerSelection(isShow ? Integer.valueOf(0) : null, false));
        }
    }

    private boolean visible = false;

    @Override
    public void onInvisible() {
        visible = false;
        // The login view may never have been inflated.
        if (pwdLoginView != null) {
            pwdLoginView.showChildOnHide();
        }
        ((AccountListPresenter) presenter).stopRefresh();
    }

    @Override
    public void onLoginRequired(TradeLockInfo info) {
        // Ends any running pull-to-refresh so the spinner does not stay on behind the login view.
        finishRefreshing();

        // Repeated requests while the login view is showing are ignored, so a second token expiry
        // does not reset it.
        if (pwdLoginView != null && pwdLoginView.getVisibility() == VISIBLE) {
            return;
        }

        // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the
        // inflated view is kept and reused.
        if (pwdLoginView == null) {
            ViewStub viewStub = findViewById(R.id.pwd_view_stub);
            pwdLoginView = (TradePwdLoginView) viewStub.inflate();
        }
        // info is null when this is called from onVisible for a missing token.
        pwdLoginView.onLoginResult(null, info);
        pwdLoginView.setVisibility(VISIBLE);
        refreshMagicBackground(false);
        // The login view's show step runs only if this view is visible now; otherwise onVisible
        // runs it when the view appears.
        if (visible) {
            pwdLoginView.showChildOnShow();
        }

        // The list is hidden and polling stops until onLoginSuccess or onVisible starts it again.
        refreshLayout.setVisibility(View.GONE);

        ((AccountListPresenter) presenter).stopRefresh();
        if (actionBar != null) {
            // Removes the settings icon while logged out; onLoginSuccess puts it back.
            actionBar.clearRightItems();
        }
    }

    @Override
    public void onLoginSuccess() {
        refreshMagicBackground(true);
        if (pwdLoginView != null) {
            pwdLoginView.setVisibility(GONE);
        }
        refreshLayout.setVisibility(VISIBLE);
        // Polling resumes only if the view is shown; otherwise the next onVisible starts it.
        if (visible) {
            ((AccountListPresenter) presenter).startRefresh();
            refreshAdapter();
        }

        // The bar is rebuilt only if one was set up earlier and this view still has a parent.
        if (actionBar != null && getParent() != null) {
            setupActionBar(actionBar);
        }
    }


    public interface DragRefreshListener {
        /**
         * onPullDown receives the accumulated scroll offset; onPullMove receives the header offset
         * and drag rate.
         */
        public void onPullDown(float scrollY);

        public void onPullMove(float scrollY, float dragRate);
    }
}
