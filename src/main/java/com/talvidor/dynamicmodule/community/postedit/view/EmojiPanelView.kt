/*
 * A panel that shows the emoji names from EmojiManager in a seven-column grid, with each cell
 * loading its image from the app assets. Taps are forwarded to mEmojiItemClickListener. All setup
 * happens in the override of a(), after the superclass call.
 */
package com.talvidor.dynamicmodule.community.postedit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter
import com.talvidor.commonmodule.views.adapter.ItemClickListener
import com.talvidor.commonmodule.widget.emoji.EmojiManager
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.LayoutEmojiPanelBinding
import com.talvidor.views.panelswitcher.view.panel.PanelView

class EmojiPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PanelView(context, attrs, defStyleAttr) {

    private lateinit var viewBinding: LayoutEmojiPanelBinding
    private lateinit var mEmojiAdapter: EmojiAdapter
    var mEmojiList = mutableListOf<String>()

    var mEmojiItemClickListener:ItemClickListener<String>? = null
    public override fun a() {
        super.a()
        // Without a child view the setup stops here, leaving viewBinding and mEmojiAdapter
        // uninitialized, so any later access to them would throw.
        val rootView = getChildAt(0) ?: return
        viewBinding = LayoutEmojiPanelBinding.bind(rootView)
        mEmojiAdapter = EmojiAdapter(context)
        viewBinding.recyclerView.layoutManager = GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false)
        viewBinding.recyclerView.adapter = mEmojiAdapter
        // The names are appended to whatever the public, mutable mEmojiList already holds, and the
        // adapter is then given that list.
        mEmojiList.addAll(EmojiManager.emojiNames)
        mEmojiAdapter.replaceItems(mEmojiList)
        // The outer listener is read at tap time, so it can be assigned after setup.
        mEmojiAdapter.setOnItemClickListener { view, position, s ->
            mEmojiItemClickListener?.onItemClick(view, position, s)
        }
    }

    class EmojiAdapter (context: Context): BaseRecyclerAdapter<String>(context){
        override fun bindItem(viewHolder: CommonViewHolder, position: Int, item: String?) {
            // Null or empty names hide the image but keep the cell's space. A name such as smile
            // loads emoji/smile.png from the assets folder, using the disk cache only.
            if (item.isNullOrEmpty()) {
                viewHolder.findView<ImageView>(R.id.ivEmoji).visibility = View.INVISIBLE
            } else {
                ImageLoader.withView(viewHolder.rootView)
                    .loadUrl("file:///android_asset/emoji/$item.png").diskCacheOnly()
                    .into(viewHolder.findView<ImageView>(R.id.ivEmoji))
                viewHolder.findView<ImageView>(R.id.ivEmoji).visibility = View.VISIBLE
            }
        }

        override fun getItemLayout(viewType: Int): Int {
            return R.layout.item_emoji_layout
        }
    }
}
