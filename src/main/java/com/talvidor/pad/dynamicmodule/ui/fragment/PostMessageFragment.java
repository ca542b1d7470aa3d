package com.talvidor.pad.dynamicmodule.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.IdeaMessageBean;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.fragment.BaseFragment;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.dynamicmodule.community.ideas.adapter.IdeaMessageAdapter;
import com.talvidor.dynamicmodule.community.ideas.model.MessageReadModel;
import com.talvidor.dynamicmodule.community.ideas.model.PostMessageModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.dynamicmodule.R;
import com.talvidor.pad.dynamicmodule.ui.dialog.MessageListPopup;

import java.util.List;

/**
 * Lists the user's community messages in a RecyclerView with pull-to-refresh and load-more,
 * filtered by a type picked from a popup. PostMessageModel fetches pages and calls back
 * onLoadFinish because this fragment registers as its listener. The first page replaces the list
 * and sends the first message's id to MessageReadModel; later pages are appended. Choosing a type
 * resets the paging cursor, sets the type key and refreshes. Loading, empty and error states hide
 * the refresh layout and show the loading layout; content does the opposite.
 */
public class PostMessageFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, OnLoadmoreListener, BaseModel.ModelListener {
    private WbSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private IdeaMessageAdapter messageAdapter;
    private PostMessageModel messageModel;
    private LoadingLayout loadingLayout;
    private TextView typeText;
    private ImageView typeIcon;
    private View typeSelectView;
    private MessageListPopup typePopup;
    /**
     * Selected filter position, 0 to 5, shared by getTypeIconRes, getTypeKey and the popup's
     * current mark; starts at 0, the "all" filter.
     */
    private int typeIndex;
    private MessageReadModel messageReadModel;

    /**
     * The view lookups below run on every call instead of being cached, and each result may be
     * null.
     */
    private View statusBarSpace() {
        return findView(R.id.status_bar_space);
    }

    private ActionBar actionBar() {
        return (ActionBar) findView(R.id.action_bar);
    }

    /**
     * The back item shows when this page was pushed onto its host's back stack.
     */
    private boolean shouldShowBack() {
        return isAdded() && getParentFragmentManager().getBackStackEntryCount() > 0;
    }

    private View actionBarView() {
        return findView(com.talvidor.dynamicmodule.R.id.fragment_action_bar_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_post_message;
    }

    @Override
    protected void initView() {
        // Views must be found before bindListeners and setupList, since setupList calls
        // showLoading, which uses refreshLayout and loadingLayout.
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.refresh_layout);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        typeText = (TextView) findView(R.id.tv_type_content);
        typeIcon = (ImageView) findView(R.id.iv_top_type_icon);
        loadingLayout = (LoadingLayout) findView(R.id.inner_loading_layout);
        typeSelectView = findView(R.id.ll_type_select);
        refreshLayout.setEnableOverScrollBounce(false);
        // Load-more is not started automatically on reaching the end; the layout's load-more
        // listener drives it.
        refreshLayout.setEnableAutoLoadmore(false);
        bindListeners();
        setupList();
        setupActionBar();
    }

