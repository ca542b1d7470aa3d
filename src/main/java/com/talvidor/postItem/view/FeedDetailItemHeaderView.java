/*
 * Renders the header of a feed post: author view, name, date or rank date, a forward or source
 * label, a status badge, and the follow and more buttons. setData reads the model and then applies
 * the needFollowBtn and needMoreBtn flags again, so those setters win over earlier visibility
 * choices. A follow tap goes through LoginJumper and then sends a follow request through a
 * RelatedFollowModel created by setData, with this view as its listener. It subscribes to EventBus
 * while attached, and sticky UserFollowEvents update the bound author's followed state and the
 * follow button.
 */
package com.talvidor.postItem.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.comment.LoginJumper;
import com.talvidor.commonmodule.comment.event.UserFollowEvent;
import com.talvidor.commonmodule.comment.ideas.model.RelatedFollowModel;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.interfaces.Dismissible;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.postItem.view.post.ViewTypeRegistry;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 信息流 Item 头部 View
 * 包含用户名、时间、标签等信息
 */
public class FeedDetailItemHeaderView extends ConstraintLayout implements View.OnClickListener, Dismissible, BaseModel.ModelListener {
    private CommunityUserView userView;
    private TalvidorTextView nameView;
    private TalvidorTextView labelView;
    private TextView followStatusView;
    private TalvidorTextView dateView;
    private FeedDetailMoreView moreView;
    private TalvidorTextView dotView;
    private TalvidorTextView forwardLabelView;

    private PostItemViewModel data;
    /**
     * Kept so that setData and refreshFollowState can apply the same follow button setting again.
     * It is false unless set.
     */
    private boolean needFollowBtn;
    private boolean needCheckGroup = true;
    private boolean needMoreBtn = true;
    private Context context;

    /**
     * Replaced on every setData, so a follow request always targets the author currently bound.
     */
    private RelatedFollowModel followModel;

    public FeedDetailItemHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public FeedDetailItemHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeedDetailItemHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Subscribes to EventBus while attached to a window. onLifecycleChanged also unsubscribes when
     * the hosting FragmentActivity reaches ON_DESTROY.
     */
    private void initView(Context context) {
        inflate(context, com.talvidor.dynamicmodule.R.layout.view_feed_detail_item_header_layout, this);
        final LoginService loginService = ServiceKt.getService(LoginService.class);
        this.context = context;
        userView = findViewById(com.talvidor.dynamicmodule.R.id.CommunityUserView);
        nameView = findViewById(com.talvidor.dynamicmodule.R.id.tv_name);
        labelView = findViewById(com.talvidor.dynamicmodule.R.id.tv_label);

        followStatusView = findViewById(com.talvidor.dynamicmodule.R.id.follow_status_tv);
        dateView = findViewById(com.talvidor.dynamicmodule.R.id.tv_date_show);
        moreView = findViewById(com.talvidor.dynamicmodule.R.id.iv_work);
        dotView = findViewById(com.talvidor.dynamicmodule.R.id.tv_dot);
        forwardLabelView = findViewById(com.talvidor.dynamicmodule.R.id.tv_forwarding_text_label);

        // The follow button is the only view with a click handler here. The class's own onClick
        // does nothing.
        followStatusView.setOnClickListener(v -> onFollowClick(context, v));
        final FragmentActivity activity = ContextKt.findFragmentActivity(context);
        if (activity != null) {
            activity.getLifecycle().addObserver((LifecycleEventObserver) this::onLifecycleChanged);
        }
    }

    /**
     * Opens the login or auth step through LoginJumper and calls onFollowConfirmed afterwards.
     * setData must already have run, because followModel is created there.
     */
    private void onFollowClick(Context context, View followView) {
        LoginJumper.jumpWithAuth(getContext(), true, true, () -> onFollowConfirmed(context));
    }

