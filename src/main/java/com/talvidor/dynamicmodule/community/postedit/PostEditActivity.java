/*
 * Hosts the compose screen for community posts, replies, FAQ questions and answers, and trade
 * notes. initData turns launch extras into fields and a PostEditSpanManager, and initListeners
 * builds the widget and panel managers and fills in titles, hints, spans and widgets. onCreate
 * calls restoreDraftOrShare, which fills in a shared payload or a stored draft. Leaving through
 * back, the title buttons or a drag close saves or deletes a draft stored under getDraftKey paired
 * with the commentPostId hash. Send passes a login/treaty check into trySubmit and then
 * PostEditPresenter, which reports back through public callbacks such as sendResult,
 * onQuestionSubmitted and onForwardChainResult; isReplyMode, isWeFolioOrNewsEntrance and
 * isSuperMode set the title, length cap, style and panel buttons.
 */
package com.talvidor.dynamicmodule.community.postedit;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.comment.CommentSettingsManager;
import com.talvidor.commonmodule.comment.LoginTreatyCallback;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.comment.event.DragTagChangeEvent;
import com.talvidor.commonmodule.comment.ideas.viewmodel.NewsViewModel2;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.comment.model.CommentCategory;
import com.talvidor.commonmodule.comment.postedit.PostEntrance;
import com.talvidor.commonmodule.drag.DragRelativeLayout;
import com.talvidor.commonmodule.event.PostDetailHolder;
import com.talvidor.commonmodule.event.PostEditResultEvent;
import com.talvidor.commonmodule.feedback.imagepick.ImagePickService;
import com.talvidor.commonmodule.navigation.FaqParam;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.LinkSectorBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.DiscussionDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkGroupData;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkWefolioServerData;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostNewsBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostNewsBeanExtKt;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostRelationGroupBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.SubjectBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.PermissionUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.annotation.TrackPage;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.activity.TransparentMvpActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.core.ktx.ui.permission.ImagePermissions;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.comment.draft.CommentDraft;
import com.talvidor.dynamicmodule.comment.draft.CommentStorage;
import com.talvidor.dynamicmodule.comment.input.KeyboardUtils;
import com.talvidor.dynamicmodule.comment.span.SectorSpan;
import com.talvidor.dynamicmodule.comment.span.TickerSpan;
import com.talvidor.dynamicmodule.comment.span.TopicSpan;
import com.talvidor.dynamicmodule.community.postedit.model.AnswerEditModel;
import com.talvidor.dynamicmodule.community.postedit.model.PostExtraData;
import com.talvidor.dynamicmodule.community.postedit.model.PostRequestKt;
import com.talvidor.dynamicmodule.community.postedit.model.QuestionSubmitModel;
import com.talvidor.dynamicmodule.community.postedit.utils.InputMethodUtils;
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditPanelManager;
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditParamUtils;
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditSpanManager;
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditTextController;
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditUtils;
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditWidgetManager;
import com.talvidor.dynamicmodule.community.postedit.utils.PostTextListener;
import com.talvidor.dynamicmodule.community.postedit.view.BullishBearishView;
import com.talvidor.dynamicmodule.community.postedit.widget.BindingWidget;
import com.talvidor.dynamicmodule.community.postedit.widget.ForwardingChainWidget;
import com.talvidor.dynamicmodule.community.postedit.widget.PostFaqWidget;
import com.talvidor.dynamicmodule.community.postedit.widget.PostImageWidget;
import com.talvidor.dynamicmodule.databinding.ActivityPostEditBinding;
import com.talvidor.group.bean.GroupBean;
import com.talvidor.group.post.views.GroupSelectCallback;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.postItem.video.event.EventBusHelper;
import com.talvidor.tickerTab.bullishbearish.BullishBearishInfo;
import com.talvidor.views.panelswitcher.util.InputMethodHelper;

import org.greenrobot.eventbus.EventBus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Implements the editor, span-limit, vote-view and group-select listener interfaces, so the span
 * manager, the text controller, the BullishBearishView and the group recommend view call straight
 * back into this instance; the presenter reaches it through the public methods further down.
 */
@TrackPage
public class PostEditActivity extends TransparentMvpActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback, PostTextListener, PostEditSpanManager.SpanLimitListener, BullishBearishView.OnVoteChangedListener, GroupSelectCallback {
    /**
     * Round identifier; when set it replaces the ticker or topic part of the draft key, and for
     * trade notes it is handed to the presenter through setContent.
     */
    private String roundId;
    /**
     * Set only when parseShareData returned shared content; together with resumedOnce it makes
     * onResume close the screen when the user comes back still logged out.
     */
    private boolean shareMode;
    private String noteId;
    /**
     * False until applySimpleStyle runs; onCreate reads it before deciding whether to lock
     * portrait orientation.
     */
    private boolean dragEnabled;
    /**
     * True only when key_comment_is_trade_note is exactly "true"; it switches the title, the hint,
     * the anonymity checkbox, the draft key and the digest type used in sendResult.
     */
    private boolean tradeNote;
    /**
     * Parsed from key_ticker_id only on the plain ticker path, or later by setTickerBean; zero
     * means no ticker, and getDraftKey uses any value above zero as the first key source.
     */
    private int tickerId;
    /**
     * Holds either the key_ticker_id parsed on the reply path or topicId.hashCode(); getDraftKey
     * uses it only when positive, so a topic id whose hash is negative falls through to the later
     * key sources.
     */
    private int topicHash;
    private TickerBase tickerBean;
    private String topicId;
    private String topicTitle;
    private String discussId;
    private String commentPostId;
    private String tickerEntrance;
    private PostItemViewModel postItemViewModel;
    private PostEditPanelManager panelManager;
    private PostEditWidgetManager widgetManager;
    private boolean simpleStyle;
    private boolean needShare;
    private String shareTitle;
    private FaqParam faqParam;
    /**
     * Parsed from a JSON list; getWefolioUuids reduces it to the uuid list sent with a comment
     * post.
     */
    private List<LinkWefolioServerData> wefolioList;
    /**
     * At most one of newsUuid and newsBean is filled from key_comment_news_uuid: the whole bean
     * when its isShowNewsWidget flag is set, otherwise only its uuid, which submitCommentPost
     * sends.
     */
    private String newsUuid;
    private PostNewsBean newsBean;
    private PostDetailBean.ComponentBean componentBean;
    /**
     * Starting body built from key_comment_content with ticker, topic and sector markers turned
     * into spans.
     */
    private SpannableStringBuilder commentContent;
    /**
     * URL-decoded key_ticker_simple_comment text; initListeners appends it after the body, and
     * when non-empty it stops restoreDraftOrShare from loading a draft.
     */
    private SpannableStringBuilder simpleComment;
    private ActivityPostEditBinding binding;
    /**
     * Starts empty so submitPost sends no report params unless a KEY_POST_ENTRANCE_TYPE extra was
     * given.
     */
    private String entranceType = "";
    /**
     * Requested again through PermissionUtils when a permission result with request code 8
     * arrives.
     */
    private final String[] permissions = ImagePermissions.permissions();
    /**
     * Character cap enforced by the text watcher; initData lowers it to 10000 for reply,
     * weFolio/news and super modes.
     */
    private int maxLength = 20000;
    /**
     * Keeps the anonymity warning dialog to at most one showing per screen instance.
     */
    private boolean tradeNoteDialogShown;
    private String callback;
    /**
     * Handed to widgetManager.appendText when no share data is found.
     */
    private String h5ImageBase64;
    private PostEditSpanManager commentEditor;
    private String timeLineImage;
    private String toolbarTitle;
    /**
     * Normalised list from key_comment_activity_list, passed to the presenter through setImages
     * before each comment submit.
     */
    private ArrayList<String> activityList = new ArrayList<>();
    /**
     * superId and superType must both be non-empty for isSuperMode; submitCommentPost forwards
     * them through setSummary and setTopic.
     */
    private String superId;
    private String superType;

