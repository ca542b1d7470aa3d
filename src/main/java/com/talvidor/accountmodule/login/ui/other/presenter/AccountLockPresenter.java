/*
 * Drives the account lock screen for an AccountLockView. It starts loads, lock toggles, device
 * deletes and renames through model objects and turns their results into view calls. The presenter
 * registers as listener on each model, so all results arrive in onLoadFinish, which tells them
 * apart. The info and open/close models live as long as the presenter, while a new delete or edit
 * model is made for each request. Several handlers check for a detached view first, since results
 * can come back after the view is gone.
 */
package com.talvidor.accountmodule.login.ui.other.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.ui.other.model.AccountLockDeleteModel;
import com.talvidor.accountmodule.login.ui.other.model.AccountLockEditModel;
import com.talvidor.accountmodule.login.ui.other.model.AccountLockInfoModel;
import com.talvidor.accountmodule.login.ui.other.model.AccountLockOpenCloseModel;
import com.talvidor.accountmodule.login.ui.other.view.AccountLockDeviceListView;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AccountDeviceBean;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AccountLockQueryResponse;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;

public class AccountLockPresenter extends BasePresenter<AccountLockPresenter.AccountLockView> implements BaseModel.ModelListener {

    private AccountLockInfoModel infoModel = new AccountLockInfoModel();
    private AccountLockOpenCloseModel openCloseModel;

    /**
     * Both long-lived models report to this presenter from construction onward, before any view is
     * attached.
     */
    public AccountLockPresenter() {
        infoModel.register(this);

        openCloseModel = new AccountLockOpenCloseModel();
        openCloseModel.register(this);
    }

    /**
     * Wires the view's device list to the presenter, so getDeviceListView must already return the
     * list at attach time. Delete-mode changes go back to the view's edit button, and remove and
     * edit requests open the confirm and input dialogs.
     */
    @Override
    public void attachView(AccountLockView view) {
        super.attachView(view);
        getAttachedView().getDeviceListView().setDeviceListViewListener(new AccountLockDeviceListView.DeviceListListener() {
            @Override
            public void onDeleteModeChanged(boolean isDeleting) {
                getAttachedView().updateEditButton(isDeleting);
            }

            @Override
            public void onDeviceRemove(AccountDeviceBean device) {
                confirmDeleteDevice(device);
            }

            @Override
            public void onDeviceEdit(AccountDeviceBean device) {
                editDeviceName(device);
            }
        });
    }

    private void showLoadingDialog() {
        LoadingDialogManager.showLoading(getAttachedView().getActivity(), "");
    }

    private void dismissLoadingDialog() {
        LoadingDialogManager.dismissLoading();
    }

    /**
     * Unlike refreshLockInfo it does not check for a detached view, so it must only be called
     * while a view is attached, as the activity does from loadData.
     */
    public void loadLockInfo() {
        getAttachedView().showLoading();
        infoModel.load();
    }

    /**
     * Reached from the user-info listener, which may fire when no view is attached; in that case
     * nothing is loaded.
     */
    public void refreshLockInfo(){
        AccountLockView view = getAttachedView();
        if (view == null) return;
        view.showLoading();
        infoModel.refresh();
    }

    public void enableLock() {
        openCloseModel.enableLock();
    }

    public void disableLock() {
        openCloseModel.disableLock();
    }

