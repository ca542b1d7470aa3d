/*
 * Shows a bottom sheet that asks the user to confirm joining a group, filled from the
 * IJoinGroupInfo and callback set by show before the dialog is displayed. The confirm button sends
 * the group uuid to GroupJoinViewModel and reports success through callback, while failures show a
 * limit dialog or a toast. Tapping the group card opens GroupDetailActivity for a result, and a
 * matching result also counts as success. Both success paths call callback with true before
 * dismissing, and neither failure path calls callback at all.
 */
package com.talvidor.group.groupcontrol.dialogs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.IJoinGroupInfo
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.DialogJoinGroupLayoutBinding
import com.talvidor.group.groupcontrol.viewmodels.GroupJoinViewModel
import com.talvidor.group.groupdetail.activitys.GroupDetailActivity
import com.talvidor.group.router.GroupCountFormatter
import com.talvidor.group.router.GroupJoinHelper
import com.talvidor.group.router.GroupRatioProvider

class GroupJoinConfirmDialog : AppBottomWithTopDialogFragment<DialogJoinGroupLayoutBinding>() {

    /**
     * Created lazily on first access, which happens only when the confirm button is tapped.
     */
    private val viewModel: GroupJoinViewModel by lazy {
        getViewModel(GroupJoinViewModel::class.java, "") { GroupJoinViewModel() }
    }
    /**
     * Read only after the view exists, so show must set it before the fragment is displayed. When
     * null, the card shows an empty title, a count of 0 and the placeholder avatar.
     */
    var joinInfo: IJoinGroupInfo? = null
    var callback: ((result: Boolean) -> Unit)? = null

    companion object {
        fun show(
            context: Context,
            joinInfo: IJoinGroupInfo?,
            callback: ((result: Boolean) -> Unit)
        ) {
            val dialog = GroupJoinConfirmDialog()
            dialog.joinInfo = joinInfo
            dialog.callback = callback
            // If no FragmentActivity can be found from the context, nothing is shown and callback
            // is never called.
            context.findFragmentActivity()?.let {
                dialog.showByClassName(it.supportFragmentManager)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            run {
                dialogGroupInfoLayout.dialogJoinInfoTitle.text = joinInfo?.groupTitle ?: ""
                dialogGroupInfoLayout.dialogJoinInfoMember.text = getFormattedString(R.string.Community_Group_Image_1004, joinInfo?.groupMemberCount ?: 0)
                // Runs after the member text is set on the previous line and is given the raw
                // count as a Long, which is 0 when info is missing.
                GroupCountFormatter.setColoredCount(dialogGroupInfoLayout.dialogJoinInfoMember, joinInfo?.groupMemberCount?.toLong() ?: 0L)
                dialogGroupInfoLayout.groupJoinInfoAvatar.loadImage(joinInfo?.groupAvatar ?: "",
                    com.talvidor.resource.R.drawable.group_avatar_placeholder)
                dialogGroupInfoLayout.root.setOnClickListener {
                    openGroupDetail()
                }
            }

            dialogGroupJoinCancel.delegate.run {
                // The alpha is assigned before applyBackground so that the redrawn background uses
                // it.
                startColorAlpha = GroupRatioProvider.getRatio()
                applyBackground()
            }
            dialogGroupJoinCancel.setOnClickListener {
                dismiss()
            }
            dialogGroupJoinCancel.setTextSize(15f)

            dialogGroupJoinOk.applyDefaultStyle()
            dialogGroupJoinOk.setTextSize(16f)
            dialogGroupJoinOk.setOnClickListener {
                // With no join info the tap does nothing.
                val info = joinInfo ?: return@setOnClickListener
                // identify 4 may not join; show a hint instead
                if(info.identify == 4){
                    ToastHelper.showToast(getFormattedString(R.string.Community_Group_Interact_1001))
                    return@setOnClickListener
                }
                // The request uses the group uuid, and the result arrives through one of two
                // lambdas. Success reports true and closes the dialog. Failure never calls
                // callback, but it closes the dialog after showing feedback.
                viewModel.joinGroup(
                    joinInfo?.groupUuid ?: "",
                    success = {
                        // 成功回调
                        callback?.invoke(true)
                        dismiss()
                    },
                    failure = { _, errorMsg ->
                        // 失败回调
                        if(errorMsg == "social.feed.group.user.joined.limit"){
                            GroupJoinHelper.showJoinLimitDialog(context)
                        }else {
                            ToastHelper.showToast(errorMsg)
                        }
                        dismiss()
                    })
            }
        }
    }

    private fun openGroupDetail() {
        val intent = Intent(activity, GroupDetailActivity::class.java)
        intent.putExtra("group_uuid", joinInfo?.groupUuid ?: "")
        // The launcher is registered only when the fragment is attached to an activity. The launch
        // is skipped if registration returns null.
        activity?.let { fragmentActivity ->
            fragmentActivity.registerActivityResultAnywhere(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val resultGroupUUID = result.data?.getSerializableExtra("group_uuid") as?String ?: ""
                    val joinIdentify = result.data?.getSerializableExtra("group_identify") as? Int
                    // the detail page reported this group with identify 1, 2 or 3
                    if (resultGroupUUID.isNotEmpty() && resultGroupUUID == joinInfo?.groupUuid && joinIdentify != null && joinIdentify in listOf(1, 2, 3)) {
                        callback?.invoke(true)
                        dismiss()
                    }
                }
            }?.launch(intent)
        }
    }

}
