/*
 * Post detail item that adds a forward chain, a forwarded post and an image block to
 * BaseFeedDetailItemView. initViews looks up the three child views after the base setup, and
 * setData shows each one only when the model has data for it. Skin changes rebuild the chain's
 * rounded background, and dismiss and reset calls are passed on to the forwarded post view.
 */
package com.talvidor.postItem.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.core.framework.baseui.interfaces.Dismissible;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.postItem.presenter.PostDetailItemPresenter;
import com.talvidor.postItem.view.post.base.BaseFeedDetailItemView;

public class FeedDetailItemView extends BaseFeedDetailItemView implements Dismissible {

    private FeedDetailImageView imageView;
    private FeedDetailChildItemView childItemView;
    private ForwardingChainView forwardChainView;

    public FeedDetailItemView(Context context) {
        super(context);
    }

    public FeedDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // The base class is set up first, before the three child views are looked up.
        super.initViews();
        childItemView = findViewById(R.id.feedDetailChildItemView);
        forwardChainView = findViewById(R.id.forwardingChainView);
        // Rounded background from theme attribute c111 with a 6 radius; it is rebuilt in
        // onSkinChanged so it follows theme changes.
        forwardChainView.setBackground(DrawableUtils.createRoundDrawable(context, com.talvidor.resource.R.attr.c111, new float[]{6.0F}));
        imageView = findViewById(R.id.feedDetailImageView);
    }

    @Override
    protected PostDetailItemPresenter createPresenter() {
        return new PostDetailItemPresenter();
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.layout_common_post_child_detail;
    }

    @Override
    public void setData(PostItemViewModel model) {
        // Base binding runs first; each optional section below is then shown or hidden on its own.
        super.setData(model);

        if (model.mForwardChainViewModel == null) {
            forwardChainView.setVisibility(GONE);
        } else {
            forwardChainView.setVisibility(VISIBLE);
            forwardChainView.setData(model.mForwardChainViewModel);
        }

        if (model.mForwardPostItemViewModel == null) {
            childItemView.setVisibility(GONE);
        } else {
            childItemView.setVisibility(VISIBLE);
            childItemView.setData(model.mForwardPostItemViewModel);
        }

        // The image view is bound only when CollectionUtils.isEmpty reports images, and it is
        // given the whole model, not just the list.
        if (CollectionUtils.isEmpty(model.imageUrlList)) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            imageView.setData(model);
        }
    }

    @Override
    public void onSkinChanged(int skinResId) {
        super.onSkinChanged(skinResId);
        forwardChainView.setBackground(DrawableUtils.createRoundDrawable(context, com.talvidor.resource.R.attr.c111, new float[]{6.0F}));
    }

    @Override
    public void onDismiss() {
        childItemView.onDismiss();
    }

    @Override
    public void onReset() {
        childItemView.onReset();
    }
}
