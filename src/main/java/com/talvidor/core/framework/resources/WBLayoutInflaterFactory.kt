/*
 * Serves as the inflater's Factory2. onCreateView tries createViewWithAttrs first, then the
 * factory it wrapped, then an AppCompatDelegate for the hosting activity, and returns null only
 * when all three decline. createViewWithAttrs builds through createViewByName, which tries the
 * registry factories, then a few system-widget swaps, then reflective construction with a per-name
 * constructor cache. It then post-processes TextViews: it resolves @string references from the
 * XML, applies a default text size and sets state-dependent selected text.
 * resolveResourceAttribute is the shared helper that turns an "@<id>" attribute value into a
 * resource entry name and its string.
 */
package com.talvidor.core.framework.resources

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.DialogTitle
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView
import com.talvidor.core.framework.baseui.views.state.StateTextColorHelper
import com.talvidor.core.framework.baseui.views.state.StateTextView
import com.talvidor.core.framework.resources.system.SysTextView
import com.talvidor.core.ktx.permission.findActivity
import java.lang.reflect.Constructor

/**
 * WB的LayoutInflater.Factory2实现，作用有：
 *  1. 为创建的View加上标签、设置，如String类型View的Text
 *  2. 替换一些原生View
 *  3. 统一处理加载View失败的情况
 *
 * @see installLayoutFactory
 */
