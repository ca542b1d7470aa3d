/*
 * Shows a horizontal row of shortcut entries, with an optional rewards header at adapter position
 * 0 whenever menuStatus.isShowRewards is true. Every position, count and view-type calculation
 * shifts by one for that header. updateShortcuts stores the new data and pushes it into
 * MenuDiffCallback, which keeps the previous snapshot so DiffUtil can compare old and new. While
 * the hosting lifecycle is resumed, a data observer runs checkGuide after full refreshes, and
 * checkGuide anchors the paper-trading guide to that shortcut's child view.
 */
package com.talvidor.accountmodule.usercenter.message

import com.talvidor.core.ktx.ui.lifecycle.observeLifecycleEvents

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.accountmodule.databinding.ItemLayoutRewardsShortcutBinding
import com.talvidor.accountmodule.databinding.ItemLayoutShortcutBinding
import com.talvidor.accountmodule.usercenter.MenuViewModel
import com.talvidor.accountmodule.usercenter.shortcut.RewardsShortcutViewHolder
import com.talvidor.accountmodule.usercenter.shortcut.ShortcutViewHolder
import com.talvidor.commonmodule.globalsearch.function.GlobalSearchFunction
import com.talvidor.commonmodule.guide.manager.GuideManager2
import com.talvidor.commonmodule.menu.MenuModel
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.services.paper.PaperTradingGuide2
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.throttle.throttle
import com.talvidor.functionMap.FunctionMapCache
import kotlin.math.min

/**
 * 菜单适配器基类
 * 支持两种类型的Item：
 * - 常规快捷入口
 * - 互动赚钱（显示时居首）
 */
