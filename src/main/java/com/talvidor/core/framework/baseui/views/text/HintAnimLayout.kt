/*
 * A FrameLayout that floats a hint label to its top edge and shrinks it while an editable child
 * has focus or holds text, and otherwise centers it vertically at full size. Init resolves the
 * child view ids and the floated text size from XML attributes; onFinishInflate picks the edit
 * child, applies the current state once and attaches a listener. Each change runs onFocusChanged,
 * which animates the gravity change and starts a scale animation from the last applied scale kept
 * in animScale.
 */
package com.talvidor.core.framework.baseui.views.text

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.talvidor.core.R
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.shell.report
import com.talvidor.core.ktx.ui.view.findChildren

class HintAnimLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    var animViewId: Int = -1
    var editViewId: Int = -1
    var startViewId: Int = -1
    /**
     * Target text size in pixels for the floated label; zero or less is replaced in
     * onFinishInflate by the label's own size, giving a scale of 1.
     */
    var animFloatSize: Float = 0f

    private var animScale: Float = 0f      // 当前生效的scale

    private val animView: TextView?
        get() = findViewById(animViewId)

    private val editView: TextView?
        get() = findViewById(editViewId)

    private val startView: View?
        get() = findViewById(startViewId)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HintAnimLayout, 0, 0)
        runCatching {
            // Each attribute holds an id name, resolved at runtime as an "id" resource in the app
            // package.
            animViewId = context.resources.getIdentifier(
                typedArray.getString(R.styleable.HintAnimLayout_hint_anim_view)?:"", "id", context.packageName)

            startViewId = context.resources.getIdentifier(
                typedArray.getString(R.styleable.HintAnimLayout_hint_start_view)?:"", "id", context.packageName)

            editViewId = context.resources.getIdentifier(
                typedArray.getString(R.styleable.HintAnimLayout_hint_edit_view)?:"", "id", context.packageName)

            animFloatSize = typedArray.getDimension(R.styleable.HintAnimLayout_hint_float_size, animFloatSize)
        }.exceptionOrNull()?.let { it.report() }
        typedArray.recycle()
        animScale = 1f
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Falls back to the first EditText child when no edit view id is configured
        val editView = orElse(editView, findChildren { it is EditText }
            .mapNotNull { pair -> (pair.second as? EditText)?.let { pair.first to it } }
            .firstOrNull()?.second)
        if (animFloatSize <= 0f) {
            animFloatSize = orElse(animView?.textSize, animFloatSize)
        }

        val focusChangeListener = OnFocusChangeListener { v, hasFocus ->
            onFocusChanged(editView, this, v, hasFocus)
        }
        editView?.also {
            // Applying the state once up front floats the label when text is already present at
            // inflation.
            focusChangeListener.onFocusChange(it, it.hasFocus())
        }
        // An EditText reacts only to focus changes, and this assignment replaces any focus
        // listener set earlier; any other TextView is re-evaluated after every text edit.
        when (editView) {
            is EditText ->
                editView.onFocusChangeListener = focusChangeListener
            null -> {
                // do nothing
            }
            else ->
                editView.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        focusChangeListener.onFocusChange(editView, editView.hasFocus())
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                })
        }

    }

    private fun onFocusChanged(editView: TextView?, frameView: HintAnimLayout, v: View, hasFocus: Boolean) {
        ifBothNotNull(editView, frameView.animView) { (editText, animView) ->
            TransitionManager.beginDelayedTransition(frameView, AutoTransition())

            val (toScale, gravity) = when {
                // With animFloatSize 24 and a label textSize of 48, toScale is 0.5.
                hasFocus -> animFloatSize / animView.textSize to Gravity.TOP
                editText.text?.toString().isNullOrEmpty() -> 1f to Gravity.CENTER_VERTICAL
                else -> animFloatSize / animView.textSize to Gravity.TOP
            }

            // The start view is shown only while the label is floated.
            startView?.visibility = when {
                gravity == Gravity.TOP -> View.VISIBLE
                else -> View.GONE
            }

            val layoutParams = animView.layoutParams as LayoutParams
            layoutParams.gravity = gravity
            animView.layoutParams = layoutParams
            // Clearing stops a running scale, so the next one starts from the stored animScale.
            animView.clearAnimation()
            // The pivot is the label's left edge at half its height, so it shrinks toward its
            // start and stays vertically centered.
            val animation = ScaleAnimation(animScale, toScale, animScale, toScale,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f)

            // fillAfter keeps the scaled look after the animation ends.
            animation.fillAfter = true
            animation.duration = 250L
            animView.startAnimation(animation)
            // The stored scale becomes the start of the next animation.
            animScale = toScale
        }
    }
}
