/*
 * Shows a paged list of community notifications that can be filtered by message type through a
 * pop-up selector. loadData builds the list adapter and a PostMessageModel that reports each page
 * back to onLoadFinish on this activity, registered as its listener. onLoadFinish fills or appends
 * the list and switches loadingLayout between its loading, empty and error states.
 * Pull-to-refresh, retry and type selection all reset the model's last id and reload the first
 * page, while load-more continues from the id of the last item shown. After a non-empty first
 * page, MessageReadModel is loaded with that page's first message id.
 */
package com.talvidor.dynamicmodule.community.ideas.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.IdeaMessageBean;
import com.talvidor.commonmodule.tip.messageTips.PopMessageDialog;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.ideas.adapter.IdeaMessageAdapter;
import com.talvidor.dynamicmodule.community.ideas.adapter.MessageTypeAdapter;
import com.talvidor.dynamicmodule.community.ideas.model.MessageReadModel;
import com.talvidor.dynamicmodule.community.ideas.model.PostMessageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class PostMessageActivity extends BaseActivity implements View.OnClickListener
        , SwipeRefreshLayout.OnRefreshListener, com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, BaseModel.ModelListener {

    private TextView typeText;
    private ImageView typeIcon;
    private RecyclerView recyclerView;
    private WbSwipeRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout;
    private PostMessageModel postModel;
    private IdeaMessageAdapter messageAdapter;
    private MessageReadModel messageReadModel;
    /**
     * Position of the selected type in the selector list, 0 by default. It is handed to
     * MessageTypeAdapter each time the selector opens, and iconForType and typeKey both read the
     * same positions.
     */
    private int messageType;

    @Override
    protected boolean isLegacyReport() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "CommunityNotifications";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_post_message;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // The views are looked up here, and initObservers attaches listeners to refreshLayout, so
        // it depends on this lookup having run first.
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        typeText = findViewById(R.id.tv_type_content);
        typeIcon = findViewById(R.id.iv_top_type_icon);
        loadingLayout = findViewById(R.id.inner_loading_layout);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
    }

    @Override
    protected void initObservers() {
        findViewById(R.id.ll_type_select).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    @Override
    public void onClick(View clickView) {
        if (clickView.getId() == R.id.ll_type_select) {
            // The selector dialog and its adapter are rebuilt on every tap, seeded with the
            // current messageType.
            View dialogView = View.inflate(this, R.layout.dialog_message_list, null);
            RecyclerView dialogRecyclerView = dialogView.findViewById(R.id.rv_message_dialog);
            dialogRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            MessageTypeAdapter messageTypeAdapter = new MessageTypeAdapter(this, messageType);
            PopMessageDialog dialog = new PopMessageDialog(this, dialogView, true, true);

            messageTypeAdapter.setOnItemClickListener(new LoadMoreRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, Object data, int position) {
                    selectType(v, (String) data, position);
                }

                // The header is updated first, then the list is hidden behind the loading view.
                // The last id is reset before the new type is set and refreshed, so the new type
                // starts from its first page. For example, picking position 2 shows
                // ic_message_attention and requests "follow".
                public void selectType(View v, String data, int position) {
                    typeText.setText(data);
                    typeIcon.setImageResource(iconForType(position));
                    messageType = position;
                    showLoading();
                    postModel.resetLastId();
                    postModel.setMsgType(typeKey(position));
                    postModel.refresh();
                    dialog.dismiss();

                }
            });


            dialogRecyclerView.setAdapter(messageTypeAdapter);
            dialog.show();
        }
    }

    // Icon shown in the type selector for the selected message type position
    private int iconForType(int position) {
        // Any position outside 1–5 falls through to the default, so 0 or 7 both show the "all"
        // icon. The case order must match typeKey.
        switch (position) {
            case 0:
            default:
                return R.drawable.ic_message_all;
            case 1:
                return R.drawable.ic_message_comment_reply;
            case 2:
                return R.drawable.ic_message_attention;
            case 3:
                return R.drawable.ic_message_fan;
            case 4:
                return IdeaMessageAdapter.ICON_FORWARD;
            case 5:
                return IdeaMessageAdapter.ICON_MENTION;

        }
    }

    // Message type key sent to the model for the selected position
    private String typeKey(int position) {
        // Uses the same position order as iconForType. Unknown positions map to "all", so the icon
        // and the key stay consistent for them.
        switch (position) {
            case 0:
            default:
                return "all";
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
        }
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected void loadData() {
        setTitle(getString(R.string.GGXQ_Comments_HD_1001));
        messageAdapter = new IdeaMessageAdapter(this);
        // The adapter is attached before the model starts loading, so onLoadFinish always has a
        // list to fill.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageAdapter);

        showLoading();
        postModel = new PostMessageModel();
        postModel.register(this);
        postModel.load();

        messageReadModel = new MessageReadModel();
    }

    @Override
    public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // The last item's id is the paging cursor. For items with ids 9, 7, 4 the next request is
        // loadFromMessageId(4). With an empty list no request is made.
        List<IdeaMessageBean> items = messageAdapter.getItems();
        if (items.isEmpty()) {
            return;
        }

        postModel.loadFromMessageId(items.get(items.size() - 1).getId());
    }

    @Override
    public void onRefresh() {
        postModel.resetLastId();
        postModel.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNext) {
        // The refresh indicator is stopped first on every outcome. A code of 1 is treated as
        // success and anything else as failure.
        refreshLayout.finishRefresh(0);
        if (code == 1) {
            hideLoading();
            // hasNext decides whether load-more stays enabled or is marked as having no more data.
            if (hasNext) {
                refreshLayout.resetNoMoreData();
                refreshLayout.setEnableLoadmore(true);
            } else {
                refreshLayout.finishLoadmoreWithNoMoreData();
            }

            // Later pages are appended to the list, while a first page replaces it. An empty first
            // page shows the empty state instead.
            if (!isFirstPage) {
                messageAdapter.appendItems(postModel.getMessages());
                refreshLayout.finishLoadmore(0, true);
            } else {
                List<IdeaMessageBean> messages = postModel.getMessages();
                if (CollectionUtils.isEmpty(messages)) {
                    onUnload();
                } else {
                    messageAdapter.setItems(messages);
                    // The first message of a fresh first page is the id handed to
                    // MessageReadModel.
                    messageReadModel.setMessageId(messages.get(0).getId());
                    messageReadModel.load();

                }
            }
        } else {
            // A failed later page only marks load-more as failed and keeps the list. A failed
            // first page replaces the list with an error view that offers retry.
            if (!isFirstPage) {
                refreshLayout.finishLoadmore(false);
            } else {
                onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
            }

        }
    }

    @Override
    protected void onRetry() {
        showLoading();
        postModel.resetLastId();
        postModel.refresh();
    }

    @Override
    public void showLoading() {
        // The list is hidden while loading. hideLoading reverses this and stops the loading
        // animation.
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        refreshLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopAnimation();
    }

    @Override
    public void onUnload() {
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.showEmpty();
    }

    @Override
    public void onSchemeNavigate(String msg) {
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.showErrorMessage(msg);
        setRetryButtonBackground(loadingLayout.findViewById(R.id.state_retry));
        loadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }
}
