/*
 * Shows a dropdown menu anchored to a comment or post view that offers share, report, delete and
 * block or unblock, and turns each choice into a request on one of three models. The constructor
 * reads the item's block state, inflates the layout, sets each entry's visibility and label from
 * the item and the logged-in session, and registers this menu as listener on all three models.
 * Every click dismisses the menu, while the confirmation and report dialogs it opens keep calling
 * back into this instance. Results come back through onLoadFinish, which hides the loading dialog,
 * shows a toast, updates block or isReport, notifies the action listener and posts EventBus events
 * after a deletion.
 */
package com.talvidor.commonmodule.comment.ideas.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.comment.ideas.model.PostDeleteModel;
import com.talvidor.commonmodule.comment.ideas.model.RelatedFollowModel;
import com.talvidor.commonmodule.comment.ideas.model.ReportModel;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostDeletedEvent;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemHolder;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.comment.report.ReportData;
import com.talvidor.commonmodule.comment.report.ReportDialogHelper;
import com.talvidor.commonmodule.overlay.OverlayPopup;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.core.framework.baseui.views.state.ViewStateDelegate;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

public class CommentPopupMenu extends OverlayPopup implements View.OnClickListener, BaseModel.ModelListener {
    private View anchorView;
    /**
     * Starts true, so initWindowType decides share visibility from the item alone; setShareVisible
     * changes it afterwards.
     */
    private boolean shareVisible = true;
    private View contentView;
    private TextView shareView;
    private TextView collectedView;
    private TextView reportView;
    private TextView deleteView;
    private TextView defriendView;

    private LoginService followService;
    private ReportModel reportModel;
    private RelatedFollowModel relatedFollowModel;
    private PostDeleteModel postDeleteModel;

    private PostItemViewModel item;
    /**
     * Block state of the item's author from headerContent: -1 means blocked, so the entry offers
     * unblocking; -2 hides the entry; any other value offers blocking. onLoadFinish sets it to -1
     * or 0 after a relation change.
     */
    private int block;
    private Context mContext;
    /**
     * Optional; told "Share", "Report", "Delete" or "Block" once the matching action has gone
     * through.
     */
    private OperateActionListener actionListener;
    private String shareTitle;


