/*
 * Shows a group avatar as a square on a black background and, once the view model says the avatar
 * can be changed, offers a menu entry that leads through camera or gallery, cropping, compression
 * and upload. Control runs from the menu click through the select dialog, a permission check and a
 * picker launcher to startCropUri. If the direct crop cannot start, the picked image is copied to
 * a cache file in the background and cropped from there. The cropped image is then decoded and
 * written to a temp JPEG for uploadAvatar, and the uploadResult observer calls updateAvatarUrl.
 * The avatarUrlResult observer then reloads the image, turns editing off and sets the activity
 * result. editMode drives the menu and the report extras, and cacheFile and captureFile are temp
 * files that clearTempFiles removes after upload, on errors and in onDestroy.
 */
package com.talvidor.group.groupcontrol.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.observeSafe
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.facebook.FacebookSdk
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.imageloader.withCallbacks
import com.talvidor.commonmodule.utils.AppSettingsUtils
import com.talvidor.core.databinding.AppTitleLayoutBinding
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.task.BackgroundTask
import com.talvidor.core.framework.task.TaskExecutor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.ui.permission.ImagePermissions
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.permission.hasAllPermissions
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
import com.talvidor.core.ktx.permission.requestPermissions
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.BitmapUtils
import com.talvidor.core.utils.FileUtils
import com.talvidor.core.utils.ImageFileUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentImagePreviewLayoutBinding
import com.talvidor.group.groupcontrol.dialogs.show as showAvatarSelectDialog
import com.talvidor.group.groupcontrol.image.CropFileContract
import com.talvidor.group.groupcontrol.image.CropUriContract
import com.talvidor.group.groupcontrol.image.PickImageContract
import com.talvidor.group.groupcontrol.image.TakePictureContract
import com.talvidor.group.groupcontrol.viewmodels.GroupAvatarViewModel
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min

/**
 * binding, viewModel, loadingLayout and contentBinding are used here without being declared, so
 * they come from AppBaseFragment.
 */
class ImagePreviewFragment : AppBaseFragment<FragmentImagePreviewLayoutBinding, GroupAvatarViewModel>() {

    companion object {
        /**
         * Intent extra key under which the avatarUrlResult observer returns the saved avatar URL
         * to the host activity.
         */
        const val RESULT_AVATAR_URL = "result_avatar_url"
    }

    /**
     * imageUrl is read in setupPreview and groupUuid when the view model is created, so both must
     * be assigned before the view is created.
     */
    var imageUrl: String? = null
    var groupUuid: String? = null

    //群群头像加载成功之后的drawable
    private var avatarDrawable: Drawable? = null
    // 压缩后待上传的缓存文件
    private var cacheFile: File? = null
    // 从uri复制出的缓存文件
    private var captureFile: File? = null
    // 待复制到缓存文件的图片uri
    private var fileUri: Uri? = null

    // 头像是否可修改：-1 未知，0 不可修改，1 可修改
    private var editMode = -1
    /**
     * Cleared by reportPageOnce after the first successful report, so later changeResult updates
     * do not report the page again.
     */
    private var shouldReport = true
    /**
     * The lazy delegate makes the title layout inflate only once; its status bar spacer is then
     * resized to the real status bar height.
     */
    private val avatarBarBinding by lazy {
        AppTitleLayoutBinding.bind(binding.avatarTitleLayout.inflate()).apply {
            val height = appStatusBar.layoutParams
            height.height = statusBarHeight()
            appStatusBar.layoutParams = height
        }
    }

    override fun getCustomViewModel() = createViewModel()

    /**
     * An empty string stands in for a null groupUuid, so the view model always receives a non-null
     * id.
     */
    override fun createViewModel(): GroupAvatarViewModel = getViewModel(GroupAvatarViewModel::class.java, "") {
        GroupAvatarViewModel(groupUuid ?: "")
    }

    override fun getPageName(): String {
        return "CommunityGroupAvatarChange"
    }

    override fun isReverseReport(): Boolean {
        return true
    }

    /**
     * groupId is always included, and changeButton only once editMode is known: editMode 1 adds
     * changeButton=true, 0 adds false, and -1 leaves the key out.
     */
    override fun getReportExtra(): String {
        val reportParams: ReportParams = ReportParams.from("groupId", groupUuid)
        if (editMode != -1) {
            reportParams.addKeyMap("changeButton", editMode == 1)
        }
        return reportParams.create()
    }

