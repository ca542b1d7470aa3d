/*
 * Shows recommended users to invite, with a total count label, an invite-all button and an
 * `AlreadyInvitedView`, all loaded once with inviteType 1. `onLoadFinish` sends results by model:
 * the fragment's own list model fills the adapter and count, a single-user invite success
 * refreshes the button, and a batch invite success marks everything invited in the presenter, the
 * adapter and the already-invited view. `uuid` and `targetType` come from an `InvitePresenter`
 * that `initPresenter` binds to this fragment, so the binding must come before `initView`.
 * Clicking invite-all detaches the button's listener until the batch request fails.
 */
package com.talvidor.commonmodule.invite

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.invite.adapter.InviteRecommendAdapter
import com.talvidor.commonmodule.invite.network.InviteSingleUserNetModel
import com.talvidor.commonmodule.invite.network.InviterBatchNetModel
import com.talvidor.commonmodule.invite.network.RecommendInviteUserListNetModel
import com.talvidor.commonmodule.invite.presenter2.InviteCallback
import com.talvidor.commonmodule.invite.presenter2.InvitePresenter
import com.talvidor.commonmodule.invite.view.AlreadyInvitedView
import com.talvidor.commonmodule.utils.showJsonErrorMessage
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils

class InviteRecommendFragment : BaseViewPagerVisibleFragment<BasePresenter<*>>(), View.OnClickListener, InviteCallback, BaseModel.ModelListener{
    companion object

    private var adapter: InviteRecommendAdapter? = null
    /**
     * Holds the `allInvited` flag written by `setAllInvited`, along with the `uuid` and
     * `targetType` read below.
     */
    private val presenter = InvitePresenter()
    private var alreadyInvitedView: AlreadyInvitedView? = null
    private var recyclerView: RecyclerView? = null
    private var totalCountView: TextView? = null
    private var btnInviteAll: TextView? = null
    /**
     * Sent as `inviteType` on the list load. The batch invite in `onClick` also sends 1.
     */
    private var listType = 1
    /**
     * Registered in initView and unregistered in onDestroyView.
     */
    private val netModel = RecommendInviteUserListNetModel()

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun initPresenter() {
        super.initPresenter()
        bindFragment(this)
    }

