/*
 * Shows a fixed set of built-in avatar drawables in a four-column grid inside a bottom dialog,
 * lets the user pick one, and on confirmation decodes the chosen drawable into a Bitmap for the
 * registered listener. The dialog and its adapter share one piece of state, selectIndex. View
 * holders read it to draw the selected look and write it when an avatar is tapped. The Done button
 * reads it to pick which resource to decode. Without a listener set through setListener, Done only
 * dismisses.
 */
package com.talvidor.accountmodule.userinfo.avatar

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.DialogUserInfoLocalAvatarSelectBinding
import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils

class LocalAvatarSelectDialog : BaseBottomV7Dialog() {
    lateinit var viewBinding: DialogUserInfoLocalAvatarSelectBinding

    private var listener: AvatarSelectListener? = null
    /**
     * The avatar set is picked once, on first access, by region: thirteen drawables when
     * isJpRegion() is true and twelve otherwise. List positions match adapter positions, so
     * selectIndex indexes this list directly.
     */
    val dataList: List<Int> by lazy {
        if (BaseApplication.instance.isJpRegion()) {
            listOf(
                R.drawable.icon_user_default_jp_1,
                R.drawable.icon_user_default_jp_2,
                R.drawable.icon_user_default_jp_3,
                R.drawable.icon_user_default_jp_4,
                R.drawable.icon_user_default_jp_5,
                R.drawable.icon_user_default_jp_6,
                R.drawable.icon_user_default_jp_7,
                R.drawable.icon_user_default_jp_8,
                R.drawable.icon_user_default_jp_9,
                R.drawable.icon_user_default_jp_10,
                R.drawable.icon_user_default_jp_11,
                R.drawable.icon_user_default_jp_12,
                R.drawable.icon_user_default_jp_13,
            )
        } else {
            listOf(
                R.drawable.icon_user_default_avatar_1,
                R.drawable.icon_user_default_avatar_2,
                R.drawable.icon_user_default_avatar_3,
                R.drawable.icon_user_default_avatar_4,
                R.drawable.icon_user_default_avatar_5,
                R.drawable.icon_user_default_avatar_6,
                R.drawable.icon_user_default_avatar_7,
                R.drawable.icon_user_default_avatar_8,
                R.drawable.icon_user_default_avatar_9,
                R.drawable.icon_user_default_avatar_10,
                R.drawable.icon_user_default_avatar_11,
                R.drawable.icon_user_default_avatar_12,
            )
        }
    }

    /**
     * -1 means nothing is selected. Any other value is the adapter position of the chosen avatar,
     * which is also its index in dataList.
     */
    var selectIndex = -1

    /**
     * The adapter holds the dialog itself so its holders can read and update selectIndex and reach
     * viewBinding.
     */
    private val adapter = AvatarAdapter(this)


    override fun getLayoutId(): Int {
        return R.layout.dialog_user_info_local_avatar_select
    }

    override fun setupContentView(v: View) {
        viewBinding = DialogUserInfoLocalAvatarSelectBinding.bind(v.findViewById(R.id.cus_content_layout))

        viewBinding.realContent.background = DrawableUtils.createRoundDrawable(
            getBaseCornerRadius(),
            floatArrayOf(
                topCornerRadius.toFloat(),
                topCornerRadius.toFloat(),
                bottomCornerRadius.toFloat(),
                bottomCornerRadius.toFloat(),
            )
        )
        viewBinding.topIcon.background = DrawableUtils.createRoundDrawable(
            ThemeUtils.resolveThemeColor(
                context,
                com.talvidor.resource.R.attr.zx005,
            ), floatArrayOf(2f)
        )
        viewBinding.realContent.setDragListener(this)
        setupClickListeners()
        viewBinding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        viewBinding.recyclerView.adapter = adapter
        val dividerItemDecoration = DividerItemDecoration.DividerBuilder(context)
            .setHeight(com.talvidor.resource.R.dimen.dd26)
            .setStartMargin(0)
            .setLastVisible().build()
        viewBinding.recyclerView.addItemDecoration(dividerItemDecoration)
        // Each resource id is wrapped as a DefaultAvatar. The full refresh that follows makes the
        // grid draw the new list.
        adapter.items = dataList.map {
            DefaultAvatar(it)
        }
        adapter.notifyDataSetChanged()
        DensityUtils.setupRecyclerView(viewBinding.recyclerView)
    }

