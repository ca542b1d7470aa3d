/*
 * Lays out and draws the text inside each treemap cell for phones, on top of the rectangle
 * painting inherited from TreeMapView. After layout runs the base layout, it breaks each
 * first-group cell's title into centered lines within the padded cell, can reserve room at the
 * bottom for the subtitle, and stores the result in drawInfoMap keyed by cell. drawCellLabel only
 * replays those stored positions, so layout must run before drawing. Line breaking walks
 * per-character widths, ends each line with a hyphen, with nothing, or with an ellipsis on the
 * last allowed line, and can rebalance the final line with the one before it.
 */
package com.talvidor.commonmodule.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.utils.DeviceUtils
import kotlin.math.abs
import kotlin.math.floor

/**
 * 手机端的树状图视图, 负责格子内标题与副标题的排版与绘制
 */
abstract class PhoneTreeMapView<DATA> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TreeMapView<DATA>(context, attrs)  {
    /**
     * Shared by layout and drawing; fitTitle and its helpers change its textSize, and
     * drawCellLabel sets the size again before each draw.
     */
    protected val textPaint = TextPaint()
    protected val drawConstants by lazy { DrawConstants() }
    /**
     * Filled by layout and read by drawCellLabel; a cell without an entry draws no label.
     */
    protected val drawInfoMap = mutableMapOf<ListItemWrapper<DATA>, DrawInfo>()

    init {
        strokePaint.strokeWidth = 1.dpToFloat()
        minProportion = 0.005
        textPaint.isAntiAlias = true
        textPaint.color = Color.WHITE
        textPaint.typeface = FontUtils.getRegularTypeface(context)
    }

