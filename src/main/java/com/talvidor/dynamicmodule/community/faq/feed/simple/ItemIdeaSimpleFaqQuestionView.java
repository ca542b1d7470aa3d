/*
 * Feed card for an FAQ question. setData fills the header, an icon-prefixed title, an optional
 * HTML description and a write-or-edit answer label, then sends a throttled read report and binds
 * the translation holder. A click on the card opens the FAQ detail page. The invite area opens the
 * invitation page for logged-in users, and the write area goes through the auth-or-login gate to
 * write or edit an answer. While attached, the view listens on the default EventBus for post
 * details, and one linked to this question marks it answered and rebinds. The data field set by
 * setData is read by both the click handler and the event handler.
 */
package com.talvidor.dynamicmodule.community.faq.feed.simple;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.commonmodule.comment.LoginTreatyCallback;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.comment.ideas.viewmodel.FaqViewModel;
import com.talvidor.commonmodule.event.PostDetailHolder;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean;
import com.talvidor.commonmodule.widget.span.HelpIconSpan;
import com.talvidor.core.framework.baseui.interfaces.Dismissible;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.postItem.view.FeedDetailItemHeaderView;
import com.talvidor.postItem.view.post.translate.PostTranslateHolder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ItemIdeaSimpleFaqQuestionView extends LinearLayout implements View.OnClickListener,
        ItemView<FaqViewModel>, Dismissible {
    private Context context;
    private TalvidorTextView questionTitleView;
    private TalvidorTextView questionDescView;
    private FeedDetailItemHeaderView feedDetailItemHeaderView;
    private LinearLayout writeAnswerLayout;
    private TalvidorTextView writeAnswerText;
    private LinearLayout inviteAnswerLayout;
    private LinearLayout forwardingLayout;
    /**
     * Created in initView over the translation layout with content capped at six lines, and
     * rebound on every setData.
     */
    private PostTranslateHolder postTranslateHelper;
    /**
     * The last model bound by setData. It is null until then, and onClick and onEvent both read
     * it.
     */
    private FaqViewModel data;

    public ItemIdeaSimpleFaqQuestionView(Context context) {
        super(context);
        initView(context);
    }

    public ItemIdeaSimpleFaqQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemIdeaSimpleFaqQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors share this setup. It inflates the layout into this view, looks up the
     * children and registers this as the click listener on the card and three action areas.
     */
    protected void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.item_idea_simple_faq_question_layout, this);

        questionTitleView = findViewById(R.id.tvQuestionTitle);
        questionDescView = findViewById(R.id.tvQuestionDesc);
        feedDetailItemHeaderView = (FeedDetailItemHeaderView) findViewById(R.id.feedDetailItemHeaderView);

        writeAnswerLayout = findViewById(R.id.ll_write_answer);
        writeAnswerText = findViewById(R.id.tvWriteAnswer);
        inviteAnswerLayout = findViewById(R.id.ll_invite_answer);
        forwardingLayout = findViewById(R.id.ll_forwarding);
        writeAnswerLayout.setOnClickListener(this);
        inviteAnswerLayout.setOnClickListener(this);
        forwardingLayout.setOnClickListener(this);
        // The card itself also dispatches to onClick, where the v == this test selects the detail
        // branch.
        this.setOnClickListener(this);

        postTranslateHelper = new PostTranslateHolder((ConstraintLayout) findViewById(R.id.postTranslateView), true);
        postTranslateHelper.setContentMaxLines(6);
    }

    @Override
    public void setData(FaqViewModel data) {
        // Rebinds every part from data. onEvent calls it again on the same model after the answer
        // state changes, so each step here runs repeatedly for one card.
        this.data = data;
        feedDetailItemHeaderView.setData(data);
        setQuestionTitle(data.mQuestionTitle);
        // An empty description hides the view entirely instead of leaving blank space. Otherwise
        // the string is parsed as HTML before display.
        if (!CollectionUtils.isEmpty(data.mQuestionDesc)) {
            questionDescView.setVisibility(VISIBLE);
            questionDescView.setText(Html.fromHtml(data.mQuestionDesc));
        } else {
            questionDescView.setVisibility(GONE);
        }

        // 设置按钮
        if (data.mFaqDetailBean != null && data.mFaqDetailBean.getUserAnswerVo() != null
                && data.mFaqDetailBean.getUserAnswerVo().getHasAnswer()) {
            // The label depends on whether a user answer bean exists with hasAnswer set, so
            // onEvent can switch it to the answered label without reloading the question.
            writeAnswerText.setText(R.string.SQ_XQY_WD_010);
        } else {
            writeAnswerText.setText(R.string.SQ_XQY_WD_001);
        }

        // The report is sent only when the throttle, given 10000 ms and the key "read_8" plus the
        // post id, does not report throttling. Repeated setData calls for one post pass the same
        // key, so the throttle decides whether each one reports.
        if( !ClickDebounceKt.isThrottled( 10000L, "read_8" + data.getPostId() ) ){
            // An insertion-ordered map, so the fields reach reportMapEvent in the order page,
            // contentType, contentId, action.
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("page", SuperBaseActivity.lastPageName);
            map.put("contentType", 1);
            map.put("contentId", data.getPostId());
            map.put("action", "read");
            TalvidorReportManager.reportMapEvent(2032, map);
        }

        postTranslateHelper.bindPost(data, null);
    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with the registration in onAttachedToWindow. Events arrive only while the view is
        // attached, and a detached card keeps its data but receives no updates.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(PostDetailHolder detailHolder) {
        // Every link in the chain is null-checked first. Only the first linked FAQ is compared, so
        // any further entries in faqs are ignored.
        if (data != null && data.mFaqDetailBean != null && detailHolder.postDetail != null && detailHolder.postDetail.link != null && !CollectionUtils.isEmptyList(detailHolder.postDetail.link.faqs)) {
            if (TextUtils.equals(data.mFaqDetailBean.uuid, detailHolder.postDetail.link.faqs.get(0).uuid)) {
                FaqDetailBean.UserAnswerBean userAnswerVo = data.mFaqDetailBean.getUserAnswerVo();
                // A missing answer bean is created here. With hasAnswer set below, later
                // write-answer clicks go down the edit branch, which tests the bean and hasAnswer.
                if (userAnswerVo == null) {
                    userAnswerVo = new FaqDetailBean.UserAnswerBean();
                    data.mFaqDetailBean.setUserAnswerVo(userAnswerVo);
                }
                userAnswerVo.setHasAnswer(true);
                // The answer uuid becomes the posted detail's own uuid, which the edit branch of
                // onClick later passes to the edit action.
                userAnswerVo.setAnswerUuid(detailHolder.postDetail.uuid);
                // Rebinding switches the answer label and also re-runs the throttled read report
                // and the translation bind.
                setData(data);
            }
        }
    }


    /**
     * Builds the title with a leading 19 dp icon. The four characters of the "icon" prefix sit
     * under the span at indices 0 to 4, so the image is drawn in place of that text, followed by
     * the title.
     */
    private void setQuestionTitle(String titleValue) {
        SpannableString ss = new SpannableString("icon" + titleValue);
        Drawable img = AppCompatResources.getDrawable(context, com.talvidor.resource.R.drawable.ic_colorful_dawenti_24);
        if (img != null) {
            img.setBounds(0, 0, ScreenUtils.dpToPx(context, 19), ScreenUtils.dpToPx(context, 19));
            HelpIconSpan helpIconSpan = new HelpIconSpan(img);
            helpIconSpan.setMargin(ScreenUtils.dpToPx(context, 2.0f));
            ss.setSpan(helpIconSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        questionTitleView.setText(ss);
    }

    /**
     * Branches on the identity of the clicked view. A view that matches no branch leads to no
     * action.
     */
    @Override
    public void onClick(View v) {
        if (v == this) {
            // Opening the detail page needs a non-empty FAQ uuid. The whole bean is serialized to
            // JSON and passed under key_faq_detail, with the post id in the route.
            if (data != null && data.mFaqDetailBean != null && !CollectionUtils.isEmpty(data.mFaqDetailBean.uuid)) {
                HashMap<String, String> params = new HashMap<>();
                String faqJsonString = JsonUtils.toJson(data.mFaqDetailBean);
                params.put("key_faq_detail", faqJsonString);
                JumpRouter.jump(v, context, "faq_detail_activity",
                        "postId:" + data.getPostId(), params);
            }


        } else if (v == inviteAnswerLayout) {
            // Nothing happens if no login service is registered. When the user is logged out, the
            // account is refreshed instead of opening the invite page.
            LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
            if (loginService != null) {
                if (loginService.isLoggedIn()) {
                    JumpRouter.jump(v, context,
                            ActionCollection.buildInviteAnswerAction(data.getPostId(), 1));
                } else {
                    loginService.refreshAccount();
                }
            }
        } else if (v == writeAnswerLayout) {
            // Requires setData to have run. The edit action is chosen when a user answer bean
            // exists with hasAnswer set, carrying its answer uuid.
            if (data.mFaqDetailBean != null && data.mFaqDetailBean.getUserAnswerVo() != null
                    && data.mFaqDetailBean.getUserAnswerVo().getHasAnswer()) {
                TreatyAuthManager.getInstance()
                        .jumUrlNeedAuthOrLogin(context,
                                ActionCollection.buildEditAnswerAction(data.getPostId(), data.mQuestionTitle,
                                        data.mFaqDetailBean.getUserAnswerVo().getAnswerUuid(), ""),
                                commentListener, true);
            } else {
                TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(context,
                        ActionCollection.buildWriteAnswerAction(data.getPostId(), data.mQuestionTitle),
                        commentListener, true);
            }

        }
    }


    /**
     * Callback for the auth-or-login gate used by both answer branches. Once the treaty is agreed,
     * it opens the string it receives for a result with request code 100, which is the code the
     * host sees in its result handling.
     */
    private final LoginTreatyCallback commentListener = new LoginTreatyCallback() {
        @Override
        public void onTreatyAgreed(String s) {
            JumpRouter.jumpForResult(context, s, 100);
        }
    };

    @Override
    public void onDismiss() {
        // Dismiss and reset are forwarded only to the header view. The other children of the card
        // keep their state.
        feedDetailItemHeaderView.onDismiss();
    }

    @Override
    public void onReset() {
        feedDetailItemHeaderView.onReset();
    }

    public FeedDetailItemHeaderView getFeedDetailItemHeaderView() {
        return feedDetailItemHeaderView;
    }

    /**
     * Returns the FAQ root child by id, or null when the lookup finds nothing or throws.
     */
    public View getFaqRootView() {
        try {
            return findViewById(R.id.postFaqRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup pattern as getFaqRootView, for the content layout.
     */
    public View getFaqContentLayout() {
        try {
            return findViewById(R.id.llFaqContentLayout);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
