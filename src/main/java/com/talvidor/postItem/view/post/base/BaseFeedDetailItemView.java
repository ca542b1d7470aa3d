/*
 * Shows one post as an item in a feed or detail list. Its parts are a header, a rich-text body, a
 * child layout that a subclass fills, a translate panel, a group link and a footer, all inflated
 * from one shared layout. initViews looks up these views once. setData then stores the item in the
 * shared data field and passes it to the group link, header, footer and body, so setData must come
 * after initViews. A tap on the whole item or on the body goes through jumpToDetail, which picks
 * one destination from the item's flags. When the body text changes, onContentChanged passes it on
 * to the header and footer.
 */
package com.talvidor.postItem.view.post.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.comment.CommentSettingsManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.widget.CommunityRichTextView;
import com.talvidor.core.framework.baseui.activity.MvpBaseLinearLayout;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.enterprise.interaction.PostDetailOpener;
import com.talvidor.group.router.GroupLinkVisibility;
import com.talvidor.group.views.GroupLinkView;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.postItem.player.CommentActionListener;
import com.talvidor.postItem.presenter.PostDetailItemPresenter;
import com.talvidor.postItem.view.FeedDetailItemFooterView;
import com.talvidor.postItem.view.FeedDetailItemHeaderView;
import com.talvidor.postItem.view.post.translate.PostTranslateHolder;
import com.talvidor.views.skin.listener.SkinChangeListener;

/***
 * 帖子详情body列表
 * **/
