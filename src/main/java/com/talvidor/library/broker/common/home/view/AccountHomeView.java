/*
 * Hosts one account status page at a time inside a FrameLayout and drives it from account data.
 * setAccount derives a page-type key and passes it to the presenter, which renders the matching
 * state. setChildView swaps in the new child and gives it the bound action bar. onVisible and
 * onInvisible record visibility and forward shown and hidden events to the first child, and
 * onVisible also selects that child's broker. release removes the children and drops the
 * presenter, and after that setAccount does nothing.
 */
package com.talvidor.library.broker.common.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.library.broker.common.home.view.state.base.BaseState;
import com.talvidor.library.broker.common.home.view.state.base.BaseStatusView;
import com.talvidor.library.broker.common.home.view.state.base.StatusHost;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.Logger2;

@ScopedTypeAnnotation(TradePage.AccountHome)
public class AccountHomeView extends FrameLayout implements StatusHost {
    /**
     * Remembered so that resumeIfVisible can replay onVisible after a state swap.
     */
    private boolean visible = false;
    private ActionBar actionBar;
    private AccountHomePresenter presenter;
    private BaseStatusView statusView;
    private Context context;

    public AccountHomeView(Context context) {
        this(context, null);
    }

    public AccountHomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The presenter exists from construction, already holding this view.
        initPresenter();
    }

    /**
     * Should run before any child is set, since setChildView passes the stored action bar, which
     * is null until this call.
     */
    public void bindActionBar(ActionBar actionBar, AccountInfo accountInfo) {
        this.actionBar = actionBar;
        updateTitle(accountInfo);
        actionBar.clearRightItems();
    }

    private void updateTitle(AccountInfo accountInfo) {
        if (actionBar != null && accountInfo != null) {
            actionBar.setTitle(accountInfo.brokerName);
        }
    }

    private void initPresenter() {
        presenter = new AccountHomePresenter();
        presenter.set(this);
    }

    /**
     * Null until a status child has been set.
     */
    public AccountInfo getCurDisplayAccount() {
        return statusView == null ? null : statusView.getAccountInfo();
    }

    public void setAccount(AccountInfo accountInfo) {
        if (presenter != null && accountInfo != null) {
            String key = BaseState.getPageType(accountInfo);
            presenter.createStatus(key, accountInfo);
        }
    }


    public void setChildView(BaseStatusView child) {
        if (child != null) {
            // Old children are told they are hidden and have their state cleared before the new
            // child is added.
            removeChildViews();
            child.setupActionBar(actionBar);
            addView(child, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            statusView = child;
        }
    }

    public void setTradeMessageIconSelect(boolean selected) {
        // Dereferences the action bar directly, so bindActionBar must have run first.
        actionBar.getR1View().setSelected(selected);
    }

    @Override
    public void onVisible() {
        visible = true;
        Logger2.info("TradeHomeView", "onVisible");
        // Only the first child is checked, because setChildView leaves a single child.
        View childAt = getChildAt(0);
        if (childAt instanceof BaseStatusView) {
            ((BaseStatusView) childAt).onShown();
        }

        AccountInfo accountInfo = getCurDisplayAccount();
        if (accountInfo != null) {
            // Makes the shown account's broker the selected one whenever the page becomes visible.
            TradeAccountDataManager.getInstance().selectBroker(accountInfo.brokerId);
        }

    }

    @Override
    public void onInvisible() {
        visible = false;
        Logger2.info("TradeHomeView", "onInVisible");
        View childAt = getChildAt(0);
        if (childAt instanceof BaseStatusView) {
            ((BaseStatusView) childAt).onHidden();
        }
    }

    private void removeChildViews() {
        int childCount = getChildCount();
        TradeEventTracker.log(this, EventType.Event,
                "childView count:" + childCount);
        View child;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (child != null) {
                // Status children are hidden and cleared before removal.
                if (child instanceof BaseStatusView) {
                    ((BaseStatusView) child).onHidden();
                    ((BaseStatusView) child).clearState();
                }
                removeView(child);
            }
        }
    }

    public void release() {
        removeChildViews();

        if (presenter != null) {
            // With the presenter set to null, later setAccount calls do nothing.
            presenter.clear();
            presenter = null;
        }
    }

    /**
     * Only forwards onPause to the current status child, and does nothing when there is none.
     */
    public void refreshStatus() {
        if (statusView != null) {
            statusView.onPause();
        }
    }

    /**
     * Called by the presenter after each state swap.
     */
    public void resumeIfVisible() {
        if (visible) {
            onVisible();
        }
    }

}