    private void bindListeners() {
        typeSelectView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    private void setupActionBar() {
        View statusBar = statusBarSpace();
        if (statusBar != null) {
            // The cast assumes the spacer sits in a LinearLayout; its height is set to the status
            // bar height in pixels.
            LinearLayout.LayoutParams statusLp = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
            statusLp.height = StatusBarUtils.getStatusBarHeightPx(getContext());
        }

        if (actionBarView() != null) {
            actionBarView().setVisibility(View.VISIBLE);
        }

        ActionBar actionBar = actionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_HD_1001));
            // The back item appears only when this fragment was added through a back stack;
            // otherwise the left item is cleared.
            if (shouldShowBack()) {
                actionBar.setLeftItem(
                        new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
                            @Override
                            public void click() {
                                requireActivity().onBackPressed();
                            }
                        })
                );
            } else {
                actionBar.clearLeftItem();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_type_select) {
            // A new popup is built on each click. On selection it updates the label and icon,
            // stores the position, shows loading, resets the cursor, sets the type key and
            // refreshes. Example: position 2 selects "follow" and the attention icon.
            typePopup = new MessageListPopup(getContext(), typeSelectView, typeIndex, new LoadMoreRecyclerAdapter.OnItemClickListener<String>() {
                @Override
                public void onItemClick(View view, String item, int position) {
                    handleTypeSelected(view, item, position);
                }

                public void handleTypeSelected(View view, String item, int position) {
                    typeText.setText(item);
                    typeIcon.setImageResource(getTypeIconRes(position));
                    typeIndex = position;
                    showLoading();
                    messageModel.resetLastId();
                    messageModel.setMsgType(getTypeKey(position));
                    messageModel.refresh();
                    typePopup.dismiss();

                }
            });
            typePopup.initWindowType();
        }
    }

    protected void setupList() {
        messageAdapter = new IdeaMessageAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(messageAdapter);
        showLoading();
        messageModel = new PostMessageModel();
        // The fragment registers before load so the first result reaches onLoadFinish.
        messageModel.register(this);
        messageModel.load();
        // messageReadModel is created after the first load starts, but it is used only on a first
        // page in onLoadFinish.
        messageReadModel = new MessageReadModel();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The cursor for the next page is the id of the last item shown; with an empty list no
        // request is made.
        List<IdeaMessageBean> items = messageAdapter.getItems();
        if (!items.isEmpty()) {
            messageModel.loadFromMessageId(items.get(items.size() - 1).getId());
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor first makes refresh fetch the first page instead of continuing from
        // the last id.
        messageModel.resetLastId();
        messageModel.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty,
                             boolean isFirstPage, boolean hasMore) {
        // Ends any pull-refresh animation whether the load succeeded or not.
        refreshLayout.finishRefresh(0);
        // Code 1 means success; any other code goes to the failure branch.
        if (code == 1) {
            showContent();
            // With more pages, load-more is re-enabled and the no-more flag cleared; otherwise the
            // layout is marked as having no more data.
            if (hasMore) {
                refreshLayout.resetNoMoreData();
                refreshLayout.setEnableLoadmore(true);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            // Later pages append the model's latest messages. A first page replaces the list, or
            // shows the empty state when it has none.
            if (!isFirstPage) {
                messageAdapter.appendItems(messageModel.getMessages());
                refreshLayout.finishLoadMore(0, true);
            } else {
                List<IdeaMessageBean> messages = messageModel.getMessages();
                if (CollectionUtils.isEmpty(messages)) {
                    showEmpty();
                } else {
                    messageAdapter.setItems(messages);
                    // The first message of a fresh first page is passed to MessageReadModel, which
                    // then loads.
                    messageReadModel.setMessageId(messages.get(0).getId());
                    messageReadModel.load();
                }
            }
        } else {
            // A failed later page only ends the load-more spinner and keeps the list; a failed
            // first page replaces the list with the error screen.
            if (!isFirstPage) {
                refreshLayout.finishLoadmore(false);
            } else {
                showErrorMessage(BaseApplication.getFormattedString(com.talvidor.dynamicmodule.R.string.Android_failure_retry));
            }
        }
    }

    @Override
    protected void onReload() {
        // Same reset-and-refresh as a pull refresh, but with the loading screen shown first.
        showLoading();
        messageModel.resetLastId();
        messageModel.refresh();
    }

    @Override
    public void showLoading() {
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.showLoading();
    }

    public void showContent() {
        refreshLayout.setVisibility(View.VISIBLE);
        // Also stops the loading animation, which only hiding the layout would leave running.
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopAnimation();
    }

    @Override
    public void showEmpty() {
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.showEmpty();
    }

    @Override
    public void showErrorMessage(String msg) {
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.showErrorMessage(msg);
        // The retry view is bound, and its listener reruns onReload so the first page loads again
        // with the loading screen.
        View stateRetry = loadingLayout.findViewById(com.talvidor.dynamicmodule.R.id.state_retry);
        bindRetryView(stateRetry);
        loadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReload();
            }
        });
    }

    private int getTypeIconRes(int index) {
        // Position 0 and any value outside 1 to 5 get the "all" icon.
        switch (index) {
            case 1:
                return com.talvidor.dynamicmodule.R.drawable.ic_message_comment_reply;
            case 2:
                return com.talvidor.dynamicmodule.R.drawable.ic_message_attention;
            case 3:
                return com.talvidor.dynamicmodule.R.drawable.ic_message_fan;
            case 4:
                return IdeaMessageAdapter.ICON_FORWARD;
            case 5:
                return IdeaMessageAdapter.ICON_MENTION;
            default:
                return com.talvidor.dynamicmodule.R.drawable.ic_message_all;
        }
    }

    private String getTypeKey(int index) {
        // These keys go to PostMessageModel as the message type; position 0 and any out-of-range
        // value map to "all".
        switch (index) {
            case 1:
                return "comment";
            case 2:
                return "follow";
            case 3:
                return "fans";
            case 4:
                return "forward";
            case 5:
                return "refer";
            default:
                return "all";
        }
    }

    protected void onLazyLoad() {

    }
}
