/*
 * Renders the action row under a feed post (thumbs, reward, comment, forward or more) from a
 * PostItemViewModel and routes taps on the comment and forward areas through TreatyAuthManager. A
 * tap sets isCommentMode and then hands over one of two LoginTreatyCallback fields, so that flag
 * decides what the callback does once the user agrees. The bound model is changed in place, and
 * its comment count is updated from three places: a CommentCountEvent on the EventBus, a
 * successful comment sent through CommunityUiService, and an activity result with request code
 * 101. Each of these calls setData again to redraw. Enterprise mode hides every action except the
 * thumbs.
 */
package com.talvidor.postItem.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.comment.LoginTreatyCallback;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.comment.event.CommentCountEvent;
import com.talvidor.commonmodule.comment.event.GroupIdentityChangeEvent;
import com.talvidor.commonmodule.comment.ideas.service.IdeasNavigationService;
import com.talvidor.commonmodule.comment.ideas.service.callback.JoinCheckCallback;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.GroupObserver;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkGroupData;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.session.CommunityUiService;
import com.talvidor.core.framework.service.services.session.StatusCallback;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.ui.lifecycle.EventBusLifecycleKt;
import com.talvidor.core.ktx.ui.lifecycle.ViewLifecycleKt;
import com.talvidor.core.ktx.ui.view.recycler.RecyclerViewExtKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.group.join.GroupJoinHelper;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 信息流 底部的点赞、评论、转发view
 */

public class FeedDetailItemFooterView extends LinearLayout implements View.OnClickListener, ActivityResultListener {

    private FeedDetailItemThumbView thumbView;
    private TalvidorTextView commentCountView;
    private TalvidorTextView forwardingCountView;

    private LinearLayout thumbUpLayout;
    private LinearLayout commentLayout;
    private LinearLayout forwardingLayout;

    private FeedDetailMoreView moreView;
    private FeedDetailRewardView rewardView;

    /**
     * Bound model, shared with both callbacks and onResult, which change commentCount on it
     * directly.
     */
    private PostItemViewModel data;
    private TickerBase tickerBase;
    /**
     * Set by onClick just before the auth jump and read later inside the callbacks, so it always
     * reflects the last area tapped.
     */
    private boolean isCommentMode = false;

    private Context context;
    /**
     * When true, setData and setEnterprise both hide the more, forward, reward and comment views.
     */
    private boolean isEnterprise=false;
    /**
     * Runs after the treaty or login step for the comment URL. In comment mode it sends the
     * comment, after a group join check when there are groups. Otherwise it opens the prompt with
     * request code 101.
     */
    private final LoginTreatyCallback commentListener = new LoginTreatyCallback() {
        @Override
        public void onTreatyAgreed(String authPrompt) {
            if (isCommentMode) {
              // When the group is not available, nothing is sent and the list does not scroll.
              if(GroupJoinHelper.INSTANCE.isGroupAvailable(data)){
                  IdeasNavigationService ideasNavigationService =  ServiceKt.getService(IdeasNavigationService.class);
                  // Uses the post's own groups if it has any. Otherwise it uses the forwarded
                  // post's groups, which may still be null.
                  List<LinkGroupData> groups=null;
                  if(data!=null){
                      if(data.groups!=null&&!data.groups.isEmpty()){
                          groups=data.groups;
                      }else if(data.mForwardPostItemViewModel!=null){
                          groups=data.mForwardPostItemViewModel.groups;
                      }
                  }
                  // Without the navigation service or any groups, the comment is sent at once.
                  // Otherwise the groups go to checkJoinGroup as JSON, and sendComment runs from
                  // its callback.
                  if(ideasNavigationService==null||groups==null){
                      sendComment();
                  }else {
                      String groupsStr = JsonUtils.toJson(groups);
                      ideasNavigationService.checkJoinGroup(context, groupsStr,
                              new JoinCheckCallback() {
                                  @Override
                                  public void onJoinCheckCallBack() {
                                      sendComment();
                                  }
                              });
                  }

                  // Runs right away and does not wait for the join check callback.
                  scrollToNextItem();
              }
            } else {
                // Request code 101 is the only one that onResult handles.
                JumpRouter.jumpForResult(ContextUtils.getActivity(context), authPrompt, 101);
            }
        }


        // Builds an optional confirmation text for group posts and binds the comment input to
        // commentLayout with the post id and the whole model as JSON. On success it adds one to
        // the count and redraws.
        private void sendComment() {
            CommunityUiService communityUiService = ServiceRegistry.getInstance().getService(CommunityUiService.class);
            if (communityUiService != null && data != null) {
                String checkText = "";
                if (data.isFromGroup && data.headerContent !=null && !TextUtils.isEmpty(data.headerContent.name)) {
                    String subName = data.headerContent.name;
                    // Names longer than seven characters are cut to their first eight plus "...".
                    // For example, "ABCDEFGHIJ" becomes "ABCDEFGH...".
                    if(subName.length() > 7){
                        subName = subName.substring(0,8) + "...";
                    }
                    checkText = getResources().getString(R.string.Community_Groupquit_Check_1001, subName);
                }
                communityUiService.bindTextView(commentLayout, null, data.getPostId(), checkText,
                        "", JsonUtils.toJson(data), new StatusCallback() {
                            @Override
                            public void onSuccess(String postId) {
                                // A later CommentCountEvent for the same post replaces this local
                                // increment with the count it carries.
                                data.commentCount++;
                                setData(data);
                            }

                            @Override
                            public void onFailure(String msg) {
                            }
                        });
            }
        }
    };
    /**
     * Runs after the treaty or login step for the forward URL and opens it with request code 102.
     * onResult ignores that code, so forwarding never changes the comment count here.
     */
    private final LoginTreatyCallback forwardListener = new LoginTreatyCallback() {
        @Override
        public void onTreatyAgreed(String authPrompt) {
            JumpRouter.jumpForResult(ContextUtils.getActivity(context), authPrompt, 102);
            if (isCommentMode) {
                // Turns off the activity transition in comment mode.
                ContextUtils.getActivity(context).overridePendingTransition(0, 0);
                scrollToNextItem();
            }
        }
    };

