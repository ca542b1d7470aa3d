/*
 * Base LinearLayout for one account-home status page. The constructor inflates the subclass layout
 * into this view, then calls initViews, initListeners and initState in that order, so listeners
 * can use views found in initViews. All three run before subclass field initializers, which Java
 * applies only after the super constructor returns.
 */
package com.talvidor.library.broker.common.home.view.state.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.trade.framework.WeakHolder;
import com.talvidor.views.skin.listener.SkinChangeListener;

public abstract class BaseStatusView<T extends WeakHolder> extends LinearLayout implements SkinChangeListener {

    protected Context mContext;
    /**
     * Holder from createState; it stays null when a subclass returns null.
     */
    protected T mState;

    protected View mRootView;
    protected AccountInfo mAccountInfo;
    /**
     * Set by onShown and cleared by onHidden, so overrides must call super to keep it current.
     */
    protected boolean mShown = false;

    public BaseStatusView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BaseStatusView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BaseStatusView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mContext = context;
        this.mRootView = LayoutInflater.from(context).inflate(getLayoutResId(), this);
        initViews(this.mRootView);
        initListeners();
        initState();
    }

    public void initState() {
        this.mState = createState();
        T state = this.mState;
        if (state != null) {
            // Passes this view to the holder; clearState later calls clear on it.
            state.set(this);
        }
    }

    public void clearState() {
        T state = this.mState;
        if (state != null) {
            state.clear();
        }
        // Removing the children drops the inflated layout, so the view shows nothing afterwards.
        removeAllViews();
    }

    public void setupActionBar(ActionBar actionBar) {
        // Subclasses call this first, so right-hand items left by an earlier page do not remain.
        actionBar.clearRightItems();
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.mAccountInfo = accountInfo;
    }

    public void onPause() {
    }

    public void onShown() {
        this.mShown = true;
    }

    public void onHidden() {
        this.mShown = false;
    }

    public AccountInfo getAccountInfo() {
        return this.mAccountInfo;
    }

    @Override
    public void onSkinChanged(int i) {
    }

    public abstract T createState();

    public abstract int getLayoutResId();

    public abstract void initListeners();

    public abstract void initViews(View view);

    public abstract void onPageShown();
}
