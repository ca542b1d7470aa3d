/*
 * Shows one user's following, follower or blocked list as a pull-to-refresh, load-more list, with
 * the page title showing how many entries there are. parseArguments fills type, userUuid and
 * followCount. initData then builds the adapter and starts a FollowListModel, plus a
 * SummaryCountModel when the count is still unknown. Every model reports back through
 * onLoadFinish, which tells them apart by their class. Tapping a row calls toggleFollow: it
 * changes the row at once, sends a RelatedFollowModel request, and adjusts followCount when the
 * result arrives, or reloads the list if the request fails.
 */
package com.talvidor.dynamicmodule.community.ideas.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.talvidor.commonmodule.comment.ideas.model.RelatedFollowModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowBeanResponse;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.ideas.adapter.FollowListAdapter;
import com.talvidor.dynamicmodule.community.ideas.model.FollowListModel;
import com.talvidor.dynamicmodule.community.ideas.model.SummaryCountModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.List;

public class FollowListFragment extends PadBaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadmoreListener, LoadMoreRecyclerAdapter.OnItemClickListener, BaseModel.ModelListener {
    private static final String TAG = "FollowListFragment";
    private WbSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FollowListAdapter adapter;
    /**
     * List kind passed to FollowListModel: 0 asks for "following", 1 for "follower", and any other
     * value for "black".
     */
    private int type;
    private String userUuid;
    private FollowListModel model;
    /**
     * Count shown in the title; a negative value means unknown, and the title then shows no
     * number.
     */
    private long followCount;

    /**
     * Stays false until the first onUserVisible, so that the first time the page becomes visible
     * it does not refresh on top of the load that initData starts.
     */
    private boolean hasResumed;

    @Override
    public void onItemClick(View v, Object data, int pos) {
        toggleFollow(v, (FollowBeanResponse) data, pos);
    }

    @Override
    public void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // The "key_*" values arrive as strings; the type defaults to 0 and the count to -1
        // (unknown) when they are missing or cannot be parsed.
        this.type = NumberUtils.toInt(bundle.getString("key_type"), 0);
        this.userUuid = bundle.getString("key_user_uuid");
        this.followCount = NumberUtils.toLong(bundle.getString("key_follow_count"), -1L);
        // The "key_following_*" keys override the values read above. Commas are stripped first, so
        // "1,234" becomes 1234; if parsing fails, the earlier count is kept.
        if (bundle.containsKey("key_following_following_count")) {
            try {
                this.followCount = Long.valueOf(bundle.getString("key_following_following_count").replace(",",""));
            } catch (NumberFormatException exception){
                exception.printStackTrace();
            }
        }
        if (bundle.containsKey("key_following_user_id")) {
            this.userUuid = bundle.getString("key_following_user_id");
        }
        if (bundle.containsKey("key_following_type")) {
            this.type = Integer.valueOf(bundle.getString("key_following_type"));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_list;
    }

    @Override
    protected void initView() {
        this.refreshLayout = findViewById(R.id.refresh_layout);
        this.recyclerView = findViewById(R.id.recycler_view);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
        initTitleBar();
        if (!OrientationKt.isAppReady()) {
            adjustTitleBar();
        }
    }

    @Override
    protected void addListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    /**
     * Does nothing once the page has no context or has been destroyed, so late network callbacks
     * cannot set a title on a dead page.
     */
    private void updateCountTitle() {
        if (getContext() != null && !isPageDestroyed()) {
            if (followCount >= 0) {
                String format;
                if (type == 0) {
                    format = getString(R.string.GGXQ_Comments_HD_1021);
                } else if (type == 1) {
                    format = getString(R.string.GGXQ_Comments_HD_1022);
                } else {
                    format = getString(R.string.SQ_CT_BL_00);
                }
                // never show more than the items already loaded
                long realCount = followCount;
                if (model != null) {
                    List<FollowBeanResponse> data = model.getAllItems();

                    // For example, with followCount 50 and 20 items loaded the title shows 20;
                    // with no items loaded the full 50 is shown.
                    if (!CollectionUtils.isEmpty(data) && data.size() < realCount) {
                        realCount = data.size();
                    }
                }
                // The format string's "%1$s" placeholder is swapped for the grouped number text
                // directly, instead of going through String.format.
                setTitle(format.replace("%1$s", NumberUtils.formatNumber(realCount)));
            } else {
                setTitle(type == 0 ? getString(R.string.GGXQ_Comments_HD_1019) :
                        type == 1 ? getString(R.string.GGXQ_Comments_HD_1020)
                                : getString(R.string.SQ_CT_BL_002));
            }

        }
    }

