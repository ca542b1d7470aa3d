/*
 * Shows one reply in a feed detail list: avatar, name, date, a more-actions view, rich-text
 * content and a translation block. setData fills these from the PostItemViewModel, building the
 * rich text from copies of the model's key list and maps so that an added "reply to" mention does
 * not alter the model. Each bind also sends a read report, throttled per post id. One onClick
 * serves three views: avatar taps open the author's profile, while taps on the content or the row
 * go to the CommentActionListener set through setOnContentClickListener.
 */
package com.talvidor.postItem.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.widget.CommunityRichTextView;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.postItem.player.CommentActionListener;
import com.talvidor.postItem.view.post.translate.PostTranslateHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReplayDetailItemView extends LinearLayout implements View.OnClickListener, ItemView<PostItemViewModel> {
    private Context context;
    private PostItemViewModel data;

    private CommunityUserView userView;
    private TalvidorTextView nameView;
    private TalvidorTextView labelView;
    private TalvidorTextView dateView;
    private FeedDetailMoreView moreView;
    private CommunityRichTextView contentView;
    /**
     * Optional; while it is null, taps on the content or the row do nothing.
     */
    private CommentActionListener contentClickListener;
    private PostTranslateHolder translateHelper;

    public ReplayDetailItemView(Context context) {
        super(context);
        initLayout(context);
    }

    public ReplayDetailItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }
    public ReplayDetailItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        this.context = context;
        // The layout must be inflated before initViews, because every findViewById there looks up
        // children it adds.
        inflate(context, R.layout.view_feed_detail_reply_item_layout,this);
        initViews();
    }

    private void initViews() {
        userView = findViewById(R.id.communityUserView);
        nameView = findViewById(R.id.tv_name);
        labelView = findViewById(R.id.tv_label);
        dateView = findViewById(R.id.tv_date_show);
        moreView = findViewById(R.id.iv_work);
        contentView = findViewById(R.id.post_content);
        contentView.enableExtraLine();
        // Min and max text size are both set to the td04 pixel size, so the content text stays
        // fixed at that size.
        contentView.setMinTextSize(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.td04));
        contentView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.td04));

        // These three listeners share onClick, which tells the source apart by comparing the
        // view's identity.
        userView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        setOnClickListener(this);

        // The cast requires the postTranslateView element in the layout to be a ConstraintLayout.
        translateHelper = new PostTranslateHolder((ConstraintLayout) findViewById(R.id.postTranslateView), false);
    }

    public void setOnContentClickListener(CommentActionListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    @Override
    public void setData(PostItemViewModel data) {
        // Expects a non-null model with a non-null headerContent, since both are read straight
        // away.
        this.data = data;
        PostItemViewModel.HeaderContent header = data.headerContent;
        nameView.setText(header.name);
        dateView.setText(DateUtils2.formatDate(header.date));
        userView.updateHeader(true,header.showType,header.headerUrl, -2);
        moreView.setData(data);
        String content = data.content;
        // Copies are made because a mention key may be inserted below; writing into the model's
        // own list and maps would repeat the mention on every later bind.
        List<String> targetKeys = new ArrayList<>(data.keyList);
        LinkedHashMap<String, String> keyContent = new LinkedHashMap<>(data.keyContentMap);
        LinkedHashMap<String,String> keyJump = new LinkedHashMap<>(data.jumpUrlForTargetClicked);

        PostItemViewModel.HeaderContent replayUser = data.replayUser;
        // The mention is added only when the reply target has a user id that differs from both
        // this post's userUUiD and commentHeadUserUUID, e.g. target "u2", author "u1", head "u3"
        // gives content prefix + " <D|u2>: " + original.
        if (replayUser != null && !CollectionUtils.isEmpty(replayUser.getUserUUId())
                && !replayUser.getUserUUId().equals(data.userUUiD)
                && !replayUser.getUserUUId().equals(data.commentHeadUserUUID)) {
            // The token "<D|id>" is the key shared by the list and both maps; it goes to index 0
            // of targetKeys because it is now the first item in the content.
            String target = "<D|" + replayUser.getUserUUId() + ">";
            String prefix = context.getResources().getString(R.string.GGXQ_Comments_21010_1130);
            content = prefix + " " + target + ": " + content;
            targetKeys.add(0, target);
            keyContent.put(target, String.format("@%s", replayUser.name));
            keyJump.put(target, ActionCollection.userProfileUrl(replayUser.getUserUUId(), replayUser.name, replayUser.headerUrl, replayUser.showType, "" + replayUser.userSubType, replayUser.showDesc));
        }
        contentView.setRichContent(content,targetKeys,keyContent,keyJump);
        translateHelper.bindPost(data,null);

        // Runs on every bind; reportRead itself limits repeats.
        reportRead(data);
    }

    @Override
    public void onClick(View v) {
        if (v == userView) {
            // A profile jump needs a header user id; without one, avatar taps are ignored.
            if (data != null && data.headerContent != null && !CollectionUtils.isEmpty(data.headerContent.getUserUUId())) {
                PostItemViewModel.HeaderContent header = data.headerContent;
                String url = ActionCollection.userProfileUrl(header.getUserUUId(), header.name, header.headerUrl, header.showType, "" + header.userSubType, header.showDesc);
                JumpRouter.jump(this, context, url);
            }
        } else if (v == contentView || v == this) {
            if (contentClickListener != null) {
                contentClickListener.onCommentAction(data);
            }
        }
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }
    @Override
    public void setStyle(int style) {

    }

    private void reportRead(PostItemViewModel data) {
        // The key includes the post id, so throttling with the 10000L value applies to each post
        // separately; a throttled call sends nothing.
        String key = "read_1" + data.getPostId();
        if (ClickDebounceKt.isThrottled(10000L, key)) {
            return;
        }

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", SuperBaseActivity.lastPageName);
        params.put("contentType", 1);
        params.put("contentId", data.getPostId());
        params.put("action", "read");
        // The parent comment id is attached under extinfo only when getParentUUID is non-empty.
        if (!CollectionUtils.isEmpty(data.getParentUUID())) {
            params.put("extinfo", ReportParams.from("comment_id", data.getParentUUID()).create());
        }
        TalvidorReportManager.reportMapEvent(2032, params);
    }
}
