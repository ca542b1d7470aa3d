/*
 * Shows a topic list driven by HotTopicListPresenter. initData and onRetry load the hot topics,
 * pull-to-refresh reloads them, and text typed in the search field goes to the presenter as a
 * cleaned query. The presenter answers through the view callbacks: showTopics fills the adapter,
 * and showTopicList, showEmptyTopics and showError switch between the list and the loading layout.
 * Most of these callbacks also stop the refresh spinner. A tapped hot topic is either handed back
 * to the calling activity (picker mode) or opens its detail page, while a new-topic row is passed
 * to the presenter. showTopicResult, when called, closes the loading dialog and hands the topic
 * back the same way.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.ModuleConstants;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.topic.list.HotTopicListPresenter;
import com.talvidor.dynamicmodule.community.topic.list.TopicListAdapter;
import com.talvidor.dynamicmodule.community.topic.list.item.HotTopicItem;
import com.talvidor.dynamicmodule.community.topic.list.item.NewTopicItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

/**
 * Pad版 -- 热门话题 ("hot_topic_list_activity"): hot topics and topic search results. When the
 * "source_id" argument is the POST_EDIT type it works as a picker: the search bar is shown and a
 * tapped topic is handed back to the caller instead of opening its detail page.
 */
public class PadHotTopicListFragment extends PadBaseFragment implements TextWatcher, View.OnClickListener, OnRefreshListener,
        HotTopicListPresenter.HotTopicListView, TopicListAdapter.TopicClickListener {
    private View backIv;
    private View clearIv;
    private EditText etInput;
    /**
     * Raw "source_id" argument, compared on each isPicker call; a null value just means the page
     * is not a picker.
     */
    private String sourceId;
    private WbSwipeRefreshLayout refreshLayout;
    private TopicListAdapter adapter;
    private RecyclerView recyclerView;
    private LoadingLayout topicLoadingLayout;

    @Override
    protected MvpPresenter createPresenter() {
        return new HotTopicListPresenter();
    }

    /**
     * The cast holds because createPresenter always returns a HotTopicListPresenter.
     */
    private HotTopicListPresenter topicPresenter() {
        return (HotTopicListPresenter) presenter;
    }

    @Override
    protected void initParameters() {
        sourceId = getStringArgument("source_id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_topic_list_layout;
    }

    private boolean isPicker() {
        // The constant is the receiver of equals, so a null sourceId gives false instead of
        // throwing.
        return ModuleConstants.PostEditTypes.PostEditType.POST_EDIT.getType().equals(sourceId);
    }

    @Override
    protected void initView() {
        setTitle(R.string.SQ_SY_STR_037);
        ConstraintLayout llEditLayout = (ConstraintLayout) findView(R.id.ll_edit_layout);
        backIv = findView(R.id.activity_search_back_id);
        clearIv = findView(R.id.clear);
        etInput = (EditText) findView(R.id.et_search);
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.wbSwipeRefreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        topicLoadingLayout = (LoadingLayout) findView(R.id.content_loading_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DensityUtils.setupRecyclerView(recyclerView);
        // The fragment is the adapter's click listener, so row taps come back to onHotTopicClick
        // and onNewTopicClick.
        adapter = new TopicListAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
        llEditLayout.setVisibility(isPicker() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void addListener() {
        if (getActionBar() != null) {
            getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
                @Override
                public void click() {
                    goBack();
                }
            }));
        }
        // Only afterTextChanged does work; the other two TextWatcher methods stay empty.
        etInput.addTextChangedListener(this);
        backIv.setOnClickListener(this);
        clearIv.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The loading state set here is cleared by hideLoading in showTopics.
        showLoading();
        topicPresenter().loadHotTopics();
    }

    @Override
    public void onClick(View v) {
        if (clearIv == v) {
            // Clearing the text brings back the hot topic list through afterTextChanged.
            etInput.setText("");
        } else if (backIv == v) {
            goBack();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace is trimmed and every '#' removed, so "#abc " and "abc" are the same query.
        String query = s.toString().trim().replaceAll("#", "");
        // Comparing with the presenter's current query skips edits that leave the cleaned query
        // unchanged. For example, going from "abc" to "abc " or "#abc" still gives "abc", so no
        // new search is sent.
        if (!TextUtils.equals(query, topicPresenter().getQuery())) {
            topicPresenter().search(query);
        }
        // This uses the raw text, not the cleaned query. A field holding only "#" therefore still
        // shows the clear button and keeps pull-to-refresh off, even though the query is empty.
        clearIv.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
        // pull-to-refresh only while no search text is entered
        refreshLayout.setEnableRefresh(TextUtils.isEmpty(s.toString()));
    }

    @Override
    protected void onRetry() {
        showLoading();
        topicPresenter().loadHotTopics();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // No showLoading here, because the pulled spinner is the indicator. showEmptyTopics,
        // showTopicList, onMessage and onSchemeNavigate stop it.
        topicPresenter().refreshHotTopics();
    }

    @Override
    public void showTopics(List<PositionItem> topics) {
        // Only the items are set here; showTopicList is what makes the RecyclerView visible again
        // after an empty or error state.
        adapter.setItems(topics);
        hideLoading();
    }

    @Override
    public void showError(String msg) {
        // In picker mode an error hides both the list and the loading layout; otherwise the empty
        // state is shown.
        recyclerView.setVisibility(View.GONE);
        if (isPicker()) {
            topicLoadingLayout.setVisibility(View.GONE);
        } else {
            topicLoadingLayout.setVisibility(View.VISIBLE);
            topicLoadingLayout.showEmpty();
        }
    }

    @Override
    public void showEmptyTopics() {
        recyclerView.setVisibility(View.GONE);
        topicLoadingLayout.showEmpty();
        refreshLayout.finishRefresh();
    }

    @Override
    public void showTopicList() {
        topicLoadingLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onSchemeNavigate(String json) {
        super.onSchemeNavigate(json);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onMessage(String msg) {
        super.onMessage(msg);
        refreshLayout.finishRefresh();
    }

    @Override
    public void showTopicResult(String topicId, String topicName) {
        // The dialog is dismissed before returnTopicResult finishes the activity.
        LoadingDialogManager.dismissLoading();
        returnTopicResult(topicId, topicName);
    }

    @Override
    public void showToast(String msg) {
        // An empty message shows no toast but still dismisses the loading dialog.
        if (!CollectionUtils.isEmptyText(msg)) {
            ToastHelper.showToast(msg);
        }
        LoadingDialogManager.dismissLoading();
    }

    @Override
    public void showLoadingDialog() {
        LoadingDialogManager.showLoading(getActivity(), R.string.Android_loading_str);
    }

    @Override
    public void onHotTopicClick(HotTopicItem item) {
        if (isPicker()) {
            // The picker returns the detail bean's uuid as the id and the row's topic name as the
            // content.
            returnTopicResult(item.mTopicDetailBean.uuid, item.topicName);
        } else {
            JumpRouter.jump(getView(), getContext(), ActionCollection.getTopicDetailAction(item.mTopicDetailBean));
        }
    }

    @Override
    public void onNewTopicClick(NewTopicItem item) {
        // Unlike a hot topic tap, a new topic is not returned directly; the row's title goes to
        // the presenter first.
        topicPresenter().createTopic(item.mTitle);
    }

    /**
     * The picker is opened for a result, so the topic goes back as the result of the activity that
     * holds this page, which then closes.
     */
    private void returnTopicResult(String topicId, String content) {
        Activity activity = getActivity();
        // If the fragment is detached there is no activity to take the result, so the tap is
        // dropped.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("search_result_topic_id", topicId);
        intent.putExtra("search_result_topic_content", content);
        // RESULT_OK plus the two extras, whose keys the caller reads, then finish closes the page.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    protected String getPageName() {
        return "CommunityHottopics";
    }
}
