/*
 * Coordinates a ticker page's sub-presenters: the subclass supplies them once at construction
 * through createSubPresenters and supplies each one's view through createView, and this class fans
 * page events out to them in list order. Views are bound lazily by attachViews, so many fan-outs
 * skip sub-presenters whose getView() is still null. startAll calls onFirstVisible only on its
 * first run, and attachViews calls onFirstShown only on its first run. subscribe and unsubscribe
 * bracket the page's live data around startAll, dispatchHidden and stopAll, and after onDestroy
 * empties the list every fan-out loops over nothing.
 */
package com.talvidor.ticker.detail.homepage.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 主视图presenter,承载实际视图
 */
public abstract class BaseTickerMainViewPresenter<V> extends BasePresenter<V> implements TickerDataListener {

    /**
     * Filled once in the constructor; the order of the subclass's list is the order every fan-out
     * visits.
     */
    protected List<BaseTickerSubViewPresenter> subPresenters = new ArrayList<>();
    protected TickerKey tickerKey;
    protected TickerData tickerArgs;

    public BaseTickerMainViewPresenter(Context context, TickerData tickerArgs) {
        this.tickerArgs = tickerArgs;
        this.tickerKey = tickerArgs.tickerKey;
        // createSubPresenters runs inside this constructor, before any subclass field
        // initializers, so an implementation may use only its arguments; a null tickerArgs already
        // throws at the key read above, and a null list just leaves subPresenters empty.
        List<BaseTickerSubViewPresenter> presenters = createSubPresenters(this.tickerArgs, context);
        if (presenters != null) {
            subPresenters.addAll(presenters);
        }
    }

