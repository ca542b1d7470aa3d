/*
 * Shows a treaty agreement dialog and, if the user agrees, submits the signature through a view
 * model found on the host fragment of the given view. The held dialog reference blocks a second
 * dialog while one is showing and is cleared once the user answers.
 */
package com.talvidor.enterprise.interaction

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.comment.CommentPermission
import com.talvidor.commonmodule.comment.CommentsAgreeDialog
import com.talvidor.commonmodule.comment.CommentsAgreeDialogLauncher
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.enterprise.viewmodel.EnterpriseTreatyAgreeViewModel

/**
 * 条款协议弹窗的请求与签署逻辑。
 *
 * 持有通过 [CommentsAgreeDialogLauncher.newInstance] 创建的
 * [CommentsAgreeDialog]。ViewModel 在调用方 View 的宿主 Fragment 上延迟获取。
 */
class TreatyAgreementDialogHelper(view: View?) {

    // 通过当前 view 找到其所属的 Fragment 的 ViewModel，用懒加载避免提前查找容器
    private val viewModelLazy = lazy {
        // Walks from the view up through its parents and takes the first Fragment stored under the
        // fragment container tag. A null view or no tagged ancestor yields no view model.
        val fragment = run {
            var current: View? = view
            var found: Fragment? = null
            while (current != null) {
                val parentFragment = current.getTag(com.google.android.gms.auth.api.R.id.fragment_container_view_tag) as? Fragment
                if (parentFragment != null) { found = parentFragment; break }
                current = current.parent as? View
            }
            found
        }
        fragment?.let { it.getViewModel(EnterpriseTreatyAgreeViewModel::class.java, "") { EnterpriseTreatyAgreeViewModel() } }
    }

    /**
     * Computed once on first use, and a null result is cached too.
     */
    private fun obtainViewModel(): EnterpriseTreatyAgreeViewModel? = viewModelLazy.value

    // 弹窗实例
    private var dialog: CommentsAgreeDialog? = null

    /**
     * 弹出条款协议弹窗。已显示则直接返回。
     *
     * @param context 用于获取 FragmentActivity
     * @param enterpriseUuid 企业空间 id
     * @param treatyMsg 协议正文
     * @param treatyVer 协议版本
     * @param treatyTitle 弹窗标题
     * @param callback 签署完成后回调，参数 [Boolean] 是否成功
     */
    fun showAgreement(
        context: Context,
        enterpriseUuid: String = "",
        treatyMsg: String = "",
        treatyVer: String = "",
        treatyTitle: String = getFormattedString(R.string.Corp_Service_Agreement_0001),
        callback: ((Boolean) -> Unit)?,
    ) {
        val loginService = getService(LoginService::class.java)
        // A dialog that exists but is no longer showing is replaced by a fresh one.
        if (dialog != null && dialog?.isDialogShowing == true) return
        // Without a FragmentActivity the method returns and the callback is not called.
        val fragmentActivity = context.findFragmentActivity() ?: return

        dialog = CommentsAgreeDialogLauncher.newInstance(treatyMsg, treatyTitle)
        CommentPermission.setPosted(true)
        dialog?.showAgreement(fragmentActivity.supportFragmentManager) { isAgree ->
            if (dialog != null) {
                dialog?.dismiss()
                dialog = null
            }
            if (isAgree) {
                // The callback gets the view model's result, or false on failure. If no view model
                // was found, it is not called.
                obtainViewModel()?.agreeTreaty(enterpriseUuid, treatyVer, { agreed -> callback?.invoke(agreed) }, { _, _ ->
                    callback?.invoke(false)
                })
            } else {
                callback?.invoke(false)
            }
        }
    }
}
