/*
 * The author row of a post detail header, showing the avatar, name, status label, post date or
 * rank time, a subtitle for the post type or the forwarded post, and a follow button. Tapping
 * follow goes through LoginJumper, then flips the follow state at once and sends the request
 * through a RelatedFollowModel registered to this view; a failed response flips the state back.
 * setUserFollowDetail styles the button for the followed and unfollowed states and notifies the
 * FollowStateListener. Dismiss and reset reach only the avatar.
 */
package com.talvidor.dynamicmodule.community.ideas.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.comment.LoginJumper;
import com.talvidor.commonmodule.comment.CommentHintSpannable;
import com.talvidor.commonmodule.comment.ideas.model.RelatedFollowModel;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.interfaces.Dismissible;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.postItem.view.CommunityUserView;
import com.talvidor.postItem.view.post.ViewTypeRegistry;

import java.util.Date;

import kotlin.Unit;

/**
 * 详情页头部用户view
 */
public class PostDetailUserView extends LinearLayout implements View.OnClickListener, Dismissible,
        BaseModel.ModelListener {

    private Context context;
    private CommunityUserView avatarView;

    private TalvidorTextView nameView;

    private TalvidorTextView labelView;

    private TalvidorTextView dateView;

    private TalvidorTextView dotView;

    private TalvidorTextView forwardLabelView;

    private TalvidorTextView followButton;

    private PostItemViewModel data;


    /**
     * Both backgrounds are built once from theme colors during construction and are reused on
     * every restyle. The block == -2 case builds its own stroke drawable instead.
     */
    private GradientDrawable unfollowBackground;
    private GradientDrawable followedBackground;
    /**
     * One model is created per view and registered with this view as its listener, so the result
     * of each follow or unfollow request arrives in onLoadFinish.
     */
    private RelatedFollowModel followModel;

    private FollowStateListener listener;
    /**
     * When false, setData keeps the follow button hidden whatever the data says, just as it does
     * for the current account's own post.
     */
    private boolean showFollow = true;

    public interface FollowStateListener {
        void onFollowStateChanged(boolean isFollowed);
    }

    public PostDetailUserView(Context context) {
        super(context);
        initView(context);
    }

    public PostDetailUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostDetailUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_post_detail_user_layout, this);
        avatarView = findViewById(R.id.user_avatar);

        nameView = findViewById(R.id.tv_name);
        labelView = findViewById(R.id.tv_label);
        dateView = findViewById(R.id.tv_date_show);
        dotView = findViewById(R.id.tv_dot);
        forwardLabelView = findViewById(R.id.tv_forwarding_text_label);

        followButton = findViewById(R.id.tvFollow);

        unfollowBackground = DrawableUtils.createRoundDrawable(1, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609), new float[]{8.0F});
        followedBackground = DrawableUtils.createRoundDrawable(1, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006), new float[]{8.0F});
        followButton.setBackground(unfollowBackground);
        followButton.setOnClickListener(this);

        followModel = new RelatedFollowModel();
        followModel.register(this);
    }

    /**
     * Turning this off hides the button at once, but turning it on does not show it; visibility is
     * only decided again by the next setData call.
     */
    public void setShowFollow(boolean showFollow) {
        this.showFollow = showFollow;
        if (!showFollow) {
            followButton.setVisibility(GONE);
        }
    }

    /**
     * Expects data and its headerContent to be non-null, because both are read without checks.
     */
    public void setData(PostItemViewModel data) {
        this.data = data;
        PostItemViewModel.HeaderContent headerContent = data.headerContent;
        boolean isSelf = AccountUtils.isCurrentAccount(headerContent.userUUId);
        if (isSelf || !showFollow) {
            followButton.setVisibility(View.GONE);
        } else {
            // Made clickable first because the -2 branch turns clicking off and this view may be
            // bound again with other data.
            followButton.setClickable(true);
            // With -1 the button gets the fixed text and the followed background and is disabled,
            // so taps reach no click handler. With -2 it gets a stroke outline and is neither
            // clickable nor enabled. Any other value shows the live follow state and enables the
            // button.
            if (headerContent.block == -1) {
                followButton.setVisibility(View.VISIBLE);
                followButton.setText(R.string.GGXQ_Comments_21010_1025);
                followButton.setBackground(followedBackground);
                followButton.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc311));
                followButton.setEnabled(false);
            } else if (headerContent.block == -2) {
                followButton.setVisibility(View.VISIBLE);
                followButton.setText(R.string.GGXQ_Comments_21010_1025);
                followButton.setBackground(DrawableUtils.createStrokeDrawable(1, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc304), new float[]{3.0F}));
                followButton.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc304));
                followButton.setClickable(false);
                followButton.setEnabled(false);
            } else {
                followButton.setVisibility(View.VISIBLE);
                setUserFollowDetail(headerContent.isFollowed);
                followButton.setEnabled(true);
            }
        }
        avatarView.setData(headerContent);
        nameView.setText(headerContent.name);
        // The dot and the subtitle start hidden and are shown only by a branch that also sets the
        // subtitle text, so rebinding never leaves an earlier post's label visible.
        dotView.setVisibility(View.GONE);
        forwardLabelView.setVisibility(View.GONE);
        // view type 118: show the rank time when it differs from the post date by at least a second
        if (this.data.viewType == 118 && headerContent.date != null && Math.abs(NumberUtils.parseLong(this.data.rankId) - headerContent.date.getTime()) >= 1000L) {
            dateView.setText(String.format("%s %s", getResources().getString(R.string.SQ_XQY_WD_011), DateUtils2.formatDate(new Date(NumberUtils.parseLong(this.data.rankId)), DateUtils2.getDefaultDatePattern())));
        } else {
            // Type 121 always gets a fixed label. Other types take a subtitle from their own
            // component, or else a title from the forwarded post's component, and either one is
            // shown only when it is non-empty.
            if (this.data.viewType == 121) {
                forwardLabelView.setText(R.string.SQ_SY_STR_011);
                dotView.setVisibility(View.VISIBLE);
                forwardLabelView.setVisibility(View.VISIBLE);
            } else {
                if (data.componentBean != null) {
                    String subTitle = ViewTypeRegistry.getInstance().getViewSubtitle(context, data.componentBean);
                    if (!CollectionUtils.isEmpty(subTitle)) {
                        forwardLabelView.setText(subTitle);
                        dotView.setVisibility(View.VISIBLE);
                        forwardLabelView.setVisibility(View.VISIBLE);
                    }
                } else if (data.mForwardPostItemViewModel != null && data.mForwardPostItemViewModel.componentBean != null) {
                    String subTitle = ViewTypeRegistry.getInstance().getViewTitle(context, data.mForwardPostItemViewModel.componentBean);
                    if (!CollectionUtils.isEmpty(subTitle)) {
                        forwardLabelView.setText(subTitle);
                        dotView.setVisibility(View.VISIBLE);
                        forwardLabelView.setVisibility(View.VISIBLE);
                    }
                }
            }
            dateView.setText(DateUtils2.formatPostTime(headerContent.date));
        }
        // The status label appears only when it has non-empty text, drawn on a rounded background
        // in the status color from the header content.
        if (CollectionUtils.isEmpty(headerContent.status)) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(headerContent.status);
            labelView.setBackground(DrawableUtils.createRoundDrawable(headerContent.statusColor, new float[]{4.0F}));
        }
    }


    /**
     * The listener is notified before the restyle on every call, including calls from setData, the
     * immediate flip in follow and unfollow, and the revert in onLoadFinish.
     */
    public void setUserFollowDetail(boolean isFollowed) {
        if (listener != null) {
            listener.onFollowStateChanged(isFollowed);
        }
        if (isFollowed) {
            followButton.setText(R.string.GGXQ_Comments_HD_1015);
            followButton.setBackground(followedBackground);
            followButton.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
        } else {
            followButton.setText(CommentHintSpannable.createCommentHint(context));
            followButton.setBackground(unfollowBackground);
            followButton.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006));
        }
    }

    @Override
    public void onClick(View v) {
        // Open chart detail dialogs are dismissed on every click that reaches this handler, before
        // it checks which view was tapped.
        ChartDialogHelper.dismissDetailDialogs();
        if (followButton == v) {
            onFollowClick(v);
        }
    }

    public void onFollowClick(View view) {
        // toggleFollow is handed to LoginJumper as the action to run, with both flags set to true.
        LoginJumper.jumpWithAuth(view.getContext(), true, true, this::toggleFollow);
    }

    /**
     * Returns null as the Unit value that the callback type requires. Nothing happens when no
     * model or header content is bound.
     */
    private Unit toggleFollow() {
        if (data != null && data.headerContent != null) {
            if (data.headerContent.isFollowed) {
                unfollow();
            } else {
                follow();
            }
        }
        return null;
    }

    @Override
    public void onLoadFinish(BaseModel model, int respCode, String errMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // request failed: revert the follow state that was set before loading
        if (respCode != 1) {
            ToastHelper.showToast(R.string.GGXQ_General_Tips_1001);
            // Flips the state instead of restoring a saved value, which undoes the single flip
            // made in follow or unfollow; only respCode 1 counts as success.
            data.headerContent.isFollowed = !data.headerContent.isFollowed;
            setUserFollowDetail(data.headerContent.isFollowed);
        }
    }

    /**
     * The request is started first, and the new state is then stored and shown right away without
     * waiting for onLoadFinish.
     */
    public void follow() {
        if (data != null) {
            followModel.setUserRelation(data.headerContent.userUUId, "follow");
            followModel.load();
            data.headerContent.isFollowed = true;
            setUserFollowDetail(true);
        }
    }

    /**
     * Mirrors follow: it sends the "unfollow" relation and shows the unfollowed state right away.
     */
    public void unfollow() {
        if (data != null) {
            followModel.setUserRelation(data.headerContent.userUUId, "unfollow");
            followModel.load();
            data.headerContent.isFollowed = false;
            setUserFollowDetail(false);
        }
    }

    @Override
    public void onDismiss() {
        avatarView.onDismiss();
    }

    @Override
    public void onReset() {
        avatarView.onReset();
    }

    public void setListener(FollowStateListener listener) {
        this.listener = listener;
    }
}
