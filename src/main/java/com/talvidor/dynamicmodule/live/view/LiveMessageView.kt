/*
 * Shows live chat messages in a vertical list: a lazily built MQTT provider filters incoming
 * messages, appends accepted ones to dataList, tells the adapter about the insert, and then
 * scrolls to the bottom if the user is near it. subscribe must be called to bind the provider to a
 * topic and lifecycle, and switching topics clears the list. A top-edge item decoration fades
 * older messages out.
 */
package com.talvidor.dynamicmodule.live.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.livemqtt.LiveMessage
import com.talvidor.commonmodule.livemqtt.LiveMqttMessageProvider
import com.talvidor.core.ktx.collection.addIf
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.recycler.smoothScrollToPositionWithSnap
import com.talvidor.dynamicmodule.live.adapter.LiveMessageAdapter
import com.talvidor.dynamicmodule.live.adapter.MessageViewType

class LiveMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var topic = ""
    private var publishUuid = ""
    var ignoreMySelf = false
    /**
     * Each entry pairs a MessageViewType view type with its payload; the adapter holds this same
     * list, so every change here must be followed by a notify call.
     */
    val dataList = ArrayList<Pair<Int, Any>>()
    val msgAdapter: LiveMessageAdapter by lazy { LiveMessageAdapter(dataList) }
    private val msgMqttProvider by lazy {
        // Only types 4, 5, 6 and 8 pass the filter; messageArrived then drops the user's own
        // non-local messages, except type 6, unless ignoreMySelf is true.
        LiveMqttMessageProvider(filter = {
            it.type == 4 || it.type == 5 || it.type == 6 || it.type == 8
        },
        messageArrived = l@{ msg ->
            if (msg.type != 6 && msg.isMySelfMsg && !msg.isLocalMsg && !ignoreMySelf) {
                return@l
            }
            // Messages with an empty id never count as duplicates, so they are always appended.
            if (dataList.any { (it.second as? LiveMessage)?.id == msg.id && msg.id.isNotEmpty() }) {
                // 防止重复的消息
                return@l
            }
            dataList.add(Pair(MessageViewType.messageType(), msg))
            // The index is taken now so the delayed notify points at this entry even if more
            // messages are added before it runs.
            val position = dataList.lastIndex
            // The user's own messages wait 500 ms before the insert is announced; all others are
            // posted with no delay.
            postDelayed({
                msgAdapter.notifyItemInserted(position)
                autoScrollToBottom()
            }, if (msg.isMySelfMsg) 500L else 0L)
        })
    }

    private val topXfermode by lazy { PorterDuffXfermode(PorterDuff.Mode.DST_OUT) }
    private val topFadePaint by lazy { Paint() }
    private val topShader by lazy {
        LinearGradient(
            0f, 0f, 0f, 100f,
            arrayOf(Color.BLACK, Color.TRANSPARENT).toIntArray(), null, Shader.TileMode.CLAMP
        )
    }

    // Fades out the top edge of the list once it is tall enough
    private val topFadeDecoration by lazy {
        object : ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: State) {
                super.onDraw(c, parent, state)
                // Opens an offscreen layer before the items draw and keeps its save count in
                // parent.tag, so onDrawOver can restore it after erasing the top band.
                c.saveLayer(
                    0f, 0f, parent.width.toFloat(), parent.height.toFloat(),
                    topFadePaint, Canvas.ALL_SAVE_FLAG
                ).let { parent.tag = it }
            }

            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: State) {
                super.onDrawOver(c, parent, state)
                // DST_OUT removes item pixels by the gradient's alpha, so pixels at y=0 are erased
                // fully and fade back in over 100 px, drawn within a 50dp band.
                if (parent.measuredHeight > dpToPx(150)) {
                    topFadePaint.xfermode = topXfermode
                    topFadePaint.shader = topShader
                    c.drawRect(
                        0f, 0f, parent.right.toFloat(), dpToPx(50).toFloat(),
                        topFadePaint
                    )
                    topFadePaint.xfermode = null
                    (parent.tag as? Int)?.let {
                        c.restoreToCount(it)
                    }
                }
            }
        }
    }

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = msgAdapter
        addItemDecoration(topFadeDecoration)
    }

    /**
     * Sends a message through the provider's messageArrived callback, so it gets the same
     * own-message and duplicate checks as delivered ones.
     */
    fun handleMessage(msg: LiveMessage) {
        msgMqttProvider.messageArrived(msg)
    }

    fun subscribe(publishUuid: String, topic: String, owner: LifecycleOwner? = null, placeholder : Boolean = true) {
        // Resubscribing to the same topic keeps the current messages.
        if (this.topic != topic) {
            dataList.clear()
            dataList.addIf(placeholder, Pair(MessageViewType.placeholderType(), ""))
            msgAdapter.notifyDataSetChanged()
        }
        this.topic = topic
        this.publishUuid = publishUuid
        msgMqttProvider.bindLifecycle(owner, topic)
    }

    fun resetMessages(placeholder: Boolean = true){
        dataList.clear()
        dataList.addIf(placeholder, Pair(MessageViewType.placeholderType(), ""))
        msgAdapter.notifyDataSetChanged()
    }

    fun autoScrollToBottom() {
        if (msgAdapter.itemCount > 0 && isAttachedToWindow) {
            val lastFind = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0
            // Scrolls when fewer than 6 items lie past the last visible one, e.g. 20 items with
            // index 15 last visible gives 5, or when the adapter enables auto-scroll.
            if (msgAdapter.itemCount - lastFind < 6 || msgAdapter.isAutoScrollEnabled()) {
                smoothScrollToPositionWithSnap()
            }
        }
    }
}
