/*
 * Lets the user pick one account from their follow list and hands it back to the calling activity
 * as JSON. loadData builds the adapter and a FollowListModel keyed by the signed-in user's uuid.
 * Both that model and a SearchFollowListModel, created on the first keystroke, report to
 * onLoadFinish, which shows the list, an empty message or a retry error. Typing switches the list
 * between search results and the cached follow list. Pull-to-refresh and load-more act only on the
 * follow list, which pages by the rankId of the last shown row. Tapping a row finishes the
 * activity with RESULT_OK.
 */
package com.talvidor.dynamicmodule.community.ideas.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowBeanResponse;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.ideas.adapter.AtUserListAdapter;
import com.talvidor.dynamicmodule.community.ideas.model.FollowListModel;
import com.talvidor.dynamicmodule.community.ideas.model.SearchFollowListModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.List;

public class AtUserListActivity extends BaseActivity implements TextWatcher, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnLoadmoreListener, LoadMoreRecyclerAdapter.OnItemClickListener, BaseModel.ModelListener {

    /**
     * Uses startActivityForResult, so the caller gets the chosen user in onActivityResult under
     * the extra "key_at_user_ret", matched by requestCode.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, AtUserListActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    protected boolean useCustomTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        // If the account info cannot be read, the exception is printed and finish() is called;
        // uuid then stays null.
        try {
            this.uuid = AccountUtils.getUserInfo().getUuid();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_atuser_list;
    }

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc102);
    }

    @Override
    protected void initListeners() {
        // initObservers and loadData dereference refreshLayout and recyclerView, which are
        // assigned here, so they depend on this method running first.
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);

        View editLayout = findViewById(R.id.ll_edit_layout);
        searchInput = (EditText) findViewById(R.id.et_search);
        backButton = findViewById(R.id.activity_search_back_id);
        clearButton = findViewById(R.id.clear);

        searchInput.addTextChangedListener(this);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        editLayout.setVisibility(View.VISIBLE);
        selfLoadingLayout = findViewById(R.id.self_loding_layout);
        selfLoadingLayout.adjustLayoutConstraints();
    }

    @Override
    protected void initObservers() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        hideActionBar();
    }

    @Override
    protected void loadData() {
        // The adapter and followListModel are created here. onRefresh, onLoadmore, onRetry and
        // afterTextChanged all dereference followListModel, so they rely on loadData having run.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new AtUserListAdapter(this, this.page);
        this.adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        showLoading();
        this.followListModel = new FollowListModel(this.uuid, this.page);
        // Registering before load() ensures the first result reaches onLoadFinish.
        followListModel.register(this);
        followListModel.load();
    }

    @Override
    public void onItemClick(View view, Object o, int position) {
        selectUser(view, (FollowBeanResponse) o, position);
    }

    @Override
    public void onRefresh() {
        // The rank cursor is cleared so that refresh starts again from the first page instead of
        // continuing after the last rankId.
        followListModel.clearRankCursor();
        followListModel.refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // With an empty list no request is made and the load-more footer is left as is.
        List<FollowBeanResponse> beans = adapter.getItems();
        if (beans.isEmpty()) {
            return;
        }
        // For example, if 20 users are shown, the next request asks for users after the 20th
        // user's rankId; that page arrives with isFirstPage false and is appended.
        followListModel.loadFromRank(beans.get(beans.size() - 1).rankId);
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int resultCode, String errMsg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        // Results are told apart by model type. resultCode 1 is handled as success; anything else
        // takes the failure branch.
        if (baseModel instanceof FollowListModel) {
            // The refresh spinner is stopped first, whatever the outcome.
            refreshLayout.finishRefresh(0);
            if (resultCode == 1) {
                hideLoading();
                if (hasMore) {
                    refreshLayout.resetNoMoreData();
                    refreshLayout.setEnableLoadmore(true);
                } else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
                // A first page replaces the adapter contents. An empty first page shows the empty
                // message over the list without clearing the adapter.
                if (isFirstPage) {
                    List<FollowBeanResponse> beans = this.followListModel.getPage();
                    if (CollectionUtils.isEmpty(beans)) {
                        showMessage(this.getResources().getString(R.string.GGXQ_Comments_HD_1061));
                    } else {
                        adapter.setItems(beans);
                    }
                } else {
                    adapter.addItems(this.followListModel.getPage());
                    refreshLayout.finishLoadmore(0, true);
                }
            } else {
                // A failed first page shows the retry error only when nothing is displayed yet, so
                // rows already on screen are kept. A failed later page only ends the footer.
                if (isFirstPage) {
                    if (adapter.isListEmpty()) {
                        onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                    }
                } else {
                    refreshLayout.finishLoadmore(false);
                }
            }
        } else if (baseModel instanceof SearchFollowListModel) {
            if (resultCode == 1) {
                hideLoading();
                refreshLayout.resetNoMoreData();
                refreshLayout.setEnableLoadmore(false);
                List<FollowBeanResponse> beans = this.searchListModel.getResults();
                if (CollectionUtils.isEmpty(beans)) {
                    showMessage(this.getResources().getString(R.string.GGXQ_Comments_HD_1064));
                } else {
                    adapter.setItems(beans);
                }
            } else {
                onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_no_data_on_click_load));
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        refreshLayout.setVisibility(View.GONE);
        selfLoadingLayout.showEmptyMessage(msg);
    }

    @Override
    public void onSchemeNavigate(String msg) {
        refreshLayout.setVisibility(View.GONE);
        selfLoadingLayout.showErrorMessage(msg);
        // The retry button is styled and wired to onRetry each time the error view is shown.
        setRetryButtonBackground(selfLoadingLayout.findViewById(R.id.state_retry));
        selfLoadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    @Override
    public void showLoading() {
        refreshLayout.setVisibility(View.GONE);
        selfLoadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        refreshLayout.setVisibility(View.VISIBLE);
        selfLoadingLayout.setVisibility(View.GONE);
        selfLoadingLayout.stopAnimation();
    }

    /**
     * Retries whichever source matches the search box: an empty trimmed text reloads the follow
     * list from its first page, otherwise the search runs on the untrimmed text.
     */
    @Override
    protected void onRetry() {
        showLoading();
        if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            followListModel.clearRankCursor();
            followListModel.refresh();
        } else {
            searchListModel.search(searchInput.getText().toString());
        }
    }

    /**
     * The whole bean is serialized with JsonUtils before the activity finishes, so the caller must
     * parse it back from JSON.
     */
    public void selectUser(View view, FollowBeanResponse response, int position) {
        Intent intent = new Intent();
        intent.putExtra("key_at_user_ret", JsonUtils.toJson(response));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Created lazily and registered so that its results come back through onLoadFinish like
        // the follow list's.
        if (searchListModel == null) {
            searchListModel = new SearchFollowListModel();
            searchListModel.register(this);
        }
        String key = s.toString().trim();
        // Clearing the box cancels any pending search and restores the follow items already loaded
        // via getAllItems, without a network call. Load-more is turned back on.
        if (TextUtils.isEmpty(key)) {
            searchListModel.cancel();
            List<FollowBeanResponse> beans = followListModel.getAllItems();
            if (CollectionUtils.isEmpty(beans)) {
                showMessage(this.getResources().getString(R.string.GGXQ_Comments_HD_1061));
            } else {
                hideLoading();
                adapter.setItems(beans);
                refreshLayout.resetNoMoreData();
                refreshLayout.setEnableLoadmore(true);
            }
        } else {
            searchListModel.search(key);
        }
        // The clear button is shown only while there is text. Pull-to-refresh is allowed only with
        // an empty box, so a refresh cannot replace search results with follow-list data.
        clearButton.setVisibility(TextUtils.isEmpty(key) ? View.GONE : View.VISIBLE);
        refreshLayout.setEnableRefresh(TextUtils.isEmpty(key));
    }

    @Override
    public boolean isTablet() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Setting the text to "" fires afterTextChanged, which restores the follow list.
        if (clearButton == v) {
            searchInput.setText("");
        } else if (backButton == v) {
            finish();
        }
    }

    private WbSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingLayout selfLoadingLayout;
    private View backButton;
    private View clearButton;
    private EditText searchInput;

    private AtUserListAdapter adapter;
    private com.talvidor.dynamicmodule.community.ideas.model.FollowListModel followListModel;
    private SearchFollowListModel searchListModel;

    /**
     * Passed to both the adapter and the model constructors; nothing in this class changes it from
     * 0.
     */
    private int page = 0;
    private String uuid;
}
