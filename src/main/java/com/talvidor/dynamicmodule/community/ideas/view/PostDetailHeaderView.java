/*
 * Header of the post detail page, showing the author row, the rich-text body, a type-specific
 * child view chosen from ViewTypeRegistry by the post's view type, and a translate control. The
 * child view is created on the first setData call that yields one, added to the content frame, and
 * then only refilled on later calls. Dismiss and reset are passed on to the child's root view when
 * it is Dismissible, and always to the user row. setContentCanClick(false) makes the header
 * intercept all touches, so its children receive none.
 */
package com.talvidor.dynamicmodule.community.ideas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.widget.CommunityRichTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.interfaces.Dismissible;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.postItem.view.post.ViewTypeRegistry;
import com.talvidor.postItem.view.post.base.PostChildView;
import com.talvidor.postItem.view.post.child.PostChildStyler;
import com.talvidor.postItem.view.post.translate.PostTranslateHolder;

public class PostDetailHeaderView extends LinearLayout implements Dismissible {

    private Context context;

    private PostDetailUserView userView;

    private CommunityRichTextView contentView;

    private FrameLayout contentLayout;

    private PostItemViewModel data;
    private PostChildView postItemView;
    private View postItemRootView;
    /**
     * The same nesting depth is used both to create the child view and to resolve its margins,
     * which keeps the two consistent.
     */
    private final int depth = 2;
    /**
     * When false, onInterceptTouchEvent claims every touch event, so nothing inside the header
     * gets clicks.
     */
    private boolean contentClickable = true;

    public PostDetailHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public PostDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private PostTranslateHolder translateHolder;

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_post_detail_header_layout, this);
        userView = findViewById(R.id.postDetailUserView);
        contentView = findViewById(R.id.post_content);
        translateHolder = new PostTranslateHolder(findViewById(R.id.translateView), false);
        contentView.setMinTextSize(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
        contentView.setMaxTextSizeInUnit(0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
        contentLayout = findViewById(R.id.ll_post_content_layout);
        // When BaseApplication reports isCnLegacy, the content frame gets a 12dp right margin. The
        // params are set back on the view so that the new margin is applied.
        if (BaseApplication.instance.isCnLegacy()) {
            MarginLayoutParams params = (MarginLayoutParams) contentLayout.getLayoutParams();
            params.rightMargin = ScreenUtils.dpToPx(context, 12.0F);
            contentLayout.setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the whole gesture to this view's own touch handling instead of to
        // the body and the child view, which is how setContentCanClick(false) turns their clicks
        // off.
        if (!contentClickable) return true;
        return super.onInterceptTouchEvent(ev);
    }

    public void setParentScroll(boolean parentScroll) {
        if (contentView != null) {
            contentView.setMove(parentScroll);
        }
    }

    public void setContentCanClick(boolean canClick) {
        contentClickable = canClick;
    }

    public void setData(PostItemViewModel data) {
        if (data == null) return;
        this.data = data;
        userView.setData(data);
        // An empty body hides the text view instead of leaving blank space.
        if (CollectionUtils.isEmpty(data.content)) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setRichContent(data.content, data.keyList, data.keyContentMap, data.jumpUrlForTargetClicked);
            contentView.setVisibility(VISIBLE);
        }
        // the child view for the post type is created once and reused
        if (postItemView == null) {
            postItemView = ViewTypeRegistry.getInstance().createViewHolder(context, data.viewType);
            // Either step can yield null if the registry has no holder for the type or the holder
            // makes no view. A null holder is retried on the next setData call, but a holder whose
            // root view was null is kept and is not added to the layout.
            if (postItemView != null) {
                postItemRootView = postItemView.createView(context, depth);
                if (postItemRootView != null) {
                    contentLayout.addView(postItemRootView, PostChildStyler.INSTANCE.resolveMarginParams(postItemView, depth));
                }
            }
        }
        if (postItemView != null) {
            postItemView.setData(data);
        }
        // The layout request is posted so that it runs after this call returns, once the user row,
        // body and child view have all taken the new data.
        post(this::requestLayout);
        // The child view is passed along with the post, so the holder gets the type-specific view
        // as well as the body.
        translateHolder.bindPost(data, postItemView);
    }

    @Override
    public void onDismiss() {
        if (postItemRootView instanceof Dismissible) {
            ((Dismissible) postItemRootView).onDismiss();
        }
        userView.onDismiss();
    }

    @Override
    public void onReset() {
        if (postItemRootView instanceof Dismissible) {
            ((Dismissible) postItemRootView).onReset();
        }
        userView.onReset();
    }

    public String getPostContent() {
        return contentView.getContent();
    }
    /**
     * Returns an empty string when no model is set, as getName does; getPostId and getHeadUserUUID
     * return null instead.
     */
    public String getNameTime() {
        String nameTime = "";
        if (data != null) {
            nameTime = data.getNameTime();
        }
        return nameTime;
    }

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

    public String getHeadUserUUID() {
        if (data != null) {
            return data.userUUiD;
        }
        return null;
    }

    public PostDetailUserView getUserView() {
        return userView;
    }

}