    /**
     * A shimmer is shown when a loading layout resource is given, otherwise the text message;
     * showMask also hides the whole avatar area until showContent restores it.
     */
    override fun showLoading(msg: CharSequence?, showMask: Boolean) {
        if (getLoadingResId() != -1) {
            loadingLayout.showShimmer(getLoadingResId())
        } else {
            loadingLayout.showLoadingText(msg)
        }
        if (showMask) {
            binding.avatarRootLayout.visibility = View.GONE
        }
    }

    override fun showContent() {
        loadingLayout.hideAll()
        binding.avatarRootLayout.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.apply {
            // The inherited background is cleared before black is set so the preview sits on plain
            // black.
            contentBinding.root.background = null
            contentBinding.root.setBackgroundColor(Color.BLACK)
        }
        setupPreview()
    }

    override fun isTitleBarVisible() = false

    private fun setupPreview() {
        avatarBarBinding.appActionBar.visibility = View.VISIBLE
        context?.also {
            val homeDrawable = AppCompatResources.getDrawable(it, R.drawable.ic_vector_nav_back_dark)
            avatarBarBinding.appActionBar.appBackImg.setColorFilter(Color.parseColor("#F8F8F8"))
            avatarBarBinding.appActionBar.appBackImg.setImageDrawable(homeDrawable)
        }
        binding.fragmentImagePreviewIv.also {
            var lp = it.layoutParams
            // The side is the smaller screen dimension, so on a 1080x2340 portrait screen the
            // image becomes 1080x1080 and still fits after rotation.
            lp.width = min(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
            lp.height = lp.width
            it.layoutParams = lp
            it.loadImage(
                imageUrl ?: "",
                ThemeUtils.resolveThemeResourceId(context, com.talvidor.resource.R.attr.image_load_default_bg)
            ) {
                // The loaded drawable is kept so a later reload of the new avatar can use it as
                // placeholder and error drawable instead of an empty view.
                withCallbacks(success = { d, _, _, _, _ ->
                    avatarDrawable = d
                    binding.fragmentImagePreviewIv.visibility = View.VISIBLE
                    binding.fragmentImagePreviewPb.visibility = View.GONE
                    false
                })
            }
        }
        // editMode is still -1 here, so the menu text stays hidden until loadIdentity answers
        // through changeResult.
        updateMenu()
        requestIdentity()
    }

    private fun requestIdentity() {
        viewModel.loadIdentity()
    }

    override fun observePageState() {
        super.observePageState()
        // editMode becomes 1 or 0 from the view model's answer; the page is reported only after
        // this, so the report extras carry changeButton.
        viewModel.changeResult.observeSafe(viewLifecycleOwner) { hasNewAvatar ->
            editMode = if (hasNewAvatar) 1 else 0
            updateMenu()
            reportPageOnce()
        }
        // A non-empty value is the uploaded file's URL: the temp files are deleted and the URL is
        // saved to the group, and the callback reports a false change result, hides loading and
        // shows the message. An empty value only hides loading.
        viewModel.uploadResult.observe(viewLifecycleOwner) { data ->
            if (data.isNotEmpty()) {
                clearTempFiles()
                groupUuid?.apply {
                    viewModel.updateAvatarUrl(this, data) { code, msg ->
                        viewModel.reportChangeResult(false)
                        dismissLoading()
                        ToastHelper.showToast(msg)
                    }
                }
            } else {
                dismissLoading()
            }
        }
        // Runs once the new URL is stored: it confirms with a toast, shows the new image, turns
        // editing off and hands the URL back through the activity result.
        viewModel.avatarUrlResult.observeSafe(viewLifecycleOwner) {
            ToastHelper.showToast(getFormattedString(R.string.Coomunity_Act_Remind_1004))
            dismissLoading()
            if (avatarDrawable != null) {
                // The previous avatar serves as placeholder and error drawable, so the old picture
                // stays visible while the new one loads.
                binding.fragmentImagePreviewIv.loadImageOnDrawable(it ?: "", avatarDrawable)
            } else {
                binding.fragmentImagePreviewIv.loadImage(it ?: "", com.talvidor.resource.R.drawable.group_avatar_placeholder)
            }
            editMode = 0
            updateMenu()
            requireActivity().apply {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(RESULT_AVATAR_URL, it)
                })
            }
        }
    }

    /**
     * States -1 and 0 give the same UI; only 1 shows the menu text and the warning, and INVISIBLE
     * keeps the warning's layout space so the page does not shift.
     */
    private fun updateMenu() {
        when (editMode) {
            -1 -> {
                avatarBarBinding.appActionBar.visibility = View.VISIBLE
                avatarBarBinding.appActionBar.appMenuText.visibility = View.GONE
                binding.fragmentPreviewEditWarningView.visibility = View.INVISIBLE
            }
            0 -> {
                avatarBarBinding.appActionBar.visibility = View.VISIBLE
                avatarBarBinding.appActionBar.appMenuText.visibility = View.GONE
                binding.fragmentPreviewEditWarningView.visibility = View.INVISIBLE
            }
            1 -> {
                avatarBarBinding.appActionBar.appMenuText.apply {
                    text = getFormattedString(R.string.Coomunity_Act_Remind_1002)
                    textSize = 15f
                    setTextColor(Color.parseColor("#C5C5C5"))
                    visibility = View.VISIBLE
                    // The listener is set every time state 1 is applied, replacing any earlier
                    // one.
                    setOnClickListener {
                        activity?.apply {
                            // The first lambda is the camera choice and the trailing lambda is the
                            // gallery choice.
                            showAvatarSelectDialog(this, { checkCameraPermission() }) {
                                pickImageFromGallery(this)
                            }
                        }
                    }
                }
                avatarBarBinding.appActionBar.visibility = View.VISIBLE
                binding.fragmentPreviewEditWarningView.visibility = View.VISIBLE
            }
        }
    }

    private fun checkCameraPermission() {
        // The camera permission and the image permissions are asked for together, so openCamera
        // runs only when all of them are granted.
        requestPermissionsThen(arrayOf(Manifest.permission.CAMERA, *ImagePermissions.permissions())) {
            openCamera()
        }
    }

    /**
     * onGranted runs only if every entry's second flag is true. If any entry's third flag is
     * false, a settings dialog is shown, but only while the camera permission is already held;
     * otherwise tipRes stays -1 and nothing is shown.
     */
    private fun requestPermissionsThen(perms: Array<String>, onGranted: () -> Unit) {
        context?.findFragmentActivity()?.also { activity ->
            activity.requestPermissions(perms) { result ->
                if (result.all { it.second }) {
                    onGranted()
                } else if (result.any { !it.third }) {
                    val tipRes = when {
                        activity.hasAllPermissions(Manifest.permission.CAMERA) -> {
                            R.string.SQ_NRCJ_TBGD_014
                        }
                        else -> {
                            -1
                        }
                    }
                    if (tipRes != -1) {
                        // Confirming the dialog opens the app's system settings page.
                        activity.showAlertDialogWithDefaults(
                            "",
                            activity.getString(tipRes),
                            okBack = { AppSettingsUtils.openAppSettings(activity) }
                        )
                    }
                }
            }
        }
    }

    private fun pickImageFromGallery(activity: FragmentActivity) {
        requestPermissionsThen(ImagePermissions.permissions()) {
            try {
                // Step 1: 注册 ActivityResult
                val launcher = activity.registerActivityResultAnywhere(PickImageContract(activity)) { uri ->
                    if (uri != null) {
                        onPickedImage(uri)
                    }
                }
                // Step 2: 启动相册
                launcher?.launch(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Gallery and camera images both take the same route through cropping.
     */
    private fun onPickedImage(uri: Uri) {
        startCropUri(uri)
    }

    private fun openCamera() {
        val activity = this.activity ?: return
        //首先调用系统相机拍照
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePictureIntent.putExtra("noFaceDetection", true)
        takePictureIntent.putExtra("return-data", false)
        try {
            // The target uri is created before launch so the result callback, which only receives
            // a success flag, can crop the same file.
            val uri: Uri? = createCaptureUri(activity)
            // Step 1: 注册 ActivityResult
            val launcher = activity.registerActivityResultAnywhere(TakePictureContract()) { success ->
                if (success && uri != null) {
                    onPickedImage(uri)
                }
            }
            // Step 2: 启动拍照，data 为文件 Uri
            launcher?.launch(uri)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastHelper.showToast("No camera APP found")
        }
    }

    private fun createCaptureUri(activity: FragmentActivity): Uri {
        val tempFile = createCaptureFile(activity)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", tempFile)
        } else {
            Uri.fromFile(tempFile)
        }
    }
    private fun createCaptureFile(activity: FragmentActivity): File {
        // Locale.ENGLISH keeps the stamp in ASCII digits, so names are IMG_ plus a 15-character
        // yyyyMMdd_HHmmss stamp plus .jpg; two captures in the same second share a name.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        val imageFileName = "IMG_${timeStamp}" + ".jpg"
        // The file sits in the app-specific external pictures directory, which the camera app
        // writes to through the uri above.
        return File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), imageFileName)
    }

    /**
     * Cropping from the uri is tried first; if registering or launching throws, the uri is stored
     * in fileUri, which the background copy reads, and cropping continues from a copied file.
     */
    private fun startCropUri(uri: Uri) {
        val activity = this.activity ?: return
            try {
                val launcher = activity.registerActivityResultAnywhere(CropUriContract(activity)) { croppedUri ->
                    if (croppedUri != null) {
                        onCropped(croppedUri)
                    }
                }
                launcher?.launch(uri)
            } catch (e: Exception) {
                e.printStackTrace()
                // 先复制到缓存文件，再按文件裁剪
                fileUri = uri
                copyUriToCacheFile()
            }
    }

    /**
     * Reached only from the background copy's onPostExecute, with the copied capture file as
     * input.
     */
    private fun startCropFile(tempFile: File) {
        val activity = this.activity ?: return
            try {
                val launcher = activity.registerActivityResultAnywhere(CropFileContract(activity)) { croppedUri ->
                    if (croppedUri != null) {
                        onCropped(croppedUri)
                    }
                }
                launcher?.launch(tempFile)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastHelper.showToast("No camera APP found")
            }
    }

    /**
     * The bitmap is decoded and uploaded before the crop output is deleted, so the delete cannot
     * remove data that is still needed.
     */
    private fun onCropped(uri: Uri) {
        //这里处理裁剪完成
            handleCroppedUri(uri)
            deleteUri(uri)
    }

    /**
     * 处理从裁剪页返回的图片 Uri：
     * 1) 读取 Bitmap 2) 压缩保存 3) 上传并更新
     */
    private fun handleCroppedUri(uri: Uri) {
        val activity = this.activity ?: return
        try {
            showUploadLoading()
            // The stream is closed by use; only FileNotFoundException is caught, which hides the
            // loading dialog shown just before.
            val bitmap = activity.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
            // 保存到私有缓存 + 上传
            saveAndUpload(activity, bitmap)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            dismissLoading()
        }
    }

    /**
     * 将 Bitmap 压缩输出到私有缓存文件，并调用上传接口。内部捕获 IO 异常。
     */
    private fun saveAndUpload(context: Context, bitmap: Bitmap) {
        // createTempFile builds a name from "prefix", random characters and ".jpg" in the app
        // cache; on IOException the user is told, loading ends and no upload starts.
        cacheFile = try {
            File.createTempFile("prefix", ".jpg", context.cacheDir)
        } catch (e: IOException) {
            ToastHelper.showToast(R.string.Android_head_icon_upload_err)
            dismissLoading()
            null
        }
        if (cacheFile != null) {
            val outputFile = BitmapUtils.saveBitmapToFile(context, bitmap, cacheFile!!)
            // A null result from saveBitmapToFile ends loading without uploading.
            if (outputFile == null) {
                dismissLoading()
            }
            outputFile?.run {
                // The first callback hides loading, clears temp files and shows the message; the
                // second deletes the uploaded file and clears temp files. Loading otherwise stays
                // up until the uploadResult or avatarUrlResult observer hides it.
                viewModel.uploadAvatar(outputFile, { code, msg ->
                    dismissLoading()
                    clearTempFiles()
                    ToastHelper.showToast(msg)
                }, {
                    FileUtils.deleteFile(outputFile)
                    clearTempFiles()
                })
            }
        }
    }

    private fun showUploadLoading() {
        LoadingDialogManager.showLoading(activity, "Profile photo is uploading…")
    }

    private fun dismissLoading() {
        LoadingDialogManager.dismissLoading()
    }

    /**
     * Dropping the drawable and deleting temp files here means a destroyed fragment leaves no
     * cached JPEGs behind.
     */
    override fun onDestroy() {
        super.onDestroy()
        avatarDrawable = null
        clearTempFiles()
    }

    /**
     * 删除 URI 指向的内容
     */
    private fun deleteUri(uri: Uri) {
        activity?.apply {
            try {
                // Deletion through the content resolver may throw for uris the app cannot delete;
                // that is printed and the capture file is still removed below.
                contentResolver.delete(uri, "", null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        deleteCaptureFile()
    }

    private fun deleteCaptureFile() {
        // The file is deleted right away. Clearing the field stops this file from being reused.
        captureFile?.delete()
        captureFile = null
    }

    /**
     * Each field is nulled after deleting, so repeated calls, such as from an observer and then
     * onDestroy, do nothing more.
     */
    private fun clearTempFiles() {
        cacheFile?.delete()
        cacheFile = null
        deleteCaptureFile()
    }

    private fun copyUriToCacheFile() {
        // Any earlier capture file is removed before a new one replaces the field.
        deleteCaptureFile()
        TaskExecutor.execute(object : BackgroundTask<File>() {

            override fun doInBackground(): File? {
                // Without a pending uri the task returns null and onPostExecute starts nothing.
                fileUri ?: return null
                var out: FileOutputStream? = null
                var iStream: InputStream? = null
                return try {
                    captureFile = File.createTempFile("prefix", ".jpg", FacebookSdk.getCacheDir())
                    out = FileOutputStream(captureFile)
                    iStream = context?.contentResolver?.openInputStream(fileUri!!)
                    // fileUri is cleared once its stream is open, so each stored uri is copied
                    // only once.
                    fileUri = null
                    val buf = ByteArray(4096)
                    var len: Int?
                    while (iStream?.read(buf).also { len = it } != -1) {
                        out.write(buf, 0, len!!)
                    }
                    out.flush()
                    captureFile
                } catch (e: Exception) {
                    null
                } finally {
                    // Each stream is closed in its own try, so a failure closing the output still
                    // lets the input close.
                    try {
                        out?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        iStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }

            // A null result means the copy failed, and the crop is then skipped without a message.
            override fun onPostExecute(result: File?) {
                if (result != null) {
                    try {
                        startCropFile(result)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        })
    }

    /**
     * The context is unwrapped through baseContext until a SuperBaseActivity is found. If none is
     * found, shouldReport stays true and the next changeResult tries again.
     */
    private fun reportPageOnce() {
        if (shouldReport) {
            context?.let { c ->
                var myContext = c
                var activity: SuperBaseActivity? = null
                while (myContext is ContextWrapper) {
                    if (myContext is SuperBaseActivity) {
                        activity = myContext
                        break
                    }
                    myContext = (myContext as ContextWrapper).baseContext
                }
                if (activity != null) {
                    activity?.reportPage(getReportExtra())
                    shouldReport = false
                }
            }
        }
    }

    /**
     * Builds a Glide drawable request whose model type depends on the string's form, then applies
     * the optional placeholder, error drawable, transformation and extra builder block before
     * loading into this view.
     */
    private fun ImageView.loadImageOnDrawable(
        model: Any,
        placeholderDrawable: Drawable? = null,
        errorDrawable: Drawable? = placeholderDrawable,
        transformation: Transformation<Bitmap>? = null,
        block: RequestBuilder<Drawable>.() -> RequestBuilder<Drawable> = { this }
    ) {
        val builder = Glide.with(this).asDrawable()
        when (model) {
            is String -> when {
                // Network URLs load as strings, content uris on Android 10 and up load as parsed
                // Uri objects, existing local paths load as File, and anything else, including
                // non-strings, is passed unchanged.
                URLUtil.isNetworkUrl(model) -> builder.load(model)
                // Android 10 及以上需转换后再加载
                FileUtils.isContentUri(model) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ->
                    builder.load(Uri.parse(model))
                File(model).exists() -> builder.load(File(model))
                else -> builder.load(model)
            }
            else -> builder.load(model)
        }.apply {
            // errorDrawable defaults to the placeholder, so passing one drawable covers both the
            // loading and the failure state.
            if (placeholderDrawable != null) {
                this.placeholder(placeholderDrawable)
            }
            if (errorDrawable != null) {
                this.error(errorDrawable)
            }
            if (transformation != null) {
                this.transform(transformation)
            }
            block()
            into(this@loadImageOnDrawable)
        }
    }
}