open class MenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * Regular entries only; adapter position p maps to shortcuts[p - 1] while the rewards header
     * is shown.
     */
    private var shortcuts: List<MenuViewModel.MenuShortcut> = emptyList()
    /**
     * Decides through isShowRewards whether the header row exists; subclasses can read it but only
     * updateShortcuts writes it.
     */
    protected var menuStatus: MenuModel.RewardsData? = null
        private set
    /**
     * Set in onAttachedToRecyclerView; inflater and checkGuide read it, so neither may run before
     * the adapter is attached.
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * Computed once from the shorter screen side, so a later change to isRestrictedUser does not
     * resize items; e.g. 1080 px gives 270 (divisor 4.0) or 234 (divisor 4.6).
     */
    private val itemWidth: Int by lazy {
        val minSize =
            min(BaseApplication.instance.resources.displayMetrics.widthPixels, BaseApplication.instance.resources.displayMetrics.heightPixels)
        (minSize / if (FunctionMapCache.getInstance().isRestrictedUser)4.0f else 4.6f).toInt()
    }
    /**
     * Latest bound rewards holder; the two animation methods below do nothing until a header has
     * been bound.
     */
    private var rewardsHolder: RewardsShortcutViewHolder? = null

    protected val inflater: LayoutInflater by lazy {
        LayoutInflater.from(recyclerView.context)
    }

    /**
     * The observer is registered on resume and removed on pause, which also removes the guide; if
     * no lifecycle owner is found, the observer is never registered and checkGuide never runs.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView.findLifecycleOwner()?.observeLifecycleEvents(onResume = {
            registerAdapterDataObserver(dataObserver)
        }, onPause = {
            unregisterAdapterDataObserver(dataObserver)
            GuideManager2.removeGuide(guideId, "")
        })
    }

    private val guideId = "paperTrading"
    private val guideKey = "keyPaperTrading"
    /**
     * Only onChanged is overridden, so the guide check follows notifyDataSetChanged but not the
     * range notifications that DiffUtil dispatches.
     */
    private val dataObserver: RecyclerView.AdapterDataObserver by lazy {
        object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                checkGuide()
            }
        }
    }

    /**
     * Passes GuideManager2 a callback that returns true after trying to show the guide while
     * resumed, and otherwise removes the guide and returns false.
     */
    private fun checkGuide() {
        throttle(1000, false, tag = "checkGuide") {
            GuideManager2.addGuide(guideId, guideKey) { guide, data ->
                val isResume = recyclerView.findLifecycleOwner()?.lifecycle?.currentState?.isAtLeast(
                    Lifecycle.State.RESUMED
                )
                when {
                    isResume.orFalse() -> {
                        getService(PaperTradingGuide2::class.java)?.let { provider ->
                            val layoutManager = recyclerView.layoutManager
                            layoutManager?.getChildAt(indexOfSearchType(GlobalSearchFunction.PaperTrade))
                                ?.apply {
                                    // A view that is already laid out is used now; otherwise the
                                    // guide waits for its next layout pass.
                                    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                                        provider.showPaperTradingGuide(this, 0f, true)
                                    } else {
                                        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                            override fun onLayoutChange(
                                                v: View,
                                                left: Int,
                                                top: Int,
                                                right: Int,
                                                bottom: Int,
                                                oldLeft: Int,
                                                oldTop: Int,
                                                oldRight: Int,
                                                oldBottom: Int
                                            ) {
                                                // Removing the listener first makes it fire once, so
                                                // the guide is not shown again on later layouts.
                                                v.removeOnLayoutChangeListener(this)
                                                provider.showPaperTradingGuide(v, 0f, true)
                                            }
                                        })
                                    }
                                }

                        }
                        true
                    }
                    else -> {
                        GuideManager2.removeGuide(guideId, "")
                        false
                    }
                }
            }
        }
    }

    /**
     * 返回指定功能在列表中的位置，显示互动赚钱时需加上头部偏移
     */
    private fun indexOfSearchType(function: GlobalSearchFunction): Int {
        var index = shortcuts.indexOfFirst { function.id == it.functionId }
        if (index >= 0 && menuStatus?.isShowRewards == true) {
            index += 1
        }
        return index
    }

    /**
     * Each data change must go through here so that MenuDiffCallback's old/new snapshots stay in
     * step with what the adapter displays.
     */
    fun updateShortcuts(
        shortcuts: List<MenuViewModel.MenuShortcut>,
        menuStatus: MenuModel.RewardsData?,
        isRestrictedUser: Boolean
    ) {
        this.shortcuts = shortcuts
        this.menuStatus = menuStatus

        diffCallback.setShortcuts(shortcuts)
        diffCallback.setMenuStatus(menuStatus)
        // Restricted users get a full refresh, which is also the only path that triggers the guide
        // observer; other users get a move-detecting diff computed on the calling thread.
        if (isRestrictedUser) {
            notifyDataSetChanged()
        } else {
            val result = DiffUtil.calculateDiff(diffCallback, true)
            result.dispatchUpdatesTo(this)
        }
    }

    fun startRewardsAnimation() = rewardsHolder?.cancelPendingHide()
    fun stopRewardsAnimation() = rewardsHolder?.scheduleHide()

    /**
     * Type 1 is the rewards header and only ever appears at position 0; every other row is type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (menuStatus?.isShowRewards == true && position == 0) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = if (viewType == 1) {
            RewardsShortcutViewHolder(

                ItemLayoutRewardsShortcutBinding.inflate(inflater, parent, false)

            )
        } else {
            ShortcutViewHolder(

                ItemLayoutShortcutBinding.inflate(inflater, parent, false)

            )
        }
        // Every row, header included, gets the same fixed width regardless of its layout's own
        // width.
        holder.itemView.layoutParams.width = itemWidth
        return holder
    }

    /**
     * For restricted users the text size depends on the adapter position, header included:
     * positions 0, 3, 4 and 7 get 12 dp, while 1, 2, 5 and 6 get 0.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShortcutViewHolder) {
            // May be null when the position has no matching shortcut, e.g. position 0 while the
            // header is shown.
            val currentShortcut = getItem(position)
            holder.bind(currentShortcut)
            if (FunctionMapCache.getInstance().isRestrictedUser){
                if ((position + 1) % 4 == 0 || (position % 4 == 0)){
                    holder.setTextSize(12.dpToPx())
                }else{
                    holder.setTextSize(0.dpToPx())
                }
            }
        } else if (holder is RewardsShortcutViewHolder) {
            holder.bind(menuStatus)
            rewardsHolder = holder
        }
    }

    /**
     * E.g. 5 shortcuts with rewards shown gives 6 rows.
     */
    override fun getItemCount(): Int {
        return shortcuts.size + if (menuStatus?.isShowRewards == true) 1 else 0
    }

    /**
     * Converts an adapter position to a shortcut index; out-of-range indexes such as -1 yield null
     * instead of throwing.
     */
    protected fun getItem(i: Int): MenuViewModel.MenuShortcut? {
        return shortcuts.getOrNull(i - if (menuStatus?.isShowRewards == true) 1 else 0)
    }

    private val diffCallback = MenuDiffCallback()
    /**
     * Keeps two snapshots, and each setter moves the current "new" value into "old". Both setters
     * must therefore be called exactly once per update before calculateDiff; on the first update
     * the old side is empty and null.
     */
    class MenuDiffCallback : DiffUtil.Callback() {
        private var oldShortcuts: List<MenuViewModel.MenuShortcut> = emptyList()
        private var newShortcuts: List<MenuViewModel.MenuShortcut> = emptyList()
        private var oldStatus: MenuModel.RewardsData? = null
        private var newStatus: MenuModel.RewardsData? = null

        fun setShortcuts(value: List<MenuViewModel.MenuShortcut>) {
            oldShortcuts = newShortcuts
            newShortcuts = value
        }

        fun setMenuStatus(b: MenuModel.RewardsData?) {
            oldStatus = newStatus
            newStatus = b
        }


        override fun getOldListSize(): Int {
            return oldShortcuts.size + if (oldStatus?.isShowRewards == true) 1 else 0
        }

        override fun getNewListSize(): Int {
            return newShortcuts.size + if (newStatus?.isShowRewards == true) 1 else 0
        }

        // Any two regular rows count as the same item, and so do two header rows, so shortcut
        // changes surface as content changes or as inserts or removals at the end.
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldIsReward = oldItemPosition == 0 && oldStatus?.isShowRewards == true
            val newIsReward = newItemPosition == 0 && newStatus?.isShowRewards == true
            return oldIsReward == newIsReward
        }

        // Header-to-header compares the two pending counts, regular-to-regular compares
        // menuIconId, and a mix is never equal; e.g. with rewards shown on both sides, position 3
        // compares old and new index 2.
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldIndex = oldItemPosition - if (oldStatus?.isShowRewards == true) 1 else 0
            val newIndex = newItemPosition - if (newStatus?.isShowRewards == true) 1 else 0
            return when {
                oldIndex == -1 && newIndex == -1 -> {
                    oldStatus?.pendingNum == newStatus?.pendingNum &&
                            oldStatus?.newPendingNum == newStatus?.newPendingNum
                }

                oldIndex >= 0 && newIndex >= 0 -> {
                    oldShortcuts.getOrNull(oldIndex)?.menuIconId == newShortcuts.getOrNull(newIndex)?.menuIconId
                }

                else -> false
            }
        }

        // The adapter has no payload-aware bind, so changed rows still go through the full
        // onBindViewHolder.
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return getUpdatePayload(oldItemPosition, newItemPosition)
        }

        // Ignores both positions and always returns the same marker.
        fun getUpdatePayload(oldItemPosition: Int, newItemPosition: Int): String {
            return "update"
        }
    }
}