    override fun drawFill(canvas: Canvas, rectF:RectF) {
        // A cell counts as a view corner when two of its edges lie within one pixel of the stroke
        // inset. The checks run in this order, so a cell touching several corners, such as one
        // spanning the whole top, rounds only the first match. Radii go in x,y pairs for top-left,
        // top-right, bottom-right and bottom-left.
        val radii: FloatArray? = if (rectF.left.isNearlyEqual(strokePaint.strokeWidth) &&
            rectF.top.isNearlyEqual(strokePaint.strokeWidth)) {
            //左上角
            floatArrayOf(drawConstants.cornerRadius, drawConstants.cornerRadius, 0f, 0f, 0f, 0f, 0f, 0f)
        } else if (rectF.right.isNearlyEqual(width - strokePaint.strokeWidth) &&
            rectF.top.isNearlyEqual(strokePaint.strokeWidth)){
            //右上角
            floatArrayOf(0f, 0f, drawConstants.cornerRadius, drawConstants.cornerRadius, 0f, 0f, 0f, 0f)
        } else if (rectF.right.isNearlyEqual(width - strokePaint.strokeWidth) &&
            rectF.bottom.isNearlyEqual(height - strokePaint.strokeWidth)) {
            //右下角
            floatArrayOf(0f, 0f, 0f, 0f, drawConstants.cornerRadius, drawConstants.cornerRadius, 0f, 0f)
        } else if (rectF.left.isNearlyEqual(strokePaint.strokeWidth) &&
            rectF.bottom.isNearlyEqual(height - strokePaint.strokeWidth)) {
            //左下角
            floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, drawConstants.cornerRadius, drawConstants.cornerRadius)
        } else {
            //其他
            null
        }
        if (radii != null) {
            val path = Path()
            path.addRoundRect(rectF, radii, Path.Direction.CW)
            canvas.drawPath(path, fillPaint)
        } else {
            canvas.drawRect(rectF, fillPaint)
        }
    }

    override fun drawStroke(canvas: Canvas, rectF: RectF) {
        canvas.drawRect(rectF, strokePaint)
    }

    override fun drawDivider(canvas: Canvas, rectF: RectF) {
        //手机版不绘制分割线
    }

    override fun layout(list: List<TreeMapGroup<DATA>>?) {
        super.layout(list)

        if (list.isNullOrEmpty()) {
            return
        }

        // Cleared only when there is data; with a null or empty list the previous entries stay.
        drawInfoMap.clear()
        // Only cells of the first group get labels.
        list[0].items.forEach {
            val height = it.rect.height() - 2 * drawConstants.padding
            val width = it.rect.width() - 2 * drawConstants.padding
            // Cells narrower or shorter than twice the padding get no entry and so draw no label.
            if (width < 0 || height < 0) {
                return@forEach
            }
            addDrawInfo(it.rect, getLabel(it), getSubtitle(it), width, height, it)
        }

    }

    open fun addDrawInfo(
        rectF: RectF,
        title: String,
        subTitle: String,
        width: Float,
        height: Float,
        item: ListItemWrapper<DATA>
    ): Boolean {
        // When the preference service is present and its interval equals 4, the larger title size
        // is tried first. Its result is kept when the layout did not end on the ellipsis line. A
        // missing service or another interval gives false.
        val fitsWithoutEllipsis =
            getService(PreferenceService::class.java)?.takeIf { it.getInterval() == 4 }
                ?.let { fitTitle(true, rectF, title, subTitle, width, height) }
                ?.apply { drawInfoMap[item] = first }
                ?.second?.not() ?: false
        if (fitsWithoutEllipsis) { return true }
        // Reached when the title-size try was skipped or ended on the ellipsis; the subtitle-size
        // layout replaces any entry stored above.
        fitTitle(false, rectF, title, subTitle, width, height).apply { drawInfoMap[item] = first }
        // Returns true on every path.
        return true
    }

    private fun fitTitle(
        useTitleSize: Boolean,
        rectF: RectF,
        title: String,
        subTitle: String,
        width: Float,
        height: Float
    ): Pair<DrawInfo, Boolean> {
        // Returns the laid-out lines plus whether the end marker in force at the end is the
        // ellipsis, meaning the layout reached the last line that maxLines allows.
        val titleSize = if (useTitleSize) drawConstants.titleSize else drawConstants.subTitleSize
        textPaint.textSize = titleSize
        val charHeight = textPaint.descent() - textPaint.ascent()
        val topPadding = if (useTitleSize) (drawConstants.spacing) else 0f
        val subTitleHeight = textPaint.descent() - textPaint.ascent()
        // Example: height 60, charHeight 20 and topPadding 4 leave 36, which is more than 20, so
        // the subtitle is taken. lineHeight becomes 60 - 20 - 4 = 36, giving maxLines = floor(36 /
        // 20) = 1, so the single title line ends in the ellipsis.
        val takeSubTitle = subTitle.isNotBlank() && ((height - charHeight) - topPadding) > subTitleHeight
        val lineHeight = if (takeSubTitle) height - subTitleHeight - topPadding else height
        val maxLines = floor(lineHeight / charHeight).toInt()

        //重新设置标题文字大小后测量每个字符的宽度
        textPaint.textSize = titleSize
        val textWidths = FloatArray(title.length).apply {
            textPaint.getTextWidths(title, this)
        }
        val hyphenWidth = textPaint.measureText(drawConstants.hyphen)
        val ellipsisWidth = textPaint.measureText(drawConstants.ellipsis)
        var endInfo = endInfo(maxLines, 0, hyphenWidth, ellipsisWidth)
        val drawInfoItemList = mutableListOf<DrawInfoItem>()

        var lineIndex = 0
        var lineWidth = 0f

        //剩余未排版文字的总宽度
        var remainingWidth = textWidths.sum()
        var i = 0
        while (i < title.length) {
            // Once the untypeset characters total less than the width, everything from lineIndex
            // goes on one final line and the loop ends.
            if (remainingWidth < width) {
                addEllipsizedItem(lineIndex, drawInfoItemList, title, rectF)
                break
            }

            lineWidth += textWidths[i]

            // Breaks before character i + 1 when adding it and the current end marker would
            // overflow; lineWidth already includes character i.
            if (i < title.lastIndex && lineWidth + textWidths[i + 1] + endInfo.second > width) {
                val buildLine =
                    buildLine(title, i, lineIndex, textWidths, rectF, endInfo, lineWidth)
                // A failed break stops the title here and keeps the lines built so far.
                if (buildLine == null) {
                    break
                }
                val drawInfoItem = buildLine.first
                drawInfoItemList.add(drawInfoItem)
                if (drawInfoItemList.size == maxLines) {
                    //放不下
                    break
                }
                lineIndex = buildLine.second
                // Subtracts the width that actually went into the finished line, adjusted by
                // measureSpan for where buildLine placed the next start.
                remainingWidth -= measureSpan(lineWidth, i, lineIndex, textWidths)
                lineWidth = 0f
                // The next line ends in the ellipsis when it is the last one maxLines allows.
                endInfo = endInfo(maxLines, drawInfoItemList.size, hyphenWidth, ellipsisWidth)
                //下一行从新行的起始位置开始
                i = lineIndex
            } else {
                i++
            }
        }

        // Unused title height, split evenly above the first line and below the subtitle.
        val spareSpace = (lineHeight - drawInfoItemList.size * charHeight)
        layoutItemsVertically(rectF.top, spareSpace, charHeight, drawInfoItemList)

        val subTitleDrawInfo: DrawInfoItem? = buildSubTitle(takeSubTitle, subTitle, rectF, spareSpace)
        return Pair(DrawInfo(titleSize, drawInfoItemList, titleSize, subTitleDrawInfo), endInfo.first == drawConstants.ellipsis)
    }

    protected fun addEllipsizedItem(startIndex: Int, drawInfoItemList: MutableList<DrawInfoItem>, title: String, rectF: RectF) {
        // Adds the rest of the title from startIndex as the last line, centered; its y stays 0
        // until layoutItemsVertically sets it. When the device skips hyphens or the previous line
        // ends in a hyphen, mergeIntoPrevious first rebalances the two lines.
        val last = drawInfoItemList.getOrNull(drawInfoItemList.size - 1)
        var content = title.substring(startIndex, title.length)
        if (last != null && (DeviceUtils.skipHyphen() || last.content.last() == drawConstants.hyphen[0])) {
            content = mergeIntoPrevious(last, content, rectF)
        }
        DrawInfoItem(content, rectF.centerX() - textPaint.measureText(content) / 2, 0f)
            .let { lastLineItem ->
                drawInfoItemList.add(lastLineItem)
            }
    }

    /**
     * endIndex - startIndex is how far past i the next line starts. A gap of 2 or 3 adds the
     * characters (including a skipped space) that the break pulled into this line. A gap of 0
     * takes back the character at startIndex. Any other gap leaves startWidth as it is.
     */
    protected fun measureSpan(startWidth : Float, startIndex: Int, endIndex: Int, textWidths: FloatArray): Float {
        // Example: a space at i + 2 makes buildLine return i + 3, so the widths of character i + 1
        // and the space are added. A space at i - 1 returns i, so character i, which moves to the
        // next line, is taken off.
        var width = startWidth
        when (endIndex - startIndex) {
            3 -> {
                width += textWidths[startIndex + 1] + textWidths[startIndex + 2]
            }
            2 -> {
                width += textWidths[startIndex + 1]
            }
            0 -> {
                //回退
                width -= textWidths[startIndex]
            }
        }

        return width
    }

    protected fun buildLine(
        title: String,
        index: Int,
        lineIndex: Int,
        textWidths: FloatArray,
        rectF: RectF,
        endInfo: Pair<String, Float>,
        lineWidth: Float
    ): Pair<DrawInfoItem, Int>? {
        return runCatching {
            // lineWidth1 is the drawn width of the line, end marker included, and is used only to
            // center it.
            var lineWidth1 = lineWidth.plus(endInfo.second)
            var temp = index + 1
            // Breaking at a space is tried only when the hyphen is the end marker, so ellipsis
            // lines and empty-marker lines always break after index.
            val breakAtSpace = title.hasSpaceNear(index) && endInfo.first == drawConstants.hyphen
            if (breakAtSpace) {
                //在附近的空格处断行, 不追加连字符
                if (title.getOrNull(index + 2) == drawConstants.spaceChar) {
                    //空格在 index + 2, 本行包含 index + 1 的字符
                    lineWidth1 = lineWidth + textWidths[index + 1]
                    temp = index + 2
                } else if (title.getOrNull(index + 1) == drawConstants.spaceChar) {
                    //空格在 index + 1
                    lineWidth1 = lineWidth
                    temp = index + 1
                } else if (title.getOrNull(index) == drawConstants.spaceChar) {
                    //空格在 index, 减去它的宽度
                    lineWidth1 = lineWidth - textWidths[index]
                    temp = index
                } else if (title.getOrNull(index - 1) == drawConstants.spaceChar) {
                    //空格在 index - 1, 减去两个字符的宽度
                    lineWidth1 = lineWidth - (textWidths[index] + textWidths[index - 1])
                    temp = index - 1
                }
            }

            // The marker is appended unless the break falls at a space or the character at index
            // is already a hyphen.
            val content = title.substring(lineIndex, temp)
                .plus(
                    if (!breakAtSpace && title[index] != drawConstants.hyphen[0]) endInfo.first
                    else ""
                )

            if (title[temp] == drawConstants.spaceChar) {
                //防止下行开头是空格
                temp += 1
            }
            Pair(
                DrawInfoItem(content, rectF.centerX() - lineWidth1 / 2, 0f),
                temp
            )
        }.onFailure {
            // Any exception, such as an out-of-range index, yields null; the stack trace is
            // printed only on an emulator.
            if (BaseApplication.instance.isEmulator) {
                it.printStackTrace()
            }
        }.getOrNull()
    }

    private fun String.hasSpaceNear(index: Int): Boolean {
        // Checks exactly the four positions buildLine handles, index - 1 to index + 2; getOrNull
        // makes out-of-range positions count as no space.
        for (i in (index - 1).rangeTo(index + 2)) {
            if (this.getOrNull(i) == drawConstants.spaceChar) return true
        }
        return false
    }

    protected fun buildSubTitle(
        takeSubTitle: Boolean,
        subTitle: String,
        rectF: RectF,
        spareSpace: Float,
    ): DrawInfoItem? {
        // The subtitle is measured with the paint still at the title size. Its baseline sits above
        // the bottom padding and half the spare space, raised by the descent so glyph tails stay
        // inside.
        return if (takeSubTitle) {
            DrawInfoItem(
                subTitle,
                rectF.centerX() - textPaint.measureText(subTitle) / 2,
                rectF.bottom - drawConstants.padding - spareSpace / 2 - textPaint.descent()
            )
        } else {
            null
        }
    }

    protected fun layoutItemsVertically(
        top: Float,
        spareSpace: Float,
        lineHeight: Float,
        drawInfoItemList: MutableList<DrawInfoItem>
    ) {
        // Example: top 0, padding 4, spareSpace 10 and ascent -16 put the first baseline at 0 + 4
        // + 5 + 16 = 25, and each following line sits one lineHeight lower.
        var dy =
            top + drawConstants.padding + spareSpace / 2 - textPaint.ascent()
        drawInfoItemList.forEach {
            it.textY = dy
            dy += lineHeight
        }
    }

    private fun mergeIntoPrevious(
        previous: DrawInfoItem,
        s: String,
        rectF: RectF
    ): String {
        // When the previous line has a space after its first character, the word after that space,
        // without a trailing hyphen, moves to the front of s if the result fits the padded cell
        // width. If it does not fit and s is longer than maxLength, s is returned as it is.
        previous.content.indexOf(drawConstants.spaceChar)
            .let {
                // This value only ends the let block; execution goes on to the midpoint split.
                if (it <= 0) {
                    return@let s
                }
                //删除上一行被空格分割的元素 把它拼到下一行的开头
                val index =
                    previous.content.length - if (previous.content.last() == drawConstants.hyphen[0]) 1 else 0
                var t = previous.content.substring(it + 1, index) + s
                val measureText = textPaint.measureText(t)
                val width = rectF.width()
                if (measureText < width - drawConstants.padding * 2) {
                    previous.content =
                        previous.content.substring(0, it)
                    previous.textX = rectF.centerX() -
                            textPaint.measureText(previous.content) / 2
                    return t
                }
                if (s.length > drawConstants.maxLength) {
                    return s
                }
            }

        // Otherwise the combined text is split at its midpoint. Example: previous "abcdefg-" and s
        // "hi" give middleIndex 5, so previous becomes "abcde-" and "fghi" is returned. A midpoint
        // at or past the end of the previous line returns s unchanged.
        val middleIndex = (previous.content.length + s.length) / 2
        if (middleIndex >= previous.content.length) {
            return s
        }
        var t = ""
        previous.content =
            if (previous.content.last() == drawConstants.hyphen[0]) {
                val subStr = previous.content.substring(middleIndex, previous.content.length - 1)
                t = subStr + s
                previous.content.substring(
                    0,
                    middleIndex
                ) + if (previous.content[middleIndex - 1] == drawConstants.hyphen[0]) "" else drawConstants.hyphen
            } else {
                val subStr = previous.content.substring(middleIndex, previous.content.length)
                t = subStr + s
                previous.content.substring(0, middleIndex)
            }

        // Recentered because its content got shorter.
        previous.textX = rectF.centerX() -
                textPaint.measureText(previous.content) / 2
        return t
    }

    /**
     * The ellipsis goes on line number maxLines; earlier lines end in a hyphen, or in nothing
     * where the device skips hyphens.
     */
    protected fun endInfo(maxLines: Int, lineCount: Int, hyphenWidth: Float, ellipsisWidth: Float) = when {
        maxLines == lineCount + 1 -> Pair(drawConstants.ellipsis, ellipsisWidth)
        DeviceUtils.skipHyphen() -> Pair("", 0f)
        else -> Pair(drawConstants.hyphen, hyphenWidth)
    }

    /**
     * True when one line at the current text size is shorter than lineHeight and the first
     * maxLength characters fit in maxWidth.
     */
    protected fun fitsInLine(title: String, lineHeight: Float, maxWidth: Float): Boolean {
        return textPaint.descent() - textPaint.ascent() < lineHeight
                && textPaint.measureText(title, 0, minOf(title.length, drawConstants.maxLength)) <= maxWidth
    }

    override fun drawCellLabel(canvas: Canvas, rectF: RectF, data: ListItemWrapper<DATA>) {
        // Subtitle and title can have different sizes, so the paint size is set before each group.
        val drawInfo = drawInfoMap[data] ?: return

        drawInfo.subTitleDrawInfo?.let {
            textPaint.textSize = drawInfo.subTitleSize
            canvas.drawText(it.content, it.textX, it.textY, textPaint)
        }

        textPaint.textSize = drawInfo.titleSize

        drawInfo.titleDrawInfo.forEach {
            canvas.drawText(it.content, it.textX, it.textY, textPaint)
        }
    }

    /**
     * One-pixel tolerance, used to match cell edges to the view bounds.
     */
    fun Float.isNearlyEqual(value: Float) = abs(this - value) < 1f

    /**
     * Mutable because textY is set after creation and mergeIntoPrevious rewrites content and textX
     * of an earlier line.
     */
    data class DrawInfoItem(
        var content: String,
        var textX: Float,
        var textY: Float,
    )

    data class DrawInfo(
        val titleSize: Float,
        val titleDrawInfo: MutableList<DrawInfoItem>,
        val subTitleSize: Float,
        val subTitleDrawInfo: DrawInfoItem?
    )

    /**
     * The dp values are converted when the lazy instance is first used; maxLength caps character
     * counts in mergeIntoPrevious and fitsInLine.
     */
    class DrawConstants {
        val titleSize = 15.dpToFloat()
        val subTitleSize = 12.dpToFloat()
        val padding = 4.dpToFloat()
        val spacing = 4.dpToFloat()
        val cornerRadius = 6.dpToFloat()
        val maxLength = 6
        val hyphen = "-"
        val ellipsis = "..."
        val spaceChar = ' '
    }

}
