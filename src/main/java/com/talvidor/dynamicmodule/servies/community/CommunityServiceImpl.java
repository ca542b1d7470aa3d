/*
 * Implements the community UI service that the service factory hands out. It builds views (a post
 * editor, feed item panels, a subscribe panel), submits short posts, and opens comment and reply
 * dialogs. It also keeps comment drafts keyed by ticker and topic ids. Dialog outcomes are passed
 * to the caller's StatusCallback. When a comment flow leads to the full post page, the inline text
 * box and saved draft are cleared first, and the jump happens 200 ms later on the main thread.
 * Wefolio screens are opened only through runAfterLogin, which waits for login and, when asked,
 * for treaty agreement.
 */
package com.talvidor.dynamicmodule.servies.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.comment.LoginJumper;
import com.talvidor.commonmodule.comment.LoginTreatyCallback;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.position.view.ItemCommonDefaultView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.handler.ActivityTracker;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.dynamicmodule.community.home.CreatePostPopupWindow;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.session.CommunityUiService;
import com.talvidor.core.framework.service.services.session.StatusCallback;
import com.talvidor.core.framework.service.services.session.TaggedKey;
import com.talvidor.core.framework.service.services.session.TextCallback;
import com.talvidor.core.framework.service.services.view.ViewProvider;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.customviewmodule.R;
import com.talvidor.dynamicmodule.comment.draft.CommentDraft;
import com.talvidor.dynamicmodule.comment.draft.CommentStorage;
import com.talvidor.dynamicmodule.community.faq.feed.simple.ItemIdeaSimpleFaqQuestionView;
import com.talvidor.dynamicmodule.community.ideas.comment.CommentEditCallback;
import com.talvidor.dynamicmodule.community.ideas.comment.CommentInputDialog;
import com.talvidor.dynamicmodule.community.ideas.comment.CommentPoster;
import com.talvidor.dynamicmodule.community.ideas.comment.CommentReplyDialog;
import com.talvidor.dynamicmodule.community.ideas.comment.utils.CommentUtils;
import com.talvidor.dynamicmodule.community.postedit.simple.SimplePostEditView;
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditUtils;
import com.talvidor.dynamicmodule.community.usercenter.model.FeedLangCacheKt;
import com.talvidor.dynamicmodule.community.wefolio.WefolioContainerActivityLauncher;
import com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragmentLauncher;
import com.talvidor.dynamicmodule.live.dialog.SendCoinDialogs;
import com.talvidor.dynamicmodule.live.network.model.LiveChannelCompetenceModelKt;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.newsV2Home.views.NewsSettingSubscribeView;
import com.talvidor.postItem.view.post.ViewTypeRegistry;
import com.talvidor.postItem.view.post.base.FeedPostDetailItemView;
import com.talvidor.res.StringLauncherHelperKt;
import com.talvidor.tickerTab.fragment.TickerCommunityFragment;

import java.util.Map;

import javax.annotation.Nullable;

import kotlin.Unit;

public class CommunityServiceImpl implements CommunityUiService {
    private CommunityServiceImpl() {
    }

    /**
     * Created on the first getInstance call and reused for every call after that; the private
     * constructor leaves getInstance as the only way to get one.
     */
    private static CommunityServiceImpl instance;

    public static CommunityServiceImpl getInstance() {
        if (instance == null) {
            instance = new CommunityServiceImpl();
        }

        return instance;
    }

    @Override
    public View createSizedPanel(Context context, int width, boolean hideLine) {
        // The width and hideLine arguments are passed straight to the new edit view.
        return new SimplePostEditView(context, width, hideLine);
    }

