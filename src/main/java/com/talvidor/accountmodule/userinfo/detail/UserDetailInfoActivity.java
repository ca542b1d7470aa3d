/*
 * Lets the signed-in user view and change their avatar and nickname. The avatar row opens a
 * chooser with three sources: a built-in avatar from LocalAvatarSelectDialog, an album pick, or a
 * camera shot. The album and camera sources go through ImageCropper, and the camera only starts
 * after camera and then storage permission are granted. Every source ends in saveAndUpload, which
 * writes the bitmap to a cache file, compresses it and sends it through
 * AccountSessionApi.updateUserInfo. A system crop intent path uses a cache copy and an output Uri
 * held in fields that clearTempFiles resets, and the avatarUpdated and nicknameUpdated flags
 * decide whether finish reports RESULT_OK.
 */
package com.talvidor.accountmodule.userinfo.detail;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.network.AccountSessionApi;
import com.talvidor.accountmodule.userinfo.avatar.LocalAvatarSelectDialog;
import com.talvidor.accountmodule.userinfo.UserInfoUtils;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.networkinterface.userapi.beans.User;
import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.commonmodule.utils.PermissionUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.task.BackgroundTask;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.ktx.image.ImageCompressKt;
import com.talvidor.core.ktx.ui.permission.ImagePermissions;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.BitmapUtils;
import com.talvidor.core.utils.FileUtils;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.imagecrop.ImageCropper;

import retrofit2.Call;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;

/**
 * Implements ActivityResultListener so that onResult receives activity results once loadData has
 * registered it; onDestroy unregisters it.
 */
