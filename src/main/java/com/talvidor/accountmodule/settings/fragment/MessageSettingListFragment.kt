/*
 * Shows the message-notification settings: a sound row, a vibration switch and a list of message
 * roles loaded by MessageListPresenter. Loading starts whenever the fragment becomes visible and
 * on pull-to-refresh, and results arrive through showMessages or showPrompt. Clicking a role
 * routes to messageSettingRoute and passes that role's flags as string extras. MessageType events
 * from EventBus remove a role from the list; the subscription is registered in initViews and
 * removed in onDestroy. Toggling the switch saves the vibration setting at once, while onStart and
 * onStop compare its value to rebuild the notification channel only when it changed.
 */
package com.talvidor.accountmodule.settings.fragment

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.FragmentMessageSettingListBinding
import com.talvidor.accountmodule.databinding.ItemMessageRoleBinding
import com.talvidor.accountmodule.message.model.MessageType
import com.talvidor.accountmodule.message.presenter.MessageListPresenter
import com.talvidor.accountmodule.message.ui.SoundSettingHelper
import com.talvidor.accountmodule.settings.prefs.NotificationSoundPlayer
import com.talvidor.accountmodule.theme.AccountInitializer
import com.talvidor.accountmodule.theme.SettingManager
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.networkinterface.infoapi.beans.MessageListItemBean
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.notification.NotificationUtils
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ToastHelper
import com.talvidor.views.recyclerview.OverScrollLinearLayoutManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MessageSettingListFragment :
    BaseViewBindingFragment<FragmentMessageSettingListBinding, MessageListPresenter>(),
    View.OnClickListener, CompoundButton.OnCheckedChangeListener,
    MessageListPresenter.MessageListView{

    private val roleAdapter = RoleAdapter()
    /**
     * The helper is created lazily, so requireContext() is first called when the sound row is set
     * up in initViews, after the fragment is attached.
     */
    private val soundHelper: SoundSettingHelper by lazy {
        SoundSettingHelper(requireContext())
    }

    override fun getBackgroundColor(): Int {
        return com.talvidor.resource.R.attr.zx008.resolveColor()
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentMessageSettingListBinding {
        return FragmentMessageSettingListBinding.inflate(inflater, container, attachToRoot)
    }

    override fun newPresenter(): MessageListPresenter {
        return MessageListPresenter(true)
    }

    override fun initViews() {
        setTitle(R.string.Message_Stn_Notify_1001)
        viewBinding.messageRoleList.apply {
            adapter = roleAdapter
            layoutManager = OverScrollLinearLayoutManager(this)
        }
        viewBinding.settingListRefreshLayout.setOnRefreshListener(androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
            (presenter as MessageListPresenter).loadMessages()
        })
        viewBinding.messageSoundSetting.apply {
            // Sound slot 0 is used here and again in onClick, so the row and the picker refer to
            // the same setting.
            setExtraText(soundHelper.getSelectedSoundName(0))
            setOnClickListener(this@MessageSettingListFragment)
        }
        viewBinding.messageVibrateSetting.apply {
            switchButton?.apply {
                // The stored value is applied before the listener is attached, so the initial
                // state is never written back through onCheckedChanged.
                setCheckedImmediatelyNoEvent(SettingManager.getInstance().isNotificationVibrate)
                setOnCheckedChangeListener(this@MessageSettingListFragment)
            }
        }
        // The role list is the inner container whose position helper.isTop() reports.
        viewBinding.messageSettingScrollableLayout.helper.setCurrentScrollableContainer {
            viewBinding.messageRoleList
        }
        // Pull-to-refresh is only enabled while the scrollable layout sits at its top
        viewBinding.messageSettingScrollableLayout.setOnScrollListener { verticalOffset ,maxVerticalOffset ->
            if (verticalOffset == 0 && viewBinding.messageSettingScrollableLayout.helper.isTop() && !viewBinding.settingListRefreshLayout.isEnabled) {
                viewBinding.settingListRefreshLayout.isEnabled = true
                viewBinding.settingListRefreshLayout.isRefreshing = false
            } else if (viewBinding.settingListRefreshLayout.isEnabled && (verticalOffset != 0 || !viewBinding.messageSettingScrollableLayout.helper.isTop())) {
                viewBinding.settingListRefreshLayout.isEnabled = false
            }
        }
        // EventBus throws if the same subscriber registers twice, so the check covers initViews
        // running more than once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onUserVisible() {
        super.onUserVisible()
        showLoading()
        (presenter as MessageListPresenter).loadMessages()
    }

    override fun showPrompt(messsage: String) {
        // A blank message such as "  " falls back to the localized retry text.
        ToastHelper.showToast(messsage.takeIf { !it.isNullOrBlank() } ?: BaseApplication.getFormattedString(
            R.string.Android_failure_retry))
    }


    override fun showMessages(result: List<MessageListItemBean>) {
        hideLoading()
        // Both the loading view from onUserVisible and the pull-to-refresh spinner end here,
        // whichever one started the load.
        viewBinding.settingListRefreshLayout.finishRefresh()
        roleAdapter.setRoles(result)
    }

    override fun onClick(v: View) {
        if (v == viewBinding.messageSoundSetting) {
            soundHelper.showSoundPicker(0, parentFragmentManager) { selected ->
                viewBinding.messageSoundSetting.setExtraText(soundHelper.getSoundName(0, selected))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The sound player is released when the fragment is destroyed, so a preview does not
        // outlive the screen.
        NotificationSoundPlayer.release()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onMessageClear(type: MessageType?) {
        // A null event is ignored, and only the first role whose messageType equals msgType is
        // removed.
        type?.let { roleAdapter.removeRoleByType(it.msgType) }
    }

    /**
     * Holds the vibration setting read in onStart, which onStop compares against the current
     * value.
     */
    private var wasVibrateEnabled = false
    private var selectedView: View? = null
    /**
     * A value of -1 means no role is selected; the selection is tracked only when isCnLegacy() is
     * true.
     */
    private var selectedIndex = -1

    private val RoleClickListener = View.OnClickListener { v ->
        val index: Int = v.tag as? Int ?: return@OnClickListener
        if (BaseApplication.instance.isCnLegacy()) {
            // In this mode, clicking the row that is already selected does nothing, and any other
            // row moves the selected state to itself. Outside this mode, every click routes,
            // including repeated ones.
            if (index == selectedIndex) {
                return@OnClickListener
            }
            selectedIndex = index
            selectedView?.isSelected = false
            v.isSelected = true
            selectedView = v
        }
        // getOrNull returns null for an index past the current list, so such a click does not
        // route.
        val item = roleAdapter.roles.getOrNull(index) ?: return@OnClickListener
        // Each flag is passed as its toString() text under its key, and the role name becomes the
        // conversation title.
        JumpRouter.jump(v, context, ActionCollection.messageSettingRoute, HashMap<String, String?>().apply {
            put("key_message_type", item.messageType.toString())
            put("key_remind_flag", item.remindFlag.toString())
            put("key_reject_flag", item.reject.toString())
            put("key_catalog", item.catalog.toString())
            put("key_email_flag", item.emailFlag.toString())
            put("key_top_flag", item.topFlag.toString())
            put("key_conversation_title", item.roleName)
        })
    }

    inner class RoleAdapter : RecyclerView.Adapter<RoleViewHolder>() {

        /**
         * RoleClickListener reads this list by the index stored in each row's tag.
         */
        val roles = mutableListOf<MessageListItemBean>()
        fun setRoles(roleList: List<MessageListItemBean>) {
            this.roles.clear()
            this.roles.addAll(roleList)
            // A full rebind refreshes every row's tag, selection state and first/last sizing.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder {
            return RoleViewHolder(
                ItemMessageRoleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: RoleViewHolder, position: Int) {
            // With three roles, position 0 is first and position 2 is last; a single role is both.
            holder.bind(roles[position], position, position == itemCount - 1, position == 0)
        }

        override fun getItemCount(): Int {
            return roles.size
        }

        fun removeRoleByType(type: Int) {
            val index = roles.indexOfFirst { it.messageType == type }
            // indexOfFirst returns -1 when no role matches, so that case is a no-op.
            if (index >= 0) {
                roles.removeAt(index)
                // Only the removed row is notified, so the other rows keep their bound tag and
                // first/last styling until they are bound again.
                notifyItemRemoved(index)
            }
        }

    }

    inner class RoleViewHolder(private val viewBinding: ItemMessageRoleBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        init {
            // All rows share one listener and are told apart only by the tag set in bind.
            itemView.setOnClickListener(RoleClickListener)
        }

        fun bind(data: MessageListItemBean, index: Int, isLast: Boolean, isFirst:Boolean) {
            // The selection is restored on every bind, so a recycled view shows the correct state
            // and selectedView points to the view now showing that index.
            itemView.isSelected = index == selectedIndex
            if (index == selectedIndex) {
                selectedView = itemView
            }
            ImageLoader
                .withFragment(this@MessageSettingListFragment)
                .load(data.roleAvatar)
                .timeout(com.talvidor.resource.R.drawable.default_message_avatar)
                .error(com.talvidor.resource.R.drawable.default_message_avatar)
                .into(viewBinding.messageRoleAvatar)
            viewBinding.messageRoleName.text = data.roleName
            itemView.tag = index
            viewBinding.div.isVisible = !isLast
            viewBinding.root.apply {
                layoutParams = layoutParams.apply {
                    // Edge rows are 62dp with 6dp of padding on their outer side, and middle rows
                    // are 56dp; a single row is 62dp with 6dp of padding at top and bottom.
                    height = if (isFirst || isLast) 62.dpToPx() else 56.dpToPx()
                }
                setPadding(paddingLeft, if (isFirst) 6.dpToPx() else 0, paddingRight, if (isLast) 6.dpToPx() else 0)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        wasVibrateEnabled = SettingManager.getInstance().isNotificationVibrate
    }

    override fun onStop() {
        super.onStop()
        val isVibrateEnabled = SettingManager.getInstance().isNotificationVibrate
        val context = context ?: return
        // For example, if the setting was off in onStart and toggled on, an Android O or later
        // device recreates the channel with vibration and runs AccountInitializer.init again; an
        // unchanged value skips both steps.
        if (isVibrateEnabled != wasVibrateEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.createChannelId(context, SettingManager.getInstance().ringtone, isVibrateEnabled)
            AccountInitializer.getInstance().init(context)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (buttonView == viewBinding.messageVibrateSetting.switchButton) {
            // Only the setting is saved here; the channel update waits until onStop.
            SettingManager.getInstance().isNotificationVibrate = isChecked
        }
    }

}