public class BaseFeedDetailItemView<T extends PostItemViewModel> extends MvpBaseLinearLayout
        implements View.OnClickListener, CommunityRichTextView.OnContentChangeListener, ItemView<T>, SkinChangeListener {
    protected FeedDetailItemHeaderView headerView;
    private FeedDetailItemFooterView footerView;
    private CommunityRichTextView postContentView;
    protected FrameLayout childLayout;
    /**
     * The last item passed to setData. It is null until the first bind, which is why getName,
     * getPostId, jumpToDetail and onSkinChanged check it.
     */
    protected T data;
    private CommentActionListener contentClickListener;
    protected PostTranslateHolder translateHelper;
    protected GroupLinkView groupLinkView;
    /**
     * getGroupChecker creates this on demand and hideGroupName clears it. While it is null,
     * refreshGroupLink does not touch the group link view.
     */
    private GroupLinkVisibility groupChecker;
    /**
     * Starts true. While false, getGroupChecker returns null and never creates a checker.
     */
    private boolean needCheckGroup = true;
    private String extInfo;//埋点需要用
    /**
     * When set, jumpToDetail hands every tap to this helper and skips its own routing.
     */
    private PostDetailOpener enterpriseHelper;

    public BaseFeedDetailItemView(Context context) {
        super(context);
    }

    public BaseFeedDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFeedDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_base_post_detail;
    }

    @Override
    protected void initViews() {
        headerView = findViewById(R.id.feedDetailItemHeaderView);
        footerView = findViewById(R.id.feedDetailItemFooterView);
        postContentView = findViewById(R.id.post_content);
        childLayout = findViewById(R.id.ll_child_layout);
        translateHelper = new PostTranslateHolder(findViewById(R.id.translateView), true);
        // A subclass that returns a layout id from getChildLayoutId gets that layout inflated into
        // childLayout. The default of -1 leaves childLayout empty for views added later, as
        // FeedPostDetailItemView does in setData.
        if (getChildLayoutId() != -1) {
            inflate(context, getChildLayoutId(), childLayout);
        }
        groupLinkView = findViewById(R.id.tv_bottom_group_view);
        // A tap on the item that no child view consumes opens the detail through jumpToDetail.
        setOnClickListener(v -> onItemClicked(v));
        if (null != postContentView) {
            postContentView.setOnContentChangeListener(this);
            postContentView.enableAutoTextSize();
            // The minimum and maximum sizes both come from the same dd15 dimension.
            postContentView.setMinTextSize(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
            postContentView.setMaxTextSizeInUnit(0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
        }
        // The translate panel is shown only while the global translation setting is on.
        // setSupportTranslate can change it later through translateHelper.
        if (CommentSettingsManager.Companion.getInstance().isTranslationOpen()) {
            findViewById(R.id.translateView).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.translateView).setVisibility(GONE);
        }

    }

    private void onItemClicked(View v) {
        jumpToDetail();
    }

    @Override
    protected PostDetailItemPresenter createPresenter() {
        return new PostDetailItemPresenter();
    }

    /**
     * Hook for subclasses. Returning any layout id other than -1 makes initViews inflate that
     * layout into childLayout.
     */
    protected int getChildLayoutId() {
        return -1;
    }


    /**
     * initViews must have run first, because footerView is only assigned there.
     */
    public void setTickerBase(TickerBase tickerBase) {
        footerView.setTickerBase(tickerBase);
    }


    // Clicks on the comment area are consumed here without opening the detail page.
    @Override
    public void onClick(View v) {
    }


    @Override
    public void setData(T item) {
        // Only items that support reply register this view as the click handler of the comment
        // area.
        if (item.isSupportReply) {
            findViewById(R.id.ll_comment).setOnClickListener(this);
        }
        // data is stored before refreshGroupLink runs, because that method binds the group link
        // from this field.
        this.data = item;
        refreshGroupLink();
        headerView.setData(item);
        footerView.setData(item);
        if (postContentView != null) {
            postContentView.setOnClickListener(v -> onContentClicked(v));
            // Empty content hides the body. Non-empty content is always set on the body, but the
            // body stays hidden when viewType is 118.
            if (CollectionUtils.isEmpty(item.content)) {
                postContentView.setVisibility(View.GONE);
            } else {
                postContentView.setRichContent(item.content, item.keyList, item.keyContentMap, item.jumpUrlForTargetClicked);
                postContentView.setVisibility(this.data.viewType == 118 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Opens the detail first, then passes the current item to the listener set through
     * setOnContentClickListener, if there is one.
     */
    private void onContentClicked(View v) {
        jumpToDetail();
        if (contentClickListener != null) {
            contentClickListener.onCommentAction(this.data);
        }
    }

    /**
     * Does nothing while groupChecker is null. That is the case until getGroupChecker or
     * refreshGroup creates it, and again after hideGroupName.
     */
    public void refreshGroupLink() {
        if (this.groupChecker != null) {
            this.groupChecker.bindLinkView(data, groupLinkView);
        }
    }

    /**
     * Returns an empty string before any data is bound, while getPostId returns null in that case.
     */
    public String getName() {
        if (data != null) {
            return data.getName();
        }
        return "";
    }

    public String getPostId() {
        if (data != null) {
            return data.getPostId();
        }
        return null;
    }

    @Override
    public void setStyle(int style) {

    }

    public FeedDetailItemHeaderView getFeedDetailItemHeaderView() {
        return headerView;
    }

    public FeedDetailItemFooterView getFeedDetailItemFooterView() {
        return footerView;
    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    public View getGroupLinkView() {
        return groupLinkView;
    }

    /**
     * Routing order: an enterprise helper takes every tap. Otherwise a wiki item opens its wikiUrl
     * as a web page, but only if that URL is non-empty. Otherwise isViewClickJumpPostDetail opens
     * the post detail, then isViewClickJumpCommentDetail opens the comment detail. With no data,
     * or none of these flags set, nothing happens.
     */
    public void jumpToDetail() {
        if (data != null) {
            if (null != enterpriseHelper) {
                enterpriseHelper.openPostDetail(this, data);
            } else if (data.isTalvidorWiki()) {
                if (!StringUtils.isEmpty(data.wikiUrl)) {
                    JumpRouter.jump(this, getContext(), ActionCollection.buildWebUrl(data.wikiUrl, ""));
                }
            } else if (data.isViewClickJumpPostDetail) {
                JumpRouter.jump(this, getContext(), ActionCollection.buildPostDetailUrl(data.getPostId()), "postId:" + data.getPostId());
            } else if (data.isViewClickJumpCommentDetail) {
                JumpRouter.jump(this, getContext(), ActionCollection.buildCommentDetailUrl(data.getPostId(), data.leaveCommentCount, data.userUUiD), "postId:" + data.getPostId());
            }
        }
    }


    @Override
    public void onContentChanged(String postContent) {
        headerView.setPostContent(postContent);
        footerView.setPostContent(postContent);
    }

    /*用于帖子点击*/
    public void setOnContentClickListener(CommentActionListener listener) {
        this.contentClickListener = listener;
    }

    @Override
    public void onSkinChanged(int skinId) {
        if (data != null) {
            setData(this.data);
        }
    }

    public GroupLinkVisibility getGroupChecker() {
        // Returns null while group checking is off. Otherwise it creates the checker once and
        // returns the same one on later calls.
        if (needCheckGroup) {
            if (this.groupChecker == null) {
                this.groupChecker = new GroupLinkVisibility();
            }
            return groupChecker;
        }
        return null;
    }

    public void setNeedCheckGroup(boolean mNeedCheckGroup) {
        // Also passes the flag to the header, so initViews must have run before this is called.
        this.needCheckGroup = mNeedCheckGroup;
        this.getFeedDetailItemHeaderView().setNeedCheckGroup(mNeedCheckGroup);
    }

    /**
     * Hides the group link for good: with no checker left, later binds do not show it again.
     */
    public void hideGroupName() {
        setNeedCheckGroup(false);
        // The checker is cleared after the flag is set to false, so refreshGroupLink skips
        // binding. getGroupChecker cannot create a new one until the flag is turned back on.
        this.groupChecker = null;
        if (groupLinkView != null) {
            groupLinkView.setVisibility(View.GONE);
        }
    }

    public void refreshGroup() {
        this.getGroupChecker();//如果需要关注检查的话，才new
        refreshGroupLink();
    }

    public String getExtInfo() {
        return extInfo;
    }

    /**
     * The owner sets this before setData. FeedPostDetailItemView sends it as the read event's
     * extinfo when it is non-empty.
     */
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public View getPostItemRoot() {
        try {
            return findViewById(R.id.postRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public View getPostContentContainView() {
        try {
            return findViewById(R.id.contentContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setEnterprisePostHelper(PostDetailOpener enterpriseHelper) {
        this.enterpriseHelper = enterpriseHelper;
    }

    /**
     * Passes the flag to the translate holder. That holder is created in initViews, so the null
     * check only matters before initViews runs.
     */
    public void setSupportTranslate(boolean isMine) {
        if (translateHelper != null) {
            translateHelper.setVisible(isMine);
        }
    }
}
