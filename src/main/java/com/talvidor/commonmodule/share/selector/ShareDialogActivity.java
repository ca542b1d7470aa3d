/*
 * Shows a full-screen share sheet. It previews a chart image from the app cache directory and
 * lists share channels in a grid under it. Tapping the first channel saves the image to the device
 * gallery, and below Android 11 it first asks for storage permission. Tapping any other channel
 * hands the image to ShareManager and closes the sheet. The bitmap field feeds the preview, the
 * share parameter and every save, and is recycled in onDestroy. A ShareEvent posted on the
 * EventBus rebuilds the content by running setupContent again.
 */
package com.talvidor.commonmodule.share.selector;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamImage;
import com.talvidor.commonmodule.share.event.ShareEvent;
import com.talvidor.commonmodule.share.manager.ShareManager;
import com.talvidor.commonmodule.share.image.ImageSaver;
import com.talvidor.commonmodule.utils.PermissionUtils;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SafeConfigActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ImageFileUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShareDialogActivity extends SafeConfigActivity {

    private ImageView imageView;
    private RecyclerView recyclerView;
    /**
     * Set in setupContent and read by every save. Stays null if the cached file cannot be loaded,
     * and is recycled and nulled in onDestroy.
     */
    private Bitmap bitmap;

    /**
     * The launch flag together with overridePendingTransition(0, 0) keeps any enter animation from
     * playing.
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity, ShareDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while setting the navigation bar colour is only printed, so creation carries
        // on.
        try {
            getWindow().setNavigationBarColor(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        // Both registrations are undone in onDestroy. The EventBus registration is what lets
        // onEvent receive ShareEvent.
        BaseApplication.instance.addPlainActivity(this);
        EventBus.getDefault().register(this);
        setupContent();
    }

    private void setupContent(){
        // Only landscape and portrait pick a layout. Landscape also sets isHorizontal, which later
        // decides the column count.
        boolean isHorizontal = false;
        Configuration configuration = getResources().getConfiguration();
        Log.i("ShareDialogActivity","onCreate: " + configuration.orientation);
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.layout_share_dialog_horizontal);
            isHorizontal = true;
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.layout_share_dialog);
            isHorizontal = false;
        }

        imageView = findViewById(R.id.iv_share_imgae);
        recyclerView = findViewById(R.id.recycler_view);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The same preference count themes the grid and the dialogs: 0 picks the dark colour, 2
        // the black one, and any other value the light one.
        int theme = ServiceRegistry.getInstance().getService(PreferenceService.class).getCount();
        if (theme == 0) {
            recyclerView.setBackgroundResource(com.talvidor.resource.R.color.c626_dark);
        } else if (theme == 2) {
            recyclerView.setBackgroundResource(com.talvidor.resource.R.color.c626_black);
        } else {
            recyclerView.setBackgroundResource(com.talvidor.resource.R.color.c626_light);
        }

        // The sheet depends on a JPEG already written to the cache directory. If that file cannot
        // be decoded, the activity finishes before showing anything.
        bitmap = ImageSaver.loadBitmap(getCacheDir().getAbsolutePath() + File.separator + "share_us_chart.jpg");
        if (bitmap == null){
            finish();
            return;
        }

        imageView.setImageBitmap(bitmap);
        ShareParamImage shareParamImage = new ShareParamImage();
        shareParamImage.setImage(new ShareImage(bitmap));

        ShareManager shareManager = ShareManager.create(this, null);
        // Portrait uses 4 columns, so 6 items wrap into two rows. Landscape gives each share item
        // its own column, so 5 items give 5 columns in a single row.
        int columns = 4;
        if (isHorizontal){
            columns = shareManager.getShareItems().size();
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, columns, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ShareChannelAdapter shareChannelAdapter = new ShareChannelAdapter(recyclerView, shareManager.getShareItems());
        recyclerView.setAdapter(shareChannelAdapter);
        shareChannelAdapter.setOnItemClickListener(new LoadMoreRecyclerAdapter.OnItemClickListener<ShareItem>() {
            @Override
            public void onItemClick(View view, ShareItem o, int position) {
                // 第一项为保存到相册
                if (position==0){
                    // Saving leaves the sheet open, whereas sharing closes it.
                    saveToGallery();
                    return;
                }
                // Passes the ShareParamImage built above, which wraps the same bitmap, then closes
                // with no exit animation.
                shareManager.share(o, shareParamImage);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // A tap on the content layout dismisses the sheet the same way the Back button does.
        findViewById(R.id.share_content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    // 1.保存图片

    private void saveToGallery() {
        String SDCard = Environment.getExternalStorageState();
        // Saving stops with a toast unless external storage reports MEDIA_MOUNTED.
        if (!SDCard.equals(Environment.MEDIA_MOUNTED)) {
            ToastHelper.showToast(getString(R.string.Android_please_put_sdcard));
            return;
        }

        // From Android 11 the save goes ahead without a runtime request. Below that,
        // WRITE_EXTERNAL_STORAGE is requested with code 1001, and onRequestPermissionsResult
        // matches that code.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            saveBitmap(bitmap);
        } else {
            requestStoragePermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
                @Override
                public void granted() {
                    saveBitmap(bitmap);
                }
          }, getString(R.string.Android_please_grant_storage_permission), 1001);
        }

    }

    private void saveBitmap(Bitmap bitmap) {
        // The file name is pic_ followed by the current milliseconds and .jpg. Two saves in the
        // same millisecond would produce the same name.
        String fileName = "pic_" + System.currentTimeMillis() + ".jpg";
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

                // The target path is DCIM/Camera for two specific brand strings and DCIM for every
                // other brand. The first brand is compared case-sensitively, the second ignoring
                // case.
                String filePath = "";
                if (Build.BRAND.equals("xiaomi")) { // 小米手机
                    filePath = Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/"+fileName;
                } else if(Build.BRAND.equalsIgnoreCase("Huawei")){
                    //华为手机
                    filePath = Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/"+fileName;
                } else {
                    //其他手机
                    filePath = Environment.getExternalStorageDirectory().getPath()+"/DCIM/"+fileName;
                }
                // ImageFileUtils performs the write and returns the path it used. That returned
                // path, not filePath, is the one handed to the media scanner.
                String path = ImageFileUtils.saveBitmapToGallery(this, filePath, bitmap);
                File sdkFile = new File(path);
                MediaScannerConnection.scanFile(ShareDialogActivity.this, new String[]{sdkFile.getAbsolutePath()}, null, null);
            } else {
                // Below Android 10 the file goes into a savePic folder at the storage root. The
                // folder and the file are created first when they do not exist.
                File appDir = new File(Environment.getExternalStorageDirectory(), "savePic");
                if (!appDir.exists()) {
                    appDir.mkdir();
                }
                File file = new File(appDir, fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                // After writing the file, the bitmap is also inserted into MediaStore under the
                // same name, and the file is scanned so it shows up in the gallery.
                ImageSaver.saveBitmap(bitmap, file.getAbsolutePath());
                // 保存图片后插入系统图库并扫描文件
                MediaStore.Images.Media.insertImage(ShareDialogActivity.this.getContentResolver(),
                    bitmap, fileName, null);
                MediaScannerConnection.scanFile(ShareDialogActivity.this, new String[]{file.getAbsolutePath()}, null, null);
            }
            // The success toast is posted on the image view 300 ms later.
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showToast(getResources().getString(R.string.Android_save_pic_success));
                }
            }, 300);
        } catch (Exception e) {

            // An exception from either branch is logged and reported with a failure toast, which
            // is also delayed by 300 ms.
            Logger2.error("ShareDialogActivity", e);
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showToast(getResources().getString(R.string.Android_save_pic_failed));
                }
            }, 300);
        }
    }

    /**
     * A runtime check runs only on API 23 to 29. Outside that range callback.granted() runs at
     * once. Inside it, the callback runs only if every permission is already held. If any missing
     * permission should show a rationale, a dialog offers to open the app's settings page.
     * Otherwise the missing permissions are requested, and the outcome arrives in the activity's
     * onRequestPermissionsResult instead of the callback.
     */
    public static void requestStoragePermission(Activity activity , String[] permissions, PermissionUtils.PermissionCallback callback, String alertMsg, int requestCode) {
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
            List<String> notGrantedPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (PermissionChecker.checkPermission(activity,permission,android.os.Process.myPid(),android.os.Process.myUid(),activity.getPackageName()) != PermissionChecker.PERMISSION_GRANTED) {
                    notGrantedPermissions.add(permission);
                }
            }
            if (notGrantedPermissions.isEmpty()) {
                callback.granted();
                return;
            }

            boolean showRationale = false;
            // One missing permission that needs a rationale is enough to show the dialog instead
            // of the system prompt.
            for (String permission : notGrantedPermissions) {
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    showRationale = true;
                    break;
                }
            }
            if (showRationale) {
                showAlertDialog(activity, alertMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // FLAG_ACTIVITY_NEW_TASK is added and the package-scheme URI targets this
                        // app's details page in system settings.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                });
            } else {
                // Only the permissions found missing above are requested, under the caller's
                // requestCode.
                ActivityCompat.requestPermissions(activity,
                    notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]), requestCode);
            }
        } else {
            callback.granted();
        }
    }

    /**
     * The dialog style follows the theme count the same way as the grid background. The title is
     * empty, the negative button simply dismisses, and the positive button runs the supplied
     * listener.
     */
    public static void showAlertDialog(Activity activity, String alertMsg, DialogInterface.OnClickListener onClickListener) {
        int theme = ServiceRegistry.getInstance().getService(PreferenceService.class).getCount();
        AlertDialog.Builder builder;
        if (theme == 0) {
            builder = new AlertDialog.Builder(activity, com.talvidor.core.R.style.CommonDialogStyleDark);
        } else if (theme == 2) {
            builder = new AlertDialog.Builder(activity, com.talvidor.core.R.style.CommonDialogStyleBlack);
        } else {
            builder = new AlertDialog.Builder(activity, com.talvidor.core.R.style.CommonDialogStyleLight);
        }
        DialogHelper.bindKeyListener(builder);

        builder.setTitle("");
        builder.setMessage(alertMsg);
        builder.setNegativeButton(R.string.Operate_Button_Prs_1003, null);
        builder.setPositiveButton(R.string.Operate_Button_Prs_1007, onClickListener);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Text sizes are adjusted only after show(), once the dialog's views exist.
        DialogHelper.adjustTextSizes(alertDialog);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1001 from saveToGallery is handled. Only the first result is checked, because
        // that request asks for a single permission.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveBitmap(bitmap);
            } else {
                // A denial or an empty result shows the same dialog, whose positive button opens
                // this app's settings page.
                showAlertDialog(this, getString(R.string.Android_please_grant_storage_permission), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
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

    @Override
    public void onBackPressed() {
        // Back closes the sheet without the exit animation, matching the other dismiss paths.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.instance.removePlainActivity(this);
        EventBus.getDefault().unregister(this);
        // The bitmap is recycled to free its pixels and then nulled, so it is not used after being
        // recycled.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Subscribe
    public void onEvent(ShareEvent event) {
        // Runs setupContent again, which picks the layout for the current orientation, reloads the
        // cached image into the bitmap field and rebuilds the channel grid.
        setupContent();
    }
}
