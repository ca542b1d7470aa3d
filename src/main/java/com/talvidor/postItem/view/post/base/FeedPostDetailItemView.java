/*
 * A post item that builds on the base item with a type-specific child view, an optional
 * hot-comment block and a throttled read report. setData first runs the base binding, then binds
 * hot comments and creates the child view from ViewTypeRegistry, on the first bind only. It then
 * binds the child view and the translate holder, and moves childLayout to the index in
 * contentContainer that the viewType needs. Dismiss, reset and load calls go on to the child view
 * when it supports them. A tap can be handed to the child's own view instead of the base routing.
 */
package com.talvidor.postItem.view.post.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.interfaces.Dismissible;
import com.talvidor.core.framework.baseui.interfaces.Loadable;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.postItem.player.RetryListener;
import com.talvidor.postItem.view.post.ViewTypeRegistry;
import com.talvidor.postItem.view.post.child.PostChildStyler;
import com.talvidor.postItem.view.post.hotcomments.HotCommentView;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class FeedPostDetailItemView extends BaseFeedDetailItemView<PostItemViewModel> implements Loadable, Dismissible, RetryListener {
    private HotCommentView hotCommentView;
    private LinearLayout contentContainer;

    /**
     * Passed to both createView and the margin lookup, so the child is built and laid out for the
     * same layout type.
     */
    private final int layoutType = 1;

    public FeedPostDetailItemView(Context context) {
        super(context);
    }

    public FeedPostDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedPostDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PostChildView getmIPostChildView() {
        return postChildView;
    }

    /**
     * Created once, on the first setData, from that item's viewType. Later items reuse it, even if
     * their viewType differs.
     */
    private PostChildView postChildView;

    @Override
    protected void initViews() {
        super.initViews();
        // Looked up after super.initViews, so the base views already exist. setData and
        // addHotCommentView both need it to be non-null.
        contentContainer = findViewById(R.id.contentContainer);
    }

    @Override
    public void setData(PostItemViewModel item) {
        super.setData(item);

        // Null unless addHotCommentView was called and its login and treaty checks passed.
        if (hotCommentView != null) {
            hotCommentView.bindData(item, item.hotComments);
        }

        if (postChildView == null) {
            postChildView = ViewTypeRegistry.getInstance().createViewHolder(context, item.viewType);
            if (postChildView != null) {
                View childView = postChildView.createView(context, layoutType);
                if (childView != null) {
                    // The margins come from PostChildStyler for this child and layoutType.
                    childLayout.addView(childView, PostChildStyler.INSTANCE.resolveMarginParams(postChildView, layoutType));
                }
            }
        }
        if (postChildView != null) {
            postChildView.setData(item);
        }

        // This runs even when no child view could be created, so postChildView may be null here.
        translateHelper.bindPost(item, postChildView);

        // childLayout belongs at index 1 of contentContainer for viewType 118 and at index 2
        // otherwise. It is only moved when it is not already there. For example, binding a
        // viewType 118 item after an item of another type moves it from index 2 to index 1.
        int hotIndex = item.viewType == 118 ? 1 : 2;
        if (contentContainer.indexOfChild(childLayout) != hotIndex) {
            contentContainer.removeView(childLayout);
            contentContainer.addView(childLayout, hotIndex);
        }

        // The read report is skipped while the debounce helper reports the key "read_8" plus the
        // post id as throttled within 10000 ms.
        if (!ClickDebounceKt.isThrottled(10000L, "read_8" + item.getPostId())) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("page", SuperBaseActivity.lastPageName);
            json.put("contentType", 1);
            json.put("contentId", item.getPostId());
            json.put("action", "read");
            // A non-empty extInfo from the owner is sent unchanged. Otherwise extinfo is built
            // from the hot-comment ids and the parent UUID.
            if (!CollectionUtils.isEmpty(getExtInfo())) {
                json.put("extinfo", getExtInfo());
            } else {
                ReportParams report = null;
                // Example: two hot comments and a parent UUID give commentId with both ids plus
                // subject_id. No hot comments and no parent UUID leave extinfo out of the map.
                if (!CollectionUtils.isEmpty(item.hotComments)) {
                    report = ReportParams.from("commentId", CollectionsKt.map(item.hotComments, PostItemViewModel::getPostId));
                }

                if (report == null) {
                    if (!CollectionUtils.isEmpty(item.getParentUUID())) {
                        report = ReportParams.from("subject_id", item.getParentUUID());
                    }
                } else {
                    if (!CollectionUtils.isEmpty(item.getParentUUID())) {
                        report.addKeyMap("subject_id", item.getParentUUID());
                    }
                }
                if (report != null) {
                    json.put("extinfo", report.create());
                }
            }

            // Sent as event 2032. The LinkedHashMap keeps the keys in the order they were put.
            TalvidorReportManager.reportMapEvent(2032, json);
        }
    }

    /**
     * Adds the hot-comment block at the end of contentContainer, but only for a logged-in user who
     * has agreed to the comment treaty. Call it after initViews and before setData so the hot
     * comments get bound.
     */
    public void addHotCommentView() {
        if (AccountUtils.checkLoggedIn(false) && CommentConfig.getInstance().isAgreedTreaty(AccountUtils.getCurrentUuid())) {
            hotCommentView = new HotCommentView(getContext());
            contentContainer.addView(hotCommentView, new LinearLayout.LayoutParams(-1, -2));
        }
    }


    @Override
    public boolean isLoading() {
        // Reports loading when the post, or the post it forwards, has viewType 112.
        return data != null && (data.viewType == 112 || (data.mForwardPostItemViewModel != null && data.mForwardPostItemViewModel.viewType == 112));
    }


    @Override
    public void onDismiss() {
        // Only a child view that implements Dismissible gets the call. The header always gets it.
        if (postChildView instanceof Dismissible) {
            ((Dismissible) postChildView).onDismiss();
        }
        headerView.onDismiss();
    }

    @Override
    public void onReset() {
        if (postChildView instanceof Dismissible) {
            ((Dismissible) postChildView).onReset();

        }
        headerView.onReset();
    }

    /**
     * When the widget handles clicks, the tap is replayed on the first view inside childLayout
     * instead of the base routing. If there is no such view, nothing happens.
     */
    @Override
    public void jumpToDetail() {
        if (data != null && data.handClickByWidget) {
            if (childLayout.getChildAt(0) != null) {
                childLayout.getChildAt(0).performClick();
            }
        } else {
            super.jumpToDetail();
        }
    }


    @Override
    public void onRetry() {
        // A retry opens the item the same way a tap does.
        jumpToDetail();
    }

    @Override
    public void onLoad() {
        // The load call goes on only to a child that implements Loadable.
        if (postChildView instanceof Loadable) {
            ((Loadable) postChildView).onLoad();
        }
    }
}