    /**
     * Marks the request as a follow, registers this view for onLoadFinish and starts the request.
     * It then reports the click with the followed user id when the host is a SuperBaseActivity. It
     * returns null to satisfy the Unit-returning lambda.
     */
    private Unit onFollowConfirmed(Context context) {
        followModel.setRelationAction("follow");
        followModel.register(this);
        followModel.refresh();
        Activity activity = ContextKt.findActivity(context);
        if(activity instanceof SuperBaseActivity){
            TalvidorReportManager.reportPageClick(
                    ((SuperBaseActivity) activity).getCurrentPageName(), "",
                    "follow", ReportParams.from(
                            "follow_userid", followModel.getRelatedUserId()
                    ).create());
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if the same subscriber registers twice, and registering delivers the
        // latest sticky UserFollowEvent right away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void onLifecycleChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setPostContent(String postContent) {
        moreView.setPostContent(postContent);
    }

    /**
     * Data and its headerContent must not be null. The view may be bound again, so the labels are
     * hidden first and shown only by the branch that fills them.
     */
    public void setData(PostItemViewModel data) {

        followModel = new RelatedFollowModel("user", data.userUUiD);

        this.data = data;
        PostItemViewModel.HeaderContent headerContent = data.headerContent;
        nameView.setText(headerContent.name);
        dotView.setVisibility(GONE);
        forwardLabelView.setVisibility(GONE);

        // A ranked post (viewType 118) shows the rank time when rankId differs from the post date
        // by at least 1000 ms. For example, rankId "5000" against a date of 3500 ms gives 1500, so
        // the rank date is shown. A gap of 999 falls back to the normal branch.
        if (this.data.viewType == 118
            && headerContent.date != null
            && !TextUtils.isEmpty(this.data.rankId)
            && Math.abs(NumberUtils.parseLong(this.data.rankId) - headerContent.date.getTime()) >= 1000) {

            final Date rankDate = new Date(NumberUtils.parseLong(this.data.rankId));
            dateView.setText(String.format("%s %s", getResources().getString(com.talvidor.dynamicmodule.R.string.SQ_XQY_WD_011), DateUtils2.formatDate(rankDate, DateUtils2.getDateTimePattern())));
        } else {
            // 转发帖
            if (121 == this.data.viewType) {
                forwardLabelView.setText(com.talvidor.dynamicmodule.R.string.SQ_SY_STR_011);
                dotView.setVisibility(VISIBLE);
                forwardLabelView.setVisibility(VISIBLE);
            } else if (data.componentBean != null) {
                // 转发的资讯
                String subtitle = ViewTypeRegistry.getInstance().getViewSubtitle(context, data.componentBean);
                if (!CollectionUtils.isEmpty(subtitle)) {
                    forwardLabelView.setText(subtitle);
                    dotView.setVisibility(VISIBLE);
                    forwardLabelView.setVisibility(VISIBLE);
                }
            } else if (data.mForwardPostItemViewModel != null
                    && data.mForwardPostItemViewModel.componentBean != null) {
                String subtitle = ViewTypeRegistry.getInstance().getViewTitle(context,
                        data.mForwardPostItemViewModel.componentBean);
                if (!CollectionUtils.isEmpty(subtitle)) {
                    forwardLabelView.setText(subtitle);
                    dotView.setVisibility(VISIBLE);
                    forwardLabelView.setVisibility(VISIBLE);
                }
            }

            // Every non-rank case shows the post date, with or without a label.
            dateView.setText(DateUtils2.formatPostDate(headerContent.date));
        }

        // The status badge is hidden when the text is empty. Otherwise it gets a rounded
        // background in the given status color.
        if (CollectionUtils.isEmpty(headerContent.status)) {
            labelView.setVisibility(GONE);
        } else {
            labelView.setVisibility(VISIBLE);
            labelView.setText(headerContent.status);
            labelView.setBackground(DrawableUtils.createRoundDrawable(headerContent.statusColor, new float[]{4.0F}));
        }
        // Note posts hide the more button here, and setNeedMoreBtn at the end of setData keeps
        // it hidden.
        if(TextUtils.equals(data.targetType,"note")){
            moreView.setData(null);
            moreView.setVisibility(GONE);

        }else {
            moreView.setData(data);
            moreView.setVisibility(VISIBLE);
        }




        userView.setData(headerContent);
        // Applies the stored flags to the new data, so the follow button reflects this author and
        // the more button stays hidden for notes.
        setNeedFollowBtn(needFollowBtn);
        setNeedMoreBtn(needMoreBtn);
    }

    @Override
    public void onClick(View v) {
    }

    public TalvidorTextView getTvName() {
        return nameView;
    }


    @Override
    public void onDismiss() {
        userView.onDismiss();
    }

    @Override
    public void onReset() {
        userView.onReset();
    }

    /**
     * Updates only the bound author's followed flag and then applies the follow button rule again,
     * so following from elsewhere hides the button here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshFollowState(UserFollowEvent userFollowEvent) {
        if (data == null || data.headerContent == null) return;
        if (TextUtils.equals(data.userUUiD, userFollowEvent.getUuid())) {
            data.headerContent.isFollowed = userFollowEvent.isFollow();
            setNeedFollowBtn(needFollowBtn);
        }
    }

    /**
     * The button is shown only when the flag is on, a post with a header is bound, the author is
     * not the current account, and the author is not already followed. Every other case hides it.
     */
    public void setNeedFollowBtn(boolean needFollowBtn) {
        this.needFollowBtn = needFollowBtn;
        if (needFollowBtn) {
            if (data != null && data.headerContent !=null && !TextUtils.equals(AccountUtils.getCurrentUuid(), data.userUUiD) && !data.headerContent.isFollowed) {
                followStatusView.setVisibility(VISIBLE);
                return;
            }
        }
        followStatusView.setVisibility(GONE);
    }

    /**
     * Visible only when enabled and data with a header, other than a note, is bound. This overrides
     * the visibility set earlier in setData.
     */
    public void setNeedMoreBtn(boolean needMoreBtn) {
        this.needMoreBtn = needMoreBtn;
        if (needMoreBtn) {
            if (data != null && data.headerContent !=null && !TextUtils.equals(data.targetType,"note")) {
                moreView.setVisibility(VISIBLE);
                return;
            }
        }
        moreView.setVisibility(GONE);

    }


    /**
     * Called by followModel after the follow request. errCode 1 shows a fixed string resource. Any
     * other code passes the server message, a 3000 ms window and the message as its key to
     * runIfNotThrottled.
     */
    @Override
    public void onLoadFinish(BaseModel model, int errCode, final String dataMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (errCode == 1) {
            ToastHelper.showToast(com.talvidor.dynamicmodule.R.string.SQ_CT_FW_003);
        } else {
            ClickDebounceKt.runIfNotThrottled(3000L, dataMsg, new Function0() {

                @Override
                public Object invoke() {
                    return showDelayedError();
                }

                public Unit showDelayedError() {
                    ToastHelper.showToast(dataMsg, true);
                    return null;
                }
            });
        }
    }

    /**
     * 获取用户信息界面
     */
    public CommunityUserView getCommunityUserView() {
        return userView;
    }

    /**
     * 获取更多按钮界面
     */
    public FeedDetailMoreView getIvWork() {
        return moreView;
    }

    public void setNeedCheckGroup(boolean needCheckGroup) {
        this.needCheckGroup = needCheckGroup;
    }

}
