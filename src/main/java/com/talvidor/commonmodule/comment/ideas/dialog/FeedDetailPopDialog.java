/*
 * Bottom sheet offering share, report, delete and block or unblock actions for the one post held
 * in postItem. onCreateView reads the block state. onViewCreated sets up the buttons, then creates
 * and registers three models whose results come back through onLoadFinish. Report, delete and
 * block clicks go through LoginJumper.jumpWithAuth with a callback, and every click dismisses the
 * sheet. Results are shown as toasts and passed to actionListener as "Block", "Report" or
 * "Delete"; a successful delete is also posted as a PostDeletedEvent on the default EventBus.
 */
package com.talvidor.commonmodule.comment.ideas.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.comment.LoginJumper;
import com.talvidor.commonmodule.comment.ideas.model.PostDeleteModel;
import com.talvidor.commonmodule.comment.ideas.model.RelatedFollowModel;
import com.talvidor.commonmodule.comment.ideas.model.ReportModel;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostDeletedEvent;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.comment.report.ReportData;
import com.talvidor.commonmodule.comment.report.ReportDialogHelper;
import com.talvidor.commonmodule.databinding.DialogFeedDetailViewBinding;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;

public class FeedDetailPopDialog extends AppBottomDialogFragment<DialogFeedDetailViewBinding> implements View.OnClickListener, BaseModel.ModelListener {

        /**
         * Package-visible so FeedDetailPopDialogLauncher.bind can assign it from the arguments
         * bundle. It stays null if no view model was supplied.
         */
        PostItemViewModel postItem;// item model
    String postContent;// post text passed to sharing
    /**
     * Looked up in initViews and used only to compare the session uuid with postItem.userUUiD.
     */
    private LoginService userService;
    private ReportModel reportModel;
    private RelatedFollowModel relatedFollowModel;
    /**
     * Optional. It receives an action name only after a successful block, report or delete.
     */
    private OperateActionListener actionListener;
    private PostDeleteModel postDeleteModel;
    // -1: Blocked，-2: block option hidden，other：No blocking
    private int blockStatus;

    /**
     * Read by initViews when the view is built; setShareEnabled can change it later.
     */
    private boolean shareEnabled = true;

