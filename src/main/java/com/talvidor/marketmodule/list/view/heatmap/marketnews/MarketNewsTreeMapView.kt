/*
 * Renders market news tickers as circles instead of tree-map rectangles, reusing PhoneTreeMapView
 * for text fitting and paints. The datas setter forwards an update only when ticker ids or article
 * counts differ. layout then sizes one circle per item of the first group, centres the first
 * circle and scatters the rest with findFreeCenter, and stores label layouts through addDrawInfo
 * and fitTitleLines. Placed circles are kept in tickerRects so later placements avoid them, and
 * count carries the retry total across findFreeCenter's recursion.
 */
package com.talvidor.marketmodule.list.view.heatmap.marketnews

import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import com.talvidor.commonmodule.views.ListItemWrapper
import com.talvidor.commonmodule.views.PhoneTreeMapView
import com.talvidor.commonmodule.views.TreeMapGroup
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.equalsMapped
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R
import java.util.Random
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

class MarketNewsTreeMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PhoneTreeMapView<MarketBuzzItem.NewsItem>(context, attrs) {
    /**
     * Registered in init under key 6; on a change it resets each item's bgColor from its sentiment
     * level.
     */
    private val refreshCallback =
        PreferenceService.PreferenceChangeListener { applySentimentColors() }
    /**
     * Last value accepted by the datas setter, used as the baseline for the next comparison.
     */
    private var datas2: List<TreeMapGroup<MarketBuzzItem.NewsItem>>? = null
    /**
     * Failure counter shared by the recursive findFreeCenter calls; layoutTreemap zeroes it after
     * each item, so every item gets its own attempt budget.
     */
    var count = 0
    private val padding = 6.dpToPx()
    private val gap = 3.dpToPx()
    private val circleSpacing = 5.dpToFloat()
    /**
     * The first item overwrites this before any other item reads it, so the starting 20f never
     * affects placement.
     */
    private var lastRadius = 20f

    init {
        minProportion = 0.03
        getService(PreferenceService::class.java)?.let {
            it.addListener(6, refreshCallback)
        }
    }

    /**
     * Maps each ticker id to the item's own rect object, so isClearOfRects sees every circle
     * already placed in the current pass; items sharing a ticker id share one entry.
     */
    private val tickerRects = mutableMapOf<String, RectF>()
    /**
     * Seeded from the clock and created on first use, so circle positions differ between runs and
     * between layouts.
     */
    private val randomLazy = lazy { Random(System.currentTimeMillis()) }
    private val circleRandom by randomLazy

    // Only pass the data on when ticker ids or article counts changed
    override var datas: List<TreeMapGroup<MarketBuzzItem.NewsItem>>?
        get() = super.datas
        set(value) {
            // Both sides are flattened across groups and compared by (ticker id, article count),
            // with a missing id as "" and a missing count as 0; an update that compares equal is
            // dropped, so changes to other fields such as sentiment don't reach the base class.
            val oldItems = (datas2 ?: emptyList()).flatMap { it.items }
            val newItems = (value ?: emptyList()).flatMap { it.items }
            if (!oldItems.equalsMapped(newItems) { item ->
                    (item.data.ticker?.tickerId ?: "") to (item.data.summaries?.articlesCount).orElse(0)
                }.orElse(true)
            ) {
                datas2 = value
                super.datas = value
            }
        }

    private fun applySentimentColors() {
        datas?.forEach { group ->
            group.items.forEach { item ->
                val drawInfo = drawInfoMap[item]
                val sentimentLevel = item.data.summaries?.sentimentLevel ?: ""
                item.bgColor = MarketBuzzItem.getSentimentTextColor(sentimentLevel)
                drawInfo?.let { drawInfoMap[item] = it }
            }
        }
    }

    override fun getLabel(item: ListItemWrapper<MarketBuzzItem.NewsItem>): String {
        val str = item.data.ticker?.disSymbol ?: ""
        return str
    }

    override fun getSubtitle(item: ListItemWrapper<MarketBuzzItem.NewsItem>): String {
        return ""
    }

