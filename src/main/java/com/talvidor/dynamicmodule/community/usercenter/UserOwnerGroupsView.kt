/*
 * Compound view showing up to four groups owned by a user in two rows, under a title that opens
 * the user's full group list. Two XML attributes read at construction set the header background
 * and a flag passed to the group model. loadUserGroups stores the user, then builds a model and
 * loads it. On success the rows are rebound and both listeners notified; on failure the listeners
 * are only notified.
 */
package com.talvidor.dynamicmodule.community.usercenter

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.UsercenterOwnergroupsViewBinding
import com.talvidor.group.grouplist.models.OwnGroupModel

open class UserOwnerGroupsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), View.OnClickListener {

    protected val viewBinding: UsercenterOwnergroupsViewBinding = UsercenterOwnergroupsViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var userUuid = ""
    private var userName = ""
    /**
     * From is_hot_groups, default false; passed unchanged to every group model built here.
     */
    private var isHotGroups: Boolean = false

    // 组群内容可见性变化回调接口
    interface UserGroupVisibleCallback {
        /**
         * Gets true after a load returning at least one group, and false for an empty result or a
         * failed load.
         */
        fun onVisibilityChanged(visible: Boolean)
    }

    interface UserGroupViewListener {
        fun onGroupsUpdated()
    }

    var userGroupVisibleCallback: UserGroupVisibleCallback? = null

    init {
        this.userUuid = ""
        this.userName = ""
        viewBinding.ideaTitleView.setTitle(R.string.App_Updates_Groups_0032)
        // Title clicks use the user id and name stored by the last load, which are empty strings
        // before any load.
        viewBinding.ideaTitleView.setOnClickListener(this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserOwnerGroupsView)
        val isNeedGradientBg = typedArray.getBoolean(R.styleable.UserOwnerGroupsView_is_need_gradient_bg, true)
        isHotGroups = typedArray.getBoolean(R.styleable.UserOwnerGroupsView_is_hot_groups, false)
        typedArray.recycle()
        if (isNeedGradientBg) {
            // choose runs one of three blocks: the first hides the gradient layout, and the other
            // two show it with 12dp top corners and different dark color pairs.
            choose({
                viewBinding.groupGradientLayout.visibility = View.GONE
            }, {
                viewBinding.groupGradientLayout.apply {
                    visibility = View.VISIBLE
                    delegate.topLeftRadius = 12.dpToFloat()
                    delegate.topRightRadius = 12.dpToFloat()
                    delegate.startColor = Color.parseColor("#FF1E233D")
                    delegate.endColor = Color.parseColor("#FF131A2F")
                    delegate.direction = 1
                    delegate.applyBackground()
                }
            }, {
                viewBinding.groupGradientLayout.apply {
                    visibility = View.VISIBLE
                    delegate.topLeftRadius = 12.dpToFloat()
                    delegate.topRightRadius = 12.dpToFloat()
                    delegate.startColor = Color.parseColor("#FF181818")
                    delegate.endColor = Color.parseColor("#FF000000")
                    delegate.direction = 1
                    delegate.applyBackground()
                }
            })
        }else {
            viewBinding.groupGradientLayout.visibility = View.GONE
        }
    }

    var userGroupViewListener: UserGroupViewListener? = null

    /**
     * extView is an optional view above this one; its bottom corners are squared off once at least
     * one group is shown.
     */
    fun loadUserGroups(userUuid: String, userName: String, extView: View?) {
        this.userUuid = userUuid
        this.userName = userName
        // Lazy, but forced on the last line, so every call builds and loads a fresh model.
        val groupModel by lazy {
            OwnGroupModel(userUuid, false, isHotGroups, 4, {
                // do nothing
            }, false, { list ->
                val usercenterGroup = list.data
                val groups = usercenterGroup?.subjects

                // Reset every cell and both rows first, so a reload with fewer groups does not
                // keep rows from the earlier result.
                viewBinding.itemView0.visibility = View.GONE
                viewBinding.itemView1.visibility = View.GONE
                viewBinding.itemView2.visibility = View.GONE
                viewBinding.itemView3.visibility = View.GONE

                viewBinding.groupsContain1.visibility = View.GONE
                viewBinding.groupsContain2.visibility = View.GONE

                // A null data object or a null subject list counts as zero groups.
                val groupCnt: Int = groups?.size.orElse(0)

                // Row one holds cells 0 and 1, row two cells 2 and 3; with three groups both rows
                // show, cells 0 to 2 are bound and cell 3 stays hidden.
                if (groupCnt > 0) {
                    visibility = View.VISIBLE
                    viewBinding.groupsContain1.visibility = View.VISIBLE
                    groups?.get(0)?.let { m -> viewBinding.itemView0.bindGroupBean(m) }
                    // 与上方的外部视图相连时，去掉其底部圆角
                    (extView as? StateLinearLayout)?.apply {
                        delegate?.apply {
                            setCornerRadiusBL(0.0f)
                            setCornerRadiusBR(0.0f)
                            updateBackground()
                        }
                    }
                }

                if (groupCnt > 1) {
                    groups?.get(1)?.let { m -> viewBinding.itemView1.bindGroupBean(m) }
                }

                if (groupCnt > 2) {
                    viewBinding.groupsContain2.visibility = View.VISIBLE
                    groups?.get(2)?.let { m -> viewBinding.itemView2.bindGroupBean(m) }
                }

                if (groupCnt > 3) {
                    groups?.get(3)?.let { m -> viewBinding.itemView3.bindGroupBean(m) }
                }

                userGroupViewListener?.onGroupsUpdated()
                userGroupVisibleCallback?.onVisibilityChanged(groups?.size.orElse(0) > 0)
            }, { _, _ ->
                userGroupViewListener?.onGroupsUpdated()
                // Failure leaves the rows untouched; listeners still hear of it, with visibility
                // reported as false.
                userGroupVisibleCallback?.onVisibilityChanged(false)
            })
        }
        groupModel.load()
    }

    override fun onClick(v: View?) {
        val jumpUrl = ActionCollection.getUserGroupListUrl(userUuid, userName)
        JumpRouter.jump(context, jumpUrl)
    }
}