    @Override
    protected void initData() {
        updateCountTitle();
        // The summary request runs only when no count came in through the arguments.
        if (followCount < 0) {
            SummaryCountModel countModel = new SummaryCountModel(type);
            countModel.register(this);
            countModel.load();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter has to exist before the model loads, because onLoadFinish writes the results
        // into it.
        adapter = new FollowListAdapter(getContext(), type);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        showLoading();

        model = new FollowListModel(userUuid, type);
        model.register(this);
        model.load();
        getActionBar().getTitleLayout().setPadding(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(12.0F), 0, 0, 0);
        getActionBar().getR1MenuIcon().setText(getString(com.talvidor.core.R.string.icon_creatgroup_20));
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Only visits after the first one refresh the list; any exception that refresh throws is
        // printed and swallowed, so hasResumed is still set.
        try {
            if (hasResumed) {
                onRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hasResumed = true;
    }

    @Override
    public void onRefresh() {
        // The cursor is cleared first; otherwise refresh would send the last rank and fetch a
        // later page rather than the first.
        model.clearRankCursor();
        model.refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout loadMoreLayout) {
        // The rankId of the last item shown becomes the cursor for the next page. If the list is
        // empty, no request is made.
        List<FollowBeanResponse> currentItems = adapter.getItems();
        if (!currentItems.isEmpty()) {
            model.loadFromRank(currentItems.get(currentItems.size() - 1).rankId);
        }
    }

    @Override
    public void onLoadFinish(com.talvidor.core.framework.baseui.model.BaseModel m, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        // Results that arrive after the fragment has lost its context are ignored. The refresh
        // spinner stops whether the load worked or not.
        if (m instanceof FollowListModel && getContext() != null) {
            refreshLayout.finishRefresh(0);
            // A code of 1 means success, as in the models.
            if (code == 1) {
                showContent();
                if (hasMore) {
                    refreshLayout.resetNoMoreData();
                    refreshLayout.setEnableLoadmore(true);
                } else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
                if (isFirstPage) {
                    List<FollowBeanResponse> datas = model.getPage();
                    if (CollectionUtils.isEmpty(datas)) {
                        String msg2 = type == 0 ? getString(R.string.GGXQ_Comments_HD_1036) :
                                type == 1 ? getString(R.string.GGXQ_Comments_HD_1037) : getString(R.string.SQ_CT_BL_003);
                        // An empty first page resets the count to unknown, so the title drops its
                        // number and the empty message is shown.
                        followCount = -1;
                        updateCountTitle();
                        showMessage(msg2);
                    } else {
                        adapter.setItems(datas);
                    }
                } else {
                    adapter.addItems(model.getPage());
                    refreshLayout.finishLoadmore(0, true);
                }
            } else {
                // When a refresh fails but rows are already on screen, they stay and no error page
                // is shown. Only a failed first load with nothing shown brings up the retry
                // message.
                if (isFirstPage) {
                    if(adapter.isListEmpty()){
                        showErrorMessage(BaseApplication.getResString(R.string.Android_failure_retry));
                    }
                } else {
                    refreshLayout.finishLoadmore(false);
                }

            }
        } else if (m instanceof SummaryCountModel) {
            if (code == 1) {
                SummaryCountModel countModel = (SummaryCountModel) m;
                if (countModel.getCountBean() != null) {
                    // Type 2 uses blackCount when it is positive. Other types use followerCount
                    // if positive. A zero count leaves followCount unchanged.
                    if (type == 2 && countModel.getCountBean().blackCount > 0) {
                        followCount = countModel.getCountBean().blackCount;
                        updateCountTitle();
                    } else if (type != 2 && countModel.getCountBean().followerCount > 0) {
                        followCount = countModel.getCountBean().followerCount;
                        updateCountTitle();
                    }

                }
            }
        } else if (m instanceof RelatedFollowModel) {
            if (isPageDestroyed()) return;
            if (code == 1) {
                String action = ((RelatedFollowModel) m).getRelationAction();
                Logger2.info(TAG, "RelatedFollowModel: " + code + "  action: " + action);
                if ("unblack".equals(action)) {
                    // Block and unblock results change the count for every list type. Follow
                    // results change it only on the following list (type 0), where any action
                    // other than "unfollow" counts as one more.
                    followCount -= 1;
                    updateCountTitle();
                } else if ("black".equals(action)) {
                    followCount += 1;
                    updateCountTitle();
                } else if (type == 0) {
                    if ("unfollow".equals(action)) {
                        followCount -= 1;
                    } else {
                        followCount += 1;
                    }
                    updateCountTitle();
                }
            } else {
                // On failure the list is reloaded from the server, which replaces the row state
                // that toggleFollow changed in advance.
                ToastHelper.showToast(msg);
                onRefresh();
            }
        }

    }

    @Override
    protected int getTitleVisibility() {
        // 0 and 8 match View.VISIBLE and View.GONE: the title is shown and the back button is
        // hidden.
        return 0;
    }

    @Override
    protected int getBackVisibility() {
        return 8;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean showRightMenu() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "MenuFollowing";
    }

    @Override
    protected void onReload() {
        // Same steps as onRefresh, but it also puts the loading state back on screen.
        showLoading();
        model.clearRankCursor();
        model.refresh();
    }

    public void toggleFollow(View v, FollowBeanResponse data, int pos) {
        // The request needs a logged-in account; without one, nothing changes.
        if (!AccountUtils.checkLoggedIn(true)) {
            return;
        }
        // Each tap gets its own RelatedFollowModel, whose result comes back through onLoadFinish.
        // This local variable hides the model field, so the list model is left alone.
        RelatedFollowModel model = new RelatedFollowModel();
        model.register(this);

        // A row with block == -1 is always unblocked first. On the blocked list (type 2) any other
        // row is blocked. On other lists the follow state flips, for example meFollow 1 sends
        // "unfollow" and sets it to 0.
        if (type == 2) {
            if (data.block == -1) {
                model.setUserRelation(data.userUuid, "unblack");
                data.meFollow = 0;
                data.block = 0;
            } else {
                model.setUserRelation(data.userUuid, "black");
                data.meFollow = 0;
                data.block = -1;
            }
        } else {
            if (data.block == -1) {
                model.setUserRelation(data.userUuid, "unblack");
                data.meFollow = 0;
                data.block = 0;
            } else {
                model.setUserRelation(data.userUuid, data.meFollow == 1 ? "unfollow" : "follow");
                if (data.meFollow == 1) {
                    data.meFollow = 0;
                } else {
                    data.meFollow = 1;
                }
            }

        }
        // The row fields change before the request finishes, and notifyDataSetChanged redraws them
        // right away; a failed request is rolled back by the reload in onLoadFinish.
        model.load();
        adapter.notifyDataSetChanged();
    }
}