    override fun layout(list: List<TreeMapGroup<MarketBuzzItem.NewsItem>>?) {
        super.layout(list)

        if (list?.isNotEmpty() != true) return

        // Half the shorter side scales all radii, e.g. 400 for a 1000 x 800 view.
        val baseR = min(width, height).toFloat() / 2f

        val group = list.getOrNull(0) ?: return

        layoutTreemap(group, baseR)

        // Label space is the bounding square minus drawConstants.padding on each side; squares
        // smaller than twice the padding, such as zero rects, get no addDrawInfo call.
        group.items.forEach { n ->
            val height =
                n.rect.height() - drawConstants.padding * 2
            val width = n.rect.width() - drawConstants.padding * 2
            if (width < 0f || height < 0f) return@forEach
            addDrawInfo(
                n.rect,
                getLabel(n),
                getSubtitle(n),
                width,
                height,
                n
            )
        }
    }

    /**
     * Radius grows with the square root of the item's value over the view area, so circle area
     * tracks value: value 80000 in a 1000 x 800 view with baseR 400 gives sqrt(0.1) × 400 × 0.8 ≈
     * 101 px.
     */
    private fun layoutTreemap(group: TreeMapGroup<MarketBuzzItem.NewsItem>, baseR: Float) {
        tickerRects.clear()
        drawInfoMap.clear()

        val viewArea = width * height.toFloat()

        group.items.forEachIndexed { index, n ->
            val percentSqrt = sqrt(n.value.toDouble() / viewArea).toFloat() * baseR * 0.8f

            // Every other item is first tried at a distance from the centre equal to the central
            // radius plus its own radius plus circleSpacing, where it would just clear the central
            // circle.
            val center = if (index == 0) {
                lastRadius = percentSqrt
                PointF(width / 2f, height / 2f)
            } else {
                findFreeCenter(percentSqrt, lastRadius + percentSqrt + circleSpacing)
            }

            count = 0

            // Items with a blank or missing ticker id are skipped before their rect is set, so
            // they add no entry to tickerRects.
            val ticker = n.data.ticker?.tickerId?.takeIf { it.isNotBlank() } ?: return@forEachIndexed

            if (center != null) {
                n.rect.set(RectF(center.x - percentSqrt, center.y - percentSqrt, center.x + percentSqrt, center.y + percentSqrt))
                tickerRects[ticker] = n.rect
            } else {
                n.rect.set(RectF(0f, 0f, 0f, 0f))
                tickerRects[ticker] = n.rect
            }
        }

        // A shortfall of recorded rects reruns the whole pass with baseR shrunk by 10%, e.g. 400,
        // 360, 324, repeating at each further shortfall.
        if (tickerRects.size < group.items.size) {
            layoutTreemap(group, baseR * 0.9f)
        }
    }

    private fun isWithinRadius(center: PointF, radius: Float): Boolean {
        val screenCenter = PointF(width / 2f, height / 2f)
        val distance = distanceBetween(screenCenter, center)
        return distance < radius
    }

    /**
     * Tries one random point at distance max from the view centre and returns it if the circle
     * fits the padded bounds, keeps gap from placed circles and passes isWithinRadius. Otherwise
     * it recurses: attempts 1 to 9 reuse the distance, later ones push it outward, and after 100
     * failures the returned point centres the circle outside the view's top-left corner.
     */
    fun findFreeCenter(radius: Float, max: Float): PointF? {
        // Recomputed on every call from the current max, so this step shrinks as max grows.
        val maxRadius = (min(width, height) - padding * 2) / 2 - max

        val direction = circleRandom.nextFloat()
        val angle = circleRandom.nextFloat() * 180
        // The angle is uniform over 0 to 180 degrees and negated half the time, covering the full
        // circle.
        val radians = (if (direction > 0.5f) -angle else angle) * Math.PI / 180
        val candidate = PointF(
            width / 2f + cos(radians).toFloat() * max,
            height / 2f + sin(radians).toFloat() * max
        )

        if (isInsideBounds(candidate, radius) &&
            isClearOfRects(candidate, radius) &&
            isWithinRadius(candidate, max)
        ) return candidate

        count++
        // give up after 100 attempts
        if (count > 100) return PointF(-width / 2f, -height / 2f)

        // Each recursive call passes an already enlarged max, so steps accumulate: from count 10
        // every further failure adds another fraction of maxRadius, from a sixth up to the whole
        // of it from count 60.
        return when {
            count < 10 -> {
                findFreeCenter(radius, max)
            }
            count < 20 -> {
                findFreeCenter(radius, max + maxRadius / 6)
            }
            count < 30 -> {
                findFreeCenter(radius, max + maxRadius * 2 / 6)
            }
            count < 40 -> {
                findFreeCenter(radius, max + maxRadius * 3 / 6)
            }
            count < 50 -> {
                findFreeCenter(radius, max + maxRadius * 4 / 6)
            }
            count < 60 -> {
                findFreeCenter(radius, max + maxRadius * 5 / 6)
            }
            else -> {
                findFreeCenter(radius, max + maxRadius)
            }
        }
    }

