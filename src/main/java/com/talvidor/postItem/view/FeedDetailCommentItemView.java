/*
 * A list row that shows a post in the comment area of a post detail page, holding its author
 * header, rich text, images, forward chain and a short nested comment list. setData stores the
 * PostItemViewModel in viewModel, which the click handlers and the reply callback read and change
 * later. Tapping the comment button runs a login/consent check, then an optional group-join check,
 * and then opens the action dialog with this view as its StatusCallback. A reply that succeeds
 * comes back through onSuccess and is put at the top of the nested list. Tapping the row, the text
 * or a nested comment opens the post detail page.
 */
package com.talvidor.postItem.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.comment.LoginTreatyCallback;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.comment.ideas.FeedActionListener;
import com.talvidor.commonmodule.comment.ideas.PostViewMapper;
import com.talvidor.commonmodule.comment.ideas.SubjectBeanGson;
import com.talvidor.commonmodule.comment.ideas.service.IdeasNavigationService;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkGroupData;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.commonmodule.widget.CommunityRichTextView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.session.CommunityUiService;
import com.talvidor.core.framework.service.services.session.StatusCallback;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.group.join.GroupJoinHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.postItem.adapter.PostItemAdapter;
import com.talvidor.postItem.view.post.translate.PostTranslateHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情页评论类型选项
 */