    override fun initView() {
        alreadyInvitedView = findView(R.id.already_invited_view) as AlreadyInvitedView?
        alreadyInvitedView?.uuid = uuid
        alreadyInvitedView?.targetType = targetType
        alreadyInvitedView?.fromPage = "InviteRecommendFragment"
        alreadyInvitedView?.showOnlyDownUser = false
        alreadyInvitedView?.setBackgroundColor(
            ThemeUtils.resolveThemeColor(
                context,
                com.talvidor.resource.R.attr.cg006_4_8_12
            )
        )

        btnInviteAll = findView(R.id.btn_invite_all) as TextView?
        btnInviteAll?.background =
            DrawableUtils.createStrokeDrawable(
                0.5f,
                ThemeUtils.resolveThemeColor(
                    context,
                    com.talvidor.resource.R.attr.cg006
                ), floatArrayOf(6f)
            )
        // This listener is removed in `onClick` while a batch request runs and set again on its
        // failure, so only one batch request is started per success.
        btnInviteAll?.setOnClickListener(this)

        recyclerView = findView(R.id.invite_recommend_user_list) as RecyclerView?
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Without a context, no adapter is built and the `RecyclerView` gets a null adapter.
        context?.let {
            adapter = InviteRecommendAdapter(it).apply { setOnItemClickListener(this@InviteRecommendFragment) }
            adapter?.uuid = uuid
            adapter?.targetType = targetType
            adapter?.setOnItemClickListener(this)
        }
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(
            DividerItemDecoration.DividerBuilder(context).setSize(1)
                .setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006))
                .setMargin(DensityUtils.dpToPx(context, 12f), 0).prepare()
                .build()
        )

        totalCountView = findView(R.id.tv_recommend_total_count) as TextView?
        netModel.register(this)
        loadRecommendUsers()
    }


    /**
     * Called only from `initView`. There is no load-more here, so one response fills the whole
     * list.
     */
    private fun loadRecommendUsers() {
        netModel.userUuid = uuid
        netModel.targetType = targetType
        netModel.inviteType = listType
        netModel.load()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_invite_recommend_users
    }

    private fun refreshInviteButton() {
        // The button shows only while the adapter has items. Its text depends on whether every
        // listed user is invited.
        if ((adapter?.itemCount ?: 0) > 0) {
            btnInviteAll?.visibility = View.VISIBLE
            // The all-invited text wins only when `isAllInvited` returns exactly true. A null
            // adapter falls through to the other text.
            if (adapter?.isAllInvited() == true) {
                btnInviteAll?.text = getString(R.string.SQ_NRCJ_TP_017)
            } else {
                btnInviteAll?.text = getString(R.string.SQ_XQY_WD_008)
            }
        } else {
            btnInviteAll?.visibility = View.GONE
        }
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        code: Int,
        data: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNext: Boolean
    ) {
        // Every model's result is passed to the presenter before the checks by model type.
        onModelLoaded(model, code, data, isEmpty, isFirstPage, hasNext)
        if (netModel == model) {
            // The cast is non-null, so the layout must contain `recommend_layout` whenever this
            // model reports.
            val recommendLayout = findView(R.id.recommend_layout) as View
            // Code 1 is handled as success. Any other code shows `data` as an error message and
            // hides the layout.
            if (code == 1) {
                hideLoading()
                recommendLayout.visibility = View.VISIBLE
                val list: List<ListItem>? = netModel.serverData?.buildViewModelList()
                // Items are appended, not replaced. The count is this response's size: 8 users
                // give "8", and a null list gives "0" and leaves the button untouched.
                val totalCount = list?.let {
                    adapter?.getItems()?.addAll(it)
                    adapter?.notifyDataSetChanged()
                    refreshInviteButton()
                    it.size
                } ?: 0
                totalCountView?.text = context?.getString(R.string.SQ_XQY_WD_006, totalCount.toString())
            } else {
                data?.apply { showJsonErrorMessage() }
                recommendLayout.visibility = View.GONE
                showEmpty()
            }
        } else if (model is InviteSingleUserNetModel) {
            if (code == 1) {
                // After one user is invited, the button is checked again, so its text can switch
                // once `isAllInvited` reports everyone invited.
                refreshInviteButton()
            }
        } else if (model is InviterBatchNetModel) {
            if (code == 1) {
                // The presenter flag, the adapter and the already-invited view are each updated,
                // so all three agree that everyone is invited.
                setAllInvited(true)
                adapter?.setAllInvited(true)
                alreadyInvitedView?.refreshList()
            } else {
                data?.apply { showJsonErrorMessage() }
                // The listener removed in `onClick` is restored so the user can retry after a
                // failed batch request.
                btnInviteAll?.setOnClickListener(this)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releasePresenter()
        // Unregistering here pairs with the registration in `initView`, so a recreated view
        // registers the same model again.
        netModel.unRegister(this)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_invite_all) {
            // A new batch model is made and registered to this fragment on each click, and its
            // result arrives in the `InviterBatchNetModel` branch of `onLoadFinish`.
            InviterBatchNetModel().apply {
                inviteType = 1
                targetUuid = uuid
                targetType = this@InviteRecommendFragment.targetType
                register(this@InviteRecommendFragment)
                load()
            }
            // Clearing the listener prevents duplicate batch requests until a failure restores it.
            v.setOnClickListener(null)
        }
    }

    override fun onAllInvited(): Boolean {
        // Invoked from outside this fragment. It updates the presenter flag and the
        // already-invited view and always returns true.
        setAllInvited(true)
        alreadyInvitedView?.refreshList()
        return true
    }

    override fun isNeedRefresh(): Boolean {
        return presenter.isNeedRefresh()
    }

    override fun bindFragment(fragment: Fragment?) {
        presenter.bindFragment(fragment)
    }

    override fun onModelLoaded(
        model: BaseModel<*>?,
        code: Int,
        msg: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNext: Boolean
    ) {
        presenter.onModelLoaded(model, code, msg, isEmpty, isFirstPage, hasNext)
    }

    fun setAllInvited(allInvited: Boolean) {
        // Public, so callers besides this fragment can change the presenter's flag.
        presenter.allInvited = allInvited
    }

    /**
     * Read in `initView` and in `loadRecommendUsers`, so the presenter must already be bound.
     */
    override val targetType: Int?
        get() = presenter.targetType

    override val uuid: String?
        get() = presenter.uuid

    override fun releasePresenter() {
        presenter.releasePresenter()
    }

}
