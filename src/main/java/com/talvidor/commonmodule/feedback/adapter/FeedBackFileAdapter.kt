/*
 * Shows the files chosen for feedback in a flexbox grid, with one tile style per file type. The
 * list comes from the view model's selectedFiles, and each tile listens to viewModel.fileUpdate to
 * refresh its own upload progress. Clicks go back to the view model to remove, retry or pick
 * files, or open a preview. A tile with type -1 is the entry that opens the picker dialog.
 */
package com.talvidor.commonmodule.feedback.adapter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.feedback.dialog.FeedBackSelectedDialog
import com.talvidor.commonmodule.feedback.network.model.FeedBackFile
import com.talvidor.commonmodule.feedback.viewmodel.FeedBackSubmitViewModel
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.file.toUri
import com.talvidor.core.ktx.resource.inflateFromView
import java.io.File
import kotlin.math.max

/**
 * The first list comes from selectedFiles at construction time. Every item must be a FeedBackFile,
 * because the view type and bind steps cast to it.
 */
class FeedBackFileAdapter(
    val viewModel: FeedBackSubmitViewModel,
    private val lifecycleOwner: LifecycleOwner
) : AppBaseAdapter<Any, BaseViewHolder>(viewModel.selectedFiles.value.orEmpty() as MutableList<Any>) {

    /**
     * fileType serves as the view type: -1 is the picker entry, 1, 2 and 3 use image tiles (3 for
     * video), and anything else uses a file row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) as FeedBackFile
        return item.fileType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createFileHolder(parent, viewType)
    }

    override fun bindItem(holder: BaseViewHolder, item: Any, viewType: Int) {
        bindFile(holder as FeedBackFileLifeHolder, item as FeedBackFile, viewType)
    }

    /**
     * Holders are FeedBackFileLifeHolder so bindFile can attach lifecycle-bound observers to them.
     */
    protected fun createFileHolder(parent: ViewGroup, viewType: Int): FeedBackFileLifeHolder {
        @LayoutRes val layoutRes = when (viewType) {
            -1 -> R.layout.feed_back_grid_selecte_item_layout
            1, 2, 3 -> R.layout.feed_back_grid_img_item_layout
            else -> R.layout.feed_back_grid_file_item_layout
        }
        return FeedBackFileLifeHolder(parent.inflateFromView(layoutRes), lifecycleOwner)
    }

    fun bindFile(holder: FeedBackFileLifeHolder, item: FeedBackFile, viewType: Int) {
        (holder.itemView.layoutParams as? FlexboxLayoutManager.LayoutParams)?.setFlexGrow(0.0f)
        // Image tiles load from the local path. The video cover shows only for type 3 once
        // uploadState is 1.
        when (viewType) {
            -1 -> {}
            1, 2, 3 -> {
                val imgView = holder.getViewOrNull<ImageView>(R.id.feedGridImg)
                imgView?.loadImage(item.path)
                holder.setVisible(R.id.feedVideoCover, (viewType == 3 && item.uploadState == 1))
            }
            else -> {
                holder.setText(R.id.feedFileNameTv, item.name)
                    .setText(R.id.feedFileSizeTv, formatSize(item.size))
                    .setImageResource(R.id.feedFileTypeImg, item.fileTypeLogo())
            }
        }
        // 点击事件
        bindClickListeners(holder, item)
        // The picker entry has no upload, so it gets neither progress nor an observer.
        if (viewType != -1) {
            showUploadProgress(holder, item)
            // Each rebind swaps the holder's observer, so a reused holder stops reacting to its
            // old file. Updates for other paths are ignored.
            holder.observeData(viewModel.fileUpdate) {
                if (it.path == item.path) {
                    // States 1 and -2 both hide the progress overlay here. Only video tiles reveal
                    // the cover.
                    if (it.uploadState == 1 || it.uploadState == -2) {
                        // 视频显示封面，隐藏上传进度
                        holder.getViewOrNull<View>(R.id.feedVideoCover)?.visibility =
                            if (viewType == 3) View.VISIBLE else View.GONE
                        holder.getViewOrNull<View>(R.id.uploadProgressView)?.visibility = View.GONE
                    } else {
                        showUploadProgress(holder, item)
                    }
                }
            }
        }
    }

    /**
     * Percent example: progress 512 of total 2048 gives 512*100/2048 = 25%. max(total, 1) keeps a
     * zero total from dividing by zero, and integer division rounds down.
     */
    private fun showUploadProgress(holder: BaseViewHolder, file: FeedBackFile) {
        if (file.fileType == -1) return
        // The overlay is hidden once uploadState is 1 or any uploadResult exists. The spinner
        // shows for states 0 and -2, and the retry icon for -1.
        holder.setGone(
            R.id.uploadProgressView,
            file.uploadState == 1 || file.uploadResult != null
        )
            .setVisible(
                R.id.loading_layout,
                file.uploadState == 0 || file.uploadState == -2
            )
            .setText(
                R.id.update_progress_tv,
                "${file.uploadProgress * 100 / max(file.uploadTotal, 1L)}%"
            )
            .setVisible(R.id.retry_icon_tv, file.uploadState == -1)
    }

    private fun bindClickListeners(holder: BaseViewHolder, file: FeedBackFile) {
        //关闭
        holder.getViewOrNull<View>(R.id.feedGridCloseIft)?.setOnClickListener {
            viewModel.removeFile(file)
        }
        // 重试
        holder.getViewOrNull<View>(R.id.retry_icon_tv)?.setOnClickListener {
            // Progress is reset first so the tile starts again from 0% when the upload restarts.
            file.uploadProgress = 0L
            viewModel.uploadFiles(false)
        }
        holder.itemView.setOnClickListener { view ->
            // 向上查找承载该 View 的 Fragment
            var current: View? = view
            var fragment: Fragment? = null
            while (current != null) {
                val tag = current.getTag(com.google.android.gms.auth.api.R.id.fragment_container_view_tag)
                if (tag is Fragment) {
                    fragment = tag
                    break
                }
                current = current.parent as? View
            }
            fragment?.let {
                when (file.fileType) {
                    -1 -> {
                        FeedBackSelectedDialog().showWithCallback(it.childFragmentManager) { flag ->
                            when (flag) {
                                // Flag 0 picks images. Any other flag picks files, and flag == 1
                                // is passed on as the boolean.
                                0 -> viewModel.pickImages(it.requireActivity())
                                else -> viewModel.pickFiles(it.requireActivity(), flag == 1)
                            }
                        }
                    }
                    1, 2 -> { //本地图片
                        // The preview gets every image path in the list, starting at the clicked
                        // one. If the path is not found, indexOfFirst gives -1.
                        val images =
                            ArrayList(data.filter { (it as FeedBackFile).isImage() }
                                .map { (it as FeedBackFile).path })
                        JumpRouter.jump(
                            it.requireContext(),
                            ActionCollection.imagePreviewAction(
                                images,
                                images.indexOfFirst { url -> url == file.path })
                        )
                    }
                    3 -> {
                        val videoFile = File(file.path)
                        // A video opens in an external player only if the local file still exists.
                        // The URI read grant lets that player open it.
                        if (videoFile.exists()) {
                            val uri = videoFile.toUri(it.requireContext())
                            it.context?.startActivity(Intent(Intent.ACTION_VIEW).apply {
                                // 授予临时读取权限
                                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                setDataAndType(uri, "video/*")
                            })
                        }
                    }
                }
            }

        }
    }

    /**
     * Sizes are rounded down to whole units: 900 gives "900B", 1536 gives "1K", and 5242880 gives
     * "5M". Negative sizes fall into the bytes branch.
     */
    private fun formatSize(size: Long): StringBuilder {
        val sb = StringBuilder()
        when {
            size < 1024 -> {
                sb.append(size).append("B")
            }
            size < 1024 * 1024 -> {
                sb.append(size / 1024).append("K")
            }
            else -> {
                sb.append(size / 1024 / 1024).append("M")
            }
        }
        return sb
    }
}
