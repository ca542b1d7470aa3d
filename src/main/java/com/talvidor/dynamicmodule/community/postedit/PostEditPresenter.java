/*
 * Drives the post editor screen: it gathers post text, images, linked tickers, groups and other
 * fields into one shared PostSubmitModel and sends it, and it also runs URL parsing,
 * bullish/bearish guess loading, voting, question and answer submission and the treaty lookup.
 * Each request model registers this presenter as its listener, so every result comes back through
 * onLoadFinish, which picks the branch by model type. The submit, parse, vote, question and answer
 * methods start a load and report to the activity only when the result arrives. Setter values and
 * earlier submissions stay on the shared submit model until they are overwritten.
 */
package com.talvidor.dynamicmodule.community.postedit;

import android.app.Activity;
import android.text.TextUtils;

import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.comment.postedit.PostSubmitModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.SendPostResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.DiscussionDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.comment.draft.CommentStorage;
import com.talvidor.dynamicmodule.community.postedit.model.AnswerEditModel;
import com.talvidor.dynamicmodule.community.postedit.model.QuestionSubmitModel;
import com.talvidor.dynamicmodule.community.postedit.model.UrlParseModel;
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditTextUtils;
import com.talvidor.dynamicmodule.community.postedit.widget.GroupWidget;
import com.talvidor.dynamicmodule.community.postedit.widget.PostCommonWidget;
import com.talvidor.dynamicmodule.community.postedit.widget.PostImageWidget;
import com.talvidor.group.bean.GroupBean;
import com.talvidor.group.join.GroupJoinHelper;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.postItem.view.post.base.PostChildView;
import com.talvidor.tickerTab.bullishbearish.BullishBearishInfo;
import com.talvidor.tickerTab.bullishbearish.BullishBearishModel;
import com.talvidor.tickerTab.bullishbearish.VoteModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The view type is PostEditActivity; getView() may return null once the screen is gone, so
 * callbacks check it before use.
 */
public class PostEditPresenter extends BasePresenter<PostEditActivity> implements BaseModel.ModelListener {

    private String sourceId;
    private PostSubmitModel submitModel;
    private UrlParseModel urlParseModel;
    private BullishBearishModel bullishBearishModel;
    private VoteModel voteModel;
    /**
     * Set by init; 0 means no ticker, and updateVote builds its VoteModel from this value.
     */
    private int tickerId;
    private String targetId;
    /**
     * Group from the latest submitPost, kept so a need-join error can open that group's join flow.
     */
    private GroupBean linkGroup;

    /**
     *  判定需要加入圈子错误码
     */
    private final String needJoinCode = "social.group.post.create.opt.need.join";


    /**
     * The submit model is created and registered once, so submitPost, submitEdit and all setters
     * write to the same instance.
     */
    public PostEditPresenter() {
        this.submitModel = new PostSubmitModel();
        this.submitModel.register(this);
    }

    /**
     * Guess info is loaded at once only for a non-zero ticker; with tickerId 0 no bullish/bearish
     * model exists and its branch in onLoadFinish never runs.
     */
    public void init(int tickerId, String targetId){
        this.tickerId = tickerId;
        this.targetId = targetId;
        if (tickerId != 0){
            bullishBearishModel = new BullishBearishModel(tickerId + "");
            bullishBearishModel.setAlphas(225, 255);
            bullishBearishModel.register(this);
            bullishBearishModel.load();
        }
    }

    public void setContent(String text) {
        submitModel.setActivityNote(text);
    }

    /**
     * Returns true only when a parse request was started and the progress dialog shown; the parsed
     * result arrives later in onLoadFinish.
     */
    public boolean parseUrl(String url) {
        if (url.startsWith("http")){
            int httpCount = PostEditTextUtils.countOccurrences(url.replace("=http",""), "http");
            if (httpCount > 1){
                ToastHelper.showToast(R.string.GGXQ_Comments_HD_1057);
                return false;
            }
            // The parse model is created on first use and reused for later URLs.
            if (urlParseModel == null) {
                urlParseModel = new UrlParseModel();
                urlParseModel.register(this);
            }
            urlParseModel.setUrl(url);
            urlParseModel.load();
            getView().showProgressDialog();
        } else {
            ToastHelper.showToast(R.string.GGXQ_Comments_HD_1042);
            return false;
        }
        return true;
    }


