/*
 * Hosts a single alert banner for one ticker as a vertical, full-width container. setTickerId
 * stores the key, picks the size passed to AlertService.createView, then calls refreshBanner,
 * which rebuilds the banner from scratch. Pull-to-refresh calls are passed down to the children.
 * onDismiss and onReset push true or false into a throttled flow. Its collector tracks the last
 * value and calls onDismiss or onReset on the Dismissible children only when the value changes.
 * Every visibility change is also reported through the viewVisible callback.
 */
package com.talvidor.ticker.detail.tab.quotes.view

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.interfaces.Dismissible
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.service.services.AlertService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.throttle.flowBackpressureBuffer
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.findChildren
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.utils.ColorUtils
import com.talvidor.resource.R
import kotlinx.coroutines.flow.MutableStateFlow

class TalviDorTickerBannerContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), PullRefreshCallback, Dismissible {
    /**
     * Both sizes are only passed as the second argument of createView; setTickerId chooses which
     * one applies.
     */
    private val compactSize = 2200
    private val expandedSize = 2300
    private var bannerSize = compactSize

    private var tickerKey: TickerKey? = null
    var itemView: View? = null
        private set

    private var visible: Boolean = false

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundColor(resolveColor(R.attr.zx008))
        tag = "skin:zx008:background"
    }

    fun setTickerId(tickerKey: TickerKey?) {
        this.tickerKey = tickerKey
        // Despite the name, this is true for a special ticker type from ColorUtils or for an
        // index, not for ETFs as such.
        val isEtf = ColorUtils.isSpecialTickerType(tickerKey?.tickerType) || (tickerKey?.isIndex() == true)
        bannerSize = if (isEtf) {
            expandedSize
        } else {
            compactSize
        }
        refreshBanner()
    }

    fun refreshBanner() {
        // Existing children are cleared first, so a null or unsupported ticker leaves the
        // container empty and its visibility unchanged.
        removeAllViews()

        val ticker = tickerKey ?: return
        if (!ticker.isETF() && !ticker.isCrypto() && !ticker.isIndex() && !ticker.isStock()) {
            return
        }
        // The banner is built only when isCnLegacy is false; otherwise the container is still made
        // visible but stays empty.
        if (!BaseApplication.instance.isCnLegacy()) {
            val alertService = getService(AlertService::class.java)
            val view = alertService?.createView(context, bannerSize)
            if (view != null) {
                ((view as? ViewGroup)?.findChildren {
                    true
                } ?: emptyList()).map {
                    it.second
                }.filterNotNull().onEach { child ->
                    child.setPadding(child.paddingLeft, 0, child.paddingRight, 0)
                }

                val topPadding = dpToPx(6)
                view.setPadding(view.paddingLeft, topPadding, view.paddingRight, view.paddingBottom)
                addView(view)
                (view as? PullRefreshCallback)?.pullRefresh(tickerKey)
                itemView = view
            }
        }
        visibility = View.VISIBLE
    }

    var viewVisible: (Boolean) -> Unit = {}

    /**
     * viewVisible fires on every call, including repeated calls with the same value, such as the
     * one at the end of refreshBanner.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        viewVisible(this.visibility == View.VISIBLE)
    }

    override fun addView(child: View?, index: Int) {
        // A child added without layout params gets full width and wrap-content height.
        if (child?.layoutParams == null && child != null) {
            child.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Detaching the child from any previous parent first avoids the IllegalStateException
        // Android throws when a view with a parent is added.
        super.addView(child?.removeFromParent(), index)
    }

    /**
     * The argument is forwarded unchanged to each child that implements PullRefreshCallback;
     * children that do not are skipped.
     */
    override fun pullRefresh(o: Any?) {
        val c = childCount
        if (c > 0) {
            val tickerId = o
            for (index in 0 until c) {
                val view = getChildAt(index)
                (view as? PullRefreshCallback)?.pullRefresh(tickerId)
            }
        }
    }

    // Throttled visibility state; each change is forwarded to the children.
    private val visibleStateLazy: Lazy<MutableStateFlow<Boolean?>?> = lazy {
        // The lifecycle owner is looked up only on the first onDismiss or onReset; if none is
        // found, the lazy value stays null and later emissions are dropped.
        val owner = findLifecycleOwner(this)
        if (owner != null) {
            return@lazy owner.flowBackpressureBuffer(400L) { visible ->
                if (visible == null) {
                    return@flowBackpressureBuffer
                }
                // visible starts as false, so a first false does nothing, while a first true calls
                // onDismiss on the children.
                if (this@TalviDorTickerBannerContainer.visible != visible) {
                    this@TalviDorTickerBannerContainer.visible = visible
                    val c = childCount
                    if (c > 0) {
                        for (index in 0 until c) {
                            (getChildAt(index) as? Dismissible)?.apply {
                                if (visible) {
                                    onDismiss()
                                } else {
                                    onReset()
                                }
                            }
                        }
                    }
                }
            }
        }
        return@lazy null
    }

    private val visibleState: MutableStateFlow<Boolean?>? by visibleStateLazy

    override fun onDismiss() {
        visibleState?.tryEmit(true)
    }

    override fun onReset() {
        visibleState?.tryEmit(false)
    }

}
