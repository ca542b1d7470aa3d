/*
 * A lazily created singleton that checks for a new app version through UpdateModel and drives the
 * apk download and install. registerListener creates the model once, registers modelListener and
 * loads it; when loading ends, the weakly held UpdateListener receives hasNewVersion.
 * downloadUpdate reads the loaded UpdateBean, so a model must have finished loading first. The
 * DownloadTask callbacks update the progress notification, show error or completion notifications,
 * and call installApk on completion. Retry from the error notification goes back through
 * downloadUpdate.
 */
package com.talvidor.accountmodule.update.download;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.update.UpdateUtils;
import com.talvidor.accountmodule.update.model.UpdateModel;
import com.talvidor.commonmodule.download.DownloadHelper;
import com.talvidor.commonmodule.download.notification.DownloadCompleteNotification;
import com.talvidor.commonmodule.download.notification.DownloadErrorNotification;
import com.talvidor.commonmodule.download.notification.ProgressNotification;
import com.talvidor.commonmodule.networkinterface.actapi.beans.UpdateBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.download.DownloadTask;
import com.talvidor.core.framework.download.entity.DownloadRecord;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.Logger2;

import java.lang.ref.WeakReference;

/**
 *
 * Application Update Manager. Once the update button clicked:
 * <ol>
 * <li>If there is no {@link #downloadTask} or the task is neither downloading nor completed, start a new download
 * task and send a toast</li>
 * 
 * <li>If there is already in the downloading stage, just send a toast to remind user</li>
 * 
 * <li>If the task in {@link #downloadTask} has been completed, start installing</li>
 * </ol>
 *
 */
public class AppUpdateManager {

    /**
     * Created on the first getInstance call and then reused.
     */
    private static AppUpdateManager instance = null;

    /**
     * Null until the first registerListener call, so hasNewVersion returns false and getUpdateBean
     * returns null before then.
     */
    private UpdateModel updateModel;
    private UpdateDownloadHelper downloadHelper;
    /**
     * The task started most recently. Its state picks the branch in downloadUpdate, and it is
     * replaced each time a new download starts.
     */
    private DownloadTask downloadTask;

    /**
     * Holds one listener weakly, so the manager does not keep it alive. Each registerListener call
     * replaces the previous listener.
     */
    private WeakReference<UpdateListener> listenerRef;

    public interface UpdateListener {
        /** get the update result **/
        void onUpdateResult(boolean hasNew);
    }

    private BaseModel.ModelListener modelListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int responseCode, String message, boolean isDataEmpty,
                                 boolean isFirstPage, boolean hasNextPage) {
            // The listener may have been collected, and then the result is dropped.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onUpdateResult(updateModel.hasNewVersion());
            }
        }
    };

    public static AppUpdateManager getInstance() {
        if (null == instance) {
            instance = new AppUpdateManager();
        }
        return instance;
    }

    private DownloadTask.DownloadCallback downloadCallback = new DownloadTask.DownloadCallback() {

        @Override
        public void onProgress(DownloadRecord downloadInfo) {
            // The 100L makes the multiplication long arithmetic before the division. For example,
            // 5,000,000 of 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25 percent.
            int progress = (int)((downloadInfo.getCurrentSize() * 100L) / downloadInfo.getTotalSize());
            updateProgress(progress);
        }

        @Override
        public void onError(DownloadRecord downloadInfo, int reason) {
            Logger2.error("UpdatePresenter", "onError, downloadInfo:" + downloadInfo + ", reason:" + reason);
            // show error message
            DownloadErrorNotification.getInstance().setCallback(errorCallback);
            DownloadErrorNotification.getInstance().showNotification(updateModel.getUpdateBean().appVersion);
            ProgressNotification.getInstance().cancel2();
        }

        @Override
        public void onComplete(DownloadRecord downloadInfo) {
            DownloadCompleteNotification.getInstance().setCallback(completeCallback);
            DownloadCompleteNotification.getInstance().showNotification(updateModel.getUpdateBean().appVersion);
            ProgressNotification.getInstance().cancel2();
            // Installs at once. The completion notification's callback can call installApk again
            // later.
            installApk();
        }
    };

    private DownloadErrorNotification.ErrorCallback errorCallback = new DownloadErrorNotification.ErrorCallback() {

        // Goes through the same checks as a button tap, so a new task starts only when the old one
        // is neither downloading nor completed.
        @Override
        public void onRetry(UpdateBean.AppVersion appVersion) {
            // retry the download
            downloadUpdate();
        }
    };

    private DownloadCompleteNotification.CompleteCallback completeCallback = new DownloadCompleteNotification.CompleteCallback() {

        @Override
        public void onComplete(UpdateBean.AppVersion appVersion) {
            installApk();
        }
    };

    private AppUpdateManager() {
        downloadHelper = new UpdateDownloadHelper();
    }

    public boolean hasNewVersion() {
        return updateModel == null ? false : updateModel.hasNewVersion();
    }

    public UpdateBean getUpdateBean() {
        return updateModel == null ? null : updateModel.getUpdateBean();
    }

    /**
     * A null listener is ignored and no load happens. The model is created and registered only
     * once, but every call with a listener loads it again.
     */
    public void registerListener(UpdateListener listener) {
        if (null != listener) {
            listenerRef = new WeakReference<>(listener);
            if (null == updateModel) {
                updateModel = new UpdateModel();
                updateModel.register(modelListener);
            }
            updateModel.load();
        }
    }

    /**
     * Start update the app
     * 
     */
    public void downloadUpdate() {
        // Expects updateModel to hold a loaded UpdateBean. VersionUpdateActivity closes itself
        // before showing the button when there is none.
        UpdateBean.AppVersion appVersion = updateModel.getUpdateBean().appVersion;
        // A new task starts when there is no task, or when the last one has stopped without
        // completing, for example after an error.
        if (null == downloadTask || (!downloadTask.isDownloading() && !downloadTask.isCompleted())) {
            // download task is null or it is neither downloading nor completed, start a new download
            if (null != appVersion && null != appVersion.downloadUrl) {
                DownloadRecord downloadInfo = UpdateUtils.createDownloadRecord(appVersion.downloadUrl,
                    UpdateUtils.getApkPath(appVersion.version), appVersion.md5);
                // The expected size comes from the server's version info, not from the download.
                downloadInfo.setFileSize(appVersion.size);
                downloadTask = new DownloadTask(downloadInfo, downloadCallback);
                downloadTask.start();
                ToastHelper.showToast(R.string.Android_update_downloading);
                // Shows 0 percent right away, before the first onProgress arrives.
                updateProgress(0);
            } else {
                // No task is started and no toast is shown. The failure only reaches the log.
                Logger2.error("UpdatePresenter", "appversion is null");
            }
        } else if (downloadTask.isDownloading()) {
            ToastHelper.showToast(R.string.Android_update_downloading);
        } else {
            // the download task is completed, install apk
            installApk();
        }
    }

    private void installApk() {
        UpdateBean.AppVersion appVersion = updateModel.getUpdateBean().appVersion;
        if (null != appVersion) {
            // Passes the path from getApkPath for the same version, which is the file the download
            // task wrote. Does nothing when appVersion is null.
            DownloadHelper.startDownload(BaseApplication.instance, UpdateUtils.getApkPath(appVersion.version));
        }
    }

    private void updateProgress(int progress) {
        ProgressNotification.getInstance().showProgress(progress);
    }
}
