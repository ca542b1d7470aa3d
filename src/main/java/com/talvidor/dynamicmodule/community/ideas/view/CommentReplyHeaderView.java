/*
 * Header of the comment-reply detail page, which spreads one PostItemViewModel across a user row,
 * a thumbs row, a rich-text body, an image grid, a forwarding chain, a forwarded child post and a
 * translate control. Each constructor inflates the layout and looks up every child view, so
 * setData can be called at any time after construction. setData stores the model, and the getters
 * read the name, post id and user id back from it, falling back to an empty string or null until a
 * model has been set.
 */
package com.talvidor.dynamicmodule.community.ideas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.widget.CommunityRichTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.postItem.view.FeedDetailChildItemView;
import com.talvidor.postItem.view.FeedDetailImageView;
import com.talvidor.postItem.view.FeedDetailItemThumbView;
import com.talvidor.postItem.view.ForwardingChainView;
import com.talvidor.postItem.view.post.translate.PostTranslateHolder;

/**
 * 评论回复列表的详情页头部
 */
public class CommentReplyHeaderView extends LinearLayout {

    private Context context;

    private PostDetailUserView userView;

    private FeedDetailItemThumbView thumbView;

    private CommunityRichTextView contentView;

    private FeedDetailImageView imageView;

    private ForwardingChainView forwardChainView;

    private FeedDetailChildItemView childItemView;

    private PostItemViewModel data;

    private PostTranslateHolder translateHelper;

    public CommentReplyHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public CommentReplyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentReplyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The user row's follow button is turned off here. The body text is pinned to a single size
     * because the same dimension is given as both its minimum and its maximum.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_comment_reply_header_layout, this);
        userView = findViewById(R.id.postDetailUserView);
        thumbView = findViewById(R.id.feedDetailItemThumbView);
        contentView = findViewById(R.id.post_content);
        imageView = findViewById(R.id.feedDetailImageView);
        forwardChainView = findViewById(R.id.forwardingChainView);
        childItemView = findViewById(R.id.feedDetailChildItemView);
        childItemView.setPostDetailPage(true);
        translateHelper = new PostTranslateHolder(findViewById(R.id.translateView), false);
        userView.setShowFollow(false);
        contentView.setMinTextSize(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
        contentView.setMaxTextSizeInUnit(0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
    }


    public void setData(PostItemViewModel data) {
        // A null model is ignored, so the previously rendered content and the stored data stay in
        // place.
        if (data == null) return;
        this.data = data;
        userView.setData(data);
        thumbView.setData(data);
        contentView.setRichContent(data.content, data.keyList, data.keyContentMap, data.jumpUrlForTargetClicked);
        // Each optional part is shown only when its data is present and is set to GONE otherwise,
        // so rebinding with a different post hides parts that the earlier post had.
        if (CollectionUtils.isEmpty(data.imageUrlList)) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setData(data);
            imageView.setVisibility(VISIBLE);
        }
        if (data.mForwardChainViewModel == null) {
            forwardChainView.setVisibility(GONE);
        } else {
            forwardChainView.setVisibility(VISIBLE);
            forwardChainView.setData(data.mForwardChainViewModel);
        }
        if (data.mForwardPostItemViewModel == null) {
            childItemView.setVisibility(GONE);
        } else {
            childItemView.setVisibility(VISIBLE);
            childItemView.setData(data.mForwardPostItemViewModel);
        }
        // The post is bound with no child view, whereas PostDetailHeaderView passes its
        // type-specific child view here.
        translateHelper.bindPost(data, null);
    }

    public String getName() {
        if (data != null) {
            return data.getName();
        }
        // Returns an empty string, not null, when no model is set; getPostId and getUserUUId
        // return null in that case instead.
        return "";
    }


    public String getPostId() {
        if (data != null) {
            return data.getPostId();
        }
        return null;
    }

    public String getUserUUId() {
        String uuid = null;
        // Null when no model is set or when the model has no header content.
        if (data != null && data.headerContent != null) {
            uuid = data.headerContent.userUUId;
        }
        return uuid;
    }

    /**
     * 获取当头部评论内容
     */
    public String getPostContent() {
        // Read from the rich-text view rather than from the stored model, so it reflects what
        // setData last rendered.
        return contentView.getContent();
    }
}