    public CommentPopupMenu(View anchorView, Context context, PostItemViewModel uiBean, String shareTitle) {
        super(context);
        this.anchorView = anchorView;
        this.mContext = context;
        this.item = uiBean;
        // When headerContent is missing this throws and is only logged, which leaves block at 0 so
        // the entry offers blocking.
        try {
            this.block = uiBean.headerContent.block;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.shareTitle = shareTitle;
        if (CollectionUtils.isEmpty((this.shareTitle))) {
            this.shareTitle = "";
        }
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_feed_detail_view, null);
        this.setContentView(contentView);
        // initViews must run before initWindowType, which changes the visibility of the views
        // initViews looks up; both read block and item, which are set above.
        initViews(contentView);
        initWindowType();
        this.setBackgroundDrawable(new ColorDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
    }

    public void setActionListener(OperateActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void initViews(View view) {
        // Only a StateLinearLayout root gets 12dp rounded corners; any other root keeps the
        // layout's own background.
        if (view instanceof StateLinearLayout) {
            ViewStateDelegate viewStateDelegate = ((StateLinearLayout) view).getDelegate();
            viewStateDelegate.setCornerRadius(DisplayKt.dpToFloat(12));
            viewStateDelegate.updateBackground();
        }
        shareView = view.findViewById(R.id.tv_share);
        collectedView = view.findViewById(R.id.tv_collected);
        reportView = view.findViewById(R.id.tv_report);
        deleteView = view.findViewById(R.id.tv_delete);
        defriendView = view.findViewById(R.id.tv_defriend);
        // Made visible first, so only the -2 case here and the author check in initWindowType can
        // hide it.
        defriendView.setVisibility(View.VISIBLE);
        if (block == -1) {
            defriendView.setText(R.string.GGXQ_Comments_21010_1139);
        } else if (block == -2) {
            defriendView.setVisibility(View.GONE);
        } else {
            defriendView.setText(R.string.GGXQ_Comments_21010_1026);
        }
        shareView.setOnClickListener(this);
        collectedView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        defriendView.setOnClickListener(this);

    }

    private void initWindowType() {
        followService = ServiceRegistry.getInstance().getService(LoginService.class);
        // Share shows only when the item allows comment sharing, its targetType is "post" or
        // "faqs", and shareVisible is true.
        shareView.setVisibility(item.isShowCommentShare && ("post".equals((item).targetType) || "faqs".equals((item).targetType)) &&
                shareVisible
                ? View.VISIBLE : View.GONE);
        // The label changes once the item is marked reported; onLoadFinish sets that flag after a
        // successful report.
        reportView.setText((item != null && item.isReport) ? mContext.getResources().getString(R.string.Community_Comment_Intct_1004) : mContext.getResources().getString(R.string.GGXQ_Comments_21010_1005));
        // the author of the item can only delete it, not report or block
        if (followService != null && followService.getSession() != null) {
            String uuid = followService.getSession().getUuid();
            if (uuid != null && uuid.equals((item).userUUiD)) {
                deleteView.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.GONE);
                defriendView.setVisibility(View.GONE);
            }
        }
        // All three models report to onLoadFinish on this instance, which tells them apart by
        // type.
        reportModel = new ReportModel();
        reportModel.register(this);
        relatedFollowModel = new RelatedFollowModel();
        relatedFollowModel.register(this);
        postDeleteModel = new PostDeleteModel();
        postDeleteModel.register(this);
    }

    /**
     * Shows the menu below the anchor at a fixed width, shifted left and up by two dimension
     * offsets; an exception while showing is only logged, and then no menu appears.
     */
    public void registerWithModel() {
        try {
            this.setWidth(mContext.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd160));// 设置弹出窗口的宽度
            this.setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
            super.showAsDropDown(anchorView, -mContext.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd126), -mContext.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAsDropDown(View v, int x, int y) {
        try {
            this.setWidth(mContext.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd160));// 设置弹出窗口的宽度
            super.showAsDropDown(v, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the share entry from the flag alone, without the item and targetType checks made in
     * initWindowType.
     */
    public void setShareVisible(boolean shareVisible) {
        this.shareVisible = shareVisible;
        if (shareView != null) {
            shareView.setVisibility(shareVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == shareView) {
            removeOverlay();
        } else if (v == collectedView) {
            // no action for the collected entry
        } else if (v == reportView) {
            onReportClick();
        } else if (v == deleteView) {
            confirmDelete();
        } else if (v == defriendView) {
            // State -1 unblocks at once with no confirmation, and any other state asks first; -2
            // never reaches this point because that entry is hidden.
            if (block == -1) {
                unblockUser();
            } else {
                confirmBlock();
            }
        }
        dismiss();
    }

    /**
     * Opens the share sheet through CommentShareHelper and tells the listener "Share" as soon as
     * the sheet is requested, not after a share completes.
     */
    private void removeOverlay() {
        CommentShareHelper.shareComment(item, shareTitle, mContext);
        if (actionListener != null) {
            actionListener.operateActionSuccess("Share");
        }
    }

    private void onReportClick() {
        // Does nothing when logged out or when the item is already reported, so this menu never
        // sends a second report for the same item.
        if (AccountUtils.isLoggedIn()) {
            if (item != null && !item.isReport) {
                ReportData reportData = new ReportData(item.targetType, item.getPostId(), item.getName());
                ReportDialogHelper.showReportDialog(mContext, reportData, this::submitReport);
            }
        }
    }

    /**
     * Callback from the report dialog with the chosen report type; returning null satisfies the
     * Kotlin Unit function type, and the result arrives in onLoadFinish.
     */
    private Unit submitReport(Integer type) {
        if (item != null) {
            LoadingDialogManager.showLoading(mContext, "");
            reportModel.requestReport(item.targetType, item.getPostId(), type);
        }
        return null;
    }

    /**
     * Sends an "unblack" relation for the item's author without a login check or confirmation;
     * onLoadFinish dismisses the loading dialog.
     */
    private void unblockUser() {
        try {
            LoadingDialogManager.showLoading(mContext, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        relatedFollowModel.setUserRelation(item.userUUiD, "unblack");
        relatedFollowModel.load();
    }

    private void confirmBlock() {
        // Requires login and an item; the "black" request is sent only after the user confirms.
        if (AccountUtils.isLoggedIn()) {
            if (item != null) {
                DialogHelper.showDialogWithResult(mContext, null, mContext.getString(R.string.GGXQ_Comments_21010_1080), mContext.getString(R.string.Operate_Button_Prs_1007), mContext.getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            LoadingDialogManager.showLoading(mContext, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CommentPopupMenu.this.relatedFollowModel.setUserRelation(item.userUUiD, "black");
                        CommentPopupMenu.this.relatedFollowModel.load();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }
    }

    private void confirmDelete() {
        // Unlike block and report, delete makes no login check here; the request is sent only when
        // the user confirms.
        DialogHelper.showOptionDialog(ContextUtils.getActivity(this.mContext), "", getDeleteMessage(), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (item != null) {
                    LoadingDialogManager.showLoading(mContext, "");
                    CommentPopupMenu.this.postDeleteModel.requestDelete(item.targetType, item.getPostId());
                }
            }

            @Override
            public void onCancel() {
            }
        }, true);
    }

    /**
     * Picks the confirmation text by targetType: a null item or targetType gets the same text as
     * "post", and any type other than "faqs" or "post" gets a third text.
     */
    private String getDeleteMessage() {
        if (item == null || item.targetType == null) {
            return mContext.getString(R.string.GGXQ_Comments_21010_1079);
        }
        switch (item.targetType) {
            case "faqs":
                return mContext.getString(R.string.SQ_XQY_WD_023);

            case "post":
                return mContext.getString(R.string.GGXQ_Comments_21010_1079);

            default:
                return mContext.getString(R.string.GGXQ_Comments_21010_1163);
        }
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int errorCode, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (baseModel instanceof RelatedFollowModel) {
            // This branch calls dismissLoading, while the report and delete branches call
            // hideLoading.
            LoadingDialogManager.dismissLoading();
            if (errorCode == 1) {
                // After success block becomes -1 if the author is now blocked and 0 otherwise, so
                // a later click on this instance picks its action from the new state; only
                // blocking notifies the listener.
                if (((RelatedFollowModel) baseModel).isBlack()) {
                    block = -1;
                    ToastHelper.showToast(BaseApplication.instance.getApplicationContext().getString(R.string.GGXQ_Comments_21010_1140));
                    if (actionListener != null) {
                        actionListener.operateActionSuccess("Block");
                    }
                } else {
                    block = 0;
                    ToastHelper.showToast(BaseApplication.instance.getApplicationContext().getString(R.string.GGXQ_Comments_21010_1142));
                }
            } else {
                ToastHelper.showToast(BaseApplication.instance.getApplicationContext().getString(R.string.GGXQ_Comments_21010_1141));
            }
        } else if (baseModel instanceof ReportModel) {
            // Only a report that succeeded marks the item reported and notifies the listener; a
            // failed one can be sent again.
            if (errorCode == 1 && item != null) {
                item.isReport = true;
            }
            LoadingDialogManager.hideLoading();
            if (errorCode == 1 && actionListener != null) {
                actionListener.operateActionSuccess("Report");
            }

            if (errorCode == 1) {
                ToastHelper.showToast(mContext.getResources().getString(R.string.GGXQ_Comments_21010_1144));
            } else {
                ToastHelper.showToast(mContext.getResources().getString(R.string.GGXQ_Comments_21010_1145));
            }
        } else if (baseModel instanceof PostDeleteModel) {
            // On success this hides the loading dialog, posts a PostDeletedEvent, tells the
            // listener "Delete", then posts a PostItemHolder wrapping the same item, in that
            // order.
            if (errorCode == 1) {
                onPostDeleted();
                if (actionListener != null) {
                    actionListener.operateActionSuccess("Delete");
                }
                EventBus.getDefault().post(new PostItemHolder(item));
            } else {
                LoadingDialogManager.hideLoading();
                ToastHelper.showToast(mContext.getResources().getString(R.string.GGXQ_Comments_21010_1159));
            }
        }
    }

    private void onPostDeleted() {
        LoadingDialogManager.hideLoading();
        EventBus.getDefault().post(new PostDeletedEvent(item));
    }

    @Override
    protected int getOverlayColor() {
        return 687865856;
    }
}
