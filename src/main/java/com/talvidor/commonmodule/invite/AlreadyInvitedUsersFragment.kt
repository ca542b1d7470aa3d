/*
 * Shows the users already invited for one target. initParameter reads the "uuid" and "target_type"
 * arguments into the fragment and its adapter. loadData copies them into the net model and starts
 * a load. The model has this fragment registered as its listener, so onLoadFinish receives the
 * result, refills the adapter and picks error, empty or content state. onReload loads again with
 * whatever values the model already holds. No presenter is used.
 */
package com.talvidor.commonmodule.invite

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.databinding.FragmentInviteFollowedUsersBinding
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.invite.adapter.AlreadyInvitedAdapter
import com.talvidor.commonmodule.invite.network.AlreadyInvitedListNetModel
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.BaseActivity
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

class AlreadyInvitedUsersFragment : BaseViewBindingFragment<FragmentInviteFollowedUsersBinding, BasePresenter<*>>(), BaseModel.ModelListener {
    private var targetUuid: String? = null
    private var targetType: Int? = null

    private val inviteAdapter = AlreadyInvitedAdapter()
    /**
     * This runs during construction, before initParameter, so targetType is still null here;
     * loadData sets the real value again before loading.
     */
    private val invitedListModel = AlreadyInvitedListNetModel().apply {
        answerType = targetType
    }.apply {
        // Registering at construction means every load result reaches onLoadFinish; the model
        // check there ignores callbacks from any other model.
        register(this@AlreadyInvitedUsersFragment)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean
    ): FragmentInviteFollowedUsersBinding {
        return FragmentInviteFollowedUsersBinding.inflate(inflater, container, attachToRoot)
    }

    override fun setupViews() {
        viewBinding.inviteFollowedUserList.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = inviteAdapter
            recyclerView.addItemDecoration(DividerItemDecoration.Builder(context)
                .size(1)
                .color(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
                .margin(DensityUtils.dpToPx(context, 12f), 0)
                .showLastDivider()
                .build())
        }
        // Legacy builds keep the fragment's own action bar and title. Otherwise, inside a
        // BaseActivity, the fragment bar is hidden and the title goes to the activity's custom
        // action bar. If the host is neither, no title is set here.
        if (BaseApplication.instance.isCnLegacy()) {
            showActionBar()
            setTitle(com.talvidor.commonmodule.R.string.SQ_NRCJ_TP_012)
        } else if (activity is BaseActivity) {
            hideActionBar()
            titleBar?.hideDivider()
            (activity as BaseActivity).getCustomActionBar()?.setTitleRes(com.talvidor.commonmodule.R.string.SQ_NRCJ_TP_012)
        }
    }

    override fun loadData() {
        showLoading()
        invitedListModel.userUuid = targetUuid
        invitedListModel.answerType = targetType
        invitedListModel.load()
    }

    override fun initParameter() {
        super.initParameter()
        targetUuid = arguments?.getString("uuid")
        // A missing or non-numeric value becomes null, e.g. "2" gives 2 and "abc" gives null.
        targetType = arguments?.getString("target_type")?.toIntOrNull()

        inviteAdapter.uuid = targetUuid
        inviteAdapter.targetType = targetType
    }

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }


    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean,
    ) {
        if (invitedListModel == model) {
            // Only code 1 counts as success; any other code shows the error state and leaves the
            // current list untouched.
            if (responseCode != 1) {
                showError()
            } else {
                // Clearing before adding replaces the list, so a reload does not append
                // duplicates.
                inviteAdapter.dataList.clear()
                inviteAdapter.dataList.addAll(invitedListModel.userList)
                inviteAdapter.notifyDataSetChanged()
                // A successful but empty result goes to onUnload instead of showContent.
                if (inviteAdapter.itemCount <= 0) {
                    onUnload()
                } else {
                    showContent()
                }
            }
        }
    }

    override fun onReload() {
        super.onReload()
        // Uses the userUuid and answerType that loadData already put on the model; arguments are
        // not read again.
        invitedListModel.load()
    }
}