    /**
     * Returns null for a null or empty list; otherwise keeps only images that have both a key and
     * a url, so the result can be empty when none qualify.
     */
    private List<PostSubmitModel.ImageInfo> toUploadImages(List<ImageBean> images) {
        if(CollectionUtils.isEmpty(images)) {
            return null;
        }
        List<PostSubmitModel.ImageInfo> result = new ArrayList<>();
        for (ImageBean image : images) {
            if (!TextUtils.isEmpty(image.key) && !TextUtils.isEmpty(image.url)) {
                PostSubmitModel.ImageInfo info = new PostSubmitModel.ImageInfo();
                info.key = image.key;
                info.width = image.width;
                info.height = image.height;
                info.imgPostType = image.imgPostType;
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Fills the shared submit model from the editor state and starts the send; the outcome is
     * handled in the PostSubmitModel branch of onLoadFinish.
     */
    public void submitPost(String content, Object widget, GroupWidget groupWidget, List<Integer> tickers, List<String> topics,
                           List<String> folios, List<String> news, List<String> users, List<String> sectors, String postId,
                           DiscussionDetailBean discussion, String entrance) {
        showLoading();
        submitModel.setText(content);
        // The text is kept so sendResult can hand it back to the activity after a successful send.
        this.sourceId = content;
        this.discussion = discussion;
        if (widget instanceof PostImageWidget) {
            List<PostSubmitModel.ImageInfo> images = toUploadImages(((PostImageWidget) widget).getImageBeans());
            // Always set, so images from an earlier submission on the shared model are replaced.
            submitModel.setImages(images);
        } else {
            submitModel.setImages(null);
        }
        if (widget instanceof PostCommonWidget) {
            PostChildView view = ((PostCommonWidget) widget).getPostView();
            if (view != null) {
                submitModel.setComponents(view.getUploadMap());
                Integer tickerId = view.getLinkTickerId();
                if (tickerId != null) {
                    // A ticker linked by the post view is appended to the caller's list, so the
                    // passed list itself is changed; a new list is made when none was given.
                    if (tickers == null) {
                        tickers = new ArrayList<>();
                    }
                    tickers.add(tickerId);
                }
            }
        }
        submitModel.setTickers(tickers);
        submitModel.setTopics(topics);
        submitModel.setWeFolios(folios);
        submitModel.setUsers(users);
        submitModel.setSectors(sectors);
        submitModel.setPostId(postId);
        submitModel.setEntrance(entrance);
        submitModel.setNews(news);
        // The discussion id is only written when a discussion is given, so with null it keeps
        // whatever value the shared model already holds.
        if (discussion != null){
            submitModel.setDiscussId(discussion.uuid);
        }
        // Cleared first so a need-join error only refers to a group chosen for this submission.
        linkGroup = null;
        if(groupWidget != null) {
            submitModel.setGroups(Collections.singletonList(groupWidget.getGroupUuid()));
            linkGroup = groupWidget.getGroup();
        } else {
            submitModel.setGroups(null);
        }
        submitModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int errCode, String errMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Results that arrive after the activity is gone are dropped.
        if (getView() == null) return;
        // errCode 1 means the request succeeded
        if (baseModel instanceof PostSubmitModel) {
            getView().dismissProgressDialog();
            if (errCode == 1) {
                // On success the draft is removed, keyed by the activity's draft key and the
                // targetId hash, or 0 when targetId is empty.
                CommentStorage.deleteDraft(getView().getDraftKey(), TextUtils.isEmpty(targetId) ? 0: targetId.hashCode(), false);
                PostSubmitModel model = ((PostSubmitModel) baseModel);
                SendPostResponse data = model.getSendResponse();
                if (data != null) {
                    // A non-zero point value shows a toast with the points filled into the string;
                    // otherwise a plain success toast is shown.
                    if (data.point != 0) {
                        ToastHelper.showToast(getView().getResources().getString(R.string.Paper_Contest_16_1011, data.point + ""));
                    } else {
                        ToastHelper.showToast(R.string.SQ_NRCJ_TZ_004);
                    }
                }
                getView().sendResult(sourceId, model.getPostUuid(), discussion);
            } else {
                NetworkError error = ((PostSubmitModel) baseModel).getErrorResponse();
                String message = getErrorMessage(error);
                // A need-join error opens the join flow only when this submission had a group; any
                // other failure just shows the message.
                if (error != null && !TextUtils.isEmpty(error.code) && needJoinCode.equals(error.code)) {
                    if(this.linkGroup != null) {
                        openLinkGroup(this.linkGroup, message);
                    } else {
                        ToastHelper.showToast(message);
                    }
                } else {
                    ToastHelper.showToast(message);
                }
                // Lets the user send again after a failed request.
                getView().refreshSendButton();
            }

        } else if (baseModel instanceof UrlParseModel) {
            // On failure the activity still gets onForwardChainResult with null and false, after a
            // toast using the server message or a fallback string.
            if (errCode == 1) {
                getView().onForwardChainResult(((UrlParseModel) baseModel).getParsedInfo(), true);
            } else {
                NetworkError error = ((UrlParseModel) baseModel).getErrorInfo();
                if (error != null && !TextUtils.isEmpty(error.msg)) {
                    ToastHelper.showToast(error.msg);
                } else {
                    ToastHelper.showToast(R.string.JY_ZHZB_DDXQ_IPO_1042);
                }
                getView().onForwardChainResult(null, false);
            }
        }else if (baseModel instanceof BullishBearishModel){
            // A failed guess load is ignored and leaves the view as it is.
            if (errCode == 1){
                // Guess info is shown only when it exists and guessFlag is set. Otherwise the
                // bullish/bearish view is hidden.
                if (bullishBearishModel.getGuessInfo() != null && bullishBearishModel.getGuessInfo().guessFlag){
                    BullishBearishInfo info = bullishBearishModel.getGuessInfo();
                    getView().onGuessInfoLoaded(info);
                } else {
                    getView().hideBullishBearishView();
                }
            }
        }else if (baseModel instanceof VoteModel){
            if (errCode == 1){
                if (voteModel.getGuessInfo() != null){
                    BullishBearishInfo info = voteModel.getGuessInfo();
                    getView().onGuessInfoLoaded(info);
                    // After a successful vote the activity result is marked as OK.
                    getView().setResult(Activity.RESULT_OK);
                }
            }else{
                // On failure a dialog shows errMsg when it is not empty; any exception from
                // showing it is caught and only printed.
                if (!CollectionUtils.isEmpty(errMsg)) {
                    try {
                        DialogHelper.showSimpleDialog(getView(), "",errMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }else if (baseModel instanceof QuestionSubmitModel || baseModel instanceof AnswerEditModel){
            // Questions and answers share one branch: both hide the progress dialog and delete the
            // draft with the same key as a post, then differ only in toast and callback.
            hideLoading();
            if (errCode == 1) {
                CommentStorage.deleteDraft(getView().getDraftKey(), TextUtils.isEmpty(targetId) ? 0: targetId.hashCode(), false);
                if (baseModel instanceof QuestionSubmitModel) {
                    ToastHelper.showToast(R.string.GGXQ_Comments_21010_1065);
                    getView().onQuestionSubmitted((QuestionSubmitModel) baseModel);
                } else {
                    ToastHelper.showToast(R.string.SQ_XQY_WD_024);
                    getView().onAnswerSubmitted((AnswerEditModel) baseModel);
                }
            } else {
                // The error text falls back to a fixed string when errMsg is empty.
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastHelper.showToast(errMsg);
                } else {
                    ToastHelper.showToast(R.string.JY_ZHZB_DDXQ_IPO_1042);
                }
            }
        }
    }

    /**
     * Set in submitPost and passed back through sendResult on success.
     */
    private DiscussionDetailBean discussion;

    /**
     * Each setter below only forwards its argument to the shared submit model under that model's
     * own field name; the value stays there for every later submitPost or submitEdit.
     */
    public void setImages(ArrayList<String> path) {
        submitModel.setActives(path);
    }

    public void setTitle(String title) {
        submitModel.setNoteId(title);
    }

    public void setSummary(String summary) {
        submitModel.setSuperId(summary);
    }

    public void setTopic(String topic) {
        submitModel.setSuperType(topic);
    }

    public void setAnonymous(boolean anonymous) {
        submitModel.setAgreePublish(anonymous);
    }

    public void setCategory(String category) {
        submitModel.setRelayTarget(category);
    }

    public void setReplyTo(String replyTo) {
        submitModel.setRelayText(replyTo);
    }

    public void setTag(String location) {
        submitModel.setNewsUuid(location);
    }

    public void setLocation(String location) {
        submitModel.setReplyUser(location);
    }

    /**
     * The vote model is built on the first call with the ticker from init, and later calls only
     * change the vote and guess number; each call sends a new request.
     */
    public void updateVote(String vote,String guessNo){
        if (voteModel == null){
            voteModel = new VoteModel(tickerId + "", vote,guessNo);
            voteModel.setDefaultAlphas(225, 255);
            voteModel.register(this);
        }else{
            voteModel.setVoteValue(vote);
            voteModel.setGuessNo(guessNo);
        }
        voteModel.load();
    }

    /**
     * A new model is made per question, so each submission has its own listener registration.
     */
    public void submitQuestion(String title, String text) {
        showLoading();
        QuestionSubmitModel model = new QuestionSubmitModel(title, text);
        model.register(this);
        model.load();
    }


    /**
     * Reuses the shared submit model, so values set by the setters or an earlier submitPost are
     * sent along with the new text, entrance and linked FAQ.
     */
    public void submitEdit(String entrance, String title, String linkFaq) {
        showLoading();
        submitModel.setText(title);
        this.sourceId = title;
        submitModel.setEntrance(entrance);
        submitModel.setLinkFaq(linkFaq);
        submitModel.load();
    }

    /**
     * Like submitQuestion, each answer gets its own model; the result goes to the question/answer
     * branch of onLoadFinish.
     */
    public void submitAnswer(String questionUuid, String questionText, String answerUuid, String answerText) {
        showLoading();
        AnswerEditModel model = new AnswerEditModel(answerUuid, answerText, questionUuid, questionText);
        model.register(this);
        model.load();
    }


    /**
     * The loading dialog shown here is dismissed in every callback path. onResult expects a
     * String; any other type fails the cast.
     */
    public void selectTreaty(final Activity activity) {
        LoadingDialogManager.showLoading(activity, "");
        TreatyAuthManager.getInstance().getTreaty(new TreatyAuthManager.ResultCallback2() {
            @Override
            public void onResult(Object treaty) {
                showTreatyTip((String) treaty);
            }

            public void showTreatyTip(String tip) {
                // The tip is shown only if the activity still exists.
                PostEditActivity editActivity = getView();
                if (editActivity != null) {
                    editActivity.showTipDialog(tip);
                }
                LoadingDialogManager.dismissLoading();
            }

            @Override
            public void onFailure2() {
                LoadingDialogManager.dismissLoading();
            }

            @Override
            public void onTreaty(String message) {
                LoadingDialogManager.dismissLoading();
            }
        });
    }

    /**
     * Both helpers do nothing when the view is gone.
     */
    private void showLoading() {
        PostEditActivity activity = getView();
        if (activity == null) return;
        activity.showProgressDialog();
    }

    private void hideLoading() {
        PostEditActivity activity = getView();
        if (activity == null) return;
        activity.dismissProgressDialog();
    }

    /**
     * Uses the server message when present, otherwise a fixed fallback string.
     */
    private String getErrorMessage(NetworkError error) {
        if(error != null && !TextUtils.isEmpty(error.msg)) {
            return error.msg;
        } else {
            return BaseApplication.getFormattedString(R.string.GGXQ_Comments_21010_1064);
        }
    }

    /**
     * Opens the join flow for the group; when the activity is gone or the join call throws, the
     * error message is shown as a toast.
     */
    private void openLinkGroup(GroupBean groupBean, String errorMessage) {
        PostEditActivity activity = getView();
        try {
            if (activity != null) {
                GroupJoinHelper.INSTANCE.joinGroup(activity, true, groupBean.convertToLinkGroupData(), true, false, null);
            } else {
                ToastHelper.showToast(errorMessage);
            }
        } catch (Exception ex) {
            ToastHelper.showToast(errorMessage);
        }
    }
}
