/*
 * Decides which community tabs to show and pushes them to the view. buildTabIds derives an ordered
 * list from the feed, follow and activity settings and the login state. refreshTabs compares that
 * list with the stored one and renders only on a change. Rebuilds are triggered by attaching a
 * view, returning to the foreground, comment config changes, and login, logout or register, and
 * the constructor subscribes to all three sources.
 */
package com.talvidor.dynamicmodule.community.home;

import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.comment.CommentSettingsManager;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.core.framework.lifecycle.ForegroundManager;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.ktx.resource.OrientationKt;

import java.util.ArrayList;
import java.util.List;

public class CommunityPresenter extends BasePresenter<CommunityPresenter.CommunityView> implements CommentConfig.Listener,
        ForegroundManager.ForegroundListener {
    private List<Integer> tabIds = new ArrayList<>();
    /**
     * Login, logout and register rebuild the tabs because several tab types depend on login state.
     * A cancelled login changes nothing.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            refreshTabs();
        }

        @Override
        public void onLogout() {
            refreshTabs();
        }

        @Override
        public void onRegister() {
            refreshTabs();
        }

        @Override
        public void onCancel() {
        }
    };
    protected TreatyAuthManager commentConfig = TreatyAuthManager.getInstance();

    public CommunityPresenter() {
        ForegroundManager.getInstance().addListener(this);
        CommentConfig.getInstance().addListener(this);
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            loginService.addLoginListener(loginListener);
        }
    }

    @Override
    public void attachView(CommunityPresenter.CommunityView view) {
        super.attachView(view);
        // Clearing first makes refreshTabs see a change. Since buildTabIds never returns an empty
        // list, every newly attached view gets a render.
        tabIds.clear();
        refreshTabs();
    }

    @Override
    public void onForeground() {
        refreshTabs();
    }

    @Override
    public void onChanged() {
        refreshTabs();
    }

    /**
     * Tabs are re-rendered only when the list of ids changes.
     */
    protected void refreshTabs() {
        List<Integer> latestTabId = buildTabIds();
        if (!latestTabId.equals(tabIds)) {
            tabIds.clear();
            tabIds.addAll(latestTabId);
            // The ids are stored even when no view is attached. A later attach renders them anyway.
            if (getView() != null) {
                getView().renderTabs(latestTabId, CommentSettingsManager.Companion.getInstance().isFeedOpen());
            }
        }
    }

    public void onTabSelected() {
    }

    /**
     * Worked case: with the feed open, follow config on, both login checks true, activity config
     * on and the app not ready, the result is [1, 9, 10, 8, 6, 5]. With the feed closed and the
     * activity config off, it is [2, 3, 4].
     */
    protected List<Integer> buildTabIds() {
        List<Integer> list = new ArrayList<>();
        boolean isFeedOpen = CommentSettingsManager.Companion.getInstance().isFeedOpen();
        boolean followConfig = commentConfig.getFollowConfigSync();
        if (isFeedOpen) {
            list.add(1);
            if (followConfig) {
                list.add(9);
            }
        }
        if (isFeedOpen) {
            list.add(10);
            if (CommentConfig.getInstance().isLoggedIn()) {
                list.add(8);
            }
            if (CommentConfig.getInstance().isAccountLoggedIn()) {
                list.add(6);
            }
        } else {
            list.add(2);
            list.add(3);
        }
        // In the closed-feed case type 5 lands before 4, so with the activity tab present that
        // list becomes [2, 3, 5, 4].
        if (commentConfig.getActivityConfigSync() && !OrientationKt.isAppReady()) {
            list.add(5);
        }
        if (!isFeedOpen) {
            list.add(4);
        }
        return list;
    }

    @Override
    public void onBackground() {

    }

    /**
     * Contract the attached screen implements to receive the tab ids, together with the feed-open
     * flag read at render time.
     */
    public interface CommunityView extends ActivityCallbacks {
        void renderTabs(List<Integer> tabIds, boolean isFeedOpen);
    }
}
