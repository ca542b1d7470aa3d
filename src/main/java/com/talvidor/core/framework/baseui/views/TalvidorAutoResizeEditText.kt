/*
 * Shrinks the font of an editable text field so its text fits the content area, searching whole
 * pixel sizes between a minimum (7dp unless set) and the preset size. Changes to the size, the
 * line limit, the minimum size, the cache setting, the text or the view's size all lead to
 * autoFit. autoFit computes width and height limits and runs a binary search that asks sizeChecker
 * whether each size fits. sizeChecker measures with myPaint, a separate TextPaint kept in step
 * with the typeface, so probing sizes never touches the drawn paint. Fitted sizes are cached by
 * text length, and autoFit does nothing until init sets initialized.
 */
package com.talvidor.core.framework.baseui.views

import android.content.Context
import android.content.res.Resources
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.talvidor.core.R
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.networkapi.logging.Logger
import kotlin.math.roundToInt

class TalvidorAutoResizeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    /**
     * Copied from paint on first use and is the only paint sizeChecker resizes; applyTypeface,
     * setBold and setBold2 copy each new typeface into it so measurements match the drawn font.
     */
    private val myPaint by lazy { TextPaint(paint) }
    private var mPresetTextSize = 0f
    private var mMaxLines = 0
    /**
     * Sentinel for no line limit; sizeChecker skips the line-count test when maxLines equals it.
     */
    private val mUnlimitedLines = -1

    private val textBounds = RectF()

    /**
     * Maps text length to the fitted size in px. It is cleared when the width, the preset size, the
     * line limit, the minimum size or the cache setting changes.
     */
    private val mTextCachedSizes = SparseIntArray()

    private var mLineSpacingMultiplier = 1.0f
    private var mLineSpacingExtra = 0.0f

    private var minTextSize = 7.dpToFloat()

    /**
     * Content width from the last autoFit, used as the wrap width of the StaticLayout in
     * sizeChecker.
     */
    private var _widthLimit = 0

    private var enableSizeCache = true

    private fun loadAttributes(attrs: AttributeSet?) {
        val context = context
        applyTypeface(context)
        configureInput()

        // load attributes
        val a = getContext().obtainStyledAttributes(attrs, R.styleable.TalvidorEditTextView)
        // When both ebold and ebold2 are true, setBold2 runs last, so its typeface wins; recycle
        // returns the TypedArray once both flags are read.
        if (a.getBoolean(R.styleable.TalvidorEditTextView_ebold, false)) {
            setBold(true)
        }
        if (a.getBoolean(R.styleable.TalvidorEditTextView_ebold2, false)) {
            setBold2(true)
        }
        a.recycle()
    }

    /**
     * Gives the regular typeface to both the view and myPaint; a failure is printed rather than
     * thrown.
     */
    private fun applyTypeface(context: Context) {
        try {
            val regular: Typeface? = FontUtils.getRegularTypeface(context)
            myPaint.typeface = regular
            super.setTypeface(regular)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun refreshTypeface() {
        val context = context
        applyTypeface(context)
    }

    fun setBold(bold: Boolean) {
        if (bold) {
            // Goes through super because this class's setTypeface ignores every call; myPaint then
            // copies the applied typeface so fitting measures the same glyphs.
            super.setTypeface(FontUtils.getSemiBoldTypeface(context))
            myPaint.typeface = paint.typeface
        } else {
            // Turning bold off clears fake bold and returns to the regular typeface through
            // refreshTypeface.
            paint.isFakeBoldText = false
            refreshTypeface()
        }
    }

    fun setBold2(bold: Boolean) {
        if (bold) {
            super.setTypeface(FontUtils.getBoldTypeface(context))
            myPaint.typeface = paint.typeface
        } else {
            paint.isFakeBoldText = false
            refreshTypeface()
        }
    }

    private fun configureInput() {
        try {
            // importantForAutofill exists only from API 26, hence the version check.
            if (Build.VERSION.SDK_INT >= 26) {
                importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
            }
            if (BaseApplication.instance.isCnLegacy()) {
                imeOptions = imeOptions or 0x10000000
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setTypeface(tf: Typeface?) {
        // ignored; typefaces are applied through super.setTypeface in this class
    }


    /**
     * 设置文字大小
     * @param textSize
     */
    override fun setTextSize(textSize: Float) {
        // Converted from scaled pixels to pixels, since autoFit applies the result with
        // COMPLEX_UNIT_PX. Cached sizes were fitted under the old maximum, so they are dropped.
        mPresetTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, resources.displayMetrics)
        Logger.log("TalvidorAutoResizeEditText", "setTextSize $textSize _textCachedSizes.clear")
        mTextCachedSizes.clear()
        autoFit()
    }

    /**
     * 设置最多显示几行，默认是不限制多少行的
     * @param maxlines
     */
    override fun setMaxLines(maxlines: Int) {
        // Kotlin runs this class's field initializers after the superclass constructor, so calls
        // made during that constructor happen before the cache exists; the initialized check
        // guards the clear.
        super.setMaxLines(maxlines)
        mMaxLines = maxlines
        if (initialized) mTextCachedSizes.clear()
        scheduleAutoFit()
    }

    /**
     * Returns the tracked value rather than the superclass's, so setSingleLine and setLines also
     * act as limits for sizeChecker; it is -1 when unlimited.
     */
    override fun getMaxLines(): Int {
        return mMaxLines
    }

    override fun setSingleLine() {
        super.setSingleLine()
        mMaxLines = 1
        if (initialized) mTextCachedSizes.clear()
        scheduleAutoFit()
    }

    override fun setSingleLine(singleLine: Boolean) {
        super.setSingleLine(singleLine)
        // Turning single line off marks the limit as unlimited rather than restoring an earlier
        // limit.
        mMaxLines = if (singleLine) 1 else mUnlimitedLines
        if (initialized) mTextCachedSizes.clear()
        scheduleAutoFit()
    }

    override fun setLines(lines: Int) {
        // the line count is tracked as the max lines value
        super.setLines(lines)
        mMaxLines = lines
        if (initialized) mTextCachedSizes.clear()
        scheduleAutoFit()
    }

    override fun setTextSize(unit: Int, size: Float) {
        // Falls back to system resources when there is no context; the px result becomes the upper
        // bound of the search.
        val r = context?.resources ?: Resources.getSystem()
        mPresetTextSize = TypedValue.applyDimension(unit, size, r.displayMetrics)
        Logger.log("TalvidorAutoResizeEditText", "setTextSize unit $unit $size _textCachedSizes.clear")
        mTextCachedSizes.clear()
        autoFit()
    }

    /**
     * 设置行距
     * @param add
     * @param mult
     */
    override fun setLineSpacing(add: Float, mult: Float) {
        // Spacing is only stored for sizeChecker's StaticLayout; neither the cache nor the current
        // size is refreshed here.
        super.setLineSpacing(add, mult)
        mLineSpacingMultiplier = mult
        mLineSpacingExtra = add
    }

    fun setMinTextSize(minTextSize: Float?) {
        // Null restores the 7dp default; autoFit rounds the value to whole pixels for the lower
        // bound.
        this.minTextSize = minTextSize.orElse(7.dpToFloat())
        mTextCachedSizes.clear()
        scheduleAutoFit()
    }

    fun getMinTextSize(): Float {
        return minTextSize
    }

    private fun scheduleAutoFit() {
        // Runs the fit at once on the calling thread; nothing is posted or deferred.
        autoFit()
    }

    private val sizeChecker = object : TextSizeChecker {
        private val textRect = RectF()
        override fun compareSize(suggestedSize: Int, availableSpace: RectF?): Int {
            // Probing on myPaint leaves the size on screen unchanged while candidate sizes are
            // tried.
            myPaint.textSize = suggestedSize.toFloat()
            val mText = text.toString()
            // For one line, the height is the font spacing and the width is the unwrapped text
            // width, so text wider than the available space fails.
            if (maxLines == 1) {
                textRect.bottom = myPaint.fontSpacing
                textRect.right = myPaint.measureText(mText)
            } else {
                // Wraps at _widthLimit with the tracked spacing; a layout needing more lines than
                // the limit fails at once without its size being compared.
                val staticLayout = StaticLayout(mText, myPaint,
                    _widthLimit, Layout.Alignment.ALIGN_NORMAL, mLineSpacingMultiplier,
                    mLineSpacingExtra, true)

                // Return early if we have more lines
                if (maxLines != mUnlimitedLines && staticLayout.lineCount > maxLines) {
                    return 1
                }
                textRect.bottom = staticLayout.height.toFloat()
                var maxWidth = -1
                // The box width is the widest line, truncated to whole pixels.
                for (i in 0 until staticLayout.lineCount) {
                    if (maxWidth < staticLayout.getLineWidth(i)) maxWidth = staticLayout.getLineWidth(i).toInt()
                }
                textRect.right = maxWidth.toFloat()
            }
            // Moved to the origin so contains compares sizes only; textBounds also keeps left and
            // top at 0. Example: a 250x40 box inside 260x48 fits and gives -1.
            textRect.offsetTo(0f, 0f)
            // Returns only -1 or 1, never 0, so binarySearchSize always runs to its end instead of
            // returning early.
            return when {
                availableSpace?.contains(textRect) == true -> {
                    Logger.log("TalvidorAutoResizeEditText", "-1 suggestedSize:$suggestedSize availableSpace:$availableSpace textRect:$textRect")
                    -1
                }
                else -> {
                    Logger.log("TalvidorAutoResizeEditText", "1- suggestedSize:$suggestedSize availableSpace:$availableSpace textRect:$textRect")
                    1
                }
            }
        }
    }

    private var initialized = false

    private fun autoFit() {
        if (!initialized) {
            return
        }
        val minTextSize = minTextSize.roundToInt()
        val maxTextSize = mPresetTextSize.toInt()

        // Takes the parent's height when positive, otherwise the parent's measured height, with
        // the view's own measured height when there is no parent view, minus vertical compound
        // padding.
        val heightLimit =
                ((parent as? View)?.height.orElse(0).takeIf { it > 0 }
                        ?: (parent as? View)?.measuredHeight.orElse(measuredHeight)) -
                        compoundPaddingBottom - compoundPaddingTop
        // Example: a measured width of 300 with 20 px compound padding on each side gives 260.
        val widthLimit = measuredWidth - compoundPaddingLeft - compoundPaddingRight
        _widthLimit = widthLimit

        Logger.log("TalvidorAutoResizeEditText", "heightLimit-->$heightLimit measuredWidth==> $measuredWidth, _widthLimit==>$_widthLimit")
        // Before the first measure the width is 0, so calls during construction or before layout
        // leave the size unchanged.
        if (_widthLimit <= 0) return
        textBounds.right = _widthLimit.toFloat()
        textBounds.bottom = heightLimit.toFloat()
        val efficientTextSize = cachedSizeSearch(minTextSize, maxTextSize, sizeChecker, textBounds)
        // Goes through super so the result is not stored as the new preset; the override would
        // also clear the cache and call autoFit again.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, efficientTextSize.toFloat())
    }

    fun setEnableSizeCache(enable: Boolean) {
        this.enableSizeCache = enable
        Logger.log("TalvidorAutoResizeEditText", "setEnableSizeCache enable $enable _textCachedSizes.clear")
        mTextCachedSizes.clear()
        autoFit()
    }

    private fun cachedSizeSearch(
        start: Int, end: Int, sizeCheck: TextSizeChecker, availableSpace: RectF
    ): Int {
        if (!enableSizeCache) {
            return binarySearchSize(start, end, sizeCheck, availableSpace)
        }

        // sizes are cached per text length
        val key = text?.toString()?.length ?: 0
        // SparseIntArray returns 0 for a missing key, so 0 means not cached; texts of equal length
        // share one entry.
        val size = mTextCachedSizes[key]
        Logger.log("TalvidorAutoResizeEditText","efficientTextSizeSearch key $key $size")
        if (size != 0) {
            return size
        }
        val newSize = binarySearchSize(start, end, sizeCheck, availableSpace)
        mTextCachedSizes.put(key, newSize)
        Logger.log("TalvidorAutoResizeEditText","efficientTextSizeSearch _textCachedSizes put $key $newSize")

        return newSize
    }

    private fun binarySearchSize(
        start: Int,
        end: Int,
        sizeTester: TextSizeChecker,
        availableSpace: RectF
    ): Int {
        // Searches start to end - 1, so the preset size itself is never chosen. Example with 10
        // and 20: 14 fits, lo 15; 17 fails, hi 16; 15 and 16 fit, lo 17 ends the loop and 16 is
        // returned. If end - 1 is below start, start is returned.
        var lastBest = start
        var lo = start
        var hi = end - 1
        var mid: Int
        while (lo <= hi) {
            // ushr binds looser than +, so this is (lo + hi) ushr 1, an unsigned halving.
            mid = lo + hi ushr 1
            val midValCmp = sizeTester.compareSize(mid, availableSpace)
            when {
                midValCmp < 0 -> {
                    // lo, not mid, is stored here, but on the loop's last pass lo equals mid, so
                    // lastBest ends as the largest fitting size probed.
                    lastBest = lo
                    lo = mid + 1
                }
                midValCmp > 0 -> {
                    lastBest = mid - 1
                    hi = mid - 1
                }
                else -> {
                    return mid
                }
            }
        }
        // make sure to return last best
        return lastBest
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Every edit refits; with caching on, a length seen before reuses its stored size without
        // measuring.
        scheduleAutoFit()
    }

    override fun onSizeChanged(width: Int, height: Int, oldwidth: Int, oldheight: Int) {
        Logger.log("TalvidorAutoResizeEditText","onSizeChanged width:$width oldwidth:$oldwidth height:$height oldheight:$oldheight")
        // Only a width change clears the cache, though any size change refits.
        if (oldwidth != width) {
            mTextCachedSizes.clear()
        }
        super.onSizeChanged(width, height, oldwidth, oldheight)
        if (width != oldwidth || height != oldheight) {
            scheduleAutoFit()
        }
    }


    init {
        // The size the superclass applied during construction, already in px, becomes the preset
        // maximum.
        mPresetTextSize = textSize
        // The line limit and spacing applied during construction are read back from the superclass.
        mMaxLines = super.getMaxLines()
        mLineSpacingMultiplier = lineSpacingMultiplier
        mLineSpacingExtra = lineSpacingExtra
        if (mMaxLines == 0 || mMaxLines == Int.MAX_VALUE) {
            // no line limit was set during construction
            mMaxLines = mUnlimitedLines
        }
        // Set before setEnableSizeCache so its autoFit is no longer ignored, though with no width
        // yet it returns early.
        initialized = true
        setEnableSizeCache(true)
        // Fonts, input options and bold flags are applied once the fitting state is ready.
        loadAttributes(attrs)
    }

    companion object

}
