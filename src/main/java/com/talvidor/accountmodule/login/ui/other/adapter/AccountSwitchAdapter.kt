/*
 * Binds a list of UserInfo accounts into switch-account rows and tracks which rows are marked for
 * deletion. Each row compares its uuid with LoginManager's username to single out the current
 * account. That account shows a check icon in normal mode and never shows a delete icon. It cannot
 * be selected for deletion, and tapping it does not trigger a switch. setDeleteMode moves between
 * switching and deleting and replaces the selection map, so rows need rebinding afterwards; taps
 * and long presses reach the host through the SwitchListener given to setListener.
 */
package com.talvidor.accountmodule.login.ui.other.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.AccountSwitchItemLayoutBinding
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView
import com.talvidor.core.framework.service.services.account.UserInfo
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.StringUtils
import com.talvidor.networkapi.logging.CollectionUtils

class AccountSwitchAdapter(
    context: Context?,
    mDatas: List<UserInfo>
) : LoadMoreRecyclerAdapter<UserInfo, SimpleViewHolder>(
    context,
    mDatas,
    R.layout.account_switch_item_layout
) {
    /**
     * When true, taps toggle a row's delete selection instead of switching accounts.
     */
    private var deleteMode = false
    /**
     * Maps adapter position to a selected flag; it is only created in setDeleteMode, so it is
     * non-null whenever deleteMode is true, which the !! reads below rely on.
     */
    private var selectedMap: HashMap<Int, Boolean>? = null
    private var listener: SwitchListener? = null
    private val this_context = context

    fun isDeleteMode(): Boolean {
        return deleteMode
    }

    fun setDeleteMode(deleteMode: Boolean) {
        this.deleteMode = deleteMode
        // Every call, whether entering or leaving delete mode, starts from an empty selection, so
        // earlier picks are dropped.
        selectedMap = HashMap()
    }

    /**
     * Callers read the positions mapped to true to find the accounts to delete; entries toggled
     * back to false stay in the map.
     */
    fun getSelectedMap(): HashMap<Int, Boolean>? {
        return selectedMap
    }

    fun setListener(listener: SwitchListener?) {
        this.listener = listener
    }

    override fun bindItem(
        holder: SimpleViewHolder,
        userInfo: UserInfo?,
        position: Int
    ) {
        if (userInfo == null) return
        val view = holder.itemView
        val binding = AccountSwitchItemLayoutBinding.bind(view)
        // A non-empty auditAvatar in extInfo takes precedence over headUrl; with a null context no
        // image is requested at all.
        if (userInfo.extInfo != null && !TextUtils.isEmpty(userInfo.extInfo.auditAvatar)) {
            val context = this_context
            if (context != null) {
                ImageLoader.withContext(context)
                    .loadUrl(userInfo.extInfo.auditAvatar)
                    .into(binding.avatarIv)
            }
        } else {
            val context = this_context
            if (context != null) {
                ImageLoader.withContext(context)
                    .loadUrl(userInfo.headUrl)
                    .into(binding.avatarIv)
            }
        }
        if (deleteMode) {
            binding.selectIcon.visibility = View.GONE
            if (TextUtils.equals(userInfo.uuid, LoginManager.getInstance().getUsername())) {
                binding.deleteIcon.visibility = View.GONE
            } else {
                binding.deleteIcon.visibility = View.VISIBLE
                // A missing entry counts as not selected, so a freshly cleared map shows every
                // delete icon unselected.
                binding.deleteIcon.isSelected = (selectedMap!![position] != null &&
                        true == selectedMap!![position])
                binding.deleteIcon.delegate.updateBackground()
            }
        } else {
            binding.deleteIcon.visibility = View.GONE
            if (TextUtils.equals(userInfo.uuid, LoginManager.getInstance().getUsername())) {
                binding.selectIcon.visibility = View.VISIBLE
            } else {
                binding.selectIcon.visibility = View.GONE
            }
        }
        if (CollectionUtils.isEmpty(userInfo.nickname)) {
            binding.nicknameTv.visibility = View.GONE
        } else {
            binding.nicknameTv.visibility = View.VISIBLE
            binding.nicknameTv.text = userInfo.nickname
        }
        // The email address wins when present, otherwise the phone number is used; the masking
        // below is chosen by whether the value looks like an email, not by which field it came
        // from.
        val account = if (CollectionUtils.isEmpty(userInfo.emailAddress)) {
            userInfo.phoneNumber
        } else {
            userInfo.emailAddress
        }
        if (CollectionUtils.isEmpty(account)) {
            binding.tvPhoneOrEmail.visibility = View.GONE
        } else {
            binding.tvPhoneOrEmail.visibility = View.VISIBLE
            if (StringUtils.isEmail(account)) {
                binding.tvPhoneOrEmail.text = StringUtils.maskEmail(account)
            } else {
                binding.tvPhoneOrEmail.text = StringUtils.maskPhone(account)
            }
        }
        // With more than one account, the first and last cards get extra height and padding
        val layoutParams = binding.cardBg.layoutParams
        // Example with three accounts: position 0 gets 62dp, 12dp top padding and a divider;
        // position 2 gets 62dp, 12dp bottom padding and no divider; position 1 gets 56dp. A single
        // account falls to the last branch, 56dp with a divider.
        if (position == 0 && data.size > 1) {
            layoutParams.height = dpToPx(62)
            binding.cardBg.setPadding(0, dpToPx(12), 0, 0)
            binding.divider.visibility = View.VISIBLE
        } else if (position == data.size - 1 && data.size > 1) {
            layoutParams.height = dpToPx(62)
            binding.cardBg.setPadding(0, 0, 0, dpToPx(12))
            binding.divider.visibility = View.GONE
        } else {
            layoutParams.height = dpToPx(56)
            binding.cardBg.setPadding(0, 0, 0, 0)
            binding.divider.visibility = View.VISIBLE
        }
        binding.cardBg.layoutParams = layoutParams
        // The position captured at bind time is used for both the lookup and the selection key; in
        // normal mode, tapping any account other than the current one is reported through
        // onSwitchAccount.
        binding.cardBg.setOnClickNotDoubleListener {
            if (isDeleteMode()) {
                toggleSelection(it, position)
            } else {
                val info = getItem(position)
                if (!TextUtils.equals(
                        info?.uuid,
                        LoginManager.getInstance().getUsername()
                    )
                ) {
                    if (listener != null) listener!!.onSwitchAccount(userInfo)
                }
            }
        }
        // Only rows bound outside delete mode get a long-press listener, and it returns false, so
        // the long press is reported as not consumed.
        if (!deleteMode) {
            binding.cardBg.setOnLongClickListener {
                if (listener != null) listener!!.onItemLongClick()
                false
            }
        }
    }

    // Flips the delete selection of an item; the current account cannot be selected
    private fun toggleSelection(view: View, position: Int) {
        // Outside delete mode, or when the position has no item, the tap is ignored.
        if (deleteMode) {
            val info = getItem(position)
                ?: return
            if (TextUtils.equals(info.uuid, LoginManager.getInstance().getUsername())) {
                return
            }
            // Relies on the clicked view's tag holding its SimpleViewHolder; the cast throws
            // otherwise. The icon is updated in place without rebinding the row.
            val selectBox = (view.tag as SimpleViewHolder).findView<StateIconFontTextView>(R.id.deleteIcon)
            // The stored flag and the icon are flipped together, so the map matches what the user
            // sees.
            if (selectedMap!![position] != null && true == selectedMap!![position]) {
                selectedMap!![position] = java.lang.Boolean.FALSE
                selectBox.isSelected = false
            } else {
                selectBox.isSelected = true
                selectedMap!![position] = java.lang.Boolean.TRUE
            }
            selectBox.delegate.updateBackground()
        }
    }

    /**
     * onSwitchAccount receives the tapped row's UserInfo, while onItemLongClick carries no row
     * information.
     */
    interface SwitchListener {
        fun onSwitchAccount(userInfo: UserInfo?)
        fun onItemLongClick()
    }
}
