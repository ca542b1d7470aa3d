/*
 * A settings-style row built from a bound layout. The constructor reads the MenuItemView
 * attributes to set the start icon, the main and secondary text, the divider and the end icon. It
 * also inflates an optional extra view (text, image or switch) chosen by the extraType index.
 * Accessors expose the child views, while onSkinChanged and setStringInterceptor restyle or retext
 * the row afterwards.
 */
package com.talvidor.commonmodule.framework.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.kyleduo.switchbutton.SwitchButton
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.LayoutMenuItemBinding
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.resources.StringInterceptor
import com.talvidor.core.framework.resources.setStringState
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.views.skin.listener.SkinChangeListener

class MenuItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), StringInterceptor, SkinChangeListener {
    /**
     * Inflated into this layout on first access, which happens at the start of init, so all child
     * views exist before attributes are applied.
     */
    private val binding: LayoutMenuItemBinding by lazy {
        LayoutMenuItemBinding.inflate(LayoutInflater.from(context), this)
    }

    // Extra content layouts, indexed by the extraType attribute
    private val layoutRes: Array<Int> by lazy {
        arrayOf(
            R.layout.layout_extra_content_text,
            R.layout.layout_extra_content_image,
            R.layout.layout_extra_content_switch
        )
    }

    val contentTextView: TalvidorTextView
        get() {
            return binding.contentText
        }

    val subContentTextView: TalvidorTextView
        get() {
            return binding.subContentText
        }

    /**
     * Null when no extra view was inflated or its root is not a TalvidorTextView; setters using it
     * then do nothing.
     */
    val extraTextView: TalvidorTextView?
        get() {
            return extraContentView as? TalvidorTextView
        }

    val startIcon: IconFontTextView
        get() {
            return binding.startIcon
        }

    var extraContentView: View? = null
        private set

    /**
     * Looked up inside the extra view, so it is found only when the inflated extra layout contains
     * menuSwitchButton.
     */
    val switchButton: SwitchButton?
        get() {
            return extraContentView?.findViewById(R.id.menuSwitchButton)
        }

    val divView: View
        get() = binding.div

    val newView: IconFontTextView
        get() = binding.icSwitchNew

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MenuItemView, defStyleAttr, 0)
        val startText = typedArray.getString(R.styleable.MenuItemView_startIcon) ?: ""
        // A missing attribute becomes the empty string, which hides the icon.
        binding.startIcon.visibility = if (startText.isNotEmpty()) View.VISIBLE else View.GONE
        binding.startIcon.let {
            if (startText.isNotEmpty()) {
                it.text = startText
                val startIconColor = typedArray.getColor(R.styleable.MenuItemView_startIconColor, 0)
                // A color of 0, the default, counts as unset, so a fully transparent color cannot
                // be set here.
                if (startIconColor != 0) {
                    it.setTextColor(startIconColor)
                }
            }
        }
        binding.contentText.let {
            it.text = typedArray.getString(R.styleable.MenuItemView_contentText)
            val contentTextSize = typedArray.getDimension(R.styleable.MenuItemView_contentTextSize, 0f)
            // A size of zero or below, including a missing attribute, keeps the layout's own size;
            // the value is already in pixels.
            if (contentTextSize > 0) {
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize)
            }
        }
        binding.subContentText.let {
            it.text = typedArray.getString(R.styleable.MenuItemView_subContentText)
            // The character set is non-empty exactly when the text is, so null or empty text hides
            // the secondary line.
            it.visibility = if (it.text?.toSet().orEmpty().isNotEmpty()) View.VISIBLE else View.GONE
        }

        val showDiv = typedArray.getBoolean(R.styleable.MenuItemView_showDiv, true)
        binding.div.visibility = if (showDiv) View.VISIBLE else View.GONE

        val contentExtra = typedArray.getInt(R.styleable.MenuItemView_extraType, -1)
        // An extraType of 1 picks the image layout, while the default -1 or any value of 3 and
        // above gives null, stored as resource 0.
        val extraViewRes = layoutRes.getOrNull(contentExtra)
        binding.menuViewStub.layoutResource = extraViewRes ?: 0

        val showEndIcon = typedArray.getBoolean(R.styleable.MenuItemView_showEndIcon, true)
        binding.endIcon.visibility = if (showEndIcon) View.VISIBLE else View.GONE

        // Must run after the showEndIcon step so that the switch type hides the end icon even when
        // showEndIcon is true.
        if (contentExtra == EXTRA_TYPE_SWITCH_BUTTON) {
            binding.endIcon.visibility = View.GONE
        }

        // Resource 0 leaves the stub uninflated; otherwise inflate replaces the stub and returns
        // the inflated root.
        extraContentView = when (binding.menuViewStub.layoutResource) {
            0  -> {
                null
            }
            else -> {
                binding.menuViewStub.inflate()
            }
        }

        // This is non-null only when the inflated extra root is a TalvidorTextView. The 11dp default
        // is converted to pixels to match COMPLEX_UNIT_PX.
        extraTextView?.let {
            it.text = typedArray.getString(R.styleable.MenuItemView_extraContent)
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.MenuItemView_extraTextSize, 11.dpToPx(context).toFloat()))
            it.setTextColor(typedArray.getColor(R.styleable.MenuItemView_extraTextColor, com.talvidor.resource.R.attr.zx002.resolveColor()))
        }

        switchButton?.let {
            // The switch's tag carries this row's id, and a click anywhere on the row toggles the
            // switch.
            it.tag = this.id
            this.setOnClickListener { v ->
                it.setCheckedImmediately(!it.isChecked)
            }
        }

        typedArray.recycle()
    }

    fun setExtraText(text: CharSequence) {
        extraTextView?.text = text
    }

    fun setDivVisibility(visibility: Int) {
        binding.div.visibility = visibility
    }

    fun setEndIconVisibility(visibility: Int) {
        binding.endIcon.visibility = visibility
    }

    fun setEndIconColor(color: Int) {
        binding.endIcon.setTextColor(color)
    }

    override fun onSkinChanged(themeId: Int) {
        // Re-resolved from the menu_item_bg theme attribute so the row follows the new skin;
        // themeId is not used.
        val background = ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.menu_item_bg)
        this.background = background
    }

    override fun setStringInterceptor(parserXml: (String) -> Pair<String, String>?) {
        // A returned pair sends its first value to setStringState and its second to the text; null
        // leaves the view unchanged.
        parserXml.invoke("contentText")?.let {
            binding.contentText.text = it.second
            binding.contentText.setStringState(it.first)
        }
        parserXml.invoke("subContentText")?.let {
            binding.subContentText.text = it.second
            binding.subContentText.setStringState(it.first)
        }

        parserXml.invoke("extraContent")?.let {
            extraTextView?.text = it.second
            extraTextView?.setStringState(it.first)
        }
    }

    /**
     * 设置开始图片
     */
    fun setStartImage(res: Int) {
        // INVISIBLE keeps the start icon's space in the layout while the image is shown.
        binding.startIcon.visibility = View.INVISIBLE
        binding.startImage.visibility = View.VISIBLE
        binding.startImage.setImageResource(res)
    }

    /**
     * 隐藏开始图片
     */
    fun hideStartImage() {
        binding.startImage.visibility = View.GONE
    }

    var onVisibilityChanged: ((Int) -> Unit)? = null

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        onVisibilityChanged?.invoke(visibility)
    }

    companion object {
        /**
         * Equals the switch layout's index in layoutRes, so both must change together.
         */
        private const val EXTRA_TYPE_SWITCH_BUTTON = 2
    }

    val contentLayout: ConstraintLayout
        get() = binding.contentLayout
}