    @Override
    public void requestAction(String pageEntrance, String postContent, @Nullable TaggedKey sourceInfo, StatusCallback resultCallback) {
        // The model holds resultCallback only through a weak reference, so the caller must keep
        // the callback reachable until the result arrives, or it is dropped.
        SendSimplePostSubmitModel sendNewsPostModel = new SendSimplePostSubmitModel(sourceInfo, resultCallback);
        sendNewsPostModel.setEntrance(pageEntrance);
        PostEditUtils.attachSourceInfo(sendNewsPostModel, sourceInfo);
        // A source display string is put in front of the typed text, so display "[tag] " with
        // content "hello" sends "[tag] hello"; when the string is null, the content goes out
        // unchanged.
        if (sourceInfo != null && sourceInfo.toDisplayString() != null) {
            postContent = sourceInfo.toDisplayString() + postContent;
        }
        sendNewsPostModel.setText(postContent);
        // Starts the submission; the outcome comes back through the model's onLoadFinish, which
        // calls resultCallback.
        sendNewsPostModel.load();
    }

    @Override
    public void showActionDialog(FragmentActivity activity, String parentId, String replyId, String replyUser, String replyUserType, StatusCallback resultCallback) {
        // Returns without showing anything and without calling resultCallback.
        if (activity == null || activity.isFinishing()) return;
        CommentReplyDialog dialog = new CommentReplyDialog(activity, parentId, replyId, replyUser, replyUserType);
        dialog.setListener(new CommentEditCallback() {
            @Override
            public void onFullScreenRequested(String content) {

            }

            @Override
            public void onSuccess(String commentJson) {
                // A null resultCallback is allowed; the comment result is then simply not
                // reported.
                if (resultCallback != null) {
                    resultCallback.onSuccess(commentJson);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (resultCallback != null) {
                    resultCallback.onFailure(msg);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void bindTextView(View view, @Nullable TalvidorTextView textView, String postId, String postTitle, @Nullable String title, String extras, StatusCallback resultCallback) {
        // The view's context is searched for a FragmentActivity; when none is found or it is
        // finishing, neither branch runs.
        FragmentActivity activity = ContextKt.findFragmentActivity(view.getContext());
        if (activity == null || activity.isFinishing()) return;

        // branchOnLocalImage receives two actions: one opens the comment input dialog, the other clears
        // the box and opens the post page. Which one runs is decided inside branchOnLocalImage.
        CommentUtils.Companion.branchOnLocalImage(postId, () -> showCommentEditDialog(activity, postId, title, postTitle, textView, extras, view, resultCallback), () -> onCommentSent(textView, postId, extras, view, activity));
    }

    /**
     * Returns Unit so it can serve as the Kotlin function that branchOnLocalImage takes; the
     * return value itself carries no result.
     */
    private Unit showCommentEditDialog(FragmentActivity activity, String postId, String title, String postTitle, TalvidorTextView talvidorTextView, String extras, View view, StatusCallback resultCallback) {
        CommentInputDialog dialog = new CommentInputDialog(activity, postId, title, postTitle);
        // Links the inline text box to the dialog through setContentView2, so the listener methods
        // below can clear the same box.
        dialog.setContentView2(talvidorTextView);
        dialog.setListener(new CommentEditCallback() {
            @Override
            public void onFullScreenRequested(String content) {
                // Moving to full screen dismisses the dialog and clears both the inline box and
                // the saved draft. After 200 ms the post page opens with the typed content, so the
                // text moves to the full page and does not also stay here as a draft.
                dialog.dismiss();
                if (talvidorTextView != null) {
                    talvidorTextView.setText("");
                }
                CommentPoster.getInstance().saveDraft(postId, "");
                ThreadUtils.postOnMain(200L, () -> openPostPage(postId, extras, content, view, activity));
            }

            // Opens the full post page carrying the text typed so far
            private static void openPostPage(String postId, String extras, String content, View view, FragmentActivity activity) {
                // Opens the post detail with request code 101 and the typed content, then slides
                // the new screen up from the bottom.
                JumpRouter.jumpForResult(view, activity, ActionCollection.postDetailUrl(postId, extras, true, content, ""), 101);
                activity.overridePendingTransition(R.anim.slide_down_to_up_in, 0);
            }

            @Override
            public void onSuccess(String commentJson) {
                // On success the inline box is cleared before the comment JSON goes to the caller.
                if (talvidorTextView != null) {
                    talvidorTextView.setText("");
                }
                if (resultCallback != null) {
                    resultCallback.onSuccess(commentJson);
                }

            }

            @Override
            public void onFailure(String msg) {
                if (resultCallback != null) {
                    resultCallback.onFailure(msg);
                }
            }
        });
        // Any exception from show is printed and swallowed; the method still returns normally, and
        // no callback is called for that failure.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The second branch of branchOnLocalImage: clears the inline box and the saved draft, then
     * opens the post page 200 ms later with no prefilled content.
     */
    private static Unit onCommentSent(TalvidorTextView talvidorTextView, String postId, String extras, View view, FragmentActivity activity) {
        if (talvidorTextView != null) {
            talvidorTextView.setText("");
        }
        CommentPoster.getInstance().saveDraft(postId, "");
        ThreadUtils.postOnMain(200L, () -> {
            openPostPage(postId, extras, view, activity);
        });
        return null;
    }

    private static void openPostPage(String postId, String extras, View view, FragmentActivity activity) {
        // Same jump as the listener's openPostPage, also with request code 101, but the content
        // argument is an empty string.
        JumpRouter.jumpForResult(view, activity, ActionCollection.postDetailUrl(postId, extras, true, "", ""), 101);
        activity.overridePendingTransition(R.anim.slide_down_to_up_in, 0);
    }


    /**
     * Returns the saved draft's text for this ticker and topic pair. It returns null when no draft
     * exists or when loading throws, since the exception is only printed.
     */
    @Override
    public String formatCount(int tickerId, int topicId) {
        try {
            CommentDraft draft = CommentStorage.loadDraft(tickerId, topicId);
            if (draft != null) {
                return draft.content;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Like formatCount, but serializes the whole draft object to JSON rather than returning only
     * its text; null when missing or when loading fails.
     */
    public String getCommentJson(int tickerId, int topicId) {
        try {
            CommentDraft draft = CommentStorage.loadDraft(tickerId, topicId);
            if (draft != null) {
                return JsonUtils.toJson(draft);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Saves text as the draft for the ticker and topic pair. Null or empty text deletes the stored
     * draft instead of saving an empty one.
     */
    @Override
    public void updateCount(int tickerId, int topicId, String text) {
        CommentDraft draft = new CommentDraft();
        draft.tickerId = tickerId;
        draft.topicId = topicId;
        draft.content = text;
        if (TextUtils.isEmpty(text)) {
            CommentStorage.deleteDraft(tickerId, topicId, false);
        } else {
            CommentStorage.getInstance();
            CommentStorage.saveDraft(draft);
        }
    }

    public void deleteComment(int tickerId, int topicId) {
        CommentStorage.deleteDraft(tickerId, topicId, false);
    }

    @Override
    public boolean isEnabled() {
        // Reports whatever live permission getLivePermission returns.
        return LiveChannelCompetenceModelKt.getLivePermission();
    }

    @Override
    public void showDialog(FragmentActivity activity, String id, String countryName, TextCallback callback) {
        SendCoinDialogs.showSendCoinDialog(activity, id, countryName, callback);
    }

    @Override
    public View inflatePanel(ViewGroup group, int option, boolean removeGroupNameView, boolean refreshDetailHeader) {
        LinearLayout answersLayout;

        // The option value 121 selects the FAQ question item. Values known to ViewTypeRegistry get
        // a feed post detail item, and any other value falls back to the default item view.
        if (option == 121) {
            answersLayout = new ItemIdeaSimpleFaqQuestionView(group.getContext());
        } else if (ViewTypeRegistry.getInstance().hasViewType(option)) {
            FeedPostDetailItemView view = new FeedPostDetailItemView(group.getContext());
            // refreshDetailHeader decides whether the header shows a follow button;
            // removeGroupNameView only affects this branch.
            view.getFeedDetailItemHeaderView().setNeedFollowBtn(refreshDetailHeader);
            view.refreshGroup();
            if (removeGroupNameView) {
                view.hideGroupName();
            }
            answersLayout = view;
        } else {
            answersLayout = new ItemCommonDefaultView(group.getContext());

        }
        // All three branches produce a LinearLayout, and each gets full parent width and wraps its
        // height.
        answersLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return answersLayout;
    }

    @Override
    public void showPopup(Context context, @Nullable PopupWindow popupWindow, @Nullable Dialog dialog) {
        StringLauncherHelperKt.showStringLauncher(context, popupWindow, dialog);
    }

    @Override
    public boolean checkEnabled(boolean force) {
        // The force flag is passed through unchanged to the language cache check.
        return FeedLangCacheKt.isLangSetUpToDate(force);
    }

    @Override
    public ViewProvider getDefaultConfig() {
        // A new fragment is created on every call.
        return new TickerCommunityFragment();
    }

    @Override
    public boolean isVisible() {
        // Returns true only when a user is logged in and that user's uuid has agreed to the
        // treaty. Otherwise it opens the login-with-auth screen from the top activity as a side
        // effect and returns false.
        boolean isLogin = AccountUtils.checkLoggedIn(false);
        if (isLogin && CommentConfig.getInstance().isAgreedTreaty(AccountUtils.getCurrentUuid())) {
            return true;
        }
        LoginJumper.jumpWithAuth(ActivityTracker.getTopActivity(), true, true);
        return false;
    }

    private static void openWefolioActivity(Context context, Map map) {
        // Builds the wefolio add-ticker route from map and starts the container activity with the
        // mode string "1".
        WefolioContainerActivityLauncher.startActivity(context, String.valueOf(1), null, ActionCollection.buildUrl(ActionCollection.WEFOLIO_ADD_TICKER_ROUTE, map));
    }

    @Override
    public void openUrl(Context context, String url, Map<String, String> map) {
        // The action runs only after runAfterLogin's login and treaty checks pass.
        runAfterLogin(context, true, () -> openWefolioActivity(context, map));

    }

    @Override
    public void showPage(Activity activity, String url, Map<String, String> map) {
        // Casts to FragmentActivity, so any other Activity type throws ClassCastException here.
        // The fragment manager is taken now, before the possibly delayed action runs.
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        runAfterLogin(activity, true, () -> showWefolioDialog(map, fragmentManager));
    }

    private static void showWefolioDialog(Map map, FragmentManager manager) {
        // Builds the same add-ticker route as openWefolioActivity, but shows it as a dialog
        // fragment with mode "2" under a fixed tag.
        String route = ActionCollection.buildUrl(ActionCollection.WEFOLIO_ADD_TICKER_ROUTE, map);
        WefolioContainerDialogFragmentLauncher.newInstance(String.valueOf(2), null, null, route)
                .show(manager, "WefolioContainerDialogFragment");
    }

    @Override
    public View createPanel(Context context) {
        return new NewsSettingSubscribeView(context);
    }

    // Runs the action once the user is logged in (and has agreed to the treaty when required)
    private void runAfterLogin(Context context, boolean verifyTreaty, Runnable runnable) {
        LoginTreatyCallback loginTreatyCallback = new CreatePostPopupWindow.RunOnLoginCallback(runnable);
        // When no LoginService is registered, nothing happens and the action never runs.
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            if (loginService.isLoggedIn()) {
                if (verifyTreaty) {
                    // The runnable is run through loginTreatyCallback once the auth and treaty
                    // check completes.
                    TreatyAuthManager.getInstance().checkUserAuthAndAgreeTreaty(context, null, loginTreatyCallback);
                } else {
                    runnable.run();
                }
            } else {
                // When logged out, the action is not run here; it waits for login and the account is refreshed.
                loginService.addLoginListener(loginTreatyCallback);
                loginService.refreshAccount();
            }
        }
    }
}
