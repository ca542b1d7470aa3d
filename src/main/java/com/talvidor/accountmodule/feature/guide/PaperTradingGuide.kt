/*
 * Shows a full-screen mask dialog with a paper-trading guide image, a dismiss button, a disclaimer
 * link that ends in a drawable, and an optional box over a highlighted area. Callers pass the mask
 * item, the indicator flag and the highlight rect through the setters before the view is created.
 * onViewCreated waits for the root's first layout, then runs bindGuide once. bindGuide wires the
 * views, positions the content and selection box from the highlight rect, and sets the root's mask
 * list. showMaskItem can later swap the mask item on a root that is already bound.
 */
package com.talvidor.accountmodule.feature.guide

import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.view.View
import android.view.View.OnLayoutChangeListener
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.DialogPaperTradingGuideBinding
import com.talvidor.commonmodule.guide.MaskCoverDialog
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.views.mask.MaskItem2
import com.talvidor.commonmodule.webview.url.WebUrl
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.text.span.DrawableSuffixSpan
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.cast.orTrue
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener

class PaperTradingGuide: MaskCoverDialog<DialogPaperTradingGuideBinding>() {

    /**
     * Null counts as true, so the indicator shows unless false is passed explicitly.
     */
    private var showIndicator: Boolean? = null
    /**
     * Required: bindGuide dismisses the dialog when this is still null.
     */
    private var maskItem: MaskItem2? = null
    /**
     * When non-null, the selection box is sized and placed at this rect; otherwise the default
     * content padding is used.
     */
    private var highlightRect: Rect? = null

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            // bind the guide only once the root has been laid out
            if (!ViewCompat.isLaidOut(it.root) || it.root.isLayoutRequested) {
                it.root.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing the listener first makes bindGuide run only once, even if the
                        // root lays out again later.
                        v.removeOnLayoutChangeListener(this)
                        bindGuide()
                    }
                })
            } else {
                bindGuide()
            }
        }
    }

    fun setMaskItem(maskItem: MaskItem2?) {
        this.maskItem = maskItem
    }

    fun setShowIndicator(showIndicator: Boolean?) {
        this.showIndicator = showIndicator
    }

    fun setHighlightRect(rect: Rect?) {
        this.highlightRect = rect
    }

    private fun bindGuide() {
        if (maskItem == null) {
            dismiss()
            return
        }
        val layout = binding ?: run {
            dismiss()
            return
        }
        // Picks the light, dark or black guide image; the cast is needed because choose does not
        // return a typed Int.
        val guideRes = choose(R.drawable.guide_paper_trading_light, R.drawable.guide_paper_trading_dark, R.drawable.guide_paper_trading_black) as Int
        layout.ivGuide.loadImage(guideRes, moreAction = { skipMemoryCache(true) })
        layout.tvGotIt.setOnClickListener {
            dismiss()
        }
        // A null flag from setShowIndicator counts as visible.
        layout.viewIndicator.isVisible = showIndicator.orTrue()

        // Opens the option disclaimer page through the router and ignores rapid repeat taps.
        layout.tvDisclaimer.setOnClickNotDoubleListener(isNotDoubleClick = {
            JumpRouter.jump(context, ActionCollection.buildUrl(WebUrl.OPTION_DISCLAIMER.toUrl(false), ""))
        })

        val disclaimerText = getString(R.string.US_Option_Disclaimer_0000)
        layout.tvDisclaimer.text = SpannableStringBuilder(disclaimerText).apply {
            // trailing space that carries the suffix span
            val start = length
            append(" ")
            listOf<CharacterStyle>(DrawableSuffixSpan()).forEach { span ->
                setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        highlightRect?.let {
            val padding = 4.dpToFloat()
            // The right offset is minus half of (mask width + rect width + rect left), divided as
            // Int before conversion: width 101, rect left 40, width 60 gives -(201)/2 = -100, so
            // -100f.
            layout.contentView.offsetRect = RectF(0f, padding, (-(maskItem!!.width + it.width() + it.left) / 2).toFloat(), padding)
            layout.selectView.isVisible = true
            // The rect's geometry is applied only after a layout pass; if the root is still
            // pending layout, a one-shot listener does it.
            if (!ViewCompat.isLaidOut(layout.root) || layout.root.isLayoutRequested) {
                layout.root.addOnLayoutChangeListener(
                    SelectViewLayoutListener(
                        layout,
                        it
                    )
                )
            } else {
                layout.selectView.updateLayoutParams<MarginLayoutParams> {
                    width = it.width()
                    height = it.height()
                    // Left and top margins put the box at the rect's position in its parent; right
                    // and bottom margins stay unchanged.
                    setMargins(it.left, it.top, rightMargin, bottomMargin)
                }
            }
        } ?: run {
            // Without a highlight, the content gets a symmetric 28dp top and bottom offset and no
            // horizontal shift.
            val padding = 28.dpToFloat()
            layout.contentView.offsetRect = RectF(0f, padding, 0f, padding)
        }
        layout.root.maskItemList = mutableListOf(maskItem!!)
    }

    /**
     * Unlike setMaskItem, which only affects the next bindGuide, this also updates the mask list
     * at once if the binding exists.
     */
    fun showMaskItem(maskItem: MaskItem2) {
        this.maskItem = maskItem
        binding?.root?.maskItemList = mutableListOf(maskItem)
    }

    /**
     * A one-shot version of the immediate branch in bindGuide: it applies the rect's size and
     * top-left margins after the next layout.
     */
    private class SelectViewLayoutListener(
        private val binding: DialogPaperTradingGuideBinding,
        private val rect: Rect
    ) : OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Unregisters itself so the rect is applied once and later layouts do not reset the
            // margins.
            v.removeOnLayoutChangeListener(this)
            binding.selectView.updateLayoutParams<MarginLayoutParams> {
                width = rect.width()
                height = rect.height()
                setMargins(rect.left, rect.top, rightMargin, bottomMargin)
            }
        }
    }
}
