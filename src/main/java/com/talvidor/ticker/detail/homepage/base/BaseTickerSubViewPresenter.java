/*
 * Base for a sub-presenter whose view the main presenter binds lazily and whose hooks the main
 * presenter calls. Once a view is bound and a lifecycle owner is known, whichever comes second,
 * observeData fetches activity-scoped shared models from TalvidorDataBus and observes per-ticker
 * LiveData for level and real-time data, handing values to onLevelData and onRealTimeData.
 * Subclasses opt into each feed by overriding needsLevelData and needsRealTimeData, and onDestroy
 * removes this owner's observers again.
 */
package com.talvidor.ticker.detail.homepage.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.databus.TalvidorDataBus;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.homepage.model.DataLevelViewModel;
import com.talvidor.ticker.detail.homepage.model.TickerRealTimeShareData;
import com.talvidor.ticker.event.TickerChangeState;

/**
 * desc: 对应的真实视图懒加载的presenter
 */
public abstract class BaseTickerSubViewPresenter<V> extends BasePresenter<V> implements TickerDataListener {
    protected TickerKey tickerKey;
    /**
     * A non-null value also means observeData has already subscribed; see its guard.
     */
    protected DataLevelViewModel levelViewModel;
    protected TickerRealTimeShareData realTimeShareData;
    /**
     * Set by the main presenter's attachViews right after onFirstShow, so that hook fires once per
     * sub-presenter.
     */
    public boolean initialized;
    protected TickerData args;

    public BaseTickerSubViewPresenter(TickerData tickerData) {
        this.args = tickerData;
        this.tickerKey = tickerData.tickerKey;
    }

    public BaseTickerSubViewPresenter(TickerKey tickerKey) {
        this.tickerKey = tickerKey;
        // args is rebuilt from the key so both fields describe the same ticker.
        args = new TickerData(tickerKey);
    }

    /**
     * Only the key and args change; observeData does not run again here.
     */
    public void updateTickerKey(TickerKey tickerKey) {
        this.tickerKey = tickerKey;
        args = new TickerData(tickerKey);
    }

    private LifecycleOwner lifecycleOwner;

    @Override
    protected void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // Kept so that bindView can start observation when the view arrives after the owner.
        this.lifecycleOwner = owner;
        if (getView() != null) {
            observeData(lifecycleOwner);
        }
    }

    @Override
    protected void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Looks the LiveData up again by the current tickerId and removes every observer this
        // owner registered on it.
        if (levelViewModel != null && tickerKey != null) {
            levelViewModel.observeData(tickerKey.tickerId).removeObservers(owner);
        }
        if (realTimeShareData != null && tickerKey != null) {
            realTimeShareData.observeData(tickerKey.tickerId).removeObservers(owner);
        }
    }

    protected void observeData(LifecycleOwner owner) {
        // Does nothing once either model has been fetched, so repeated onCreate or bindView calls
        // register no duplicate observers.
        if (owner != null && levelViewModel == null && realTimeShareData == null) {
            // The data bus is scoped to the host activity: a Fragment owner resolves to its
            // activity, a FragmentActivity to itself, and any other owner type leaves activity
            // null.
            FragmentActivity activity = null;
            if (owner instanceof Fragment) {
                activity = ((Fragment) owner).getActivity();
            } else if (owner instanceof FragmentActivity) {
                activity = (FragmentActivity) owner;
            }
            if (needsLevelData()) {
                levelViewModel = TalvidorDataBus.getShareData(activity, DataLevelViewModel.class);
                levelViewModel.observeData(tickerKey.tickerId).observe(owner, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        // Values are cast to DataLevelBean, so this LiveData must carry only that
                        // type.
                        onLevelData((DataLevelBean) o);
                    }

                    public void onLevelData(DataLevelBean bean) {
                        BaseTickerSubViewPresenter.this.onLevelData(bean);
                    }
                });
            }
            if (needsRealTimeData()) {
                realTimeShareData = TalvidorDataBus.getShareData(activity, TickerRealTimeShareData.class);
                realTimeShareData.observeData(tickerKey.tickerId).observe(owner, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        onRealTimeData((TickerRealtimeViewModel) o);
                    }

                    public void onRealTimeData(TickerRealtimeViewModel bean) {
                        // Unlike the level callback, exceptions from the subclass handler are
                        // caught and printed here, so they do not propagate out of the LiveData
                        // callback.
                        try {
                            BaseTickerSubViewPresenter.this.onRealTimeData(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    public void bindView(Object view) {
        // The cast to V is unchecked, so no type check happens here; if onCreate has already
        // supplied the owner, binding is what starts observation.
        attachView((V) view);
        if (lifecycleOwner != null) {
            observeData(lifecycleOwner);
        }
    }


    public void onViewReady() {

    }

    public void onBeanEvent(TickerQuote bean) {

    }

    protected void onLevelData(DataLevelBean bean) {

    }

    protected void onRealTimeData(TickerRealtimeViewModel viewModel) {

    }

    public void onActive() {

    }

    public void onDetach() {

    }

    public void onHidden() {

    }

    public void onShown() {

    }

    public void onDestroyed() {

    }

    /**
     * Lets go of the view when the page goes away; presenters holding models override it and
     * call super.
     */
    public void destroy() {
        // Guarded so that destroy on a presenter without a view does nothing.
        if (isViewAttached()) {
            detachView();
        }
    }

    public void onTrim() {

    }

    public void onFirstShow() {

    }

    public void onSuspend() {

    }

    /**
     * Return true to have observeData subscribe to level data for tickerKey.
     */
    protected boolean needsLevelData() {
        return false;
    }

    /**
     * Public because the main presenter also uses it to choose who gets dispatchEvent quotes and
     * onRefresh.
     */
    public boolean needsRealTimeData() {
        return false;
    }

    /**
     * 增加刷新事件
     */
    public void onRefresh() {

    }

    /**
     * The page switched to another ticker; updateTickerKey has already run.
     */
    @Override
    public void onTickerData(TickerChangeState state) {

    }

}
