/*
 * Displays a horizontal avatar-and-nickname row whose sizes are set once from the quiv_usage XML
 * attribute. bindUser fills the avatar through Glide and sets the nickname text. Assigning
 * onJumpUserDetailHome makes the whole row clickable, so that a click opens the user detail route
 * built from the UserDetailJumpData the callback returns.
 */
package com.talvidor.dynamicmodule.community.faq.detail.answer.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PublisherBean
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ViewQuestionUserInfoBinding
import java.io.Serializable

class QuestionUserInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * Inflated with this view as its parent, so the avatar and nickname are attached here.
     */
    private val binding = ViewQuestionUserInfoBinding.inflate(LayoutInflater.from(context), this)


    /**
     * 0 selects applySmallStyle and 1 applyLargeStyle; any other value keeps the layout's own
     * sizes.
     */
    private var usage = 0
    var nicknameMaxWidth: Int? = null
        set(value) {
            // A null value is stored but leaves the text view's current max width in place.
            value?.apply {
                binding.nicknameTv.maxWidth = value
            }
            field = value
        }

    /**
     * Arguments for the user detail route; userSubType defaults to -1 and is sent as text, so -1
     * becomes "-1".
     */
    data class UserDetailJumpData(
        val userId: String?,
        val nickname: String?,
        val avatar: String?,
        val showType: String?,
        var userSubType: Int = -1,
        val showDesc: List<String>?
    ) : Serializable {
        constructor(publisher: PublisherBean) : this(
            publisher.userUuid,
            publisher.nickName,
            publisher.avatarUrl,
            publisher.showType,
            publisher.userSubType,
            publisher.showDesc
        )
    }

    var onJumpUserDetailHome: (() -> UserDetailJumpData?)? = null
        set(value) {
            field = value
            if (value != null) {
                // The listener reads the callback at click time, so a later non-null assignment
                // takes effect at once; a null result from the callback cancels the jump.
                setOnClickNotDoubleListener {
                    val data = onJumpUserDetailHome?.invoke() ?: return@setOnClickNotDoubleListener
                    JumpRouter.jump(
                        it, context, ActionCollection.userDetailUrl(
                            data.userId,
                            data.nickname,
                            data.avatar,
                            data.showType,
                            data.userSubType.toString(),
                            data.showDesc
                        )
                    )
                }
            } else {
                // Clearing the callback also removes the listener and makes the row unclickable.
                setOnClickListener(null)
                isClickable = false
            }
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Reads quiv_usage with a default of 0 and recycles the array before styling.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.QuestionUserInfoView)
        usage = typedArray.getInt(R.styleable.QuestionUserInfoView_quiv_usage, 0)
        typedArray.recycle()
        when (usage) {
            0 -> applySmallStyle()
            1 -> applyLargeStyle()
        }
    }

    private fun applySmallStyle() {
        binding.nicknameTv.apply {
            // Text size is passed in px converted from 14dp; the start margin is set only when the
            // params support margins.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 14.dpToFloat(context))
            (layoutParams as? MarginLayoutParams)?.apply {
                this.marginStart = 8.dpToPx(context)
            }
        }
        binding.avatarIv.apply {
            // Reassigning layoutParams, not only changing their fields, makes the view lay out
            // again at 28dp.
            layoutParams = layoutParams.apply {
                width = 28.dpToPx(context)
                height = 28.dpToPx(context)
            }
        }
    }

    private fun applyLargeStyle() {
        binding.nicknameTv.apply {
            // Same steps as applySmallStyle, with 11dp text, a 6dp margin and a 20dp avatar.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 11.dpToFloat(context))
            (layoutParams as? MarginLayoutParams)?.apply {
                this.marginStart = 6.dpToPx(context)
            }
        }
        binding.avatarIv.apply {
            layoutParams = layoutParams.apply {
                width = 20.dpToPx(context)
                height = 20.dpToPx(context)
            }
        }
    }

    fun bindUser(avatarUrl: String?, nickname: String?) {
        // A null nickname or avatar URL leaves what was shown before; the placeholder shows while
        // loading and when loading fails.
        nickname?.let {
            binding.nicknameTv.text = it
        }
        avatarUrl?.let {
            val placeholder = com.talvidor.resource.R.drawable.ic_person_login
            Glide.with(context)
                .load(it)
                .placeholder(placeholder)
                .error(placeholder)
                .into(binding.avatarIv)
        }
    }

    /**
     * Caps the nickname at [width] px; a longer name is cut by the text view's ellipsis.
     */
    fun setNicknameMaxWidth(width: Int) {
        // Writes the text view directly without storing the value in nicknameMaxWidth.
        binding.nicknameTv.maxWidth = width
    }
}
