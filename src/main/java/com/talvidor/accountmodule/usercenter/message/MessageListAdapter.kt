package com.talvidor.accountmodule.usercenter.message

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.accountmodule.databinding.ItemMessageListBinding
import com.talvidor.accountmodule.usercenter.MessageOperatePopup
import com.talvidor.accountmodule.usercenter.buildMessageProperties
import com.talvidor.accountmodule.usercenter.MessageViewModel
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.infoapi.beans.MessageListItemBean
import com.talvidor.commonmodule.trade.TradeCallback
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.resources.ignoreStringEditing
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R
import java.net.URLEncoder

class MessageListAdapter(context: Context, private val msgViewModel: MessageViewModel) : RecyclerView.Adapter<MessageListAdapter.MessageViewHolder>() {
    private val layoutInflater = LayoutInflater.from(context)
    private val dialog: MessageOperatePopup by lazy {
        MessageOperatePopup(context, msgViewModel).apply {
            setOnDismissListener { msgViewModel.paused = false }
        }
    }
    private val tradeService by lazy { getService(TradeService::class.java) }

    private val itemClickListener = View.OnClickListener { it ->
        val idx = it.tag as? Int ?: return@OnClickListener
        val item = msgViewModel.listData.value?.msgList?.getOrNull(idx) ?: return@OnClickListener
        val openAction = buildMessageProperties(item)
        if (item.unReadCount > 0) {
            item.unReadCount = 0
            if (idx in 0 until itemCount) {
                notifyItemChanged(idx)
            }
        }
        if (item.messageType == 900) {
            msgViewModel.markTypeRead(it.context, item.messageType)
        }
        if (item.catalog != 1) {
            if (BaseApplication.instance?.isCnLegacy.orElse(false)) {
                val jumpUrl = ActionCollection.buildUrl(ActionCollection.messageConversationRoute, openAction)
                JumpRouter.jump(it.context, "expandable_page", mapOf("key_target_url" to URLEncoder.encode(jumpUrl, "UTF-8")))
            } else {
                JumpRouter.jump(it.context, ActionCollection.messageConversationRoute, openAction)
            }
        } else {
            // trade messages open only after the trade service confirms
            tradeService?.bindTradeCallback(context, false, false, object : TradeCallback {
                override fun onSuccess() {
                    if (BaseApplication.instance?.isCnLegacy.orElse(false)) {
                        val jumpUrl = ActionCollection.buildUrl(ActionCollection.messageConversationRoute, openAction)
                        JumpRouter.jump(it.context, "expandable_page", mapOf("key_target_url" to URLEncoder.encode(jumpUrl, "UTF-8")))
                    } else {
                        JumpRouter.jump(it.context, ActionCollection.messageConversationRoute, openAction)
                    }
                }

                override fun onFailure() {
                }
            })
        }
    }
    private val themeColor = ThemeUtils.resolveThemeColor(context, R.attr.zx009)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        msgViewModel.listData.observe(findLifecycleOwner(recyclerView) ?: return) { value ->
            if (value.updateBy == 0) {
                value.updatePosition?.apply {
                    notifyItemRemoved(this)
                }
            } else if (value.updateBy == 1) {
                value.updatePosition?.apply {
                    notifyItemChanged(this)
                }
            } else if (value.updateBy == 2) {
                val dataList = value.msgList
                if (msgViewModel.pendingRefresh && dataList != null) {
                    if (msgViewModel.hasNoMessageType(dataList)) {
                        msgViewModel.pendingRefresh = false
                        TalvidorReportManager.reportPageWithExtra("menu_message", null, ReportParams.from("if_tradeingAlerts_exp", "N"))
                    }
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val binding = ItemMessageListBinding.inflate(layoutInflater, parent, false)
        return MessageViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return msgViewModel.listData.value?.msgList?.size ?: 0
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val list = msgViewModel.listData.value?.msgList ?: return
        if (position < list.size && position >= 0) {
            holder.bind(list[position], position)
        }
    }

    fun dismissDialog() {
        if (dialog.isShowing) dialog.dismiss()
    }

    inner class MessageViewHolder(private val binding: ItemMessageListBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener, View.OnLongClickListener {

        private var message: MessageListItemBean? = null

        fun bind(bean: MessageListItemBean?, pos: Int) {

            binding.msgItemContentContainer.tag = pos
            message = bean
            if (bean != null) {
                if (msgViewModel.pendingRefresh && bean.messageType == 33) {
                    TalvidorReportManager.reportPageWithExtra("menu_message", null, ReportParams.from("if_tradeingAlerts_exp", "Y"))
                    msgViewModel.pendingRefresh = false
                }
                binding.msgItemContentContainer.background = DrawableUtils.createFilledBackground(ThemeUtils.resolveThemeColor(itemView.context, R.attr.zx007), themeColor, 0)
                binding.msgItemTopIcon.isVisible = bean.topFlag == 1
                updateBadge(bean.remindFlag, bean.unReadCount)
                binding.msgTimeTv.text = bean.msgCreateTime?.let { DateUtils2.formatTime(it.toLong()) }
                bean.roleAvatar?.let {
                    kotlin.runCatching {
                        binding.msgRoleAvatarIv.loadImage(it, R.drawable.default_message_avatar, R.drawable.default_message_avatar)
                    }
                }
                binding.msgRoleAvatarIv.alpha = when {
                    ThemeUtils.isBlackThemeActive() -> 0.85f
                    ThemeUtils.isDefaultThemeActive() -> 0.9f
                    else -> 1f
                }
                binding.msgRoleNameTv.text = bean.roleName
                binding.msgContentTv.text = if (bean.catalog == 1 && tradeService?.isTradeAvailable.orElse(true)) {
                    itemView.resources.getString(com.talvidor.accountmodule.R.string.XX_XXY_Main_1016)
                } else if (bean.msgContent.isNullOrEmpty()) {
                    itemView.resources.getString(com.talvidor.accountmodule.R.string.XX_XXY_Main_1010)
                } else {
                    PostViewMapper.toSpannableText(bean.msgContent)
                }
            }
        }

        private fun updateBadge(remindFlag: Int, unReadCount: Int) {
            val currentTradeSettingColor = ThemeUtils.resolveThemeColor(itemView.context, R.attr.fz007)
            if (remindFlag == 1) {
                binding.msgDisableIcon.visibility = View.VISIBLE
                binding.msgRedPoint.isVisible = unReadCount > 0
                binding.msgUnreadNumTv.visibility = View.GONE
                binding.msgRedPoint.background = DrawableUtils.createRoundDrawable(currentTradeSettingColor, floatArrayOf(6f))
            } else {
                binding.msgDisableIcon.visibility = View.GONE
                binding.msgRedPoint.visibility = View.GONE
                binding.msgUnreadNumTv.background = DrawableUtils.createRoundDrawable(currentTradeSettingColor, floatArrayOf(7f))
                binding.msgUnreadNumTv.isVisible = unReadCount > 0
                binding.msgUnreadNumTv.text = if (unReadCount > 99) "99+" else unReadCount.toString()
            }
        }

        override fun onClick(v: View) {
            if (v == binding.itemClearMsgButton) {
                msgViewModel.confirmClearMessages(v.context, message?.messageType ?: return, message?.roleName ?: return)
                binding.root.close()
            } else if (v == binding.itemMarkReadButton) {
                msgViewModel.markTypeRead(v.context, message?.messageType ?: return)
                binding.root.close()
            }
        }

        override fun onLongClick(v: View): Boolean {
            val idx = v.tag as? Int ?: return false
            val item = msgViewModel.listData.value?.msgList?.getOrNull(idx) ?: return false
            dialog.showForMessage(item.messageType, item.roleName ?: return false, v)
            msgViewModel.paused = true
            return true
        }

        init {
            binding.msgContentTv.ignoreStringEditing()
            binding.msgItemContentContainer.setOnClickListener(itemClickListener)
            binding.msgItemContentContainer.setOnLongClickListener(this)
            binding.root.setOnOpenStatusChangedListener { isOpen ->
                msgViewModel.paused = isOpen
            }
            itemView.findViewById<View>(com.talvidor.accountmodule.R.id.itemMarkReadButton).setOnClickListener(this)
            itemView.findViewById<View>(com.talvidor.accountmodule.R.id.itemClearMsgButton).setOnClickListener(this)
        }
    }
}
