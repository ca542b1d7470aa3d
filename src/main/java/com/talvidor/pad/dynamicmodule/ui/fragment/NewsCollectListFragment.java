/*
 * Shows the saved-news list in a swipe-to-refresh recycler view and leaves loading, paging, the
 * item list and selection to CollectNewsFragmentPresenter, which initData attaches to this
 * fragment before loading. A tap opens the article, and a long press enters an edit mode in which
 * taps toggle selection and the title shows the selected count. The delete action asks for
 * confirmation, then sends the selected ids through FavoritesDelModel. The editMode flag is shared
 * by the tap, refresh, back and action-bar paths. enterEditMode and exitEditMode return early when
 * already in the target state, so repeated calls are harmless.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvidor.commonmodule.utils.NewsJumpUtils;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.ui.newsList.presenter.CollectNewsFragmentPresenter;
import com.talvidor.dynamicmodule.ui.newsList.presenter.NewsListView;
import com.talvidor.dynamicmodule.ui.newsList.ui.adapter.CollectMasterAdapter;
import com.talvidor.dynamicmodule.ui.newsList.ui.viewmodel.NewsItem2;
import com.talvidor.dynamicmodule.ui.newsList.ui.model.FavoritesDelModel;

import java.util.ArrayList;

public class NewsCollectListFragment extends PadBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
    LMRecyclerView.LoadMoreListener, NewsListView, CollectMasterAdapter.OnItemActionListener {

  private WbSwipeRefreshLayout swipeRefreshLayout;
  private LMRecyclerView recyclerView;
  /**
   * True while items are being selected for deletion; it decides what a tap, refresh and back
   * press do.
   */
  private boolean editMode;

  @Override
  protected void initParameters() {
  }

  protected int getPageMode() {
    return 0;
  }

  protected int getPageStyle() {
    return 8;
  }


  /**
   * Each call goes through createPresenter, which builds a new presenter and stores it in the
   * inherited field.
   */
  protected MvpPresenter providePresenter() {
    return createPresenter();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_news_collect;
  }

  @Override
  protected void initView() {
    // Sets the normal title and action bar before the list views are found, so the screen starts
    // outside edit mode.
    resetActionBar();
    swipeRefreshLayout = (WbSwipeRefreshLayout) findView(com.talvidor.pad.dynamicmodule.R.id.swipeRefreshLayout);
    swipeRefreshLayout.setOnRefreshListener(this);
    recyclerView = (LMRecyclerView) findView(com.talvidor.pad.dynamicmodule.R.id.recyclerView);
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
        1);
    dividerItemDecoration
        .setDividerMargin(
            ThemeUtils.resolveThemeDimenPixelSize(getContext(), com.talvidor.resource.R.attr.page_margin));
    recyclerView.addItemDecoration(dividerItemDecoration);
    LinearLayoutManager manager = new LinearLayoutManager(getContext(),
        RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(manager);
  }


  @Override
  protected void addListener() {
    recyclerView.setLoadMoreListener(this);
  }

  protected CollectNewsFragmentPresenter createPresenter() {
    presenter = new CollectNewsFragmentPresenter();
    return (CollectNewsFragmentPresenter) presenter;
  }

  @Override
  protected void initData() {
    // Attaches only when no view is attached yet, so running initData again does not attach twice
    // before loading favorites.
    if (((CollectNewsFragmentPresenter) presenter).getAttachedView() == null) {
      ((CollectNewsFragmentPresenter) presenter).attachView(this);
    }
    ((CollectNewsFragmentPresenter) presenter).loadFavorites();
  }

  /**
   * Hands the presenter the recycler view as the NewsListView contract requires; no deletion
   * happens here.
   */
  @Override
  public LMRecyclerView onDeleteSuccess() {
    return recyclerView;
  }

  @Override
  public WbSwipeRefreshLayout getSwipeRefreshLayout() {
    return swipeRefreshLayout;
  }

  @Override
  public void showEmptyTip(String emptyTip) {
    showMessage(emptyTip);
  }


  @Override
  public CollectMasterAdapter.OnItemActionListener getListener() {
    return this;
  }

  @Override
  public void loadMore() {
    ((CollectNewsFragmentPresenter) presenter).loadNextPage();
  }

  /**
   * Reloads from the first page and drops the selection, then leaves edit mode so the action bar
   * matches the now-empty selection.
   */
  @Override
  public void onRefresh() {
    ((CollectNewsFragmentPresenter) presenter).resetAndRefresh();
    ((CollectNewsFragmentPresenter) presenter).clearSelection();
    if (editMode) {
      exitEditMode();
    }
  }

  @Override
  protected void onRetry() {
    super.onRetry();
    // Shows the loading state first, then reuses the refresh path.
    showLoading();
    onRefresh();
  }


  @Override
  public void onItemClick(View view, int position) {
    // In edit mode a tap only toggles the item, redraws the list and updates the count in the
    // title.
    if (editMode) {
      ((CollectNewsFragmentPresenter) presenter).toggleSelection(position);
      ((CollectNewsFragmentPresenter) presenter).refreshAdapter();
      updateSelectionTitle();
    } else {
      NewsItem2 newsItem2 = (NewsItem2) ((CollectNewsFragmentPresenter) presenter).items
          .get(position);
      // A null item at that position is ignored. Otherwise the open is reported, and the article
      // is opened only while a context exists.
      if (newsItem2 == null) {
        return;
      }
      TalvidorReportManager
          .reportNewsCollect(newsItem2.getNewsId(), "", "", "", "favorite");
      if (getContext() != null) {
        NewsJumpUtils.openNews(getContext(), 0, newsItem2.getNewsId(),
            newsItem2.getAddSuffixUrl(), newsItem2.getTitle(), "",
            null, null, null, null, null, null, true);
      }
    }
  }

  /**
   * The pressed item is toggled before edit mode starts, so the first long press shows a count of
   * 1. A long press made while already in edit mode acts like a tap.
   */
  @Override
  public void onItemLongClick(View view, int position) {
    ((CollectNewsFragmentPresenter) presenter).toggleSelection(position);
    ((CollectNewsFragmentPresenter) presenter).refreshAdapter();
    view.invalidate();
    enterEditMode();
    updateSelectionTitle();
  }

  private void enterEditMode() {
    if (editMode) {
      return;
    }
    editMode = true;
    ((CollectNewsFragmentPresenter) presenter).refreshAdapter();
    showEditActionBar();
  }

  private void showEditActionBar() {
    getActionBar().clearAllItems();
    getActionBar().setR1Item(new ActionBar.ActionItem() {
      @Override
      public int getIconRes() {
        return com.talvidor.resource.R.drawable.ic_vector_nav_delete;
      }

      @Override
      public void performAction(View view) {
        deleteSelected();
      }
    });
    // The left item's callback leaves edit mode and restores the normal bar.
    getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, () -> {
      exitEditMode();
    }));
    updateSelectionTitle();
  }

  private void updateSelectionTitle() {
    // Outside edit mode the title is left unchanged; inside it, the selected count is formatted
    // into the select string.
    if (editMode) {
      int selectedCount = ((CollectNewsFragmentPresenter) presenter).getSelectedItems().size();
      setTitle(
          StringUtils.format(getString(R.string.Android_action_mode_select), new Object[]{selectedCount}));
    }
  }


  public void exitEditMode() {
    if (!editMode) {
      return;
    }
    // The selection is cleared as edit mode ends, so the next long press starts with nothing
    // selected.
    editMode = false;
    ((CollectNewsFragmentPresenter) presenter).clearSelection();
    resetActionBar();
  }

  /**
   * Clears all items before the base action bar is rebuilt, so the delete and left items from edit
   * mode do not remain.
   */
  private void resetActionBar() {
    setTitle(getResources().getString(R.string.Account_Set_Security_1014));
    getActionBar().clearAllItems();
    super.initActionBar();
  }

  @Override
  protected void onBackPressed() {
    // Back first leaves edit mode and only closes the page when edit mode is already off.
    if (editMode) {
      exitEditMode();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected String getPageName() {
    return "MenuSavedarticles";
  }

  public boolean shouldShowStatusView() {
    return true;
  }

  public void deleteSelected() {
    ArrayList<ListItem> selectedItems = ((CollectNewsFragmentPresenter) presenter)
        .getSelectedItems();
    int size = selectedItems
        .size();
    // With nothing selected, the user sees a toast and no dialog. One selected item uses the
    // singular message, and two or more use the plural one.
    if (size == 0) {
      ToastHelper.showToast(R.string.Android_toast_no_item_selected);
      return;
    }
    int dialogMessageRes =
        selectedItems.size() == 1 ? R.string.Account_Set_Security_1009
            : R.string.Android_news_dialog_message_delete_alerts;
    String title = getString(R.string.Account_Set_Security_1010);
    String text = getString(dialogMessageRes);
    DialogHelper.showActivityDialog(getActivity(),
        title,
        text,
        getString(R.string.Android_btn_delete),
        getString(R.string.Operate_Button_Prs_1003),
        new DialogHelper.ConfirmListener() {
          @Override
          public void onConfirm() {
            // The ids of the selected items are collected in selection order when the user
            // confirms.
            ArrayList<String> ids = new ArrayList<>();
            for (ListItem item : selectedItems) {
              ids.add(((NewsItem2) item).getId());
            }
            LoadingDialogManager.showLoading(getActivity(), getString(R.string.Android_loading_str));
            FavoritesDelModel model = new FavoritesDelModel();
            // The callback is registered before load() so the request result has a listener.
            model.register((baseModel, errorCode, msg, needLogin, needTrade, cancelled) -> {
              LoadingDialogManager.hideLoading();
              // An errorCode of 1 counts as success: the selected items are removed from the
              // presenter's list, the list is redrawn and edit mode ends. Any other code shows a
              // toast and keeps the selection.
              if (errorCode == 1) {
                for (ListItem item : selectedItems) {
                  ((CollectNewsFragmentPresenter) presenter).items.remove(item);
                }
                ((CollectNewsFragmentPresenter) presenter).refreshAdapter();
                exitEditMode();
              } else {
                String errorMsg = getString(R.string.Account_Set_Security_1011);
                ToastHelper.showToast(errorMsg);
              }
            });
            model.addFavoriteIds(ids);
            model.load();
          }

          @Override
          public void onCancel() {
          }
        });
  }
}