public class UserDetailInfoActivity
        extends BaseActivity
        implements View.OnClickListener, ActivityResultListener {

    /**
     * Request code of the system crop intent started in startCrop; onResult reacts to no other
     * code.
     */
    private static final int CROP_PHOTO_REQUEST_CODE = 2;
    /**
     * Camera permission code; a grant under it leads to a storage request under code 10.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 7;
    /**
     * A grant under this code runs takePhoto; requestStoragePermission always requests with it.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 10;
    /**
     * A grant under this code runs copyUriToCache instead of takePhoto.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE2 = 11;

    private MenuItemView avatarContainer;
    private MenuItemView nicknameContainer;
    private RoundedImageView avatarView;
    private TextView nicknameView;
    /**
     * Target passed as EXTRA_OUTPUT to the crop intent and read back in onResult;
     * prepareCameraOutput creates it only when it is null, and clearTempFiles nulls it so the next
     * crop gets a fresh target.
     */
    private Uri cameraUri;
    /**
     * Source that copyUriToCache copies; it is nulled right after its stream opens, so a second
     * run returns null and starts no crop.
     */
    private Uri pickedUri;
    /**
     * Cache copy of the picked image handed to startCrop. While it is set, prepareCameraOutput
     * uses the file-based output Uri even on Android 10 and above.
     */
    private File cropOutputFile;
    /**
     * Temp JPEG written by saveAndUpload before compression; uploadAvatar deletes it after both
     * success and failure.
     */
    private File cacheFile;

    /**
     * Either flag being true sends back presses straight to finish and makes finish set RESULT_OK.
     */
    private boolean avatarUpdated = false;
    private boolean nicknameUpdated = false;

    /**
     * When something changed, finish is called directly so the overridden finish sets RESULT_OK;
     * otherwise the base class handles the back press.
     */
    @Override
    public void onBackPressed() {
        if (avatarUpdated||nicknameUpdated){
            finish();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getPageName() {
        return "MenuAccountInformation";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_detai_info;
    }

    @Override
    protected void initListeners() {
        // Only view lookups happen here; the click listeners are attached in initObservers, which
        // needs these fields already assigned.
        avatarContainer = findViewById(R.id.avatar_container);
        // The avatar image sits inside the container's extra content view, so it is found there
        // with the common module's id.
        avatarView = avatarContainer.getExtraContentView().findViewById(com.talvidor.commonmodule.R.id.iv_user_avatar);
        nicknameContainer = findViewById(R.id.nickname_container);
        nicknameView = nicknameContainer.getExtraTextView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivityResultListener in loadData, so results stop arriving once the
        // activity is destroyed.
        removeActivityResultListener(this);
    }

    @Override
    protected void initObservers() {
        avatarContainer.setOnClickListener(this);
        nicknameContainer.setOnClickListener(this);
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected void loadData() {
        // Registering here is what lets onResult receive the crop result later.
        addActivityResultListener(this);
        setTitle(getString(R.string.Android_account_info));
        refreshUserInfo();
        // Creates the app-specific avatar directory that prepareCameraOutput uses for its
        // file-based output. getExternalFilesDir returns null when external storage is
        // unavailable, and then nothing is created.
        File localDir = getExternalFilesDir("avatar");
        if (localDir != null) {
            if (!localDir.exists()) {
                localDir.mkdirs();
            }
        }
    }

    /**
     * Fills the avatar and nickname from the current LoginManager session. A non-empty auditAvatar
     * is shown in preference to getHeadUrl. In the JP region the placeholder and error image come
     * from a theme attribute, elsewhere from a fixed drawable, and in both cases one image serves
     * as placeholder and error. A null session leaves the avatar as it is and clears the nickname.
     */
    private void refreshUserInfo() {
        UserInfo userInfo = LoginManager.getInstance().getSession();
        if (userInfo != null) {
            if (userInfo.getExtInfo() != null && !TextUtils.isEmpty(userInfo.getExtInfo().auditAvatar)) {
                //审核中的头像
                if (BaseApplication.instance.isJpRegion()) {
                    Drawable placeholder = ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.person_login_default);
                    ImageLoader.withActivity(this).load(userInfo.getExtInfo().auditAvatar)
                            .placeholder(placeholder).error(placeholder).into(avatarView);
                } else {
                    int placeholder = com.talvidor.resource.R.drawable.ic_person_login;
                    ImageLoader.withActivity(this).load(userInfo.getExtInfo().auditAvatar)
                            .placeholder(placeholder).error(placeholder).into(avatarView);
                }
            } else {
                if (BaseApplication.instance.isJpRegion()) {
                    Drawable placeholder = ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.person_login_default);
                    ImageLoader.withActivity(this).load(userInfo.getHeadUrl())
                            .placeholder(placeholder).error(placeholder).into(avatarView);
                } else {
                    int placeholder = com.talvidor.resource.R.drawable.ic_person_login;
                    ImageLoader.withActivity(this).load(userInfo.getHeadUrl())
                            .placeholder(placeholder).error(placeholder).into(avatarView);
                }
            }
            // A null or empty nickname is shown as an empty string.
            nicknameView.setText(TextUtils.isEmpty(userInfo.getNickname()) ? "" : userInfo.getNickname());
            return;
        }
        nicknameView.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nickname_container) {
            // The dialog is prefilled with the current trimmed nickname and reports the new one
            // through nicknameCallback.
            UserInfoUtils.showChangeNickNameDialog(this, nicknameView.getText().toString().trim(), nicknameCallback);
        } else if (id == R.id.avatar_container) {
            showAvatarDialog();
        }
    }

    /**
     * Only crop results that carry an Intent are handled. The crop intent sets return-data to
     * false and supplies EXTRA_OUTPUT, so the image is read from cameraUri and not from the
     * Intent. decodeUri must run before clearTempFiles, because that call deletes the MediaStore
     * entry and nulls cameraUri.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CROP_PHOTO_REQUEST_CODE && data != null) {
            decodeUri(cameraUri);
            clearTempFiles();
        }
    }

    @Override
    public void finish() {
        clearTempFiles();
        if (cropOutputFile != null) {
            cropOutputFile.delete();
        }
        if (avatarUpdated||nicknameUpdated){
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * Hands onNicknameChanged to the nickname dialog as its callback.
     */
    UserInfoUtils.NickNameCallback nicknameCallback = UserDetailInfoActivity.this::onNicknameChanged;

    private void onNicknameChanged(String nickname) {
        // The flag is set even for an empty nickname, which updateNickname then leaves off the
        // screen.
        nicknameUpdated = true;
        updateNickname(nickname);
    }

    // 更新界面昵称
    private void updateNickname(String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            nicknameView.setText(nickname);
        }
    }

    /**
     * Builds the three-option chooser. The negative button has no listener, so it only closes the
     * dialog. The option listeners are attached after create() so that each one can dismiss the
     * dialog before starting its own flow.
     */
    public void showAvatarDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_headicon_modify, null, false);
        TextView localTv = dialogView.findViewById(R.id.dialog_tv_local);
        TextView albumTv = dialogView.findViewById(R.id.dialog_tv_album);
        TextView cameraTv = dialogView.findViewById(R.id.dialog_tv_cam);
        localTv.setText(R.string.SQ_GEZY_SY_011);
        albumTv.setText(getString(R.string.GRZX_Profile_64_1004));
        cameraTv.setText(getString(R.string.GRZX_Profile_64_1005));
        CommonDialogBuilder builder = new CommonDialogBuilder(this);
        AlertDialog dialog = builder.getBuilder().setTitle(getString(R.string.GRZX_Profile_64_1003))
                .setNegativeButton(R.string.Operate_Button_Prs_1003, null).setView(dialogView)
                .create();
        localTv.setOnClickListener((v) -> onLocalOptionClick(dialog, v));
        albumTv.setOnClickListener((v) -> onAlbumOptionClick(dialog, v));
        cameraTv.setOnClickListener((v) -> onCameraOptionClick(dialog, v));
        dialog.show();
    }

    private void onLocalOptionClick(AlertDialog dialog, View v) {
        dialog.dismiss();
        showLocalAvatarDialog();
    }

    private void onAlbumOptionClick(AlertDialog dialog, View v) {
        dialog.dismiss();
        openAlbum();
    }

    private void onCameraOptionClick(AlertDialog dialog, View v) {
        dialog.dismiss();
        // The camera is requested under code 7 with its own rationale text. On a grant the
        // callback chains into requestStoragePermission, so takePhoto waits for both permissions.
        PermissionUtils.requestPermission(this, Manifest.permission.CAMERA,
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void granted() {
                        requestStoragePermission(() -> takePhoto());
                    }
                },
                getString(R.string.Android_please_grant_camera_permission),
                CAMERA_PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted camera permission then asks for storage permission (code 10), and takePhoto
        // runs only after both are granted.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // grantResults is empty when the request was cancelled, so the length check treats
            // that case as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission(() -> takePhoto());
            } else {
                PermissionUtils.showPermissionDeniedDialog(this,
                        getString(R.string.Android_please_grant_camera_permission),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The denial dialog's button opens this app's system details
                                // screen, identified by a package: Uri, where the permission can
                                // be granted by hand; NEW_TASK starts it as a separate task.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
            }
        } else if (requestCode == STORAGE_PERMISSION_REQUEST_CODE || requestCode == STORAGE_PERMISSION_REQUEST_CODE2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
                    takePhoto();
                } else {
                    copyUriToCache();
                }
            } else {
                PermissionUtils.showPermissionDeniedDialog(this,
                        getString(R.string.Android_please_grant_storage_permission),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same settings shortcut as in the camera branch, shown with the
                                // storage message.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
            }
        }
    }

    /**
     * Always uses code 10, so a grant reported through onRequestPermissionsResult ends in
     * takePhoto.
     */
    public void requestStoragePermission(PermissionUtils.PermissionCallback callback) {
        requestPermission(callback, STORAGE_PERMISSION_REQUEST_CODE);
    }

    /**
     * Asks for every permission from ImagePermissions.permissions() in one request, showing the
     * storage rationale text, under the caller's code.
     */
    public void requestPermission(PermissionUtils.PermissionCallback callback, int requestCode) {
        PermissionUtils.requestPermissions(this,
                ImagePermissions.permissions(),
                callback, getString(R.string.Android_please_grant_storage_permission), requestCode);
    }

    // 拍照
    private void takePhoto() {
        // ImageCropper handles the capture and the crop; this call passes true and openAlbum
        // passes false. A non-null Uri is decoded and uploaded, otherwise the returned message is
        // shown as a toast. The lambda returns null because it implements a Kotlin function
        // returning Unit.
        ImageCropper.startImageCrop(this, true, (uri, message) -> {
            if (uri != null) {
                decodeUri(uri);
            } else {
                ToastHelper.showToast(message);
            }
            return null;
        });
    }

    private void showLocalAvatarDialog() {
        // A bitmap chosen here goes to saveAndUpload directly, without any crop or decode step.
        LocalAvatarSelectDialog dialog = new LocalAvatarSelectDialog();
        dialog.setListener(UserDetailInfoActivity.this::onAvatarSelected);
        dialog.show(UserDetailInfoActivity.this.getSupportFragmentManager());
    }

    // 本地头像
    private void onAvatarSelected(Bitmap bitmap) {
        saveAndUpload(this, bitmap);
    }

    // 相册相关，打开相册
    private void openAlbum() {
        // Result handling is the same as in takePhoto; only the boolean passed to ImageCropper
        // differs.
        ImageCropper.startImageCrop(this, false, (uri, message) -> {
            if (uri != null) {
                decodeUri(uri);
            } else {
                ToastHelper.showToast(message);
            }
            return null;
        });
    }

    // 准备裁剪输出的Uri
    private void prepareCameraOutput() {
        // An existing cameraUri is reused, so the output target stays the same until
        // clearTempFiles nulls it. On Android 10 and above with no cropOutputFile, a MediaStore
        // image row is inserted whose name is a yyyyMMdd_HHmmss timestamp plus a fixed suffix.
        // Every other case, including Android 10 and above while cropOutputFile is set, points at
        // a fixed file in the avatar directory.
        if (cameraUri != null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cropOutputFile == null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
            String timeStamp = dateFormat.format(new Date());
            String imageFileName = timeStamp + "stocks_faceImage_temp.jpg";
            ContentValues cameraValues = new ContentValues();
            cameraValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName);
            cameraValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cameraValues);
        } else {
            // The file name never changes, so each crop overwrites the previous output in that
            // directory.
            cameraUri = Uri.fromFile(new File(getExternalFilesDir("avatar") + "/", "stocks_faceImage_temp.jpg"));
        }
    }

    // 将选中的图片复制到缓存文件后再裁剪
    private void copyUriToCache() {
        // Earlier temp files are cleared first, since cropOutputFile is about to be replaced. The
        // copy runs in a BackgroundTask, and onPostExecute starts the crop with the returned file.
        clearTempFiles();
        TaskExecutor.execute(new BackgroundTask<File>() {
            @Override
            public File doInBackground() {
                FileOutputStream fileOutputStream = null;
                InputStream inputStream = null;
                // With no picked Uri the task yields null and onPostExecute starts no crop.
                if (pickedUri == null) {
                    return null;
                }
                try {
                    // createTempFile puts a unique number between the prefix and the suffix, so
                    // each copy gets its own cache file. The field is also read by
                    // prepareCameraOutput and clearTempFiles.
                    cropOutputFile = File.createTempFile("prefix", ".jpg", getCacheDir());
                    fileOutputStream = new FileOutputStream(cropOutputFile);
                    inputStream = getContentResolver().openInputStream(pickedUri);
                    pickedUri = null;
                    int read = 0;
                    // Copies in 4096-byte chunks until read returns -1.
                    byte[] bytes = new byte[4096];
                    while ((read = inputStream.read(bytes)) != -1) {
                        fileOutputStream.write(bytes, 0, read);
                    }
                    fileOutputStream.flush();
                    return cropOutputFile;
                } catch (IOException ignored) {
                } finally {
                    // Both streams are closed whatever the outcome, and a failure while closing is
                    // only logged.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached only after an IOException; the partly written cropOutputFile is left for
                // the next clearTempFiles or for finish.
                return null;
            }

            @Override
            public void onPostExecute(File file) {
                // A null file starts nothing, and any exception from startCrop is only logged, so
                // a failed crop launch gives no message to the user.
                if (file != null) {
                    try {
                        startCrop(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // 删除暂存的文件
    private void clearTempFiles() {
        // Above Android 9, and unless the A/B flag is off (it defaults to true), the MediaStore
        // entry behind cameraUri is deleted; any exception from that delete is only logged.
        // Afterwards cameraUri is always nulled and cropOutputFile deleted, so the next
        // prepareCameraOutput builds a new target.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && ABTestManager.getInstance().getBoolean("app.enable.fix.android.camera.crop.key", true)) {
            try {
                getContentResolver().delete(cameraUri, "", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cameraUri = null;
        if (cropOutputFile != null) {
            cropOutputFile.delete();
            cropOutputFile = null;
        }
    }

    // 开始裁剪
    public void startCrop(File file) {
        if ((file != null) && file.exists()) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                intent.setDataAndType(fileUri, "image/*");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "image/*");
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("crop", "true");//设置要裁剪
            intent.putExtra("aspectX", 1);// aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);//黑边
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            // Has to run before EXTRA_OUTPUT is set, so the intent carries the same cameraUri that
            // onResult decodes afterwards.
            prepareCameraOutput();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("return-data", false);//是否将数据保留在Bitmap中返回
            startActivityForResult(intent, CROP_PHOTO_REQUEST_CODE);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    // 解码Uri，将Bitmap转换成File后上传
    protected void decodeUri(Uri picUri) {
        // Opens picUri through the content resolver, decodes it into a bitmap and passes that to
        // saveAndUpload; try-with-resources closes the stream. A FileNotFoundException shows the
        // upload error toast, while any other IOException is only logged.
        try {
            try (InputStream inputStream = getContentResolver().openInputStream(picUri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                saveAndUpload(this, bitmap);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastHelper.showToast(getString(R.string.Android_head_icon_upload_err));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 保存图片并上传
    protected void saveAndUpload(Context context, Bitmap bitmap) {
        // If the temp file cannot be created, cacheFile becomes null and the error toast is shown.
        // The upload starts only when saveBitmapToFile returns a path. The loading dialog opens
        // before compression, and compressImageView hands the compressed file to uploadAvatar
        // together with the original bitmap for display.
        try {
            cacheFile = File.createTempFile("prefix", ".jpg", context.getCacheDir());
        } catch (IOException e) {
            cacheFile = null;
            ToastHelper.showToast(getString(R.string.Android_head_icon_upload_err));
        }
        File filePath = BitmapUtils.saveBitmapToFile(context, bitmap, cacheFile);
        if (filePath != null) {
            showUploadingDialog();
            ImageCompressKt.compressImageView(filePath, it -> {
                return uploadAvatar(it, bitmap);
            });
        }
    }

    private void showUploadingDialog() {
        LoadingDialogManager.showLoading(this,
                getResources().getString(R.string.Android_head_icon_uploading));
    }

    /**
     * Passes null as the first argument and the compressed file as the second. On success it marks
     * avatarUpdated, shows the local bitmap, deletes the compressed file, cacheFile and
     * cropOutputFile, and closes the loading dialog. On failure only cacheFile is deleted before
     * the dialog closes and the error toast is shown. It returns null to satisfy the Kotlin Unit
     * return type.
     */
    private Unit uploadAvatar(File file, Bitmap bitmap) {
        AccountSessionApi.updateUserInfo(null, file, new NetworkCallback<User>() {
            @Override
            public void onSuccess(Call<User> call, User body) {
                avatarUpdated = true;
                avatarView.setImageBitmap(bitmap);
                ToastHelper.showToast(getString(R.string.GRZX_Profile_64_1006));
                if (file != null) {
                    FileUtils.deleteFile(file);
                }
                if (cacheFile != null) {
                    cacheFile.delete();
                }
                if (cropOutputFile != null) {
                    cropOutputFile.delete();
                }
                dismissUploadingDialog();
                LoginManager.getInstance().logout();
            }

            @Override
            public void onFailure(NetworkError error) {
                if (cacheFile != null) {
                    cacheFile.delete();
                }
                dismissUploadingDialog();
                ToastHelper.showToast(getString(R.string.Android_head_icon_upload_err));
            }
        });
        return null;
    }

    private void dismissUploadingDialog() {
        LoadingDialogManager.dismissLoading();
    }
}
