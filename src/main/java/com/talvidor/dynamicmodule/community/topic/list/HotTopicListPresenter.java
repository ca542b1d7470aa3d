/*
 * Drives the topic list. It owns three network models, for the hot-topic list, keyword search and
 * topic creation, registers itself as the listener of each, and routes their completions through
 * onLoadFinish to the HotTopicListView. Hot and search results are both copied into one shared
 * topics list, so the view shows whichever result arrived last. search cancels both list models
 * before starting anything new, and an empty query reuses the cached hot topics when any exist.
 */
package com.talvidor.dynamicmodule.community.topic.list;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.topic.list.model.CreateTopicModel;
import com.talvidor.dynamicmodule.community.topic.list.model.GetHotTopicListModel;
import com.talvidor.dynamicmodule.community.topic.list.model.SearchHotTopicModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HotTopicListPresenter extends BasePresenter<HotTopicListPresenter.HotTopicListView>
    implements BaseModel.ModelListener {
  private String query;
  /**
   * Cleared and refilled in place on each successful list load and passed to the view as the same
   * instance. Whether it is empty decides how a failure is reported.
   */
  private List<PositionItem> topics = new ArrayList<>();
  
  private GetHotTopicListModel hotTopicModel;
  private SearchHotTopicModel searchModel;
  private CreateTopicModel createModel;
  
  public HotTopicListPresenter() {
    hotTopicModel = new GetHotTopicListModel();
    hotTopicModel.register(this);
    searchModel = new SearchHotTopicModel();
    searchModel.register(this);
    createModel = new CreateTopicModel();
    createModel.register(this);
  }
  
  public void loadHotTopics() {
    hotTopicModel.load();
  }
  
  public void refreshHotTopics() {
    hotTopicModel.refresh();
  }
  
  public String getQuery() {
    return query;
  }
  
  /**
   * The query is stored before the view check, so getQuery reflects the latest text even with no
   * view attached, and the activity will not repeat the same search.
   */
  public void search(String query) {
    this.query = query;
    hotTopicModel.cancel();
    searchModel.cancel();
    HotTopicListView view = getView();
    if (view == null) {
      return;
    }
    if (CollectionUtils.isEmptyText(query)) {
      // With nothing cached a network refresh is needed. Otherwise the cached hot topics are shown
      // at once, so clearing the search box after browsing restores the earlier list without a
      // request.
      if (CollectionUtils.isEmpty(hotTopicModel.getHotTopics())) {
        refreshHotTopics();
      } else {
        topics.clear();
        topics.addAll(hotTopicModel.getHotTopics());
        view.showTopics(topics);
        view.showTopicList();
      }
    } else {
      searchModel.setKeyword(query);
      searchModel.refresh();
    }    
  }
  
  public void createTopic(String query) {
    // Nothing happens without an attached view or with a blank name, so the loading dialog opens
    // only when a request is actually sent.
    if ((getView() != null) && !CollectionUtils.isEmptyText(query)) {
      getView().showLoadingDialog();
      createModel.setTopicName(query);
      createModel.refresh();
    }
  }

  @Override
  public void onLoadFinish(BaseModel model, int errorCode, String errorMsg, boolean isEmpty, boolean isForced, boolean hasMore) {
    HotTopicListView view = getView();
    if (view == null) {
      return;
    }
    if (model instanceof GetHotTopicListModel) {
      // errorCode 1 takes the branch that copies results. showTopics runs before the empty or list
      // state is chosen.
      if (errorCode == 1) {
        topics.clear();
        topics.addAll(hotTopicModel.getHotTopics());
        view.showTopics(topics);
        if (isEmpty) {
          view.showEmptyTopics();
        } else {
          view.showTopicList();
        }
      } else {
        // With nothing on screen, the failure goes through onSchemeNavigate with a retry text.
        // With a list already shown, onMessage with empty text keeps that list and lets the view
        // stop its refresh.
        if (topics.isEmpty()) {
          view.onSchemeNavigate(BaseApplication.getResString(R.string.Android_failure_retry));
        } else {
          view.onMessage("");
        }
      }
    } else if (model instanceof SearchHotTopicModel) {
      if (errorCode == 1) {
        topics.clear();
        topics.addAll(searchModel.getSearchTopics());
        view.showTopics(topics);
      } else {
        if (topics.isEmpty()) {
          view.onSchemeNavigate(BaseApplication.getResString(R.string.Android_failure_retry));
        }
      }
      // Runs whatever the errorCode, so a failed search that reports empty also shows the error
      // state, passing the searched keyword.
      if (isEmpty) {
        view.showError(searchModel.getKeyword());
      } else {
        view.showTopicList();
      }
    } else if (model instanceof CreateTopicModel) {
      if (errorCode == 1) {
        view.showTopicResult(createModel.getTopicId(), createModel.getTopicName());
      } else if (errorCode == -400) {
        // the server's own message is shown for this code
        view.showToast(errorMsg);
      } else {
        view.showToast(BaseApplication.getResString(R.string.GGXQ_General_Tips_1001));
      }
    }
  }

  public interface HotTopicListView extends ActivityCallbacks {
    void showEmptyTopics();
    void showTopicList();
    void showTopics(List<PositionItem> topics);
    void showError(String msg);
    void showLoadingDialog();
    void showTopicResult(String topicId, String content);
    void showToast(String msg);
  }
}
