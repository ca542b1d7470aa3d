/*
 * Presents the tab pager of a ticker detail page. It binds the tabs once, removes the HK warrant
 * and option tabs when real-time data reports no support, adds a comment tab when comments are
 * enabled, and shows red dots on the comment and news tabs. A post-list model and a news red-dot
 * model share one listener, which compares the newest id with the last id saved in
 * BrokerCacheSettings. EventBus registration in the constructor pairs with unregistering in
 * onDestroyed, which also detaches the listener from both models. A ticker change rebuilds both
 * models for the new id.
 */
package com.talvidor.ticker.detail.homepage.tabpager;

import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.comment.CommentSettingsManager;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.comment.ideas.model.GetTickerPostListModel;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.support.UsOptionSupportManager;
import com.talvidor.commonmodule.ticker.support.HkWarrantSupportManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.chart.BrokerCacheSettings;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.event.LabeledItem;
import com.talvidor.ticker.event.TickerChangeState;
import com.talvidor.ticker.news.model.NewsRedDotModel;
import com.talvidor.ticker.news.model.item.NewsRedDotItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TickerTabPagerPresenterV2 extends BaseTickerSubViewPresenter<TickerTabPagerLayoutV2> {
    /**
     * Replaced on each ticker change. It is used for tab binding, support checks, cached-id
     * lookups and matching pushed events.
     */
    private TickerKey ticker;
    private GetTickerPostListModel postListModel;
    private NewsRedDotModel newsRedDotModel;
    /**
     * Makes tab binding and the comment check run only on the first onFirstShow. Nothing resets
     * it, so a later ticker change does not rebind the tabs.
     */
    private boolean initialized2 = false;

    public TickerTabPagerPresenterV2(TickerData tickerData) {
        super(tickerData);
        TickerKey t = this.ticker = tickerData.tickerKey;
        this.postListModel = new GetTickerPostListModel(t.tickerId);
        // Only the first item of a loaded page is compared for the comment dot.
        postListModel.setPageSize(2);
        this.postListModel.register(modelListener);

        this.newsRedDotModel = new NewsRedDotModel(tickerData.tickerKey.tickerId);
        this.newsRedDotModel.register(modelListener);
        // From here until onDestroyed, this presenter receives LabeledItem events in onEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * Both models report here, so each branch checks the model type. Codes other than 1, pages
     * other than the first, and any result after the view is gone are ignored.
     */
    private BaseModel.ModelListener modelListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            if (getView() == null) return;
            if (baseModel instanceof GetTickerPostListModel && code == 1 && isFirstPage) {
                // Reads the post items into a new list before taking the newest one.
                List<PostItemViewModel> items = new ArrayList(postListModel.getPostItems());
                if (!CollectionUtils.isEmpty(items)) {
                    updatePostDot(items.get(0).getPostId());
                }
            }
            if (baseModel instanceof NewsRedDotModel && code == 1 && isFirstPage) {
                List<NewsRedDotItem> items = ((NewsRedDotModel) baseModel).getListItems();
                // No news dot appears when the newest item is over three days old. Its id is
                // turned into a string for comparison with the cached id.
                if (!CollectionUtils.isEmpty(items) && !items.get(0).isOver3Days()) {
                    updateNewsDot(items.get(0).getId() + "");
                }
            }
        }
    };

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        if (this.postListModel != null) {
            this.postListModel.unRegister(modelListener);
        }
        if (this.newsRedDotModel != null) {
            this.newsRedDotModel.unRegister(modelListener);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Assumes a bound view, since getView() is used without a check. In this class it is called
     * only from the first onFirstShow.
     */
    public void bindTabs() {
        getView().bindTicker(ticker, args);
        getView().setupViewPager(ticker);
    }


    @Override
    public boolean needsRealTimeData() {
        return true;
    }

    @Override
    protected void onRealTimeData(TickerRealtimeViewModel data) {
        // The warrant and option checks below run only for a ticker that its support manager still
        // marks as supported, and only when the view is bound.
        super.onRealTimeData(data);
        boolean hasHkWarrant = HkWarrantSupportManager.getInstance().isSupported(ticker);
        if (getView() != null && data.warrantSupport != null && data.warrantSupport.intValue() == 0 && hasHkWarrant) {
            // Marking the ticker unsupported first makes later updates skip this branch, so the
            // tab is removed once.
            HkWarrantSupportManager.getInstance().setSupported(ticker.tickerId, false);
            getView().removeHkWarrantTab();
        }
        boolean hasForeignOption = UsOptionSupportManager.getInstance().isSupported(ticker);
        if (getView() != null && data.derivativeSupport != null && data.derivativeSupport.intValue() == 0 && hasForeignOption) {
            // In CnLegacy mode the option flag is left as it is, so every update reporting 0 calls
            // removeOptionTab again.
            if (!BaseApplication.instance.isCnLegacy()) {
                UsOptionSupportManager.getInstance().setSupported(ticker.tickerId, false);
            }
            getView().removeOptionTab();
        }
    }

    @Override
    public void bindView(Object view) {
        super.bindView(view);
        // In CnLegacy mode, binding the view also runs onFirstShow right away.
        if (BaseApplication.instance.isCnLegacy()) {
            onFirstShow();
        }
    }

    @Override
    public void onFirstShow() {
        // Tab binding and the comment check happen once. Refreshing fragments and loading dot data
        // happen on every call where the view is ready.
        if (!initialized2) {
            initialized2 = true;
            bindTabs();
            checkCommentLogin();
        }
        // isViewReady also needs the view's adapter, so a call made before it exists skips the
        // refresh and the dot loads.
        if (isViewReady() && getView() != null) {
            getView().refreshFragments();
            loadPostAndNews();
        }

    }


    /**
     * Without login and agreement the post list never loads, so no comment dot is computed.
     */
    public void loadPostAndNews() {
        //帖子列表数据  只获取最前面两个  作为tab 是否显示小圆点
        if (CommentConfig.getInstance().isLoginAndAgreed()) {
            this.postListModel.load();
        }
        //新闻资讯列表数据  获取最前面一个  作为tab 是否显示小圆点
        this.newsRedDotModel.load();
    }

    @Override
    public void onShown() {
        super.onShown();

    }

    @Override
    public void onSuspend() {
    }

    /**
     * Tickers that fail isWbTicker get updateCommentState(false), which adds nothing. For the
     * rest, the comment settings load asynchronously. The tab is added only if comments are
     * enabled for the current ticker and a view is still bound. The treaty and failure callbacks
     * do nothing, so no tab appears in those cases.
     */
    private void checkCommentLogin() {
        if (!ticker.isWbTicker()) {
            updateCommentState(false);
            return;
        }
        CommentSettingsManager.Companion.getInstance().load2(new TreatyAuthManager.ResultCallback2<Boolean>() {
            @Override
            public void onResult(Boolean state) {
                boolean enabled = CommentSettingsManager.Companion.getInstance().isTickerCommentEnabled(ticker);
                if (enabled) {
                    if (getView() == null) return;
                    updateCommentState(true);
                }
            }

            @Override
            public void onTreaty(String msg) {

            }

            @Override
            public void onFailure2() {

            }
        }, false);
    }

    /**
     * enabled is unboxed, so it must not be null. False or a missing view leaves the tabs as they
     * are.
     */
    public void updateCommentState(Boolean enabled) {
        if (enabled && getView() != null) {
            getView().addCommentTab();
        }
    }


    @Override
    public void onTickerData(TickerChangeState changeState) {
        TickerTabPagerLayoutV2 view = getView();
        if (view != null) {
            ticker = changeState.info;
            view.onTickerUpdated(changeState);
            postListModel.unRegister(modelListener);
            postListModel = new GetTickerPostListModel(ticker.tickerId);
            postListModel.register(modelListener);
            newsRedDotModel.unRegister(modelListener);
            newsRedDotModel = new NewsRedDotModel(ticker.tickerId);
            newsRedDotModel.register(modelListener);
            if (CommentConfig.getInstance().isLoginAndAgreed()) {
                postListModel.load();
            }
        }
    }

    /**
     * Ready means a view is bound and its adapter is present.
     */
    public boolean isViewReady() {
        TickerTabPagerLayoutV2 v = getView();
        return v != null && !v.isAdapterMissing();
    }

    /**
     * Shows the dot only when the newest post id differs from the one saved for this ticker. For
     * example, saved "a" with newest "b" shows it, while newest "a" does not.
     */
    private void updatePostDot(String postId) {
        if (!postId.equals(BrokerCacheSettings.getInstance().getLastPostId(ticker.tickerId)) && getView() != null) {
            getView().showCommentRedDot(postId);
        }
    }

    /**
     * Applies the same rule to news ids, against the news id saved for this ticker.
     */
    private void updateNewsDot(String newsId) {
        if (!newsId.equals(BrokerCacheSettings.getInstance().getLastNewsId(ticker.tickerId)) && getView() != null) {
            getView().showNewsRedDot(newsId);
        }
    }

    @Subscribe
    public void onEvent(LabeledItem pushData) {
        //当前页面
        if (getView() == null) return;
        String ti = ticker.tickerId;
        if (ti.equals(pushData.getLabel())) {
            if (pushData.getEnabled()) {
                getView().updatePositionBroker(pushData.getIndex());
            } else {
                getView().removePositionTab();
            }
        }


    }


}