    /**
     * Registers every current sub-presenter as an observer of the host's lifecycle when the
     * attached view is an activity or fragment; any other view type, or null, registers nothing,
     * so no lifecycle owner reaches the sub-presenters from here.
     */
    protected void addLifecycleObservers(Object obj) {
        if (obj == null) {
            return;
        }
        if (obj instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) obj;
            for (BaseTickerSubViewPresenter presenter : subPresenters) {
                activity.getLifecycle().addObserver(presenter);
            }
        } else if (obj instanceof Fragment) {
            Fragment fragment = (Fragment) obj;
            for (BaseTickerSubViewPresenter presenter : subPresenters) {
                fragment.getLifecycle().addObserver(presenter);
            }
        }
    }

    private boolean hasStarted;

    /**
     * Bound sub-presenters get onShown, the first run also calls onFirstVisible before
     * subscribe(true), and sub-presenters bound after that first run get onViewReady only from
     * attachViews.
     */
    public void startAll() {
        for (BaseTickerSubViewPresenter presenter : subPresenters) {
            if (presenter.getView() != null) {
                presenter.onShown();
            }
        }
        if (!hasStarted) {
            hasStarted = true;
            onFirstVisible();
        }
        subscribe(true);
    }

    /**
     * The page shows for the first time: the bound sub-presenters get onViewReady.
     */
    public void onFirstVisible() {
        initAll();
    }

    /**
     * Called once, after the first pass that bound the sub-presenters' views.
     */
    public void onFirstShown() {
    }

    /**
     * Reloads the page's data; bound sub-presenters that take quotes get onRefresh.
     */
    public void refresh() {
        refreshAll();
    }

    /**
     * Calls onActive on each bound sub-presenter; the page's live data stays subscribed.
     */
    public void pauseAll() {
        for (BaseTickerSubViewPresenter presenter : subPresenters) {
            if (presenter.getView() != null) {
                presenter.onActive();
            }
        }
    }

    /**
     * Only the shown transition does work: hidden == true returns at once, while hidden == false
     * resubscribes first and then calls onHidden on bound sub-presenters.
     */
    public void dispatchHidden(boolean hidden) {
        if (hidden) {
            return;
        }
        subscribe(true);
        for (BaseTickerSubViewPresenter presenter : subPresenters) {
            if (presenter.getView() != null) {
                presenter.onHidden();
            }
        }
    }

    /**
     * Every sub-presenter gets onDetach, bound or not, before the page's live data is stopped.
     */
    public void stopAll() {
        for (BaseTickerSubViewPresenter presenter : subPresenters) {
            presenter.onDetach();
        }
        unsubscribe();
    }

    /**
     * Starts the page's live data (pushes, polling) when it shows; the page presenter does the
     * work.
     */
    public void subscribe(boolean isAttachedToWindow) {
    }

    /**
     * Stops the page's live data when it hides.
     */
    public void unsubscribe() {
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        for (BaseTickerSubViewPresenter presenter : subPresenters) {
            presenter.onDestroyed();
        }
        // Clearing after onDestroyed drops the references, so later calls such as attachViews or
        // dispatchEvent loop over nothing.
        subPresenters.clear();
    }

    public void releaseResources() {
        for (BaseTickerSubViewPresenter presenter : subPresenters) {
            presenter.onTrim();
        }
    }

    /**
     * For each unbound sub-presenter, a non-null view from createView is bound, which may start
     * its data observation, and then gets onShown, onViewReady and onActive in that order, with
     * setPresenter last when the view is a PresenterView; a null view leaves it unbound for a
     * later pass.
     */
    public void attachViews() {
        for (BaseTickerSubViewPresenter presenter : subPresenters) {
            if (presenter.getView() == null) {
                Object o = createView(presenter);
                if (o != null) {
                    presenter.bindView(o);
                    presenter.onShown();
                    presenter.onViewReady();
                    presenter.onActive();

                    if (o instanceof PresenterView) {
                        ((PresenterView) o).setPresenter(presenter);
                    }
                }

            }
            // Checked for every bound sub-presenter, including ones bound earlier by
            // reattachViews, so onFirstShow runs once per sub-presenter whichever path bound it.
            if (!presenter.initialized && presenter.getView() != null) {
                presenter.onFirstShow();
                presenter.initialized = true;
            }
        }
        // Runs after the first pass even when no view could be created.
        if (!firstShown) {
            firstShown = true;
            onFirstShown();
        }
    }

    private boolean firstShown;

    /**
     * Unlike attachViews, asks createView for every sub-presenter, bound or not, and binds without
     * any lifecycle hooks; a null result keeps the current binding.
     */
    public void reattachViews() {
        for (BaseTickerSubViewPresenter presenter : subPresenters) {
            Object o = createView(presenter);
            if (o != null) {
                presenter.bindView(o);
            }
            if (o instanceof PresenterView) {
                ((PresenterView) o).setPresenter(presenter);
            }
        }
    }

    public void detachAll() {
        for (BaseTickerSubViewPresenter presenter : subPresenters) {
            if (presenter.getView() != null) {
                presenter.onSuspend();
            }
        }
    }

    public void initAll() {
        for (BaseTickerSubViewPresenter presenter : subPresenters) {
            if (presenter.getView() != null) {
                presenter.onViewReady();
            }
        }
    }

    @Override
    public void attachView(V view) {
        // Each attach registers the sub-presenters with the new view's lifecycle and then rebinds
        // them all through reattachViews.
        super.attachView(view);
        addLifecycleObservers(view);
        reattachViews();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Sub-presenters are detached whether or not a view is bound.
        for (BaseTickerSubViewPresenter presenter : subPresenters) {
            presenter.detachView();
        }
    }

    public void dispatchEvent(TickerQuote bean) {
        for (BaseTickerSubViewPresenter presenter : subPresenters) {
            // Only bound sub-presenters for which needsRealTimeData returns true get the quote;
            // each call is wrapped so an exception in one is printed and the rest still receive
            // the quote.
            if (presenter.getView() != null && presenter.needsRealTimeData()) {
                try {
                    presenter.onBeanEvent(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void refreshAll() {
        for (BaseTickerSubViewPresenter presenter : subPresenters) {
            // Same filter as dispatchEvent, so a sub-presenter that takes no real-time data never
            // gets onRefresh.
            if (presenter.getView() != null && presenter.needsRealTimeData()) {
                try {
                    presenter.onRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the view object for a sub-presenter, or null when none can be built yet; both
     * attachViews and reattachViews call it.
     */
    public abstract Object createView(BaseTickerSubViewPresenter presenter);

    /**
     * May return null, which the constructor treats as no sub-presenters.
     */
    protected abstract List<BaseTickerSubViewPresenter> createSubPresenters(TickerData tickerArgs, Context context);

    @Override
    public void onTickerData(TickerChangeState state) {

    }
}