    /**
     * Asks for confirmation first. Only on confirm is a loading dialog shown and a fresh delete
     * model created and given the device, with its result arriving in onLoadFinish. Cancel does
     * nothing.
     */
    public void confirmDeleteDevice(AccountDeviceBean device) {
        DialogHelper.showOptionDialog(getAttachedView().getActivity(), "", BaseApplication.getFormattedString(R.string.GRZX_Secure_Set_68_1010), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                showLoadingDialog();
                //删除设备
                AccountLockDeleteModel model = new AccountLockDeleteModel();
                model.register(AccountLockPresenter.this);
                model.setDevice(device);
            }

            @Override
            public void onCancel() {

            }
        }, true);
    }

    /**
     * Opens an input prefilled with the current name. An empty answer only shows a hint toast and
     * sends nothing; otherwise a fresh edit model gets the device and the new alias while a
     * loading dialog is shown.
     */
    public void editDeviceName(AccountDeviceBean device) {
        DialogHelper.showInputDialog(getAttachedView().getActivity(), BaseApplication.getFormattedString(R.string.GRZX_Secure_Set_68_1011), device.dname, new DialogHelper.InputResultListener() {
            @Override
            public void onResult(String content) {
                if (CollectionUtils.isEmpty(content)) {
                    ToastHelper.showToast(BaseApplication.getFormattedString(R.string.Android_account_lock_item_edit_temp_tips));
                } else {
                    showLoadingDialog();
                    //更改设备名
                    AccountLockEditModel model = new AccountLockEditModel();
                    model.register(AccountLockPresenter.this);
                    model.setDeviceAndAlias(device, content);
                }
            }
        });
    }

    @Override
    public void onLoadFinish(BaseModel m, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // The long-lived models are matched by identity and the per-request ones by type.
        // Throughout this code, code 1 means success.
        if (infoModel == m) {
            handleLockInfoResult(code, msg);
        } else if (openCloseModel == m) {
            handleOpenCloseResult(code, msg);
        } else if (m instanceof AccountLockDeleteModel) {
            // Both per-request branches close the loading dialog first. On success they update the
            // list in place, removing the device or setting its new name; on any other code they
            // show the generic failure toast.
            dismissLoadingDialog();
            if (code == 1) {
                if (getAttachedView() != null && getAttachedView().getDeviceListView() != null) {
                    getAttachedView().getDeviceListView().removeDevice(((AccountLockDeleteModel) m).getDevice());
                }
            } else {
                ToastHelper.showToast(BaseApplication.getFormattedString(R.string.Android_account_lock_submit_failed));
            }
        } else if (m instanceof AccountLockEditModel) {
            dismissLoadingDialog();
            if (code == 1) {
                if (getAttachedView() != null && getAttachedView().getDeviceListView() != null) {
                    getAttachedView().getDeviceListView().updateDeviceName(((AccountLockEditModel) m).getDevice(), ((AccountLockEditModel) m).getDeviceAlias());
                }
            } else {
                ToastHelper.showToast(BaseApplication.getFormattedString(R.string.Android_account_lock_submit_failed));
            }
        }
    }

    /**
     * Handles enable and disable results, which need an activity for dialogs, so it does nothing
     * with no view attached. Success shows the lock info the model returned, which also moves the
     * switch. Failures are checked in order: the unbound-phone error code offers a dialog leading
     * to the bind-phone page, then any server message is shown in a dialog, and with no message a
     * generic failure toast appears.
     */
    private void handleOpenCloseResult(int type, String msg) {
        Activity activity = getAttachedView() == null ? null : getAttachedView().getActivity();
        if(activity == null) return;
        if (type == 1) {
            if (openCloseModel.getLockInfo() != null && getAttachedView() != null) {
                getAttachedView().showLockInfo(openCloseModel.getLockInfo());
            }
        } else if ("user.openflag.unbindphone.error".equals(openCloseModel.getErrorCode())) {
            DialogHelper.showDialogWithResult(getAttachedView().getActivity(), "", openCloseModel.getMessage(), BaseApplication.getFormattedString(R.string.Android_account_lock_bind_ok), new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Legacy CN builds pass the device list view as an extra argument to the jump;
                    // other builds jump from the activity alone.
                    if (BaseApplication.instance.isCnLegacy()) {
                        JumpRouter.jump(getAttachedView().getDeviceListView(), activity, ActionCollection.bindPhoneUrl());
                    } else {
                        JumpRouter.jump(activity, ActionCollection.bindPhoneUrl());
                    }
                }

                @Override
                public void onCancel() {

                }
            }, true);
        } else if (!TextUtils.isEmpty(openCloseModel.getMessage())) {
            if (getAttachedView() != null) {
                DialogHelper.showSimpleDialog(activity, "", openCloseModel.getMessage());
            } else {
                ToastHelper.showToast(openCloseModel.getMessage());
            }
        } else {
            ToastHelper.showToast(BaseApplication.getFormattedString(R.string.Android_account_lock_submit_failed));
        }
    }

    /**
     * Success ends loading and hands the model's lock info to the view; any other code goes to the
     * view's showError with the code and message.
     */
    private void handleLockInfoResult(int type, String msg) {
        if(getAttachedView() == null) return;
        if (type == 1) {
            getAttachedView().finishLoading();
            if(getAttachedView() != null)
                getAttachedView().showLockInfo(infoModel.getLockInfo());
        } else {
            getAttachedView().showError(type, msg);
        }
    }

    /**
     * Contract the activity implements. getActivity supplies the context for dialogs, and
     * getDeviceListView supplies the list the presenter listens to and updates.
     */
    public interface AccountLockView {
        void showLoading();

        void showError(int code, String msg);

        void finishLoading();

        Activity getActivity();

        void updateEditButton(boolean isEditing);

        void showLockInfo(AccountLockQueryResponse locInfo);

        AccountLockDeviceListView getDeviceListView();
    }
}