    public void setActionListener(OperateActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getNavBarColor() {
        return ResourceKt.getDefaultColor(com.talvidor.resource.R.attr.zx009);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If postItem or its headerContent is null, the exception is swallowed and blockStatus
        // keeps its default of 0, which the rest of the class treats as not blocked.
        try {
            blockStatus = this.postItem.headerContent.block;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CollectionUtils.isEmpty(postContent)) {
            this.postContent = "";
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. initButtons first makes tvShare visible and labels tvDefriend;
        // initViews then may hide tvShare and, for the user's own post, hide tvReport and
        // tvDefriend, overriding those earlier settings.
        this.initButtons(view);
        this.initViews();
    }


    private void initButtons(View view) {
        // A missing binding leaves nothing to configure, so the sheet closes instead.
        if (getBinding() == null) {
            dismiss();
            return;
        }
        getBinding().tvShare.setVisibility(View.VISIBLE);
        // Each blockStatus value picks one state of the button: -1 gets one label, -2 hides it,
        // and anything else gets the other label. onBlockClick uses the same -1 test to choose
        // between unblocking and blocking.
        if (-1 == blockStatus) {
            getBinding().tvDefriend.setText(R.string.GGXQ_Comments_21010_1139);
        } else if (-2 == blockStatus) {
            getBinding().tvDefriend.setVisibility(View.GONE);

        } else {
            getBinding().tvDefriend.setText(R.string.GGXQ_Comments_21010_1026);
        }

        getBinding().tvShare.setOnClickListener(this);
        getBinding().tvCollected.setOnClickListener(this);
        getBinding().tvReport.setOnClickListener(this);
        getBinding().tvDelete.setOnClickListener(this);
        getBinding().tvDefriend.setOnClickListener(this);
    }

    private void initViews() {
        if (getBinding() == null) {
            dismiss();
            return;
        }
        // The share and report lines below both handle a null postItem. Share shows only when
        // postItem exists, isShowCommentShare is set, targetType is "post" or "faqs" and
        // shareEnabled is true. The report text switches on isReport.
        this.userService = ServiceRegistry.getInstance().getService(LoginService.class);
        //share
        getBinding().tvShare.setVisibility(this.postItem != null && this.postItem.isShowCommentShare &&(("post").equals(this.postItem.targetType) || ("faqs").equals(this.postItem.targetType)) && this.shareEnabled ? View.VISIBLE : View.GONE);

        //report
        getBinding().tvReport.setText(this.postItem != null && this.postItem.isReport ? this.getResources().getString(R.string.Community_Comment_Intct_1004) : this.getResources().getString(R.string.GGXQ_Comments_21010_1005));

        // Only when the session uuid equals postItem.userUUiD does tvDelete become visible while
        // report and block are hidden. With no session or no match, tvDelete keeps its layout
        // setting.
        if (this.userService != null && this.userService.getSession() != null) {
            String uuid = this.userService.getSession().getUuid();
            if (uuid != null && this.postItem != null && uuid.equals(this.postItem.userUUiD)) {// own post
                getBinding().tvDelete.setVisibility(View.VISIBLE);
                getBinding().tvReport.setVisibility(View.GONE);
                getBinding().tvDefriend.setVisibility(View.GONE);
            }

        }

        // The models are created only after a binding exists, and each registers this dialog, so
        // their results arrive in onLoadFinish.
        reportModel = new ReportModel();
        reportModel.register(this);

        relatedFollowModel = new RelatedFollowModel();
        relatedFollowModel.register(this);

        postDeleteModel = new PostDeleteModel();
        postDeleteModel.register(this);
    }

    /**
     * Before the view exists this only stores the flag for initViews. Afterwards it sets tvShare
     * from the flag alone, without the postItem and targetType checks that initViews applies.
     */
    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
        if (getBinding() != null) {
            getBinding().tvShare.setVisibility(shareEnabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v0) {
        if (getBinding() == null) {
            dismiss();
            return;
        }
        // Every branch, including tvCollected, reaches the dismiss call at the end, so the sheet
        // closes on any tap while the chosen action goes on through its callback.
        if (v0 == getBinding().tvShare) {
            onShareClick();
        } else if (v0 == getBinding().tvCollected) {
            // nothing besides dismissing
        } else if (v0 == getBinding().tvReport) {
            LoginJumper.jumpWithAuth(getContext(), true, true, this::onReportClick);
        } else if (v0 == getBinding().tvDelete) {
            LoginJumper.jumpWithAuth(getContext(), true, true, this::onDeleteClick);
        } else if (v0 == getBinding().tvDefriend) {
            LoginJumper.jumpWithAuth(getContext(), true, true, this::onBlockClick);
        }
        dismiss();
    }

    /**
     * Like the other click callbacks, it is declared to return Unit so it fits the Kotlin function
     * type that jumpWithAuth takes; the value it returns is null.
     */
    private Unit onReportClick() {
        showReportDialog();
        return null;
    }

    private Unit onDeleteClick() {
        confirmDelete();
        return null;
    }

    /**
     * With blockStatus -1 the unblock request is sent at once, and any other value asks for
     * confirmation first. A status of -2 never reaches here, because initButtons hides the button.
     */
    private Unit onBlockClick() {
        if (blockStatus == -1) {
            unblockUser();
        } else {
            confirmBlockUser();
        }
        return null;
    }

    private void onShareClick() {
        CommentShareHelper.shareComment(postItem, postContent, getContext());
    }

    /**
     * Does nothing unless the user is logged in, a context exists and postItem is present and not
     * yet reported, so an already reported post is not offered the dialog again.
     */
    private void showReportDialog() {
        if (!AccountUtils.isLoggedIn() || getContext() == null) {
            return;
        }
        if (postItem == null || postItem.isReport) {
            return;
        }
        ReportData reportData = new ReportData(postItem.targetType, postItem.getPostId(), postItem.getName());
        ReportDialogHelper.showReportDialog(getContext(), reportData, this::submitReport);
    }

    /**
     * Receives the category picked in the report dialog. The loading indicator stays up until
     * onLoadFinish hides it for ReportModel.
     */
    private Unit submitReport(Integer category) {
        LoadingDialogManager.showLoading(getContext(), "");
        reportModel.requestReport(postItem.targetType, postItem.getPostId(), category);
        return null;
    }

    /**
     * The loading call is wrapped so that a failure there does not stop the request. The relation
     * string "unblack" is set before load sends it.
     */
    private void unblockUser() {
        try {
            LoadingDialogManager.showLoading(getContext(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        relatedFollowModel.setUserRelation(postItem.userUUiD, "unblack");
        relatedFollowModel.load();
    }

    private void confirmBlockUser() {
        if (!AccountUtils.isLoggedIn() || getContext() == null) {
            return;
        }
        if (postItem == null) {
            return;
        }
        // Only onConfirm sends the "black" relation; cancelling leaves every state unchanged.
        DialogHelper.showDialogWithResult(getContext(), null, getString(R.string.GGXQ_Comments_21010_1080),
                getString(com.talvidor.commonmodule.R.string.Operate_Button_Prs_1007),
                getString(com.talvidor.commonmodule.R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            LoadingDialogManager.showLoading(getContext(), "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        relatedFollowModel.setUserRelation(postItem.userUUiD, "black");
                        relatedFollowModel.load();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void confirmDelete() {
        // The message comes from getDeleteConfirmText. The request is sent only if postItem is
        // still non-null when the user confirms.
        DialogHelper.showOptionDialog(ContextUtils.getActivity(getContext()), "", getDeleteConfirmText(), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (postItem != null) {
                    LoadingDialogManager.showLoading(getContext(), "");
                    postDeleteModel.requestDelete(postItem.targetType, postItem.getPostId());
                }
            }

            @Override
            public void onCancel() {

            }
        }, true);
    }

    /**
     * A null postItem or targetType shares the "post" message, "faqs" has its own, and any other
     * type gets a third. For example, targetType "faqs" returns the SQ_XQY_WD_023 text.
     */
    private String getDeleteConfirmText() {
        if (postItem == null || postItem.targetType == null) {
            return ResourceKt.getFormattedString(R.string.GGXQ_Comments_21010_1079);
        }
        switch (postItem.targetType) {
            case "post":
                return ResourceKt.getFormattedString(R.string.GGXQ_Comments_21010_1079);
            case "faqs":
                return ResourceKt.getFormattedString(R.string.SQ_XQY_WD_023);
            default:
                return ResourceKt.getFormattedString(R.string.GGXQ_Comments_21010_1163);
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNext) {
        // A code of 1 counts as success for all three models.
        if (model instanceof RelatedFollowModel) {
            LoadingDialogManager.dismissLoading();
            if (code == 1) {
                // isBlack on the model gives the new state. True sets blockStatus to -1 and
                // reports "Block"; false sets 0 and makes no listener call.
                if (((RelatedFollowModel) model).isBlack()) {
                    blockStatus = -1;
                    ToastHelper.showToast(BaseApplication.instance.getApplicationContext().getString(R.string.GGXQ_Comments_21010_1140));
                    if (actionListener != null) {
                        actionListener.operateActionSuccess("Block");
                    }

                } else {

                    blockStatus = 0;
                    ToastHelper.showToast(BaseApplication.instance.getApplicationContext().getString(R.string.GGXQ_Comments_21010_1142));
                }

            } else {
                ToastHelper.showToast(BaseApplication.instance.getApplicationContext().getString(R.string.GGXQ_Comments_21010_1141));
            }

        } else if (model instanceof ReportModel) {
            // Only a report that succeeded marks the post reported and tells actionListener
            // "Report"; a failed one can be sent again.
            if (code == 1 && postItem != null) {
                postItem.isReport = true;
            }
            LoadingDialogManager.hideLoading();
            if (code == 1 && actionListener != null) {
                actionListener.operateActionSuccess("Report");
            }

            if (code == 1) {
                ToastHelper.showToast(ResourceKt.getFormattedString(R.string.GGXQ_Comments_21010_1144));
            } else {
                ToastHelper.showToast(ResourceKt.getFormattedString(R.string.GGXQ_Comments_21010_1145));
            }
        } else if (model instanceof PostDeleteModel) {
            // A failed delete only hides the loading indicator and shows a toast. The listener and
            // EventBus are reached only when the code is 1.
            if (code == 1) {
                hideLoading();
                if (actionListener != null) {
                    actionListener.operateActionSuccess("Delete");
                }
                // The event carries postItem to any subscriber on the default EventBus.
                EventBus.getDefault().post(new PostDeletedEvent(postItem));
            } else {
                LoadingDialogManager.hideLoading();
                ToastHelper.showToast(ResourceKt.getFormattedString(R.string.GGXQ_Comments_21010_1159));
            }
        }

    }

    /**
     * Makes the same call that the failure branches make directly.
     */
    private void hideLoading() {
        LoadingDialogManager.hideLoading();
    }

}
