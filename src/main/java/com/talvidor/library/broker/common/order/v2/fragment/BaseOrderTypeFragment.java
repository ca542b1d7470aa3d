/*
 * Abstract base for the order-type pages in a pager: it caches the latest quote and account
 * balance and hands them to subclasses. setOrderInfo and setOrderBean store non-null input every
 * time, but call applyOrderData or applyOrderBean only while the page is visible. onUserVisible
 * replays whatever is cached once the page shows. Error text and share images go up to the parent
 * fragment through OrderViewCallback, and nothing is sent when the parent does not implement it.
 */
package com.talvidor.library.broker.common.order.v2.fragment;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.library.broker.common.order.v2.OrderViewCallback;
import com.talvidor.library.tradenetwork.bean.AccountBalance;

/**
 * 基类 OrderTypeFragment
 */
public abstract class BaseOrderTypeFragment extends BaseViewPagerVisibleFragment {
    /**
     * Cached account balance. setOrderBean stores a copy made by a fastjson serialize-and-parse
     * round trip, so later edits to the caller's object do not change it.
     */
    protected AccountBalance orderBean;
    /**
     * Last non-null quote passed to setOrderInfo, kept until clearOrderInfo sets it back to null.
     */
    protected TickerQuote orderInfo;
    protected QuoteUtils.OrderSettings orderSettings;
    /**
     * Last showError value given to notifyParent, recorded even while the page is hidden.
     */
    protected boolean hasError = false;

    @Override
    protected void initView() {
        // Subclasses always get views built first, then listeners, then loadData, in this fixed
        // order.
        initViews();
        initListeners();
        loadData();
    }

    public abstract void initViews();

    public abstract void initListeners();

    /**
     * Lazy loading is off, so initView runs when the page is created even if it is not the
     * visible pager page.
     */
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    protected MvpPresenter createPresenter() {
        // No presenter is created here; a subclass that needs one overrides this.
        return null;
    }

    /**
     * 显示时重新应用已缓存的数据
     */
    @Override
    public void onUserVisible() {
        super.onShow();
        // Cached data is replayed quote first, then balance; each step is skipped when nothing has
        // been cached for it.
        if (orderInfo != null) {
            applyOrderData(orderInfo, orderSettings);
        }
        if (orderBean != null) {
            applyOrderBean(orderBean);
        }
    }

    /**
     * 由父 Fragment 判断是否就绪。
     *
     * @return 父 Fragment 就绪时返回true，否则返回false。
     */
    public boolean isParentValid() {
        if (getParentFragment() instanceof OrderViewCallback) {
            return ((OrderViewCallback) getParentFragment()).isReady();
        }
        return false;
    }

    public void setOrderInfo(TickerQuote quote, QuoteUtils.OrderSettings orderSettings) {
        // A null quote is ignored, so the earlier cached quote and settings stay in place.
        if (quote == null) {
            return;
        }
        orderInfo = quote;
        this.orderSettings = orderSettings;
        // A hidden page only caches; onUserVisible applies the data when the page is shown.
        if (!isUserVisible()) {
            return;
        }
        applyOrderData(quote, orderSettings);
    }

    public void clearOrderInfo(TickerBase tickerBase) {
        orderInfo = null;
    }

    public void setOrderBean(AccountBalance accountBalance) {
        if (accountBalance == null) {
            return;
        }
        orderBean = JSONObject.parseObject(JSON.toJSONString(accountBalance), AccountBalance.class);
        if (!isUserVisible()) {
            return;
        }
        // The caller's object is applied now, while the stored copy is what onUserVisible replays
        // later.
        applyOrderBean(accountBalance);
    }

    protected abstract void applyOrderData(TickerQuote quote, QuoteUtils.OrderSettings orderSettings);

    public abstract void applyOrderBean(AccountBalance accountBalance);

    public abstract void loadData();

    public abstract void onModeChanged(String mode);

    public abstract void updateOrderBean();

    public abstract void refreshUi();

    public void onCleared() {

    }

    public void refreshOrderAction() {

    }

    protected void setErrorFlag(boolean error) {
        // Sends an empty message with no styled text, so only the error state changes.
        notifyParent("", error, null);
    }

    /**
     * 记录状态，页面可见时通知父 Fragment。
     */
    protected void notifyParent(String errorMsg, boolean showError, SpannableStringBuilder styledMsg) {
        // hasError is set before the visibility check, so the state is kept even when the parent
        // is not told.
        hasError = showError;
        if (!isUserVisible()) {
            return;
        }
        if (getParentFragment() instanceof OrderViewCallback) {
            ((OrderViewCallback) getParentFragment()).showText(errorMsg, showError, styledMsg);
        }
    }

    public void onTextChanged(String result, String quantity) {

    }

    /**
     * 将图片及文字转交给父 Fragment。
     */
    public void forwardShareImage(Bitmap bitmap, String type, String content, String groupName) {
        // Unlike notifyParent, this forwards whether or not the page is visible.
        if (getParentFragment() instanceof OrderViewCallback) {
            ((OrderViewCallback) getParentFragment()).showImage(bitmap, type, content, groupName);
        }
    }

    public void onPageFlag(boolean isForward) {

    }
}