    private fun setupClickListeners() {
        viewBinding.topSapce.setOnClickListener { dismiss() }
        viewBinding.tvDone.setOnClickListener {
            // With no selection, Done does nothing and the dialog stays open. If the context is
            // gone, the handler also returns before calling the listener or dismissing. Decoding
            // happens only here, so only the confirmed drawable is turned into a Bitmap.
            if (selectIndex == -1) return@setOnClickListener
            listener?.onAvatarSelect(
                BitmapFactory.decodeResource(
                    context?.resources ?: return@setOnClickListener,
                    dataList[selectIndex]
                )
            )
            dismiss()
        }
    }

    fun setListener(listener: AvatarSelectListener?) {
        this.listener = listener
    }

    /**
     * Callers of getCornerRadius get 0. getBaseCornerRadius below still reaches the superclass
     * value, which this dialog uses for its content background and for the selected item's
     * highlight.
     */
    override fun getCornerRadius(): Int {
        return 0
    }

    fun getBaseCornerRadius(): Int {
        return super.getCornerRadius()
    }

    data class DefaultAvatar(val imageRes: Int) : ListItem()

    interface AvatarSelectListener {
        fun onAvatarSelect(bitmap: Bitmap)
    }

    class AvatarAdapter(private val dialog: LocalAvatarSelectDialog) :
        SelectableItemAdapter<DefaultAvatar>() {
        /**
         * The view type i is not used to pick a layout, so every item is built from the same
         * layout.
         */
        override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return createItemViewHolder(group, i)
        }

        override fun createItemViewHolder(parent: ViewGroup, i: Int): BaseItemViewHolder<DefaultAvatar> {
            return AvatarViewHolder(parent, dialog, this, R.layout.item_user_info_local_avatar_select)
        }

        class AvatarViewHolder(group: ViewGroup, private val dialog: LocalAvatarSelectDialog, private val adapter: AvatarAdapter, i: Int) :
            BaseItemViewHolder<DefaultAvatar>(group, i) {
            override fun bind(item: DefaultAvatar?) {
                // Selection comes from comparing this holder's position with the dialog's shared
                // index, not from the item. Each rebind therefore reflects the current
                // selectIndex.
                val isSelect = dialog.selectIndex == absoluteAdapterPosition
                setVisible(R.id.fl_select, isSelect)

                val ivAvatar = findView<RoundedImageView>(R.id.iv_avatar)
                // A selected item has its image inset by the dd03 dimension and gets a 1dp stroke
                // in the cg006 theme colour, over a rounded background at 10% of that colour. The
                // else branch clears padding and stroke because recycled holders would otherwise
                // keep the selected look.
                if (isSelect) {
                    val dp3 = itemContext.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd03)
                    ivAvatar.setPadding(dp3, dp3, dp3, dp3)
                    ivAvatar.background = DrawableUtils.createStrokeDrawable(
                        1.dpToPx(itemContext),
                        ThemeUtils.resolveThemeColor(itemContext, com.talvidor.resource.R.attr.cg006)
                    )
                    findView<View>(R.id.view_select_bg).background =
                        DrawableUtils.createRoundDrawable(
                            ThemeUtils.resolveThemeColorAlphaRatio(itemContext, com.talvidor.resource.R.attr.cg006, 0.1f),
                            dialog.getBaseCornerRadius()
                        )
                } else {
                    ivAvatar.setPadding(0, 0, 0, 0)
                    ivAvatar.background = null
                }
                item?.let {
                    ivAvatar.setImageResource(it.imageRes)
                    ivAvatar.setOnClickListener {
                        // A tap stores the new position and rebinds only the old and new items.
                        // For example, selecting 2 and then 5 calls notifyItemChanged(2) and then
                        // notifyItemChanged(5). On the first pick the old index is -1, so only the
                        // new item is refreshed. Tapping the current item again refreshes that
                        // same position. Done is set to full opacity once anything is chosen.
                        val oldSelectIndex = dialog.selectIndex
                        dialog.selectIndex = absoluteAdapterPosition
                        if (oldSelectIndex != -1) {
                            adapter.notifyItemChanged(oldSelectIndex)
                        }
                        adapter.notifyItemChanged(dialog.selectIndex)
                        dialog.viewBinding.tvDone.alpha = 1f
                    }
                }
            }
        }
    }
}