    /**
     * Runs trySubmit once the login or treaty check started by the send button passes;
     * restoreDraftOrShare removes this same instance from LoginService when the user is logged
     * out.
     */
    private final LoginTreatyCallback loginListener = new LoginTreatyCallback() {
        @Override
        public void onTreatyAgreed(String treaty) {
            trySubmit();
        }
    };
    private LinkSectorBean sectorBean;
    /**
     * Set only on the default new-post title branch of initListeners; send then reports
     * af_community_post at most once, guarded by a stored preference flag.
     */
    private boolean afTrackingEnabled = false;
    /**
     * Lets onResume tell the first resume apart from a later return to the screen.
     */
    private boolean resumedOnce = false;
    /**
     * Tip dialog from showTipDialog; onConfigurationChanged dismisses it if it is showing.
     */
    private Dialog progressDialog;
    /**
     * Retry state for trySubmit: a submit is deferred while the widgets cannot leave, and once
     * retryCount passes 8 the next attempt submits anyway.
     */
    private boolean retryPending;
    private int retryCount;
    /**
     * Group restored from a draft's extra data and applied by applyGroupRelation after a delay;
     * the intent's group is held separately in group.
     */
    private GroupBean groupBean;
    /**
     * Shared topic held back while logged out; onResume applies it after login and clears it.
     */
    private String pendingShareTopic;
    /**
     * Connection with empty callbacks, held so onDestroy can unbind the image pick service bound
     * in onCreate.
     */
    private ServiceConnection imageServiceConnection;
    /**
     * Created lazily, by the first text change or at the end of initListeners, and fed the
     * editor's submit text.
     */
    private PostEditTextController suggestionHelper;
    /**
     * Keeps showProgressDialog from stacking loading dialogs until dismissProgressDialog resets
     * it.
     */
    private boolean loadingShown;
    /**
     * Group from KEY_COMMENT_GROUP; KEY_COMMENT_LINKGROUP is read afterwards, so when both are
     * present and the link group parses, it wins.
     */
    private GroupBean group;

    /**
     * The presenter receives tickerId and commentPostId as they stand when the base class calls
     * this.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Always reports a non-tablet layout, whatever the device.
     */
    @Override
    public boolean isTablet() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Closes the editor at once when InputMethodUtils reports either input method condition,
        // before any draft is restored or the service is bound.
        if (InputMethodUtils.INSTANCE.isSamsungKeyboard(this) || InputMethodUtils.INSTANCE.hasInputMethodService(this)) {
            finish();
            return;
        }

        // Uses binding, commentEditor and widgetManager, so it must run after super.onCreate.
        restoreDraftOrShare();

