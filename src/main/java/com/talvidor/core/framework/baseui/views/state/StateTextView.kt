/*
 * Text view that adds tag text handled by StateTagTextHelper on top of the background and
 * text-colour helpers. Tag helpers are kept in a map keyed by their tag text. Every setText call
 * refreshes each tag helper, and each failure is reported without stopping the others. Layout,
 * selection and measure follow the same order as the other state views.
 */
package com.talvidor.core.framework.baseui.views.state

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.shell.report
import java.util.concurrent.ConcurrentHashMap

class StateTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    TalvidorTextView(context, attrs, defStyleAttr) {

    val textDelegate = StateTextColorHelper(context, this, attrs)

    val delegate = ViewStateDelegate(context, this, attrs)
    /**
     * The tag is refreshed once at construction, and any failure is reported instead of thrown.
     */
    val tagDelegate = StateTagTextHelper(context, this, attrs).apply {
        runCatching {
            refreshTag()
        }.onFailure { it.report() }
    }

    /**
     * The map is built on first access and seeded with the construction-time helper, keyed by the
     * tag text at that moment. ConcurrentHashMap allows helpers to be added while the map is being
     * iterated.
     */
    val tagDelegateMap:ConcurrentHashMap<CharSequence, StateTagTextHelper> by lazy {
        val hashMap = ConcurrentHashMap<CharSequence, StateTagTextHelper>()
        hashMap[tagDelegate.getTagText()] = tagDelegate
        return@lazy hashMap
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // also runs from the super constructor, before the map exists
        runCatching {
            // The outer runCatching drops the failure silently, while each helper's own failure is
            // reported.
            tagDelegateMap.values.forEach {
                runCatching {
                    it.refreshTag()
                }.onFailure { error -> error.report() }
            }
        }
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (delegate.isRadiusHalfHeight()) delegate.setCornerRadius(measuredHeight / 2f)
        delegate.updateBackground()
        textDelegate.applyTextColors()
    }

    override fun setSelected(selected: Boolean) {
        textDelegate.updateSelectedState(selected)
        super.setSelected(selected)
    }

    /**
     * If super throws, the trace is printed and 1.2 is used as the spacing multiplier.
     */
    override fun getDefaultSpaceMult(): Float {
        try {
            return super.getDefaultSpaceMult()
        } catch (e:Exception){
            e.printStackTrace()
        }
        return 1.2f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        textDelegate.updateEllipsis()
    }
}