class WBLayoutInflaterFactory internal constructor(
    val context: Context,
    private val delegateFactory: LayoutInflater.Factory2? = null
) : LayoutInflater.Factory2 {
    private val xmlNamespaceAuto = "http://schemas.android.com/apk/res-auto"
    private val androidNamespace = "http://schemas.android.com/apk/res/android"

    /**
     * Resolved once on first use. An AppCompatActivity reuses its own delegate, and any other
     * activity gets a fresh delegate with no callback. When findActivity returns null, the final
     * fallback in onCreateView returns null.
     */
    private val appCompatDelegate: AppCompatDelegate? by lazy {
        when (val activity = context.findActivity()) {
            is AppCompatActivity -> activity.delegate
            null -> null
            else -> AppCompatDelegate.create(activity, null)
        }
    }

    /**
     * Stores null for names whose class or public (Context, AttributeSet) constructor cannot be
     * found, so failed lookups are not repeated on later inflations.
     */
    private val constructorCache: HashMap<String, Constructor<*>?> by lazy { HashMap() }

    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        val time1 = System.currentTimeMillis()
        val createWithAttributes: View? = createViewWithAttrs(parent, name, context, attrs)

        // Views this factory can build take priority over the factory that was installed before
        // installLayoutFactory wrapped it.
        val view: View? = when {
            createWithAttributes != null -> createWithAttributes
            delegateFactory != null -> delegateFactory.onCreateView(
                parent,
                name,
                context,
                attrs
            )

            else -> null
        }

        val finalView: View? =
            if (view != null) view else appCompatDelegate?.createView(
                parent,
                name,
                context,
                attrs
            )
        val time2 = System.currentTimeMillis()
        return finalView
    }

    /**
     * This is the Factory (v1) entry point. It forwards with a null parent, so parent-dependent
     * logic sees no parent.
     */
    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? =
        onCreateView(null, name, context, attrs)

    private fun createViewWithAttrs(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        val view = createViewByName(parent, name, context, attrs)
        if (view != null) {
            // The interceptor receives an attribute name and resolves that app: attribute from
            // this view's XML. It yields null when the value is not a resource reference.
            if (view is StringInterceptor) {
                view.setStringInterceptor { name ->
                    resolveResourceAttribute(attrs, false, name)
                }
            }

            // IconFontTextView is excluded, so its text is neither rewritten from the resource nor
            // given the default size.
            if (view !is IconFontTextView && view is TextView) {
                // resolve @string/xxx of android:text
                val text = resolveResourceAttribute(attrs, true, "text")
                // In compiled XML a reference reads, for example, "@2131820551". That value
                // resolves to the pair (entry name, string); the string becomes the text and the
                // entry name goes to setStringState.
                if (text != null) {
                    view.text = text.second
                    view.setStringState(text.first)
                }
                // The 15sp default applies only when neither android:textSize nor a style is
                // given. The style attribute has no namespace, so it is read with null.
                if (attrs.getAttributeValue(androidNamespace, "textSize") == null && attrs.getAttributeValue(
                        null,
                        "style"
                    ) == null
                ) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                }

                // Only StateTextView and GradientTextView expose a textDelegate. Other TextViews
                // skip the selected-text and color steps below.
                var textDelegate: StateTextColorHelper? = null
                if (view is StateTextView) {
                    textDelegate = view.textDelegate
                }
                if (view is GradientTextView) {
                    textDelegate = view.textDelegate
                }

                // 设置选中状态下的文字
                val textSelectedText =
                    resolveResourceAttribute(attrs, false, "st_textSelectedText")
                if (textSelectedText != null && textDelegate != null) {
                    textDelegate.setSelectedText(textSelectedText.second)
                }

                // Runs after the text and selected text are set, so the color state is applied to
                // the final content.
                textDelegate?.applyTextColors()
            }
        }
        return view
    }

    private fun createViewByName(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        var view: View? = null
        // The first non-null result wins, and iteration follows insertion order, so
        // DefaultViewFactory is asked before any factory added later.
        for (viewFactory in factories) {
            view = viewFactory.createView(parent, name, context, attrs)
            if (view != null) {
                break
            }
        }
        // These are fallback swaps for names no registered factory claimed. Both the bare and the
        // AppCompat spellings of Button and RadioButton map to the same Sys subclass.
        if (view == null) {
            view = when {
                name == DialogTitle::class.java.name -> com.talvidor.core.framework.resources.system.SysDialogTitle(
                    context,
                    attrs
                )
                name == AppCompatButton::class.java.name || name == "Button" -> com.talvidor.core.framework.resources.system.SysAppCompatButton(
                    context,
                    attrs
                )
                name == androidx.appcompat.widget.AppCompatRadioButton::class.java.name || name == "RadioButton" -> com.talvidor.core.framework.resources.system.SysAppCompatRadioButton(
                    context,
                    attrs
                )
                name == SysTextView::class.java.name -> SysTextView(context, attrs)

                else -> try {
                    // Reflection works only for fully qualified names. For example, a bare
                    // "CheckBox" fails Class.forName, null is cached under "CheckBox", and the
                    // delegate or AppCompatDelegate then handles it.
                    val constructor = constructorCache.getOrPut(name) {
                        try {
                            Class.forName(name).getConstructor(
                                Context::class.java,
                                AttributeSet::class.java
                            ).apply {
                                isAccessible = true
                            }
                        } catch (e: Exception) {
                            null
                        }
                    }
                    // A class that is not a View yields null through as?. A constructor that
                    // throws is caught just below, but its cached constructor is kept and tried
                    // again next time.
                    constructor?.newInstance(context, attrs) as? View
                } catch (e: Exception) {
                    null
                }
            }
        }
        return view
    }

    /**
     * Resolve a resource reference attribute of an [android.util.AttributeSet]
     *
     * @param isAndroidNamespace true: android:xxx，false: app:xxx
     * @param attribute attribute name
     * @return entry name and string value of the referenced resource
     */
    private fun resolveResourceAttribute(
        attrs: AttributeSet,
        isAndroidNamespace: Boolean,
        attribute: String
    ): Pair<String, String>? {
        // A missing attribute becomes "", which fails the "@" check and returns null.
        val valueStr = attrs.getAttributeValue(
            if (isAndroidNamespace) androidNamespace else xmlNamespaceAuto,
            attribute
        ) ?: ""
        if (!valueStr.startsWith("@")) {
            return null
        }
        try {
            // A value after "@" that is not numeric returns null. An id such as 0 makes the
            // resource lookup throw, and the catch returns null.
            val resId = valueStr.drop(1).toIntOrNull() ?: return null
            // Resources come from the context given at construction, not the one passed to
            // onCreateView. Activity resources are used only when they are ContextAwareResources;
            // otherwise, including when no activity is found, the application's resources are
            // used.
            val resources =
                context.findActivity()?.resources.let { it as? ContextAwareResources }
                    ?: BaseApplication.instance.resources
            val name = resources.getResourceEntryName(resId)
            val value = resources.getString(resId)
            return Pair(name, value)
        } catch (e: Exception) {
            // The stack trace is printed only when isEmulator() is true. The result is null either
            // way.
            if (BaseApplication.instance.isEmulator()) {
                e.printStackTrace()
            }
            return null
        }
    }
}
