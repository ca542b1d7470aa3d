/*
 * Custom title bar that inflates its layout into itself and exposes the back image, title, two
 * icon-font menu icons and a text menu. The constructor hides the three menu views and then reads
 * XML attributes to set the title and show any menu view given a non-empty value. It also sends
 * back-image taps to the host activity and may center the title. At runtime the setters show and
 * bind menu views; each one makes its view visible and replaces its click listener.
 */
package com.talvidor.core.framework.baseui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.talvidor.core.R
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.databinding.AppActionBarLayoutBinding
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.utils.ThemeUtils

class AppActionBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(
    context,
    attrs,
    defStyleAttr
) {

    val appTitleTv: TalvidorTextView by lazy { binding.appTitleTv }
    val appBackImg: ImageView by lazy { binding.appBackImg }
    val appMenuIcon: StateIconFontTextView by lazy { binding.appMenuIcon }
    val appMenuIcon2: StateIconFontTextView by lazy { binding.appMenuIcon2 }
    val appMenuText: TalvidorTextView by lazy { binding.appMenuText }
    /**
     * Inflating with this as the root attaches the layout to the bar itself. The first access to
     * any view property above triggers it, and that happens in init.
     */
    val binding: AppActionBarLayoutBinding by lazy {
        AppActionBarLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        //默认隐藏
        listOf(appMenuIcon, appMenuIcon2, appMenuText).forEach {
            it.visibility = GONE
        }
        val array = context.obtainStyledAttributes(attrs, R.styleable.AppActionBar, 0, 0)
        array.getString(R.styleable.AppActionBar_bar_title)?.let { appTitleTv.text = it }
        // Only non-empty values reveal a view, so an empty attribute string leaves it GONE. The
        // title above is set even when its value is empty.
        val display: (TextView, String) -> Unit = { view, value ->
            if (value.isNotEmpty()) {
                view.visibility = VISIBLE
                view.text = value
            }
        }
        array.getString(R.styleable.AppActionBar_bar_menu_icon1)?.let { display(appMenuIcon, it) }
        array.getString(R.styleable.AppActionBar_bar_menu_icon2)?.let { display(appMenuIcon2, it) }
        array.getString(R.styleable.AppActionBar_bar_menu_text)?.let { display(appMenuText, it) }
        array.recycle()
        appTitleTv.setBold(true)
        appBackImg.setOnClickListener {
            // If no activity can be found from the context, the tap does nothing.
            val activity = context.findActivity()
            activity?.onBackPressed()
        }
        // Any exception from this check is only printed, so the title keeps the gravity given by
        // the layout.
        try {
            if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
                appTitleTv.gravity = Gravity.CENTER
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setMenuIcon(iconRes: Int, click: (IconFontTextView) -> Unit) {
        appMenuIcon.setText(iconRes)
        appMenuIcon.visibility = VISIBLE
        appMenuIcon.setOnClickListener { click.invoke(appMenuIcon) }
    }

    fun setMenuIcon2(iconRes: Int, click: (IconFontTextView) -> Unit) {
        appMenuIcon2.setText(iconRes)
        appMenuIcon2.visibility = VISIBLE
        appMenuIcon2.setOnClickListener { click.invoke(appMenuIcon2) }
    }

    /**
     * Adds an icon on the right: the first call fills the menu icon, later calls the second one.
     */
    fun addRightIcon(iconRes: Int, click: (IconFontTextView) -> Unit) {
        // The choice rests on visibility alone. If bar_menu_icon1 already showed the first icon,
        // even the first call goes to the second slot. A third call overwrites the second icon's
        // text and listener.
        if (appMenuIcon.visibility != VISIBLE) setMenuIcon(iconRes, click) else setMenuIcon2(iconRes, click)
    }

    /**
     * When the color is omitted, it is resolved from the current theme on each call. The default
     * click does nothing but still installs a listener.
     */
    fun setMenuText(
        text: String,
        textColor: Int = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002),
        click: (TalvidorTextView) -> Unit = {},
    ) {
        appMenuText.text = text
        appMenuText.visibility = VISIBLE
        appMenuText.setTextColor(textColor)
        appMenuText.setOnClickListener { click.invoke(appMenuText) }
    }
}
