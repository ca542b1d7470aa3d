/*
 * Shows the picked images in a list that ends with an "add image" slot, and lets the user remove
 * an image, preview all of them, or pick more. Picked images are non-null ImageItem entries, and
 * one trailing null item stands for the add slot. setNewData rebuilds the list so that slot
 * appears only while fewer than four images exist. bindItem wires the close and preview clicks on
 * images. On the add slot it asks for storage read permission, opens the picker with the current
 * list, and feeds the picker's result back through setNewData.
 */
package com.talvidor.library.trade.funds.talvidor.bank.selfhelper

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.picker.ImageItem
import com.talvidor.commonmodule.utils.AppSettingsUtils
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.activity.registerForStringResult
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.permission.requestPermission
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.inflateDetached
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ItemSelfHelpImgAddLayoutBinding
import com.talvidor.library.trade.databinding.ItemSelfHelpImgLayoutBinding

/**
 * The initial list holds a single null, so a fresh adapter shows only the add slot.
 */
class SelfHelpImgAdapter : AppBaseAdapter<ImageItem?, BaseViewHolder>(mutableListOf<ImageItem?>(null)) {
    override fun setNewData(data: MutableList<ImageItem?>?) {
        // Nulls are stripped first so that repeated calls never stack more than one add slot; for
        // example, [a, b, null] becomes [a, b] and then [a, b, null] again.
        val saveData = data.orEmpty()
        saveData.removeAll {
            it == null
        }
        // a trailing null item is the "add image" slot, shown while fewer than four images are picked
        if (saveData.size < 4) {
            // With exactly four images the list stays [a, b, c, d], so no add slot is shown.
            saveData.add(null)
        }
        super.setNewData(saveData)
    }

    override fun getDefItemViewType(position: Int): Int {
        // A null item gives type 1, the add slot, and any ImageItem gives type 0; these match the
        // two layouts chosen in onCreateDefViewHolder.
        return if (getItem(position) == null) 1 else 0
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            when (viewType) {
                1 -> parent.inflateDetached(com.talvidor.library.trade.R.layout.item_self_help_img_add_layout)
                else -> parent.inflateDetached(com.talvidor.library.trade.R.layout.item_self_help_img_layout)
            }
        )
    }

    override fun bindItem(holder: BaseViewHolder, item: ImageItem?, position: Int) {
        if (item != null) {
            // the view binding is cached in the item view's tag
            ((holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding ?: ItemSelfHelpImgLayoutBinding.bind(
                holder.itemView
            ).apply {
                // Both layouts use Int.MIN_VALUE as the tag key. RecyclerView reuses a holder only
                // for its own view type, so the cached binding has the class that the following
                // cast expects.
                holder.itemView.setTag(Int.MIN_VALUE, this)
            }) as ItemSelfHelpImgLayoutBinding).run {
                showImgView.loadImage(item.path)
                // The copy of data still holds the null add slot, and setNewData strips it and
                // re-adds it. Removing one of four images therefore brings the add slot back.
                closeView.setOnClickListener {
                    data.toMutableList().apply {
                        remove(item)
                    }.let {
                        setNewData(it)
                    }
                }
                showImgView.setOnClickListener { view ->
                    val pathList = data.orEmpty().mapNotNull {
                        it?.path
                    }.toArrayList()
                    JumpRouter.jump(
                        view.context,
                        ActionCollection.imageViewerUrl(pathList, holder.bindingAdapterPosition)
                    )
                    // The fade transition is applied to whichever activity the view's context
                    // resolves to, and is skipped when none is found.
                    view.context.findActivity()?.overridePendingTransition(
                        com.talvidor.commonmodule.R.anim.fast_fade_in,
                        com.talvidor.commonmodule.R.anim.fast_fade_out
                    )
                }
            }
        } else {

            ((holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding ?: ItemSelfHelpImgAddLayoutBinding
                .bind(
                    holder.itemView
                ).apply {
                    holder.itemView.setTag(Int.MIN_VALUE, this)
                }) as ItemSelfHelpImgAddLayoutBinding).run {
                root.setOnClickListener { view ->
                    // walk up the context chain to the hosting SuperBaseActivity
                    var context: Context = view.context
                    var pageActivity: SuperBaseActivity? = null
                    // The loop stops at the first SuperBaseActivity, or when the context is no
                    // longer a ContextWrapper. In that case pageActivity stays null and the click
                    // does nothing.
                    while (context is ContextWrapper) {
                        if (context is SuperBaseActivity) {
                            pageActivity = context
                            break
                        }
                        context = context.baseContext
                    }
                    pageActivity?.let {
                        requestPermission(it) {
                            // The !! throws if no PreferenceService is returned. count and
                            // accountName become the picker's first two arguments.
                            val preferenceService = getService<PreferenceService>()!!
                            val maxIndex = preferenceService.count
                            val accountName = preferenceService.accountName
                            // The picker receives a limit of 4 and a copy of the current data,
                            // including the trailing null add slot.
                            ActionCollection.imagePickerUrl(
                                maxIndex,
                                accountName,
                                true,
                                4,
                                data.orEmpty().toList()
                            ).apply {
                                // Request code 1110 pairs with the registerForStringResult call
                                // below, which reads the result under "ResultPickImage".
                                JumpRouter.jumpForResult(it, this, 1110)
                            }
                            it.registerForStringResult(1110, "ResultPickImage") {
                                // A missing extra, or one of another type, becomes an empty list.
                                // The check below then leaves the current images untouched.
                                val list = (it?.intent?.getSerializableExtra(it.key) as? ArrayList<ImageItem?>)
                                    .orEmpty()
                                    .toList()
                                if (list.isNotEmpty()) {
                                    setNewData(list.toMutableList())
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * success runs only after READ_EXTERNAL_STORAGE is granted. On denial, a dialog is shown whose
     * OK button opens the app's settings screen so the user can grant it there.
     */
    private fun requestPermission(
        activity: FragmentActivity,
        success: () -> Unit,
    ) {
        activity.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE) { (isGranted, _) ->
            if (isGranted) {
                success()
            } else {
                activity.showAlertDialogWithDefaults(
                    title = "",
                    message = R.string.Android_please_grant_read_permission.getFormattedString(),
                    okBack = { _ ->
                        AppSettingsUtils.openAppSettings(activity.findActivity())
                    }
                )
            }
        }
    }

    companion object
}