public class FeedDetailCommentItemView
        extends LinearLayout
        implements
        View.OnClickListener,
        FeedActionListener,
        LoadMoreRecyclerAdapter.OnItemClickListener,
        CommunityRichTextView.OnContentChangeListener,
        ItemView<PostItemViewModel>,
        StatusCallback {

    private CommunityUserView userView;
    private TalvidorTextView nameView;
    private FeedDetailMoreView moreView;
    private CommunityRichTextView contentView;
    private FeedDetailImageView imageView;
    private ForwardingChainView forwardChainView;
    private RecyclerView commentList;
    private TalvidorTextView dateView;
    private FeedDetailItemThumbView thumbView;
    private IconFontTextView commentButton;
    private View footerLayout;

    /**
     * The last model passed to setData with a non-null value. The click handlers read it, and
     * onSuccess edits its comment list and count in place.
     */
    private PostItemViewModel viewModel;
    private PostItemAdapter commentAdapter;
    private Context context;
    private PostTranslateHolder translateHolder;
    /**
     * Built again on each comment-button press, so it always captures the title, ids and user of
     * the latest press.
     */
    private LoginTreatyCallback treatyCallback;

    @Override
    public void onItemClick(View view, Object item, int position) {
        // The items come from PostViewMapper.toCommentItems, so each one is cast to ListItem.
        handleItemClick(view, (ListItem) item, position);
    }

    public FeedDetailCommentItemView(Context context) {
        super(context);
        init(context);
    }

    public FeedDetailCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedDetailCommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor funnels here. The context is saved because the navigation and dialog calls
     * later use it instead of getContext().
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_feed_detail_comment_item_layout, this);
        bindViews();
    }

    private void bindViews() {
        userView = findViewById(R.id.communityUserView);
        nameView = findViewById(R.id.tv_name);
        moreView = findViewById(R.id.iv_work);
        contentView = findViewById(R.id.post_content);
        imageView = findViewById(R.id.feedDetailImageView);
        forwardChainView = findViewById(R.id.forwardingChainView);
        commentList = findViewById(R.id.rv_comment_list);
        // Gives the nested comment list a rounded background from a theme attribute, with a 12f
        // corner radius.
        commentList.setBackground(DrawableUtils.createRoundDrawable(context, com.talvidor.resource.R.attr.zx007, 12f));
        dateView = findViewById(R.id.tv_date_show);
        thumbView = findViewById(R.id.feedDetailItemThumbView);
        commentButton = findViewById(R.id.tv_comment);
        footerLayout = findViewById(R.id.feedDetailCommentFooterLayout);

        userView.setOnClickListener(this);
        commentButton.setOnClickListener(this);

        commentList.setLayoutManager(new LinearLayoutManager(getContext()));
        commentAdapter = new PostItemAdapter(getContext());
        commentAdapter.setOnItemClickListener(this);
        // This view implements FeedActionListener, so it is passed to the adapter as its reply
        // handler.
        commentAdapter.setReplyHandler(this);
        commentList.setAdapter(commentAdapter);

        translateHolder = new PostTranslateHolder(findViewById(R.id.postTranslateView), true);

        contentView.setOnContentChangeListener(this);
        // A tap anywhere on the row that no child consumes opens the detail page with group data,
        // the same as a tap on the text.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openPostDetail();
            }
        });
        // 点击内容区域进入帖子详情
        contentView.setOnClickListener(this::onContentClicked);
        // Minimum and maximum are both dd15 in pixels (unit 0 is TypedValue.COMPLEX_UNIT_PX), so
        // auto-sizing has a single size to pick.
        contentView.enableAutoTextSize();
        contentView.setMinTextSize(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
        contentView.setMaxTextSizeInUnit(0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
    }

    private void onContentClicked(View view) {
        openPostDetail();
    }

    /**
     * Styles are ignored by this item.
     */
    @Override
    public void setStyle(int style) {

    }

    /**
     * 绑定展示数据
     *
     * @param data 展示数据
     */
    public void setData(PostItemViewModel data) {
        // A null model is ignored, so the views keep showing the previous post.
        if (data == null) {
            return;
        }
        viewModel = data;
        PostItemViewModel.HeaderContent headerContent = data.headerContent;
        nameView.setText(headerContent.name);
        dateView.setText(DateUtils2.formatDate(headerContent.date));
        userView.updateHeader(true, headerContent.showType, headerContent.headerUrl, -1);
        // 设置内容
        if (CollectionUtils.isTextEmpty(data.content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setRichContent(data.content, data.keyList, data.keyContentMap, data.jumpUrlForTargetClicked);
            contentView.setVisibility(View.VISIBLE);
        }

        // The more menu and the thumb bar get the model whether or not the post has text or
        // images.
        moreView.setData(data);
        thumbView.setData(data);
        // The image view is only hidden here, so its setData runs only when there is at least one
        // URL.
        if (CollectionUtils.isEmpty(data.imageUrlList)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setData(data);
            imageView.setVisibility(View.VISIBLE);
        }

        // 如果转贴链条存在才显示，否则不显示转发链条item
        if (data.mForwardChainViewModel == null) {
            forwardChainView.setVisibility(View.GONE);
        } else {
            forwardChainView.setVisibility(View.VISIBLE);
            forwardChainView.setData(data.mForwardChainViewModel);
        }

        // The nested list is hidden when there are no comments or when targetType is "reply". For
        // example, a reply item that holds two comments still shows no sub-list.
        if (CollectionUtils.isEmpty(data.commentContentList) || "reply".equals(data.targetType)) {
            commentList.setVisibility(View.GONE);
        } else {
            commentList.setVisibility(View.VISIBLE);
            commentAdapter.setItems(PostViewMapper.toCommentItems(data));
        }
        // The translation state is bound again on every setData, so a reused row doesn't keep the
        // previous post's translation.
        translateHolder.bindPost(data, null);
    }

    /**
     * Every click routed here first dismisses open chart detail dialogs. The comment button starts
     * the operation flow with no forward id, and the avatar opens the author's home page only when
     * the author has a UUID.
     */
    @Override
    public void onClick(View v) {
        ChartDialogHelper.dismissDetailDialogs();
        if (v == commentButton) {
            onFeedOperated(viewModel.headerContent.name, viewModel.getPostId(), null, viewModel.userUUiD, viewModel);
        } else if (v == userView) {
            if (viewModel != null && viewModel.headerContent != null) {
                if (!CollectionUtils.isTextEmpty(viewModel.headerContent.getUserUUId())) {
                    PostItemViewModel.HeaderContent headerContent = viewModel.headerContent;
                    JumpRouter.jump(this, context, ActionCollection.getUserHomeUrl(headerContent.getUserUUId(), headerContent.name,
                            headerContent.headerUrl, headerContent.showType, headerContent.userSubType + "",
                            headerContent.showDesc));
                }
            }
        }
    }

    /**
     * Receives the JSON of the new reply from the action dialog opened in onFeedOperated. With 0
     * or 1 stored comments the reply is added at the front and leaveCommentCount becomes the list
     * size, so 1 becomes 2. With 2 or more, the reply is added at the front and the last entry is
     * removed, so the shown count stays the same while leaveCommentCount goes up by one. Parse
     * errors are swallowed and leave the row as it was.
     */
    @Override
    public void onSuccess(String result) {
        try {
            PostItemViewModel.ReplyContent replyContent = SubjectBeanGson.getGson().fromJson(result, PostItemViewModel.ReplyContent.class);
            if (replyContent != null) {
                List<PostItemViewModel.ReplyContent> commentList = viewModel.commentContentList;
                if (commentList == null) {
                    commentList = new ArrayList<>();
                }
                //增加本地评论后，如果长度小于２，直接修改复用postItemViewModel即可
                if (commentList.size() < 2) {
                    commentList.add(0, replyContent);
                    viewModel.leaveCommentCount = commentList.size();
                    viewModel.commentContentList = commentList;
                } else {
                    commentList.add(0, replyContent);
                    commentList.remove(commentList.size() - 1);
                    viewModel.leaveCommentCount++;
                }
                this.commentList.setVisibility(View.VISIBLE);
                commentAdapter.setItems(PostViewMapper.toCommentItems(viewModel));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Failed replies leave the row unchanged.
     */
    @Override
    public void onFailure(String result) {
        //下面不需要处理回复失败的情况
    }

    /**
     * 监听到文本改变回调，同步更新MoreView中文本数据
     *
     * @param conentData
     */
    @Override
    public void onContentChanged(String conentData) {
        // Keeps the more menu's copy of the post text equal to what contentView last reported.
        moreView.setPostContent(conentData);
    }

    /**
     * Only builds the callback and hands it to TreatyAuthManager. The dialog is opened later from
     * onTreatyAgreed, and the group lookup there reads the viewModel field rather than the model
     * argument.
     */
    @Override
    public void onFeedOperated(final String title, final String id, final String forwardPostId, final String userId, final PostItemViewModel model) {
        treatyCallback = new LoginTreatyCallback() {
            @Override
            public void onTreatyAgreed(String jumpUrl) {
                // If the group check fails, agreeing to the terms does nothing further.
                if (GroupJoinHelper.INSTANCE.isGroupAvailable(viewModel)) {
                    IdeasNavigationService navigationService = ServiceKt.getService(IdeasNavigationService.class);
                    List<LinkGroupData> data = null;
                    if (viewModel != null) {
                        // The post's own groups come first. A post with no groups falls back to
                        // the groups of the post it forwards.
                        if (viewModel.groups != null && !viewModel.groups.isEmpty()) {
                            data = viewModel.groups;
                        } else if (viewModel.mForwardPostItemViewModel != null) {
                            data = viewModel.mForwardPostItemViewModel.groups;
                        }
                    }

                    // Without the service or group data, the dialog opens directly. Otherwise it
                    // opens only when checkJoinGroup invokes the passed callback.
                    if (navigationService == null || data == null) {
                        runServiceAction();
                    } else {
                        navigationService.checkJoinGroup(context, JsonUtils.toJson(data), () -> runFallbackAction());
                    }
                }
            }

            private void runFallbackAction() {
                runServiceAction();
            }

            // The host activity is cast to FragmentActivity, so this flow needs the view to be
            // inside one. Passing this as the callback sends the result to onSuccess and
            // onFailure.
            private void runServiceAction() {
                ServiceRegistry.getInstance().getService(CommunityUiService.class)
                        .showActionDialog((FragmentActivity) ContextUtils.getActivity(context), id, forwardPostId, userId, title, FeedDetailCommentItemView.this);
            }
        };
        // The flow continues only when onTreatyAgreed is called on the callback stored above.
        TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(ContextUtils.getActivity(context), "aa", treatyCallback, true);
    }

    /**
     * Every nested comment opens the same post detail page, whatever its item or position, and no
     * group data is sent.
     */
    public void handleItemClick(View view, ListItem item, int position) {
        if (viewModel != null) {
            JumpRouter.jump(this, getContext(),
                    ActionCollection.getPostDetailUrl(viewModel.getPostId(), viewModel.leaveCommentCount, viewModel.userUUiD));
        }
    }

    /**
     * Uses the same group fallback as onFeedOperated, but a missing list becomes an empty one so
     * that a serialized list is always passed to the detail URL.
     */
    private void openPostDetail() {
        if (viewModel != null) {
            List<LinkGroupData> data = null;
            if (viewModel.groups != null && !viewModel.groups.isEmpty()) {
                data = viewModel.groups;
            } else if (viewModel.mForwardPostItemViewModel != null) {
                data = viewModel.mForwardPostItemViewModel.groups;
            }
            if (data == null) data = new ArrayList<>();
            JumpRouter.jump(this, getContext(),
                    ActionCollection.getPostDetailUrlWithGroups(viewModel.getPostId(), viewModel.leaveCommentCount, viewModel.userUUiD, JsonUtils.toJson(data)));
        }
    }

    /**
     * Action listeners are not used by this item.
     */
    @Override
    public void setActionListener(ActionListener listener) {
    }
}