        // Portrait is locked unless isCnLegacy is true, drag style is active, or the device runs
        // API 26, where the request is skipped.
        if (!BaseApplication.instance.isCnLegacy() && !dragEnabled && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A failed bind is only logged, so the editor still opens.
        try {
            bindImageService(BaseApplication.instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unbinding is wrapped because the connection may be null or never bound when onCreate
     * returned early; the EventBusHelper unregister runs either way.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            BaseApplication.instance.unbindService(imageServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Binds with BIND_AUTO_CREATE, so the service is created when needed and stays bound until
     * onDestroy unbinds it; a null context skips the bind but still creates the connection object.
     */
    public void bindImageService(Context context) {
        this.imageServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (context != null) {
            Intent intent = new Intent(context, ImagePickService.class);
            context.bindService(intent, this.imageServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void initViewBinding(Bundle savedInstanceState) {
        super.initViewBinding(savedInstanceState);
        // Inflated without a parent; getCustomContentView returns this root, and getLayoutResId
        // returns -1.
        this.binding = ActivityPostEditBinding.inflate(LayoutInflater.from(this));
    }

    /**
     * Reads every launch extra into fields. Any exception that escapes closes the screen through
     * the outer catch, while several optional extras have their own catch, so a bad value there
     * only drops that one item.
     */
    @Override
    protected void initData() {
        try {
            // Three exclusive id cases: a plain ticker post needs key_ticker_id with no comment
            // post id and no linked ticker list; a reply with a ticker id stores that id as
            // topicHash; a reply without one stores only commentPostId.
            if (getIntent().hasExtra("key_ticker_id") && !getIntent().hasExtra("key_comment_post_id") && !getIntent().hasExtra("key_link_tickerbean_list")) {
                // parseInt throws on a missing or non-numeric id, and the outer catch turns that
                // into finish().
                tickerId = Integer.parseInt(getIntent().getStringExtra("key_ticker_id"));

                String tickerSuper = getIntent().getStringExtra("key_ticker_tuper");

                // Without the serialised ticker no ticker span can be inserted, so the screen
                // closes.
                if (CollectionUtils.isEmpty(tickerSuper)) {
                    finish();
                    return;
                }

                tickerBean = JsonUtils.fromJson(tickerSuper, TickerBase.class);
                if (tickerBean == null) {
                    finish();
                    return;
                }
            } else if (getIntent().hasExtra("key_comment_post_id") && getIntent().hasExtra("key_ticker_id")) {
                commentPostId = getIntent().getStringExtra("key_comment_post_id");
                topicHash = Integer.parseInt(getIntent().getStringExtra("key_ticker_id"));
            } else if (getIntent().hasExtra("key_comment_post_id") && !getIntent().hasExtra("key_ticker_id")) {
                commentPostId = getIntent().getStringExtra("key_comment_post_id");
            }

            // A topic id replaces any topicHash set above with its string hash.
            if (getIntent().hasExtra("key_comment_topic_id")) {
                topicId = getIntent().getStringExtra("key_comment_topic_id");
                topicTitle = getIntent().getStringExtra("key_comment_topic_title");
                topicHash = topicId.hashCode();
            }

            if (getIntent().hasExtra("key_comment_discuss_id")) {
                discussId = getIntent().getStringExtra("key_comment_discuss_id");
            }

            if (getIntent().hasExtra("key_comment_super_id")) {
                superId = getIntent().getStringExtra("key_comment_super_id");
            }

            if (getIntent().hasExtra("key_comment_super_type")) {
                superType = getIntent().getStringExtra("key_comment_super_type");
            }

            if (getIntent().hasExtra("key_comment_round_id")) {
                roundId = getIntent().getStringExtra("key_comment_round_id");
            }

            if (getIntent().hasExtra("key_ticker_simple_comment")) {
                String simpleText = getIntent().getStringExtra("key_ticker_simple_comment");
                // The raw text is stored first, so the builder keeps the undecoded text if
                // decoding fails. On success, for example "a%20b+c" decodes to "a b c", because
                // URLDecoder also turns '+' into a space.
                simpleComment = new SpannableStringBuilder(simpleText);

                try {
                    String decodeText = URLDecoder.decode(simpleText, "UTF-8");
                    simpleComment = new SpannableStringBuilder(decodeText);
                } catch (Exception e) {
                    Logger2.error(this.getClass().getSimpleName(), "simpleText = " + simpleComment + ", exception = " + Log.getStackTraceString(e));
                }
            }

            if (getIntent().hasExtra("key_comment_note_id")) {
                noteId = getIntent().getStringExtra("key_comment_note_id");
            }

            if (getIntent().hasExtra("KEY_POST_ENTRANCE_TYPE")) {
                entranceType = getIntent().getStringExtra("KEY_POST_ENTRANCE_TYPE");
            }

            if (getIntent().hasExtra("KEY_TICKER_SIMPLE_STYLE")) {
                // Only the exact string "true" enables the style; any other value, "TRUE"
                // included, leaves it false.
                simpleStyle = "true".equals(getIntent().getStringExtra("KEY_TICKER_SIMPLE_STYLE"));
            }

            if (getIntent().hasExtra("key_comment_activity_list")) {
                String images = getIntent().getStringExtra("key_comment_activity_list");
                // The TypeToken keeps the generic element type so Gson builds SubjectBean items
                // rather than maps.
                ArrayList<SubjectBean> parsedImages = (ArrayList<SubjectBean>) JsonUtils.fromJson(images, new TypeToken<ArrayList<SubjectBean>>() {
                }.getType());
                activityList = PostEditUtils.normalizeActivities(parsedImages);
            }

            if (getIntent().hasExtra("key_comment_need_share")) {
                needShare = "true".equals(getIntent().getStringExtra("key_comment_need_share"));
                shareTitle = getIntent().getStringExtra("key_comment_need_share_title");
            }

            if (getIntent().hasExtra("KEY_COMMENT_SECTOR")) {
                String s = getIntent().getStringExtra("KEY_COMMENT_SECTOR");
                sectorBean = JsonUtils.fromJson(s, LinkSectorBean.class);
            }

            if (getIntent().hasExtra("KEY_COMMENT_GROUP")) {
                String s = getIntent().getStringExtra("KEY_COMMENT_GROUP");
                group = JsonUtils.fromJson(s, GroupBean.class);
            }

            // A malformed link-group JSON is only logged, which leaves any group read from
            // KEY_COMMENT_GROUP in place.
            if (getIntent().hasExtra("KEY_COMMENT_LINKGROUP")) {
                String g = getIntent().getStringExtra("KEY_COMMENT_LINKGROUP");
                try {
                    LinkGroupData groupBean = JsonUtils.fromJson(g, LinkGroupData.class);
                    if (groupBean != null) {
                        group = GroupBean.Companion.fromLinkGroupData(groupBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Built after the mode extras are read, because its last argument depends on
            // isReplyMode, isWeFolioOrNewsEntrance and isSuperMode; it is then registered to
            // receive activity results.
            commentEditor = new PostEditSpanManager(binding.etComment, this,
                    isReplyMode() || isWeFolioOrNewsEntrance() || isSuperMode()
            );
            addActivityResultListener(commentEditor);

            // Both lists may be null when their extras are absent; restoreTickers and
            // restoreTopics are called regardless.
            String linkList = getIntent().getStringExtra("key_link_tickerbean_list");
            commentEditor.restoreTickers(linkList);

            String topicList = getIntent().getStringExtra("key_comment_topic_id_list");
            commentEditor.restoreTopics(topicList);

            if (getIntent().hasExtra("key_comment_wefolio_id_list")) {
                String wefolioStr = getIntent().getStringExtra("key_comment_wefolio_id_list");
                wefolioList = (List<LinkWefolioServerData>) JsonUtils.fromJson(wefolioStr, new TypeToken<ArrayList<LinkWefolioServerData>>() {
                }.getType());
            }
            // A bad news JSON is logged and skipped without closing the screen.
            if (getIntent().hasExtra("key_comment_news_uuid")) {
                try {
                    PostNewsBean bean = JsonUtils.fromJson(getIntent().getStringExtra("key_comment_news_uuid"), PostNewsBean.class);
                    if (bean != null) {
                        if (bean.isShowNewsWidget) {
                            newsBean = bean;
                        } else {
                            newsUuid = bean.uuid;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            try {
                if (getIntent().hasExtra("key_component_bean")) {
                    String componentBeanStr = getIntent().getStringExtra("key_component_bean");
                    componentBean = JsonUtils.fromJson(componentBeanStr, PostDetailBean.ComponentBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            faqParam = PostEditParamUtils.parseFaqParam(getIntent());

            try {
                // A missing body becomes an empty string so the marker replacement always gets
                // text; all three replace calls write into the same builder.
                String text = getIntent().getStringExtra("key_comment_content");
                if (text == null) {
                    text = "";
                }
                SpannableStringBuilder spannableText = new SpannableStringBuilder();
                commentEditor.replaceTickerMarkers(text, spannableText);
                commentEditor.replaceTopicMarkers(text, spannableText);
                commentEditor.replaceSectorMarkers(text, spannableText);
                this.commentContent = spannableText;
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.h5ImageBase64 = getIntent().getStringExtra("key_h5_image_base64");

            this.timeLineImage = getIntent().getStringExtra("key_time_line_image");

            this.callback = getIntent().getStringExtra("key_comment_callback");

            this.tickerEntrance = getIntent().getStringExtra("KEY_TICKER_ENTRANCE");

            this.toolbarTitle = getIntent().getStringExtra("key_comment_toolbar_title");

            this.tradeNote = "true".equals(getIntent().getStringExtra("key_comment_is_trade_note"));

            if (getIntent().hasExtra("key_comment_postitemviewmodel")) {
                String postBean = getIntent().getStringExtra("key_comment_postitemviewmodel");
                this.postItemViewModel = JsonUtils.fromJson(postBean, PostItemViewModel.class);
            }

            // Reply, weFolio/news and super modes get half the normal cap: 10000 characters
            // instead of 20000.
            if (isReplyMode() || isWeFolioOrNewsEntrance() || isSuperMode()) {
                this.maxLength = 10000;
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected View getCustomContentView() {
        return binding.getRoot();
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        // Sizes the spacer view to the status bar height so the content starts below the bar.
        ViewGroup.LayoutParams lp = this.binding.postEditStatusSpace.getLayoutParams();
        lp.height = getStatusBarHeight();
        binding.postEditStatusSpace.setLayoutParams(lp);
    }

    @Override
    protected int getStatusBarColor() {
        // Default screens keep the base colour; reply, weFolio/news, super and simple-style
        // screens get a transparent bar.
        if (!isReplyMode() && !isWeFolioOrNewsEntrance() && !isSuperMode() && !simpleStyle)
            return super.getStatusBarColor();
        return Color.TRANSPARENT;
    }

    @Override
    protected void initListeners() {
        this.widgetManager = new PostEditWidgetManager(this, binding);
        // The supplier lets the panel manager read the current submit text when it needs it, and
        // it returns "" if no editor exists.
        this.panelManager = new PostEditPanelManager(this, binding, widgetManager, commentEditor, tickerBean, new Function0<String>() {
            @Override
            public String invoke() {
                if (commentEditor != null) {
                    return commentEditor.getSubmitText();
                } else {
                    return "";
                }
            }
        });

        binding.bullishBearishView.setOnVoteChangedListener(this);
        // The vote view is shown only for a ticker in a supported region that is not special, and
        // never for the ticker entrance; onGuessInfoLoaded and initPostItemViewModel can change it
        // later.
        if (tickerBean != null && ColorUtils.isSupportedRegion(tickerBean.getRegionId()) && !ColorUtils.isSpecialTicker(tickerBean)) {
            if (!PostEntrance.Ticker.getEntrance().equals(tickerEntrance)) {
                binding.bullishBearishView.setVisibility(View.VISIBLE);
            }
        }

        // Title precedence: reply, note, weFolio/news or super first, then topic, discussion,
        // trade note and forwarded post, and finally the default new-post title; a non-empty
        // toolbarTitle extra then overrides whichever was chosen.
        if (isReplyMode() || isNoteMode() || isWeFolioOrNewsEntrance() || isSuperMode()) {
            panelManager.disableLink();
            binding.actionBar.setTitle(getString(R.string.Community_Task_Point_1302));
            if (isWeFolioOrNewsEntrance()) {
                panelManager.enableToolsOnly();
            }
        } else if (!TextUtils.isEmpty(topicId)) {
            binding.actionBar.setTitle(getString(R.string.GGXQ_Comments_21010_1135));
        } else if (!TextUtils.isEmpty(discussId)) {
            binding.actionBar.setTitle(getString(R.string.GGXQ_Comments_21010_1178));
        } else if (tradeNote) {
            binding.actionBar.setTitle(getString(R.string.Paper_Contest_16_1014));
        } else if (postItemViewModel != null) {
            binding.actionBar.setTitle(getString(R.string.GGXQ_Comments_HD_1040));
        } else {
            afTrackingEnabled = true;
            binding.actionBar.setTitle(getString(R.string.GGXQ_Comments_HD_1025));
        }

        if (!TextUtils.isEmpty(toolbarTitle)) {
            binding.actionBar.setTitle(toolbarTitle);
        }

        binding.actionBar.clearAllItems();
        binding.groupRecommendView.setOnSelectCall(this);
        // Simple style shows a collapse icon on the right and hides the left view; other default
        // screens get a back item; reply-like modes keep only the enlarged bold title with no left
        // item.
        if (simpleStyle) {
            binding.actionBar.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd20));
            binding.actionBar.getTitleView().setBold2(true);
            binding.actionBar.setR2Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_shouqi_16, PostEditActivity.this::onTitleCloseClick));
            int padding = DensityUtils.dpToPx(this, 8.f);
            binding.actionBar.getR2View().setPadding(padding, padding, padding, padding);
            binding.actionBar.getL1View().setVisibility(View.GONE);
        } else if (!isReplyMode() && !isWeFolioOrNewsEntrance() && !isSuperMode()) {
            binding.actionBar.setLeftItem(new ActionBar.CallbackMenuItem(-1, PostEditActivity.this::onTitleBackClick));
        } else {
            binding.actionBar.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd20));
            binding.actionBar.getTitleView().setBold2(true);
        }

        // Tickers restored from the intent are re-inserted first, then the launch ticker is added
        // only when its id was parsed above zero.
        commentEditor.reinsertTickers();
        if (tickerId > 0 && tickerBean != null) {
            commentEditor.insertTicker(tickerBean);
        }

        if (sectorBean != null) {
            commentEditor.insertSector(sectorBean);
        }

        if (group != null) {
            widgetManager.onGroupSelected(group);
        }

        // After prefilling, the caret moves to the end and the send button is refreshed to match
        // the new body.
        if (!TextUtils.isEmpty(commentContent)) {
            binding.etComment.setText(commentContent);
            binding.etComment.setSelection(binding.etComment.getText().length());
            refreshSendButton();
        }

        if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicTitle)) {
            TopicDetailBean bean = new TopicDetailBean(topicId, topicTitle);
            commentEditor.insertTopic(bean);
        }

        if (!TextUtils.isEmpty(simpleComment)) {
            binding.etComment.append(simpleComment);
        }

        // Later hints overwrite earlier ones: the trade-note hint, then the vote or reply-mode
        // hint, then the shared relation group hint further down, so a trade note that is also a
        // vote post ends with the vote hint.
        if (tradeNote) {
            binding.etComment.setHint(R.string.Paper_Contest_15_1008);
        }
        if (!isReplyMode() && !isWeFolioOrNewsEntrance() && !isSuperMode()) {
            if (isVotePost()) {
                binding.etComment.setHint(R.string.SQ_NRCJ_TP_010);
            }
        } else {
            binding.etComment.setHint(R.string.Feeds_Content_View_1048);
        }

        // The text size scales with the user's font size mode, capped at mode 3.
        binding.etComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtils.computeSize(binding.etComment.getTextSize(), FontUtils.DEFAULT_SCALE, FontUtils.DEFAULT_SCALE, Math.min(FontUtils.getSizeMode(), 3)));
        binding.etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Over-long input such as a paste is cut to maxLength with the caret at the end;
                // with a cap of 10000, a paste that reaches 10005 characters keeps the first
                // 10000. Calling setText here runs the watcher again, which then finds the text
                // within the limit.
                if (s.length() > maxLength) {
                    binding.etComment.setText(s.toString().substring(0, maxLength));
                    binding.etComment.setSelection(maxLength);
                    ToastHelper.showToast(getResources().getString(R.string.Android_comment_input_text_max_hint, NumberUtils.formatNumber(Integer.valueOf(maxLength))));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit pushes the current submit text to the controller and recomputes
                // whether send is enabled.
                if (suggestionHelper == null) {
                    suggestionHelper = new PostEditTextController(PostEditActivity.this, PostEditActivity.this);
                }
                suggestionHelper.applyText(commentEditor.getSubmitText());
                refreshSendButton();
            }
        });
        ClickDebounceKt.setOnClickNotDoubleListener(binding.rules, this);
        ClickDebounceKt.setOnClickNotDoubleListener(binding.panelButtonContainer.btnSend, this);
        this.setupTradeNoteRule();
        // Dragging stays off until applySimpleStyle turns it on; a drag close clears the
        // background and then saves the draft, just like back.
        binding.dragLayout.setDragEnable(false);
        binding.dragLayout.setDragListener(new DragRelativeLayout.DragListener() {
            @Override
            public void onDragStart() {
            }

            @Override
            public void onDragStateChanged(boolean downMove) {

            }

            @Override
            public void onDragClose() {
                try {
                    getContentView().setBackgroundColor(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                saveDraftAndExit();
            }

            @Override
            public void onDragReset() {

            }
        });

        // Default screens use simple style only when it was requested and otherwise a themed
        // window background; reply, weFolio/news and super screens always use simple style.
        if (!isReplyMode() && !isWeFolioOrNewsEntrance() && !isSuperMode()) {
            if (simpleStyle) {
                applySimpleStyle();
            } else {
                getWindow().setBackgroundDrawable(new ColorDrawable(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx009)));
            }
        } else {
            applySimpleStyle();
        }

        // These run after the style setup, so initPostItemViewModel sees any dragEnabled value set
        // by applySimpleStyle.
        this.initPostItemViewModel();
        initComponentBean();
        adjustWidgetLayout();

        if (!TextUtils.isEmpty(timeLineImage)) {
            widgetManager.appendText(timeLineImage, true);
        }

        // A shared relation group sets the panel's relation type and the hint, then adds its
        // images, or its component when there are no image paths.
        if (getIntent().hasExtra("key_comment_shared_relation_group")) {
            try {
                String relations = getIntent().getStringExtra("key_comment_shared_relation_group");
                PostRelationGroupBean bean = JsonUtils.fromJson(relations, PostRelationGroupBean.class);
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.getType()) && panelManager != null) {
                        panelManager.loadRelationGroup(bean.getType());
                        if (bean.getType().equals(CommentCategory.PROFITLOSS_INSIGHTS.getType())) {
                            binding.etComment.setHint(R.string.APP_Sharing_Content_0004);
                        } else {
                            binding.etComment.setHint(R.string.APP_Sharing_Content_0003);
                        }
                    }
                    if (!bean.getImagePath().isEmpty()) {
                        widgetManager.addImages(bean.getImagePath());
                    } else if (bean.getComponentBean() != null) {
                        this.componentBean = bean.getComponentBean();
                        widgetManager.onComponentAdded(componentBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Makes sure the controller exists even when no text change has happened, then seeds it
        // with the starting text.
        if (suggestionHelper == null) {
            suggestionHelper = new PostEditTextController(this, this);
        }
        suggestionHelper.setText(commentEditor.getSubmitText());
    }

    /**
     * Both title buttons hide the keyboard before saving the draft and finishing.
     */
    private void onTitleCloseClick() {
        KeyboardUtils.hideSoftInput(this);
        saveDraftAndExit();
    }

    private void onTitleBackClick() {
        KeyboardUtils.hideSoftInput(this);
        saveDraftAndExit();
    }

    protected boolean isVotePost() {
        return isVoteComponent(this.componentBean);
    }

    /**
     * A component counts as a vote when its voteVos list is non-empty and its first entry is
     * non-null.
     */
    protected boolean isVoteComponent(PostDetailBean.ComponentBean bean) {
        return bean != null && bean.voteVos != null
                && bean.voteVos.size() > 0
                && bean.voteVos.get(0) != null;
    }

    /**
     * For a forwarded post with a vote-type component, the widget and rule container is
     * re-anchored below the input container and to the parent bottom, 400 dp wide when isCnLegacy
     * is true and full width otherwise.
     */
    private void adjustWidgetLayout() {
        if (postItemViewModel != null
                && postItemViewModel.componentBean != null
                && isVoteType(postItemViewModel.componentBean.type)) {
            int matchConstraintWidth = BaseApplication.instance.isCnLegacy() ? DensityUtils.dpToPx(this, 400.0f) : ConstraintLayout.LayoutParams.MATCH_PARENT;
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(matchConstraintWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.topToBottom = R.id.inputContainer;
            binding.widgetAndRuleContainer.setLayoutParams(lp);
        }
    }

    /**
     * Matches only the type codes 256 and 2; the Long is unboxed for the comparison, so it must be
     * non-null.
     */
    private boolean isVoteType(Long type) {
        return type == 256L || type == 2L;
    }

    /**
     * Does nothing without a FAQ parameter, either from the intent or from a restored draft.
     */
    private void applyFaqParam() {
        if (faqParam != null) {
            widgetManager.showFaq(faqParam);
        }
    }

    private void applySimpleStyle() {
        // Setting dragEnabled here also changes later decisions in initPostItemViewModel and
        // onGuessInfoLoaded.
        dragEnabled = true;
        // Enables dragging on the layout and draws the screen as a sheet over a themed translucent
        // background.
        binding.dragLayout.setDragEnable(true);
        try {
            getContentView().setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.ticker_bg_tran));
            binding.dragLayout.setBackgroundColor(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.topMarginLayoutNew.setVisibility(View.VISIBLE);
        if (simpleStyle) {
            binding.topIcon.setVisibility(View.GONE);
        }
        // The top corners get a 16 dp radius and the bottom corners stay square; the same theme
        // colour fills the action bar, button panel, content and vote view so they blend into one
        // surface.
        int rect = DensityUtils.dpToPx(this, 16.0f);
        int color = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx014);
        binding.topMarginLayoutNew.setBackground(DrawableUtils.createRoundDrawable(color, new float[]{rect, rect, 0.0f, 0.0f}));
        binding.actionBar.clearBackground();
        binding.actionBar.setHasActionBarDiv(false);
        binding.actionBar.setBackgroundColor(color);
        binding.panelButtonContainer.getRoot().setBackgroundColor(color);
        binding.contentContain.setBackgroundColor(color);
        binding.bullishBearishView.setBgInSimpleMode(color);
        // The first flag is true only for plain new posts and the second is false only for
        // weFolio/news entrances, with a picture count of zero.
        panelManager.updateButtons(!isReplyMode() && !isNoteMode() && !isWeFolioOrNewsEntrance() && !isSuperMode(), !isWeFolioOrNewsEntrance(), 0);
    }

    /**
     * Only trade notes show the anonymity rule; tapping the rule row toggles the checkbox, whose
     * listener handles the warning.
     */
    private void setupTradeNoteRule() {
        if (tradeNote) {
            binding.spliteTradeNote.setVisibility(View.VISIBLE);
            binding.tradeNoteRule.setVisibility(View.VISIBLE);
            ClickDebounceKt.setOnClickNotDoubleListener(binding.tradeNoteRule, this::toggleTradeNoteSelect);
            binding.tradeNoteSelect.setOnCheckedChangeListener(this::onTradeNoteChecked);
        }
    }

    private void toggleTradeNoteSelect(View v) {
        binding.tradeNoteSelect.setChecked(!binding.tradeNoteSelect.isChecked());
    }

    /**
     * Unchecking the anonymity box warns once: cancel re-checks it and confirm leaves it
     * unchecked. Because the flag stays set, later unchecks show no dialog.
     */
    private void onTradeNoteChecked(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked && !tradeNoteDialogShown) {
            tradeNoteDialogShown = true;
            DialogHelper.showActivityDialog(this,
                    null,
                    getString(R.string.Paper_Contest_15_1010),
                    getString(R.string.Operate_Button_Prs_1007),
                    getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
                        @Override
                        public void onCancel() {
                            binding.tradeNoteSelect.setChecked(true);
                        }

                        @Override
                        public void onConfirm() {

                        }
                    });
        }
    }

    /**
     * Clears the status bar colour before finishing; reply and simple-style screens slide out to
     * the bottom instead of using the default exit animation.
     */
    @Override
    public void finish() {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        super.finish();
        if (isReplyMode() || simpleStyle) {
            overridePendingTransition(0, com.talvidor.commonmodule.R.anim.slide_out_to_bottom);
        }
    }

    /**
     * Key precedence: a timeline image always gives 0; a FAQ question uses its uuid hash;
     * otherwise tickerId, else a positive topicHash, else Integer.MAX_VALUE as the no-value mark.
     * A round id replaces that value, for example roundId "r7" on a trade note hashes "r7true".
     */
    public int getDraftKey() {
        if (!TextUtils.isEmpty(timeLineImage)) {
            return 0;
        }
        if (faqParam != null && !TextUtils.isEmpty(faqParam.getFaqQuestionUuId())) {
            return faqParam.getFaqQuestionUuId().hashCode();
        }
        int tickerHashcode = tickerId > 0 ? tickerId : (topicHash > 0 ? topicHash : Integer.MAX_VALUE);
        if (!TextUtils.isEmpty(roundId)) {
            if (tradeNote) {
                tickerHashcode = (roundId + tradeNote).hashCode();
            } else {
                tickerHashcode = (roundId + discussId + commentEditor.getTopicIdsText()).hashCode();
            }
        }
        // With no ticker, topic or round, the sector uuid, group uuid, note id, forwarded post id
        // and then ticker entrance are tried in that order; if none applies, MAX_VALUE itself
        // becomes the key.
        if (tickerHashcode == Integer.MAX_VALUE) {
            if (sectorBean != null) {
                return sectorBean.getUuid().hashCode();
            }
            if (group != null && group.uuid != null) {
                return group.uuid.hashCode();
            }
            if (isNoteMode()) {
                return noteId.hashCode();
            } else if (postItemViewModel != null) {
                return postItemViewModel.getPostId().hashCode();
            } else if (!TextUtils.isEmpty(tickerEntrance)) {
                return tickerEntrance.hashCode();
            }
        }
        // A forwarded post is mixed in by hashing the number joined with its post id, so tickerId
        // 913 and post "p1" give "913p1".hashCode().
        if (postItemViewModel != null) {
            return (tickerHashcode + postItemViewModel.getPostId()).hashCode();
        }
        return tickerHashcode;
    }

    /**
     * Fills the editor either from a shared payload or from a stored draft, then applies FAQ
     * state, span limits and the send button state for the draft path.
     */
    private void restoreDraftOrShare() {
        PostEditUtils.PostShareData shareData = PostEditUtils.parseShareData(this);
        // A pending news bean is shown as a forwarded widget and its uuid set as the presenter
        // tag, then cleared so it is applied only once.
        if (newsBean != null && presenter != null) {
            NewsViewModel2 viewModel = PostNewsBeanExtKt.convertToForwardChainViewModel(newsBean);
            if (presenter != null) {
                ((PostEditPresenter) presenter).setTag(newsBean.uuid);
            }
            widgetManager.showForwardedComment(viewModel);
            newsBean = null;
        }
        // Shared content switches the entrance to the share entrance and marks share mode, then
        // copies the shared text with the caret at the end and adds the shared images.
        if (shareData != null) {
            this.tickerEntrance = PostEntrance.Share.getEntrance();
            this.shareMode = true;
            if (!AccountUtils.checkLoggedIn(false)) {
                ServiceRegistry.getInstance().getService(LoginService.class).removeLoginListener(loginListener);
                pendingShareTopic = shareData.topic;
            }
            if (shareData.text != null) {
                binding.etComment.setText(shareData.text);
                binding.etComment.setSelection(binding.etComment.getText().length());
            }
            widgetManager.addImages(shareData.images);
            // The shared topic is applied now only when logged in; otherwise onResume applies
            // pendingShareTopic after login.
            if (shareData.topic != null && AccountUtils.checkLoggedIn(false)) {
                setTopicDraft(shareData.topic);
            }
        } else {
            widgetManager.appendText(h5ImageBase64, true);
            // A prefilled simple comment or the pl_share entrance skips draft loading, and with it
            // applyFaqParam, the span limits and the send button refresh below.
            if (!TextUtils.isEmpty(simpleComment) || "pl_share".equals(tickerEntrance)) {
                return;
            }
            // Draft key pair: getDraftKey plus the commentPostId hash, or 0 when there is no
            // comment post.
            CommentDraft draft = CommentStorage.loadDraft(getDraftKey(), TextUtils.isEmpty(commentPostId) ? 0 : commentPostId.hashCode());
            // setSkipTextChange is set before the draft text goes in so the editor treats that
            // change as a restore. If restoring fails, the content and span models are passed to
            // the app's exception handler instead of crashing.
            if (draft != null) {
                try {
                    if (!TextUtils.isEmpty(draft.content)) {
                        commentEditor.setSkipTextChange(true);
                        binding.etComment.setText(draft.content);
                    }
                    binding.etComment.setSelection(binding.etComment.getText().length());

                    if (!CollectionUtils.isEmpty(draft.spanModels)) {
                        commentEditor.applySpanModels(draft.spanModels);
                    }
                } catch (Exception e) {
                    Exception emergencyException = new Exception("content = " + draft.content + ", spanModels = " + draft.spanModels, e.getCause());
                    BaseApplication.instance.handleException(emergencyException);
                }
                // uploadLocalImageUrl holds the image bean JSON written by saveDraftAndExit;
                // uploadImageUrl holds serialised PostExtraData with spans, forward chain, FAQ and
                // group.
                widgetManager.setPostText(draft.uploadLocalImageUrl);
                if (!CollectionUtils.isEmpty(draft.uploadImageUrl)) {
                    try {
                        PostExtraData extraData = JsonUtils.fromJson(draft.uploadImageUrl, PostExtraData.class);
                        if (extraData != null) {
                            commentEditor.applyTempSaveData(extraData);

                            if (extraData.mForwardChainViewModel != null) {
                                widgetManager.showForwardedComment(extraData.mForwardChainViewModel);
                                ((PostEditPresenter) presenter).setTag(extraData.mForwardChainViewModel.uuid);
                            }

                            // A restored FAQ draft takes its answer content from the draft body.
                            if (extraData.mFaqParam != null) {
                                this.faqParam = extraData.mFaqParam;
                                faqParam.setFaqAnswerContent(draft.content);
                            }

                            this.groupBean = extraData.groupBean;
                            if (groupBean != null) {
                                // The group relation is applied 200 ms later, and only if the
                                // associate option is enabled at that moment.
                                binding.getRoot().postDelayed(this::applyGroupRelation, 200L);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            this.applyFaqParam();
            this.limitPanelsByCount();
            refreshSendButton();
        }
    }

    private void applyGroupRelation() {
        if (this.isSelectable() && widgetManager != null) {
            widgetManager.onGroupRelationSet(groupBean, groupBean.getRelationGroupType() != null);
        }
    }

    /**
     * Caps: 10 ticker spans disable the ticker panel, 2 topic spans the topic panel, and 2 sector
     * spans the sector panel. This method only disables panels and never re-enables them.
     */
    private void limitPanelsByCount() {
        try {
            if (commentEditor.getSpans(TickerSpan.class).length >= 10) {
                this.setTickerAllowed(false);
            }

            if (commentEditor.getSpans(TopicSpan.class).length >= 2) {
                this.setTopicAllowed(false);
            }

            if (commentEditor.getSpans(SectorSpan.class).length >= 2) {
                this.setSectorAllowed(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Outside drag style, a forwarded post is shown as a relay widget with the vote view hidden
     * and the associate options turned off.
     */
    private void initPostItemViewModel() {
        if (postItemViewModel == null || this.dragEnabled) {
            return;
        }
        hideBullishBearishView();
        widgetManager.showRelayPost(postItemViewModel);
        this.panelManager.setAssociateEnabled(false);
    }

    /**
     * A component of type 4 that has videos uses the video widget; every other component uses the
     * generic component widget.
     */
    private void initComponentBean() {
        if (componentBean != null) {
            if (componentBean.videos != null && componentBean.type == 4L) {
                widgetManager.showVideoComponent(componentBean);
            } else {
                widgetManager.onComponentAdded(componentBean);
            }
        }
    }

    protected PostEditPresenter newPresenter() {
        PostEditPresenter presenter = new PostEditPresenter();
        presenter.init(tickerId, commentPostId);
        return presenter;
    }

    /**
     * The base handler runs first, then the draft is saved.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.log("按下了back键   onBackPressed()");
        this.saveDraftAndExit();
    }

    /**
     * Finishes first, then deletes the draft when there is no text and no widget, or when the text
     * is only placeholders and the widget is clean; everything else is saved. A trailing "#" or
     * "$" gets a space for these checks, so "hi $" is checked as "hi $ ".
     */
    private void saveDraftAndExit() {
        this.finish();
        try {
            String postText = PostEditUtils.normalizeContent(commentEditor.getPlainText());
            if (!TextUtils.isEmpty(postText) && (postText.endsWith("#") || postText.endsWith("$"))) {
                postText += " ";
            }
            // If these checks throw, the method goes on and saves the draft below.
            if (CollectionUtils.isEmpty(postText) && (widgetManager == null || widgetManager.getCurrentWidget() == null)) {
                CommentStorage.deleteDraft(getDraftKey(), TextUtils.isEmpty(commentPostId) ? 0 : commentPostId.hashCode(), false);
                return;
            }
            String realPostText = PostEditUtils.stripPlaceholders(postText).trim();
            if (!CollectionUtils.isEmpty(postText) && CollectionUtils.isEmpty(realPostText) && !widgetManager.isCurrentWidgetDirty()) {
                CommentStorage.deleteDraft(getDraftKey(), TextUtils.isEmpty(commentPostId) ? 0 : commentPostId.hashCode(), false);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BindingWidget currentWidget = widgetManager.getCurrentWidget();

        // Saved under getDraftKey and the commentPostId hash, the same pair restoreDraftOrShare
        // loads with; the content is the plain text, not the padded check text.
        CommentDraft draft = new CommentDraft();
        draft.tickerId = getDraftKey();
        draft.topicId = TextUtils.isEmpty(commentPostId) ? 0 : commentPostId.hashCode();
        draft.content = (commentEditor.getPlainText());
        draft.displayContent = commentEditor.getRichText();
        draft.spanModels = commentEditor.getSpanModels();
        if (currentWidget instanceof PostImageWidget) {
            draft.uploadLocalImageUrl = JsonUtils.toJson(((PostImageWidget) currentWidget).getImageBeans());
        }
        PostExtraData extraData = new PostExtraData();
        extraData.mTickerList = commentEditor.getTickerList();
        extraData.mTopicList = commentEditor.getTopicList();
        extraData.mLinkUser = commentEditor.getUserList();
        extraData.mLinkSectors = commentEditor.getSectorList();
        extraData.displayContent = commentEditor.getRichText();
        PostRequestKt.fillIdLists(extraData, commentEditor, draft.tickerId, draft.topicId);
        extraData.mForwardChainViewModel = currentWidget instanceof ForwardingChainWidget ? ((ForwardingChainWidget) currentWidget).getViewModel() : null;
        // FAQ data goes into the draft only for a question-mode widget (mode 1), together with the
        // question text typed so far.
        if (faqParam != null && currentWidget instanceof PostFaqWidget) {
            PostFaqWidget faqWidget = (PostFaqWidget) currentWidget;
            if (faqWidget.getMode() == 1) {

                faqParam.setFaqQuestion(faqWidget.getQuestionText());

                extraData.mFaqParam = faqParam;
            }
        }
        // The saved group has its auto relation flag turned off before it is serialised.
        if (widgetManager != null && widgetManager.getGroupWidget() != null && widgetManager.getGroupWidget().getGroup() != null) {
            GroupBean groupBean = widgetManager.getGroupWidget().getGroup();
            if (groupBean != null) {
                groupBean.setAutoRelation(false);
            }
            extraData.groupBean = groupBean;
        }
        draft.uploadImageUrl = JsonUtils.toJson(extraData);
        CommentStorage.saveDraft(draft);
        // The saved key pair is also posted on the default EventBus.
        EventBus.getDefault().post(new DragTagChangeEvent(draft.tickerId, draft.topicId));
    }

    /**
     * While the widgets cannot leave, each call is deferred and counted, with a loading dialog
     * when the widget check state asks for it; retryPendingSubmit calls back in, and once
     * retryCount is above 8 the post is submitted anyway.
     */
    private void trySubmit() {
        if (!widgetManager.canLeave()) {
            if (retryCount > 8) {
                submitPost();
            } else {
                retryPending = true;
                if (widgetManager.getWidgetCheckState()) {
                    showProgressDialog();
                }
                retryCount += 1;
            }
        } else {
            submitPost();
        }
    }

    /**
     * FAQ widgets go to submitFaqPost and everything else to submitCommentPost; the submit click
     * is reported afterwards, even when validation shows a toast and stops the post.
     */
    private void submitPost() {
        BindingWidget currentWidget = widgetManager.getCurrentWidget();
        if (currentWidget instanceof PostFaqWidget) {
            submitFaqPost((PostFaqWidget) currentWidget);
        } else {
            submitCommentPost();
        }
        ReportParams reportParams = TextUtils.isEmpty(entranceType) ? null : ReportParams.from("entrance_type", entranceType);
        TalvidorReportManager.reportPageClick(this.getPageName(), "post_submit", reportParams);
    }

    /**
     * Mode 1 submits a new question, mode 2 an edit and mode 3 an answer; any other mode sends
     * nothing.
     */
    private void submitFaqPost(PostFaqWidget currentWidget) {
        String submitContent = commentEditor.getRichText();
        switch (currentWidget.getMode()) {
            case 1:
                ((PostEditPresenter) presenter).submitQuestion(currentWidget.getQuestionText(), submitContent);
                break;
            case 2:
                ((PostEditPresenter) presenter).submitEdit(this.tickerEntrance, submitContent, faqParam.getFaqQuestionUuId());
                break;
            case 3:
                ((PostEditPresenter) presenter).submitAnswer(this.tickerEntrance, submitContent, this.faqParam.getFaqQuestionUuId(), this.faqParam.getFaqAnswerUuId());
                break;
        }
    }

    /**
     * Returns null rather than an empty list when no wefolio data was given; null entries and
     * blank uuids are skipped.
     */
    private List<String> getWefolioUuids() {
        List<String> wefolioUuids = null;
        if (wefolioList != null && !wefolioList.isEmpty()) {
            wefolioUuids = new ArrayList<>(1);
            for (LinkWefolioServerData wefolioBean : wefolioList) {
                if (wefolioBean == null) continue;
                String wefolioUuid = wefolioBean.getUuid();
                if (!TextUtils.isEmpty(wefolioUuid)) {
                    wefolioUuids.add(wefolioUuid);
                }
            }
        }
        return wefolioUuids;
    }

    /**
     * Validates and normalises the rich text, fills the presenter's mode fields, then hands over
     * content, widgets and every linked id list in one submitPost call.
     */
    private void submitCommentPost() {
        String submitContent = commentEditor.getRichText();
        if (!TextUtils.isEmpty(submitContent)) {
            submitContent = PostEditUtils.normalizeContent(submitContent);
        }
        // A trailing "#" or "$" gets a space, so "buy $" is sent as "buy $ ".
        if (!TextUtils.isEmpty(submitContent) && (submitContent.endsWith("#") || submitContent.endsWith("$"))) {
            submitContent += " ";
        }
        // Empty text with a clean widget shows the input hint; text that is only placeholders with
        // a clean widget shows a different toast.
        if (CollectionUtils.isEmpty(submitContent) && !widgetManager.isCurrentWidgetDirty()) {
            ToastHelper.showToast(R.string.Android_comment_input_click_hint);
            return;
        }
        String realPostText = PostEditUtils.stripPlaceholders(submitContent).trim();
        if (!CollectionUtils.isEmpty(submitContent) && CollectionUtils.isEmpty(realPostText) && !widgetManager.isCurrentWidgetDirty()) {
            ToastHelper.showToast(R.string.GGXQ_Comments_21010_1067);
            return;
        }
        // Mode values are set on the presenter before the submit call, and the trade-note round
        // and anonymity flag only for trade notes.
        if (tradeNote) {
            ((PostEditPresenter) presenter).setContent(roundId);
            ((PostEditPresenter) presenter).setAnonymous(binding.tradeNoteSelect.isChecked());
        }
        ((PostEditPresenter) presenter).setImages(activityList);
        ((PostEditPresenter) presenter).setTitle(noteId);
        ((PostEditPresenter) presenter).setSummary(superId);
        ((PostEditPresenter) presenter).setTopic(superType);
        // Forwarded-post fields are passed only when a forwarded post exists. The news list is
        // always one item, even when newsUuid is null.
        if (postItemViewModel != null) {
            ((PostEditPresenter) presenter).setCategory(postItemViewModel.getPostId());
            ((PostEditPresenter) presenter).setReplyTo(postItemViewModel.targetType);
            ((PostEditPresenter) presenter).setLocation(postItemViewModel.userUUiD);
        }
        ((PostEditPresenter) presenter).submitPost(
                submitContent,
                widgetManager.getCurrentWidget(),
                widgetManager.getGroupWidget(),
                this.commentEditor.getTickerIndexes(this.tickerId),
                this.commentEditor.getTopicIds(this.topicId),
                getWefolioUuids(),
                Collections.singletonList(this.newsUuid),
                this.commentEditor.getUserIds(),
                this.commentEditor.getSectorIds(), this.commentPostId, TextUtils.isEmpty(this.discussId) ? null : new DiscussionDetailBean(this.discussId, this.topicTitle), this.tickerEntrance);
    }

    /**
     * Builds the post detail returned to the caller, with digest type 1024 for trade notes and 2
     * otherwise. Replies go under key_forward_item with subjectType 4; other posts go under
     * key_postbean_item_key, and answers are also posted as a PostDetailHolder. The result is
     * posted on EventBus and set as the activity result before finishing.
     */
    public void sendResult(String postContent, String postId, DiscussionDetailBean discussionDetail) {
        Intent intent = new Intent();
        int digestType = tradeNote ? 1024 : 2;
        PostDetailBean item = PostEditUtils.buildPostDetail(postId, digestType,
                postContent, widgetManager.getCurrentWidget(), widgetManager.getGroupWidget(), commentEditor.getTickerList(),
                commentEditor.getTopicList(), discussionDetail, commentEditor.getUserList(), commentEditor.getSectorList());
        fillPostDetail(item);

        if (isReplyMode()) {
            item.subjectType = 4;
            intent.putExtra("key_forward_item", item);
            intent.putExtra("key_comment_post_id", commentPostId);
        } else {
            if (TextUtils.equals("answer", item.childType)) {
                EventBus.getDefault().post(new PostDetailHolder(item));
            }
            intent.putExtra("key_postbean_item_key", item);
        }

        intent.putExtra("key_forward_view_model", postItemViewModel);

        EventBus.getDefault().post(new PostEditResultEvent(Activity.RESULT_OK, intent));
        setResult(Activity.RESULT_OK, intent);

        if (binding != null) {
            InputMethodHelper.hideSoftInput(this, binding.etComment);
        }
        finish();
    }

    /**
     * shareText is the trimmed plain text of the field; news is filled only when the current
     * widget is a forwarding chain widget.
     */
    public void fillPostDetail(PostDetailBean item) {
        item.needShare = this.needShare;
        item.callback = this.callback;
        item.content.shareText = this.binding.etComment.getText().toString().trim();
        item.shareTitle = shareTitle;
        item.content.news = widgetManager.getCurrentWidget() instanceof ForwardingChainWidget ? ((ForwardingChainWidget) widgetManager.getCurrentWidget()).getPostNews() : null;
    }

    /**
     * Re-enters trySubmit only when an earlier attempt was deferred.
     */
    public void retryPendingSubmit() {
        if (this.retryPending) {
            this.trySubmit();
        }
    }

    /**
     * Hides the content while the loading layout animates; hideLoading swaps them back.
     */
    @Override
    public void showLoading() {
        this.binding.contentLayout.setVisibility(View.INVISIBLE);
        this.binding.loadingLayout.setVisibility(View.VISIBLE);
        this.binding.loadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        this.binding.contentLayout.setVisibility(View.VISIBLE);
        this.binding.loadingLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The rules view opens the treaty selection; send passes the debounce listener and a
     * rapid-click check, then the login/treaty check, and only loginListener actually submits.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rules) {
            ((PostEditPresenter) presenter).selectTreaty(this);
        } else if (v == binding.panelButtonContainer.btnSend) {
            if (KeyboardUtils.isRapidClick())
                return;
            // The preference flag limits this event to one report per install, and only for
            // default new posts.
            if (!PreferenceExtensionsKt.getOrDefaultByKey("key_af_community_post", Boolean.valueOf(false)).booleanValue() && afTrackingEnabled) {
                PreferenceExtensionsKt.putByKey("key_af_community_post", Boolean.valueOf(true));
                StatisticsManager.reportEvent("af_community_post");
            }
            TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(this, "none", loginListener, true);
        }

    }

    /**
     * Request code 8 requests the permission set again: granting reruns restoreDraftOrShare, and a
     * denial or never-ask-again shows the same tip; other codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.log("jdoe: onRequestPermissionsResult + " + requestCode);
        switch (requestCode) {
            case 8:
                PermissionUtils.requestPermission(this, this.permissions, new PermissionUtils.PermissionListener() {
                    @Override
                    public void onGranted() {
                        PostEditActivity.this.restoreDraftOrShare();
                    }

                    @Override
                    public void onDenied(String... deniedPermissions) {
                        PermissionUtils.showPermissionTip(PostEditActivity.this, PostEditActivity.this.getString(R.string.Android_please_grant_read_permission));
                    }

                    @Override
                    public void onNeverAskAgain(String... deniedPermissions) {
                        PermissionUtils.showPermissionTip(PostEditActivity.this, PostEditActivity.this.getString(R.string.Android_please_grant_read_permission));
                    }
                });
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Updates the panel buttons, then recomputes the send state, since picture changes can make an
     * empty post sendable.
     */
    public void updatePanelState(boolean hasText, boolean hasPicture, int pictureCount) {
        panelManager.updateButtons(hasText, hasPicture, pictureCount);
        refreshSendButton();
    }

    public void setPanelVisible(boolean visible) {
        panelManager.setAssociateEnabled(visible);
    }

    public void setPanelEnabled(boolean enabled) {
        panelManager.setAssociateButtonsEnabled(enabled);
    }

    /**
     * For FAQ widgets the title becomes the question, the plain editor is hidden, and both the
     * panel and the span manager switch to the widget's detail view.
     */
    public void updateFaqHeader() {
        BindingWidget currentWidget = widgetManager.getCurrentWidget();
        if (currentWidget instanceof PostFaqWidget) {
            PostFaqWidget faqWidget = (PostFaqWidget) currentWidget;
            binding.actionBar.setTitle(faqWidget.getQuestionText());
            binding.etComment.setVisibility(View.GONE);
            panelManager.setAztecText(faqWidget.getDetailView());
            commentEditor.attachAztec(faqWidget.getDetailView());
        }
    }

    /**
     * FAQ widgets enable send when the widget reports isDismissible; otherwise editor text that
     * can be submitted or a dirty widget is enough.
     */
    public void refreshSendButton() {
        BindingWidget currentWidget = widgetManager.getCurrentWidget();
        boolean canSubmit;
        if (currentWidget instanceof PostFaqWidget) {
            canSubmit = currentWidget.isDismissible();
        } else {
            canSubmit = commentEditor.canSubmit() || widgetManager.isCurrentWidgetDirty();
        }
        setSendEnabled(canSubmit);
    }

    /**
     * A disabled send button is dimmed to 30% alpha.
     */
    public void setSendEnabled(boolean enabled) {
        this.binding.panelButtonContainer.btnSend.setAlpha(enabled ? 1.0F : 0.3F);
        this.binding.panelButtonContainer.btnSend.setEnabled(enabled);
    }

    /**
     * Hides the input panel before the base handling and dismisses any tip dialog that is showing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        panelManager.hidePanel();
        super.onConfigurationChanged(newConfig);
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public boolean isLandscape() {
        return false;
    }

    /**
     * Shows a non-cancellable loading dialog with an empty message, once until dismissed.
     */
    public void showProgressDialog() {
        if (!loadingShown) {
            loadingShown = true;
            LoadingDialogManager.showLoading(this, "", false);
        }
    }

    public void dismissProgressDialog() {
        this.loadingShown = false;
        LoadingDialogManager.dismissLoading();
    }

    /**
     * When the presenter accepts the topic url, the panel buttons reset to the no-text, no-picture
     * state.
     */
    public void setTopicDraft(String name) {
        if (((PostEditPresenter) presenter).parseUrl(name)) {
            this.panelManager.updateButtons(false, false, 0);
        }
    }

    /**
     * Dismisses the loading dialog; the forwarded widget is shown only when invalid is true and a
     * model is given, and otherwise the panel buttons are re-enabled with zero pictures.
     */
    public void onForwardChainResult(NewsViewModel2 viewModel, boolean invalid) {
        dismissProgressDialog();
        if (invalid && viewModel != null) {
            this.widgetManager.showForwardedComment(viewModel);
            ((PostEditPresenter) presenter).setTag(viewModel.uuid);
        } else {
            this.panelManager.updateButtons(true, true, 0);
        }
    }

    /**
     * A note id also counts as reply mode, so note screens get the reply cap, title and exit
     * animation.
     */
    public boolean isReplyMode() {
        return !TextUtils.isEmpty(this.commentPostId) || !TextUtils.isEmpty(this.noteId);
    }

    /**
     * Only the exact entrances "weFolio" and "news" match.
     */
    public boolean isWeFolioOrNewsEntrance() {
        return TextUtils.equals(this.tickerEntrance, "weFolio") || TextUtils.equals(this.tickerEntrance, "news");
    }

    public boolean isSuperMode() {
        return !TextUtils.isEmpty(this.superId) && !TextUtils.isEmpty(this.superType);
    }

    public boolean isNoteMode() {
        return !TextUtils.isEmpty(noteId);
    }

    @Override
    protected String getPageName() {
        return "CommunityCreatepost";
    }

    @Override
    protected boolean isLegacyReport() {
        return true;
    }

    /**
     * On any resume after the first, a share-mode screen whose user is still logged out closes
     * through super.finish, which skips this class's status bar and animation handling.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (shareMode && resumedOnce && !AccountUtils.checkLoggedIn(false)) {
            super.finish();
        }
        resumedOnce = true;
        if (pendingShareTopic != null && AccountUtils.checkLoggedIn(false)) {
            setTopicDraft(pendingShareTopic);
            pendingShareTopic = null;
        }
    }

    @Override
    protected int getLayoutResId() {
        return -1;
    }

    public void hideBullishBearishView() {
        binding.bullishBearishView.setVisibility(View.GONE);
    }

    /**
     * The ticker entrance always hides the vote view, and so does a forwarded post outside drag
     * style; otherwise the view is shown with the loaded info.
     */
    public void onGuessInfoLoaded(BullishBearishInfo info) {
        if (PostEntrance.Ticker.getEntrance().equals(tickerEntrance)) {
            hideBullishBearishView();
        } else if (postItemViewModel != null && !dragEnabled) {
            hideBullishBearishView();
        } else {
            binding.bullishBearishView.setVisibility(View.VISIBLE);
            binding.bullishBearishView.setCurrentViewModel(info);
        }
    }

    @Override
    public void onVoteWithGuess(int type, String guess) {
        ((PostEditPresenter) presenter).updateVote(String.valueOf(type), guess);
    }

    /**
     * Type 1 reports the bullish element and any other value the bearish one.
     */
    @Override
    public void onVote(int type) {
        String elementName = type == 1 ? "Predictionsbullish" : "Predictionsbearish";
        TalvidorReportManager.reportPageClick("Stock", SuperBaseActivity.lastPageName, elementName, null);
    }

    /**
     * The built dialog is kept so onConfigurationChanged can dismiss it.
     */
    public void showTipDialog(String message) {
        progressDialog = PostEditUtils.buildTipDialog(this, message);
    }

    /**
     * Clears the presenter tag and returns nothing.
     */
    public void getPresenter() {
        ((PostEditPresenter) presenter).setTag(null);
    }

    /**
     * Topic limits map to panel two, ticker limits to panel one and sector limits to panel four.
     */
    @Override
    public void setTopicAllowed(boolean allowed) {
        panelManager.setPanelTwoEnabled(allowed);
    }

    @Override
    public void setTickerAllowed(boolean allowed) {
        panelManager.setPanelOneEnabled(allowed);
    }

    @Override
    public void setSectorAllowed(boolean allowed) {
        panelManager.setPanelFourEnabled(allowed);
    }

    /**
     * A null result or a blank uuid leaves the screen open with no result set.
     */
    public void onQuestionSubmitted(QuestionSubmitModel data) {
        if (data != null && !TextUtils.isEmpty(data.getUuid())) {
            Intent intent = new Intent();

            PostDetailBean questionDetail = PostEditUtils.buildQuestionPost(data.getUuid(), data.getTitle(), data.getDetail());
            intent.putExtra("key_postbean_item_key", questionDetail);
            setResult(Activity.RESULT_OK, intent);

            if (binding != null) {
                InputMethodHelper.hideSoftInput(this, binding.etComment);
            }
            finish();
        }
    }

    /**
     * Returns the new answer text with result code 200 rather than RESULT_OK.
     */
    public void onAnswerSubmitted(AnswerEditModel data) {
        Intent intent = new Intent();
        intent.putExtra("new_answer_content", data.getAnswer());
        setResult(200, intent);

        if (binding != null) {
            InputMethodHelper.hideSoftInput(this, binding.etComment);
        }
        finish();
    }

    /**
     * Stores the answer uuid for later edits, ends the loading state and sets the title from the
     * given resource id.
     */
    public void onFaqAnswerSet(String answerUuid, int editId) {
        faqParam.setFaqAnswerUuId(answerUuid);
        hideLoading();
        binding.actionBar.setTitleRes(editId);
    }

    /**
     * Only vote components switch the hint and load the take-position relation group.
     */
    public void onTakePositionSet(PostDetailBean.ComponentBean componentBean) {
        if (isVoteComponent(componentBean)) {
            binding.etComment.setHint(R.string.SQ_NRCJ_TP_010);
            if (panelManager != null) {
                panelManager.loadRelationGroup(CommentCategory.TAKE_POSITION.getType());
            }
        }
    }

    public void setFollowHint() {
        binding.etComment.setHint(R.string.SQ_NRCJ_TZ_005);
    }

    /**
     * Group recommendations follow the typed text only while the associate option is enabled.
     */
    @Override
    public void onTextChanged2(String allText) {
        if (this.panelManager.isAssociateEnabled()) {
            binding.groupRecommendView.setKeyWards(allText);
        }
    }

    /**
     * Shown only when requested and the comment settings allow group post re-entry; the keywords
     * are refreshed from the current submit text before it appears.
     */
    public void updateGroupRecommend(boolean showRecommend) {
        if (!showRecommend || !CommentSettingsManager.Companion.getInstance().isGroupPostReEnter()) {
            binding.groupRecommendView.setVisibility(View.GONE);
        } else {
            binding.groupRecommendView.setKeyWards(commentEditor.getSubmitText());
            binding.groupRecommendView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGroupSelected(GroupBean bean) {
        if (widgetManager != null) {
            widgetManager.onGroupSelected(bean);
        }
    }

    public void setWithPictureType() {
        if (this.panelManager != null) {
            this.panelManager.loadRelationGroup(CommentCategory.WITH_PICTURE.getType());
        }
    }

    /**
     * False until the panel manager exists, then mirrors whether the associate option is enabled.
     */
    @Override
    public boolean isSelectable() {
        if (this.panelManager != null) {
            return this.panelManager.isAssociateEnabled();
        }
        return false;
    }

    /**
     * Ignored until the editor exists or when the bean is null; parseInt throws on a non-numeric
     * id before any field changes.
     */
    public void setTickerBean(TickerBase bean) {
        if (commentEditor == null || bean == null) {
            return;
        }
        tickerId = Integer.parseInt(bean.getTickerId());
        tickerBean = bean;
        commentEditor.insertTicker(bean);
    }
}