    /**
     * Finds this view's row and its RecyclerView by walking up the view tree, then moves that row
     * to the top with offset 0. It returns early without a LinearLayoutManager, without a position
     * (-1), or on the last item. For example, with 10 items a row at position 9 passes 9 >= 9 and
     * does not scroll.
     */
    private void scrollToNextItem() {
        RecyclerView.ViewHolder holder = RecyclerViewExtKt.findViewHolder(this);
        RecyclerView recyclerView = RecyclerViewExtKt.findRecyclerView(this);
        if (recyclerView == null || holder == null) return;
        int position = holder.getBindingAdapterPosition();
        LinearLayoutManager layoutManager = null;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        if (layoutManager == null || position <= -1 || position >= layoutManager.getItemCount() - 1) return;
        layoutManager.scrollToPositionWithOffset(holder.getBindingAdapterPosition(), 0);
    }

    public FeedDetailItemFooterView(Context context) {
        super(context);
        initView(context);
    }

    public FeedDetailItemFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeedDetailItemFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout and caches the child views. Only the comment and forward areas get this
     * click listener.
     */
    private void initView(Context context) {
        this.context = context;
        // A clickable view consumes its touches, so taps on empty parts of the footer do not reach
        // the parent item.
        this.setClickable(true);
        inflate(context, R.layout.view_feed_detail_item_footer_layout, this);


        thumbUpLayout = findViewById(R.id.ll_thumb_up);
        thumbView = findViewById(R.id.feedDetailItemThumbView);

        rewardView = findViewById(R.id.feedDetailRewardView);

        commentLayout = findViewById(R.id.ll_comment);
        commentCountView = findViewById(R.id.tv_comment_count);


        forwardingLayout = findViewById(R.id.ll_forwarding);
        forwardingCountView = findViewById(R.id.tv_forwarding_count);

        moreView = findViewById(R.id.iv_work);

        commentLayout.setOnClickListener(this);
        forwardingLayout.setOnClickListener(this);

        // The lifecycle owner is looked up once at construction. If none is found, this view never
        // receives comment count or group identity events.
        final LifecycleOwner owner = ViewLifecycleKt.findLifecycleOwner(this);
        if (owner != null) {
            EventBusLifecycleKt.registerEventBus(owner, this);
        }
    }

    /**
     * Registers with a SuperBaseActivity host so that onResult receives results of the jumps
     * started here. Other host types get no results. Any exception is printed and ignored.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            if (context == null) {
                return;
            }
            if (ContextUtils.getActivity(context) == null) {
                return;
            }
            if (ContextUtils.getActivity(context) instanceof SuperBaseActivity) {
                ((SuperBaseActivity) ContextUtils.getActivity(context)).addActivityResultListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the result listener added in onAttachedToWindow so that a detached view no longer
     * receives results.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (context == null) {
                return;
            }
            if (ContextUtils.getActivity(context) == null) {
                return;
            }
            if (ContextUtils.getActivity(context) instanceof SuperBaseActivity) {
                ((SuperBaseActivity) ContextUtils.getActivity(context)).removeActivityResultListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshComment(CommentCountEvent event) {
        // Events for other posts, or any event that arrives before data is bound, are ignored.
        if (data == null) return;
        if (!TextUtils.equals(event.getPostId(), data.getPostId())) return;
        data.commentCount = event.getCount();
        setData(data);
    }
    /**
     * Applies the change to the post's groups and to the forwarded post's groups, because either
     * list can be the one sent to the join check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupIdentifyChange(GroupIdentityChangeEvent event){
        //修改data中的group的identity
        updateGroupIdentity(data,event);
        if (data != null) {
            updateGroupIdentity(data.mForwardPostItemViewModel,event);
        }
    }

    /**
     * Updates every group whose uuid equals the event's uuid. A null model, a null list, null
     * entries and null uuids are skipped.
     */
    public void updateGroupIdentity(PostItemViewModel data, GroupIdentityChangeEvent event) {
        if(data==null||data.groups==null)return;
        List<LinkGroupData> groups=data.groups;
        for(LinkGroupData group:groups){
           if(group==null)continue;
           if(event.getGroupUuid()==null||group.getGroupUuid()==null)continue;
           if(event.getGroupUuid().equals(group.getGroupUuid())){
               // Creates the observer on first use so the identity can be stored.
               if(group.getObserver()==null){
                   group.setObserver(new GroupObserver());
               }
               group.getObserver().setGroupIdentity(event.getIdentity());
               // allowPost is recomputed only for groups with status 1 and policy 0. There it is
               // true for identity 1, 2 or 3 and false otherwise, while other groups keep their
               // value.
               if(group.getGroupStatus()==1&&group.getGroupPolicy()==0){
                   group.setAllowPost(event.getIdentity()==1||event.getIdentity()==2||event.getIdentity()==3);
               }
           }
        }
    }