    fun isInsideBounds(center: PointF, r: Float): Boolean =
        center.x >= padding + r &&
                center.y >= padding + r &&
                center.x <= width - r - padding &&
                center.y <= height - r - padding

    /**
     * Treats each placed rect as a circle of half its shorter side and rejects a candidate whose
     * centre lies within that radius plus its own radius plus gap.
     */
    fun isClearOfRects(center: PointF, radius: Float): Boolean {
        return tickerRects.values.none { t ->
            val tc = PointF(t.centerX(), t.centerY())
            distanceBetween(
                center,
                tc
            ) <= min(t.width(), t.height()) / 2 + radius + gap
        }
    }

    private fun distanceBetween(a: PointF, b: PointF): Float {
        val dx = a.x - b.x
        val dy = a.y - b.y
        return kotlin.math.sqrt(dx * dx + dy * dy)
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) return
        val groups = datas ?: return

        groups.forEach { group ->
            group.items.forEach { item ->
                val color = item.bgColor
                val r = item.rect
                fillPaint.color = color
                // The gradient radius is the rect width, the circle's full diameter, so it reaches
                // past the circle's edge.
                fillPaint.shader = createGradient(
                    item.rect.centerX(),
                    item.rect.centerY(),
                    item.rect.width(),
                    item.rect.width(),
                    item.bgColor
                )
                drawFill(canvas, r)
                strokePaint.color = item.bgColor
                drawStroke(canvas, r)
                // The previous text colour is restored after the label so other text drawing keeps
                // it.
                val textDrawColor = textPaint.color
                textPaint.color = resolveColor(R.attr.zx001)
                drawCellLabel(canvas, r, item)
                textPaint.color = textDrawColor
            }
            drawDivider(canvas, group.rect)
        }
    }

    private fun createGradient(
        centerX: Float,
        centerY: Float,
        radiusX2: Float,
        radiusY2: Float,
        color: Int
    ): RadialGradient? {
        // Zero-width rects get no shader.
        if (radiusX2 <= 0f) return null
        // color1 holds to 30% of the radius, blends to color2 by 60%, stays color2 to 90%, and
        // CLAMP keeps color2 beyond.
        val stops = floatArrayOf(0f, 0.3f, 0.6f, 0.9f)
        val color1 = resolveColor(R.attr.zx009)
        val color2 = choose(
            { ThemeUtils.applyAlphaRatio(0.1f, color) },
            { ThemeUtils.applyAlphaRatio(0.2f, color) },
            { ThemeUtils.applyAlphaRatio(0.2f, color) }
        )
        val colors = intArrayOf(
            color1,
            color1,
            color2,
            color2
        )

        // Shifts the gradient centre up and left by 12% of the diameter, e.g. 24 px for a 200 px
        // circle.
        val offsetVal = 0.12f * radiusX2
        val offsetY = centerY - offsetVal

        return RadialGradient(
            centerX - offsetVal,
            offsetY,
            radiusX2,
            colors,
            stops,
            Shader.TileMode.CLAMP
        )
    }

    override fun drawFill(canvas: Canvas, rectF: RectF) {
        val radius = min(rectF.width() / 2f, rectF.height() / 2f)
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, fillPaint)
    }

    override fun drawStroke(canvas: Canvas, rectF: RectF) {
        val radius = min(rectF.width() / 2f, rectF.height() / 2f)
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, strokePaint)
    }

    /**
     * Only when the base fitting fails are titles retried at drawConstants.titleSize and down in
     * steps of 1 while above 6, e.g. 14 to 7, keeping the first layout that fits.
     */
    override fun addDrawInfo(
        rectF: RectF,
        label: String,
        subtitle: String,
        maxWidth: Float,
        maxHeight: Float,
        member: ListItemWrapper<MarketBuzzItem.NewsItem>
    ): Boolean {
        var result = super.addDrawInfo(rectF, label, subtitle, maxWidth, maxHeight, member)
        if (result) return result
        var titleTextSize = drawConstants.titleSize
        while (titleTextSize > 6f && !result) {
            val fitResult =
                fitTitleLines(false, rectF, label, subtitle, maxWidth, maxHeight, titleTextSize)
            if (fitResult != null) {
                drawInfoMap[member] = fitResult.first
                result = true
            }
            titleTextSize -= 1
        }
        return result
    }

    /**
     * Returns null if fitsInLine rejects the label at this size; otherwise breaks the label into
     * at most fontsThatFit lines from per-character widths, reserving room for the line ending
     * picked by endInfo.
     */
    private fun fitTitleLines(
        isLargeCell: Boolean,
        rectF: RectF,
        label: String,
        subtitle: String,
        maxWidth: Float,
        maxHeight: Float,
        titleTextSize: Float
    ): Pair<DrawInfo, Boolean>? {
        textPaint.textSize = titleTextSize
        val fontHeight: Float = textPaint.descent() - textPaint.ascent()
        if (!fitsInLine(label, maxHeight, maxWidth)) return null
        val subTitleHeight = textPaint.descent() - textPaint.ascent()
        val subtitlePadding: Float = if (isLargeCell) drawConstants.spacing else 0f
        val subtitlePresent = !subtitle.isBlank()
        // The subtitle gets its own row only if a title line plus padding still leaves room; for
        // calls from layout, getSubtitle is empty, so this is false.
        val subtitleFits =
            subtitlePresent && maxHeight - fontHeight - subtitlePadding > subTitleHeight
        val effectiveHeight =
            if (subtitleFits) maxHeight - subTitleHeight - subtitlePadding else maxHeight
        // Whole title lines that fit, e.g. 50 px of height with a 16 px font gives 3.
        val fontsThatFit = floor((effectiveHeight / fontHeight).toDouble()).toInt()
        textPaint.textSize = titleTextSize
        val len = label.length
        val widths = FloatArray(len)
        textPaint.getTextWidths(label, widths)
        val threeDotWidth: Float = textPaint.measureText(drawConstants.hyphen)
        val ellipsisWidth: Float =
            textPaint.measureText(drawConstants.ellipsis)

        var endInfo: Pair<String, Float> =
            endInfo(
                fontsThatFit, 0, threeDotWidth, ellipsisWidth
            )
        val drawItems =
            mutableListOf<DrawInfoItem>()

        var lastEndAtIndex = 0
        var lineWidth = 0f
        // Width of the label not yet placed; once below maxWidth, the rest goes on one line
        // through addEllipsizedItem.
        var charCount = widths.sum()

        var i = 0
        while (i < len) {
            if (charCount < maxWidth) {
                addEllipsizedItem(
                    lastEndAtIndex,
                    drawItems,
                    label,
                    rectF
                )
                break
            }
            lineWidth += widths[i]
            // A line closes when the next character plus the reserved ending would overflow
            // maxWidth; the last character never closes one here.
            val addedNext = i < len - 1 && lineWidth + widths[i + 1] + endInfo.second > maxWidth
            if (!addedNext) {
                i++
                continue
            }
            val lineStart = i
            val info = buildLine(
                label,
                lineStart,
                lastEndAtIndex,
                widths,
                rectF,
                endInfo,
                lineWidth
            )
            if (info == null) break
            val drawItem = info.first
            drawItems.add(drawItem)
            // Stops when the line budget is used up, leaving any rest of the label unplaced.
            if (drawItems.size == fontsThatFit) {
                break
            }
            i = info.second
            charCount -= measureSpan(
                lineWidth, lineStart, i, widths
            )
            endInfo = endInfo(
                fontsThatFit, drawItems.size, threeDotWidth, ellipsisWidth
            )
            lastEndAtIndex = i
            lineWidth = 0f
        }
        val usedSpace: Float = drawItems.size * fontHeight
        val remainingHeight = effectiveHeight - usedSpace
        val titleTextRectTop = rectF.top
        layoutItemsVertically(
            titleTextRectTop,
            remainingHeight,
            fontHeight,
            drawItems
        )
        val subtitleInfo = buildSubTitle(subtitleFits, subtitle, rectF, remainingHeight)
        // The Boolean is true when the last line ending chosen is the ellipsis.
        return Pair(
            DrawInfo(
                titleTextSize,
                drawItems,
                titleTextSize,
                subtitleInfo
            ),
            endInfo.first == drawConstants.ellipsis
        )
    }

}
