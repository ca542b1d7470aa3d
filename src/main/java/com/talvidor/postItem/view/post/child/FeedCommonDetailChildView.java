/*
 * Stacks a post's extra content vertically: a forwarding chain, a forwarded post and images.
 * setData shows each section only when the view model holds data for it and hides the whole view
 * when none does. The scene from createView goes to the image view and turns on post-detail mode
 * for the forwarded post only in scene 2. Dismiss, reset and load calls are passed on to the
 * forwarded-post view, and isLoading depends on that post's viewType.
 */
package com.talvidor.postItem.view.post.child;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.core.framework.baseui.interfaces.Dismissible;
import com.talvidor.core.framework.baseui.interfaces.Loadable;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.postItem.view.FeedDetailChildItemView;
import com.talvidor.postItem.view.FeedDetailImageView;
import com.talvidor.postItem.view.ForwardingChainView;
import com.talvidor.postItem.view.post.base.PostChildView;

import java.util.Map;

public class FeedCommonDetailChildView extends LinearLayout implements Loadable, Dismissible, PostChildView {
    private FeedDetailImageView imageView;
    private ForwardingChainView forwardingChainView;
    private FeedDetailChildItemView childItemView;
    private int scene;
    /**
     * Kept so isLoading can check the forwarded post after setData.
     */
    private PostItemViewModel viewModel;

    public FeedCommonDetailChildView(Context context) {
        super(context);
        initView(context);
    }

    public FeedCommonDetailChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeedCommonDetailChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_common_post_child_detail_layout, this);
        // Vertical orientation stacks the sections in the order the layout declares them.
        setOrientation(VERTICAL);
        imageView = findViewById(R.id.feedDetailImageView);
        forwardingChainView = findViewById(R.id.forwardingChainView);
        childItemView = findViewById(R.id.feedDetailChildItemView);
    }

    @Override
    public View createView(Context context, int scene) {
        this.scene = scene;
        imageView.setScene(this.scene);
        // Post-detail mode is on only for scene 2.
        childItemView.setPostDetailPage(this.scene == 2);
        return this;
    }

    @Override
    public void setData(PostItemViewModel viewModel) {
        // viewModel must not be null, since its fields are read directly below.
        this.viewModel = viewModel;

        // Becomes true when any section is shown, e.g. a post with only images stays visible while
        // the chain and forwarded post are hidden.
        boolean hasContent = false;
        if (viewModel.mForwardChainViewModel == null) {
            forwardingChainView.setVisibility(View.GONE);
        } else {
            forwardingChainView.setVisibility(View.VISIBLE);
            forwardingChainView.setData(viewModel.mForwardChainViewModel);
            hasContent = true;
        }

        if (viewModel.mForwardPostItemViewModel == null) {
            childItemView.setVisibility(View.GONE);
        } else {
            childItemView.setVisibility(View.VISIBLE);
            childItemView.setData(viewModel.mForwardPostItemViewModel);
            hasContent = true;
        }

        if (CollectionUtils.isEmpty(viewModel.imageUrlList)) {
            imageView.setVisibility(View.GONE);
        } else {
            hasContent = true;
            imageView.setVisibility(View.VISIBLE);
            imageView.setData(viewModel);
        }

        // With no chain, forwarded post or images, the whole view is hidden.
        setVisibility(hasContent ? VISIBLE : GONE);
    }

    @Override
    public void onDismiss() {
        childItemView.onDismiss();
    }

    @Override
    public void onReset() {
        childItemView.onReset();
    }

    @Override
    public void onLoad() {
        // Load is passed on only while the forwarded post is shown.
        if (childItemView.getVisibility() == VISIBLE) {
            childItemView.onLoad();
        }
    }

    @Override
    public boolean isLoading() {
        // True only when a forwarded post exists and its viewType is 112; false before setData.
        return viewModel != null && viewModel.mForwardPostItemViewModel != null && viewModel.mForwardPostItemViewModel.viewType == 112;
    }

    @Override
    public ViewGroup.MarginLayoutParams createLayoutParams(int position) {
        return null;
    }

    @Override
    public Integer getLinkTickerId() {
        return null;
    }

    @Override
    public Map<String, Object> getUploadMap() {
        return null;
    }
}