    /**
     * Data must not be null, since its fields are read without a check. This method is also called
     * again by the callbacks, events and onResult after the count changes.
     */
    public void setData(PostItemViewModel data) {
        this.data = data;
        thumbView.setData(data);

        rewardView.setData(data);

        thumbUpLayout.setVisibility(data.isShowBottomThumbs ? VISIBLE : GONE);
        commentLayout.setVisibility(data.isShowCommentShare ? VISIBLE : GONE);

        // A count of zero or less shows empty text instead of a number.
        if (data.commentCount > 0) {
            commentCountView.setText(NumberUtils.formatCount(data.commentCount));
        } else {
            commentCountView.setText("");
        }

        // Note posts show the more view in place of the forward area. Other types reset the more
        // view to null and show forwarding.
        if (TextUtils.equals(data.targetType, "note")) {
            moreView.setVisibility(VISIBLE);
            moreView.setData(data);
            forwardingLayout.setVisibility(GONE);
        } else {
            moreView.setVisibility(GONE);
            moreView.setData(null);
            forwardingLayout.setVisibility(VISIBLE);
        }
        // Runs last so that it overrides the visibilities set above, whichever of setData or
        // setEnterprise is called first.
        if(isEnterprise){
            moreView.setVisibility(GONE);
            forwardingLayout.setVisibility(GONE);
            rewardView.setVisibility(GONE);
            commentLayout.setVisibility(GONE);
        }

    }
    /**
     * Passing true makes the footer visible and hides the same views as setData does. Passing
     * false only clears the flag, and the views come back on the next setData.
     */
    public void setEnterprise(boolean isEnterprise){
        this.isEnterprise=isEnterprise;
        if(isEnterprise){
            setVisibility(VISIBLE);
            moreView.setVisibility(GONE);
            forwardingLayout.setVisibility(GONE);
            rewardView.setVisibility(GONE);
            commentLayout.setVisibility(GONE);
        }
    }
    public void setPostContent(String postContent) {
        moreView.setPostContent(postContent);
    }

    /**
     * When set, forwarding builds the ticker relay URL instead of the plain one.
     */
    public void setTickerBase(TickerBase tickerBase) {
        this.tickerBase = tickerBase;
    }

    @Override
    public void onClick(View v) {
        // Closes any detail dialogs from the chart helper before starting a jump.
        com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper.dismissDetailDialogs();
        if (v.getId() == R.id.ll_forwarding) {
            isCommentMode = false;
            String url;
            if(tickerBase == null) {
                url = ActionCollection.relayCommentUrl(data);
            } else {
                url = ActionCollection.relayTickerCommentUrl(data, tickerBase);
            }
            // TreatyAuthManager calls forwardListener once the treaty or login step for this URL
            // is done.
            TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(context, url, forwardListener, true);
        } else if (v.getId() == R.id.ll_comment) {
            TalvidorReportManager.reportPageClick("CommunityMakecomment", SuperBaseActivity.lastPageName, "CommunityMakecomment_O", null);
            isCommentMode = true;
            // Reads data without a null check, so a post must be bound before the comment area is
            // tapped.
            final String url = ActionCollection.postEditUrl(data.getPostId(), data);
            TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(context, url, commentListener, true);
            // Sets a slide-up entry animation on the activity's pending transition.
            ContextUtils.getActivity(getContext()).overridePendingTransition(com.talvidor.customviewmodule.R.anim.slide_down_to_up_in, 0);
        }
    }

    /**
     * Only RESULT_OK with request code 101 is handled. The count goes up by one only when the
     * returned view model has the bound post's id and a forward item is present. In any case the
     * view redraws from this.data, because the parameter named data is the Intent.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            Serializable forwardItem = data.getSerializableExtra("key_forward_item");
            Serializable postItemViewModel = data.getSerializableExtra("key_forward_view_model");
            if (postItemViewModel != null && postItemViewModel instanceof PostItemViewModel && this.data != null && ((PostItemViewModel) postItemViewModel).getPostId().equals(this.data.getPostId()) && forwardItem != null) {
                this.data.commentCount++;
            }
            setData(this.data);
        }
    }

    public FeedDetailItemThumbView getFeedDetailItemThumbView() {
        return thumbView;
    }
}
