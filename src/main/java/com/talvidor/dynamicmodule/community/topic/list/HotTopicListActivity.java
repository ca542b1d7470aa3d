/*
 * Shows a searchable list of topics and lets the user either open a topic or, when launched with
 * the post-edit source id, pick or create one and return it to the caller. The activity is the
 * view half of an MVP pair. It forwards search text, pull-to-refresh, retries and taps to
 * HotTopicListPresenter, which answers through the HotTopicListView callbacks implemented here.
 * initListeners and refreshActionBar both compare the source_id stored by initData with the
 * post-edit type, so they rely on initData having run first. Each callback that reports a load's
 * outcome also closes the loading view, the refresh spinner or the loading dialog.
 */
package com.talvidor.dynamicmodule.community.topic.list;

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
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.topic.list.item.HotTopicItem;
import com.talvidor.dynamicmodule.community.topic.list.item.NewTopicItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class HotTopicListActivity  extends MvpActivity<HotTopicListPresenter>
        implements TextWatcher, 
        View.OnClickListener, 
        OnRefreshListener,
        HotTopicListPresenter.HotTopicListView, TopicListAdapter.TopicClickListener {
  private View backIv;
  private View clearIv;
  private EditText etInput;
  private String sourceId;
  private WbSwipeRefreshLayout refreshLayout;
  private TopicListAdapter adapter;
  private RecyclerView recyclerView;
  private LoadingLayout loadingLayout;
  
  @Override
  protected HotTopicListPresenter createPresenter() {
    return newPresenter();
  }

  /**
   * Creates the presenter only on the first call and returns the existing instance after that, so
   * createPresenter and any later caller share one presenter.
   */
  protected HotTopicListPresenter newPresenter() {
    if (presenter == null) {
      presenter = new HotTopicListPresenter();
    }
    return presenter;
  }

  @Override
  protected void initData() {
    // Read once here. The edit bar, the action bar, the error display and topic taps all branch on
    // whether this value equals the post-edit type.
    sourceId = getIntentExtra("source_id");
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_hot_topic_list_layout;
  }

  @Override
  protected void initListeners() {
    ConstraintLayout llEditLayout = findViewById(R.id.ll_edit_layout);
    backIv = findViewById(R.id.activity_search_back_id);
    clearIv = findViewById(R.id.clear);
    etInput = findViewById(R.id.et_search);
    refreshLayout = findViewById(R.id.wbSwipeRefreshLayout);
    recyclerView = findViewById(R.id.recyclerView);
    loadingLayout = findViewById(R.id.content_loading_layout);

    LinearLayoutManager manager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(manager);
    DensityUtils.setupRecyclerView(recyclerView);
    adapter = new TopicListAdapter(this, this);
    recyclerView.setAdapter(adapter);
    etInput.addTextChangedListener(this);
    backIv.setOnClickListener(this);
    clearIv.setOnClickListener(this);
    refreshLayout.setOnRefreshListener(this);
    // The edit bar appears only in post-edit mode, where a tapped topic is sent back to the caller
    // instead of being opened.
    if (ModuleConstants.PostEditTypes.PostEditType.POST_EDIT.getType().equals(sourceId)) {
      llEditLayout.setVisibility(View.VISIBLE);
    } else {
      llEditLayout.setVisibility(View.GONE);
    }
  }

  @Override
  protected void refreshActionBar() {
    super.refreshActionBar();
    setTitle(R.string.SQ_SY_STR_037);
    // The title is set first and the action bar is then hidden in post-edit mode, so the title is
    // visible only in the other mode.
    if (ModuleConstants.PostEditTypes.PostEditType.POST_EDIT.getType().equals(sourceId)) {
      hideActionBar();
    }
  }

  @Override
  protected int getStatusBarColor() {
    return 0;
  }

  @Override
  protected boolean isLegacyReport() {
    return true;
  }

  @Override
  public void onClick(View v) {
    // Views are matched by identity against the fields stored in initListeners. Clearing the text
    // fires afterTextChanged, which resets the search to the hot list.
    if (clearIv == v) {
      etInput.setText("");
    } else if (backIv == v) {
      finish();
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
    // Surrounding whitespace and every '#' are removed, so typing '#travel ' searches for
    // 'travel'. A query equal to the presenter's current one, such as after adding a trailing
    // space, starts no new search.
    String query = s.toString().trim().replaceAll("#","");

    if (!TextUtils.equals(query, presenter.getQuery())) {
      presenter.search(query);
    }
    // Visibility uses the raw text, not the cleaned query, so text made only of '#' shows the
    // clear button and disables refresh even though the query sent to the presenter is empty.
    clearIv.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
    // pull-to-refresh only while no search text is entered
    refreshLayout.setEnableRefresh(TextUtils.isEmpty(s.toString()));
  }

  @Override
  protected void onRetry() {
    // The loading view shown here is closed by hideLoading in showTopics once the presenter
    // delivers a list.
    showLoading();
    presenter.loadHotTopics();
  }
  
  @Override
  protected void loadData() {
    showLoading();
    presenter.loadHotTopics();
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    // On the hot-topic path the presenter's reply ends in showEmptyTopics, showTopicList,
    // onSchemeNavigate or onMessage, and each of these calls finishRefresh to stop the spinner.
    presenter.refreshHotTopics();
  }

  @Override
  public void showTopics(List<PositionItem> topics) {
    // hideLoading follows setItems, so the indicator opened by loadData or onRetry closes whether
    // the hot list or the search results arrive first.
    adapter.setItems(topics);
    hideLoading();
  }

  @Override
  public void showError(final String msg) {
    // In post-edit mode both the placeholder and the list are hidden. Otherwise the empty
    // placeholder replaces the list.
    if (ModuleConstants.PostEditTypes.PostEditType.POST_EDIT.getType().equals(sourceId)) {
      loadingLayout.setVisibility(View.GONE);
      recyclerView.setVisibility(View.GONE);
    } else {
      loadingLayout.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
      loadingLayout.showEmpty();
    }
  }

  @Override
  public void showEmptyTopics() {
    recyclerView.setVisibility(View.GONE);
    loadingLayout.showEmpty();
    refreshLayout.finishRefresh();
  }

  @Override
  public void showTopicList() {
    loadingLayout.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
    refreshLayout.finishRefresh();
  }

  @Override
  public void onSchemeNavigate(String json) {
    super.onSchemeNavigate(json);
    // Overridden so that the failure paths of a load also stop the pull-to-refresh spinner after
    // the base handling has run.
    refreshLayout.finishRefresh();
  }

  @Override
  public void onMessage(String msg) {
    super.onMessage(msg);
    refreshLayout.finishRefresh();
  }

  @Override
  public void showTopicResult(String topicId, String topicName) {
    // Closes the dialog that showLoadingDialog opened for topic creation, then returns the newly
    // created topic to the caller.
    LoadingDialogManager.dismissLoading();
    returnTopicResult(topicId, topicName);
  }

  @Override
  public void showToast(String msg) {
    // The toast is skipped for empty text, but the loading dialog is dismissed in every case, so a
    // failed creation does not leave it open.
    if (!CollectionUtils.isEmptyText(msg)) {
      ToastHelper.showToast(msg);
    }
    LoadingDialogManager.dismissLoading();
  }

  @Override
  public void showLoadingDialog() {
    LoadingDialogManager.showLoading(this, R.string.Android_loading_str);
  }

  @Override
  public void onHotTopicClick(HotTopicItem item) {
    // In post-edit mode the tapped topic's uuid and name go back to the caller. Otherwise the
    // topic detail page opens through the router.
    if (!TextUtils.isEmpty(sourceId) && ModuleConstants.PostEditTypes.PostEditType.POST_EDIT.getType().equals(sourceId) ) {
      returnTopicResult(item.mTopicDetailBean.uuid, item.topicName);
    } else {
      JumpRouter.jump(this, ActionCollection.getTopicDetailAction(item.mTopicDetailBean));
    }
  }

  @Override
  public void onNewTopicClick(NewTopicItem item) {
    // Starts creating a topic named after the item's title. The outcome arrives later as
    // showTopicResult or showToast.
    presenter.createTopic(item.mTitle);
  }
  
  /**
   * Puts the id and name under fixed extra keys, sets RESULT_OK and closes the activity, so the
   * caller receives the chosen topic.
   */
  private void returnTopicResult(String topicId, String content) {
    Intent intent = new Intent();
    intent.putExtra("search_result_topic_id", topicId);
    intent.putExtra("search_result_topic_content", content);
    setResult(android.app.Activity.RESULT_OK, intent);
    finish();
  }

  @Override
  protected String getPageName() {
    return "CommunityHottopics";
  }
}
