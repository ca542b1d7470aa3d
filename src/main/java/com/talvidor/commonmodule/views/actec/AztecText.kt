/*
 * Rich-text editor on an EditText. Bold and italic are StyleSpans, headings and lists are
 * paragraph spans of the private BlockSpan types, links are AztecURLSpans, and each image is a
 * BitmapImageSpan over one object character. HTML comes in through parseHtml, which renames
 * heading and list tags so that BlockTagHandler can turn them into block spans. HTML goes out
 * through toContentText, which walks the text line by line and hands each line to inlineHtml.
 * Styles chosen at a collapsed cursor live in typingStyles, and the TextWatcher puts them on newly
 * typed text. Deletes from hardware keys and from soft keyboards are offered to the KeyListener
 * first.
 */
package com.talvidor.commonmodule.views.actec

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Html
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.BulletSpan
import android.text.style.ImageSpan
import android.text.style.LeadingMarginSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.views.actec.span.BitmapImageSpan
import com.talvidor.commonmodule.views.actec.spans.AztecURLSpan
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView
import org.xml.sax.Attributes
import org.xml.sax.XMLReader

/**
 * Rich-text editor of FAQ questions and answers: bold, italic, a heading, bullet and numbered
 * lists, links and inline images, read from and written to HTML. Shown read-only after [b].
 */
open class AztecText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TalvidorEditTextView(context, attrs) {

    /** Hears selection changes, e.g. a style toolbar that lights up the active styles. */
    interface i {
        /**
         * Called after the base handling of every selection change, including a plain cursor move.
         */
        fun a(selStart: Int, selEnd: Int)
    }

    /** Hears deletes before the editor handles them; true means handled. */
    interface KeyListener {
        /**
         * flag is true when a range is selected; start and end are the current selection bounds.
         */
        fun onKeyDelete(text: Spannable, flag: Boolean, start: Int, end: Int): Boolean

        /**
         * Asked only when onKeyDelete returns false.
         */
        fun onBackspace(): Boolean
    }

    /** Picks elements (inline images) by their attributes, see [findElements]. */
    interface AttributeMatcher {
        fun matches(attrs: Attributes): Boolean
    }

    private var selectionListener: i? = null
    private var aztecKeyListener: KeyListener? = null
    /**
     * Off by default; while it is off, parseHtml deletes every image it reads, so it must be set
     * before content is loaded.
     */
    private var inlineImagesEnabled = false

    /** Inline styles that text typed at a collapsed cursor gets. */
    private var typingStyles: List<TextFormatType> = emptyList()

    val linkFormatter = LinkFormatter()

    /** Inline images are scaled to fit this width. */
    val maxImagesWidth: Int
        get() = (if (width > 0) width else resources.displayMetrics.widthPixels) - paddingLeft - paddingRight

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only insertions (count > 0) are styled; the range start until start + count is
                // exactly the inserted text.
                if (count > 0 && s is Spannable) {
                    applyTypingStyles(s, start, start + count)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    fun setOnSelectionChangedListener(listener: i) {
        selectionListener = listener
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        selectionListener?.a(selStart, selEnd)
    }

    fun setAztecKeyListener(listener: KeyListener) {
        aztecKeyListener = listener
    }

    fun setInlineImagesEnabled(enabled: Boolean) {
        inlineImagesEnabled = enabled
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A handled delete consumes the key, so the base EditText does not delete as well.
        if (keyCode == KeyEvent.KEYCODE_DEL && handleDelete()) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // When the base gives no connection, no wrapper is made.
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        // Soft keyboards delete by text rather than key events; a one-character backspace goes
        // through the same listener.
        return object : InputConnectionWrapper(connection, true) {
            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                // Only a plain one-character backspace is routed to the listener; longer deletions
                // and forward deletes go straight to the base connection.
                if (beforeLength == 1 && afterLength == 0 && handleDelete()) {
                    return true
                }
                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }

    private fun handleDelete(): Boolean {
        val listener = aztecKeyListener ?: return false
        val editable = text ?: return false
        // The delete counts as handled if either callback returns true.
        return listener.onKeyDelete(editable, d(), selectionStart, selectionEnd) || listener.onBackspace()
    }

    /** Whether a range of text is selected. */
    fun d(): Boolean = selectionStart != selectionEnd

    fun setSelectedStyles(styles: List<TextFormatType>) {
        // The list is copied, so later changes to the caller's list do not alter the typing
        // styles.
        typingStyles = ArrayList(styles)
        if (d()) {
            val start = selectionStart
            val end = selectionEnd
            for (style in INLINE_STYLES) {
                // Bold and italic are each set or cleared over the selection to match the new
                // list, so a style left out of the list is removed from the selected text.
                setInline(style, start, end, typingStyles.any { styleOf(it) == style })
            }
        }
    }

    /** Toggles [format] on the selection (inline) or on the selected lines (heading, lists). */
    fun a(format: TextFormatType) {
        // A negative selection (no cursor yet) is treated as position 0.
        val start = selectionStart.coerceAtLeast(0)
        val end = selectionEnd.coerceAtLeast(0)
        val inline = styleOf(format)
        if (inline != null) {
            // A collapsed cursor has no text to style, so the format is toggled in typingStyles
            // and applies to what is typed next.
            if (start == end) {
                typingStyles = if (typingStyles.any { styleOf(it) == inline }) {
                    typingStyles.filter { styleOf(it) != inline }
                } else {
                    typingStyles + format
                }
            } else {
                // The style is turned on unless every selected character already has it, so a
                // partly styled selection becomes fully styled first.
                setInline(inline, start, end, !isInlineCovered(inline, start, end))
            }
            return
        }
        val editable = text ?: return
        // The range is widened to whole lines: from the start of the first line to the end of the
        // last, including its newline.
        val paragraphStart = paragraphStart(editable, start)
        val paragraphEnd = paragraphEnd(editable, end)
        // The toggle state is read from the first line only. For example, selecting a bullet line
        // and a plain line and toggling bullets leaves both lines plain.
        val had = blockFormatAt(editable, paragraphStart) == format
        editable.getSpans(paragraphStart, paragraphEnd, BlockSpan::class.java).forEach {
            val spanStart = editable.getSpanStart(it)
            val spanEnd = editable.getSpanEnd(it)
            // getSpans also returns spans that only touch the range. A span ending exactly at
            // paragraphStart belongs to the line above and is kept, unless it also starts there.
            if (spanEnd > paragraphStart || spanStart == paragraphStart) {
                editable.removeSpan(it)
                // The parts of a removed span that lie outside the range are put back as new spans
                // of the same format, so the lines above and below keep their block.
                if (spanStart < paragraphStart) newBlockSpan(it.format)?.let { part -> editable.setSpan(part, spanStart, paragraphStart, Spanned.SPAN_PARAGRAPH) }
                if (spanEnd > paragraphEnd) newBlockSpan(it.format)?.let { part -> editable.setSpan(part, paragraphEnd, spanEnd, Spanned.SPAN_PARAGRAPH) }
            }
        }
        // FORMAT_PARAGRAPH only clears. Any other format covers the whole range as one span,
        // unless it was already there, in which case the removal above was the toggle.
        if (!had && format != TextStyleFormat.FORMAT_PARAGRAPH) {
            newBlockSpan(format)?.let {
                editable.setSpan(it, paragraphStart, paragraphEnd, Spanned.SPAN_PARAGRAPH)
            }
        }
    }

    /** The formats active over the given selection. */
    fun a(selStart: Int, selEnd: Int): List<TextFormatType> {
        val editable = text ?: return emptyList()
        // Both bounds are clamped into the text, and the end is never before the start.
        val start = selStart.coerceIn(0, editable.length)
        val end = selEnd.coerceIn(start, editable.length)
        val result = ArrayList<TextFormatType>()
        for (style in INLINE_STYLES) {
            // At a cursor, a style counts as active when a span covers the character just before
            // it, so position 0 reports no inline style.
            val active = if (start == end) {
                editable.getSpans((start - 1).coerceAtLeast(0), start, StyleSpan::class.java)
                    .any { it.style == style && editable.getSpanStart(it) < start && editable.getSpanEnd(it) >= start }
            } else {
                isInlineCovered(style, start, end)
            }
            if (active) {
                // The active styles are reported as FORMAT_STRONG and FORMAT_EMPHASIS, never as
                // the BOLD or ITALIC aliases that styleOf also accepts.
                result.add(if (style == Typeface.BOLD) TextStyleFormat.FORMAT_STRONG else TextStyleFormat.FORMAT_EMPHASIS)
            }
        }
        // At most one block format is reported, taken from the line that holds the start.
        blockFormatAt(editable, paragraphStart(editable, start))?.let { result.add(it) }
        return result
    }

    /** Shows [source] (HTML). */
    fun a(source: String?) {
        // A null source shows as empty text.
        setContent(source ?: "")
    }

    /** Read-only display: no focus, no cursor, clickable links. */
    fun b() {
        // Clearing both focus flags keeps the view from taking focus; LinkMovementMethod makes URL
        // spans respond to taps.
        isFocusable = false
        isFocusableInTouchMode = false
        isCursorVisible = false
        background = null
        movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Replaces the content with [source] (HTML). Initial content ([isInit]) leaves the cursor at
     * its end, ready to go on writing.
     */
    fun setContent(source: String, isInit: Boolean = false) {
        // Typing styles left from the previous content are dropped.
        typingStyles = emptyList()
        setText(parseHtml(source))
        if (isInit) {
            setSelection(length())
        }
    }

    /** The content as HTML, one line per paragraph; [trim] drops blank lines at either end. */
    fun toContentText(trim: Boolean): String {
        val editable = text ?: return ""
        val lines = ArrayList<String>()
        var listFormat: TextFormatType? = null
        var position = 0
        // The condition uses <= so that empty text, or text ending in a newline, still yields a
        // last, empty line.
        while (position <= editable.length) {
            val lineEnd = editable.indexOf('\n', position).let { if (it < 0) editable.length else it }
            val inner = inlineHtml(editable, position, lineEnd)
            // The line's block format decides its wrapper. Plain lines are written bare, and the
            // \n they are joined with is what parseHtml turns back into <br>.
            when (val format = blockFormatAt(editable, position)) {
                TextStyleFormat.FORMAT_HEADING_2 -> {
                    lines.add("<h2>$inner</h2>")
                    listFormat = null
                }
                TextStyleFormat.FORMAT_UNORDERED_LIST, TextStyleFormat.FORMAT_ORDERED_LIST -> {
                    val tag = if (format == TextStyleFormat.FORMAT_ORDERED_LIST) "ol" else "ul"
                    // Items of one list stay on one line so that the list keeps its numbering.
                    if (listFormat == format && lines.isNotEmpty()) {
                        // The closing tag of the previous line is cut off and re-added after the
                        // new item. For example, bullet lines a and b become
                        // <ul><li>a</li><li>b</li></ul>.
                        lines[lines.size - 1] = lines.last().removeSuffix("</$tag>") + "<li>$inner</li></$tag>"
                    } else {
                        lines.add("<$tag><li>$inner</li></$tag>")
                    }
                    listFormat = format
                }
                else -> {
                    lines.add(inner)
                    // Any non-list line resets listFormat, so two lists separated by text are
                    // written as separate lists.
                    listFormat = null
                }
            }
            // Moves past the newline itself.
            position = lineEnd + 1
        }
        val result = lines.joinToString("\n")
        // trim('\n') strips only newlines, so blank lines at either end go but spaces stay.
        return if (trim) result.trim('\n') else result
    }

    /** The elements (inline images) whose attributes [matcher] accepts. */
    fun findElements(matcher: AttributeMatcher): List<AztecElement> {
        val editable = text ?: return emptyList()
        // Images whose span has no element are skipped.
        return editable.getSpans(0, editable.length, BitmapImageSpan::class.java)
            .mapNotNull { it.element }
            .filter { matcher.matches(it) }
    }

    /** Puts the image [span] for [element] in place of the selection. */
    fun insertImageSpan(span: BitmapImageSpan, element: AztecElement) {
        val editable = text ?: return
        span.element = element
        val start = selectionStart.coerceAtLeast(0)
        val end = selectionEnd.coerceAtLeast(start)
        // The selection is replaced by the one object character that the span then covers, and the
        // cursor ends after it.
        editable.replace(start, end, OBJECT_CHAR)
        // The span is EXCLUSIVE at both ends, so text typed next to the image is not drawn as part
        // of it.
        editable.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSelection(start + 1)
    }

    inner class LinkFormatter {
        /** Puts [text] (the link itself when empty) linked to [link] in place of start..end. */
        fun addLink(link: String, text: String, openInNewWindow: Boolean, start: Int, end: Int) {
            val editable = this@AztecText.text ?: return
            val shown = text.ifEmpty { link }
            // start and end may come in either order and are clamped at 0; from is the lower of
            // the two.
            val from = minOf(start, end).coerceAtLeast(0)
            editable.replace(from, maxOf(start, end).coerceAtLeast(from), shown)
            val span = AztecURLSpan(link)
            span.openInNewWindow = openInNewWindow
            editable.setSpan(span, from, from + shown.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSelection(from + shown.length)
        }
    }

    private fun applyTypingStyles(text: Spannable, start: Int, end: Int) {
        // Nothing is stamped when a range is selected at the time of the change.
        if (typingStyles.isEmpty() || selectionStart != selectionEnd) return
        for (format in typingStyles) {
            // Formats without an inline style, such as the heading and lists, are ignored here.
            val style = styleOf(format) ?: continue
            // Text typed right after a span of the same style extends that span.
            val before = text.getSpans(start, start, StyleSpan::class.java)
                .firstOrNull { it.style == style && text.getSpanEnd(it) == start && text.getSpanStart(it) < start }
            // A span of the same style ending at the insertion point is stretched over the new
            // text rather than a new span being added. For example, bold over 0..3 and a character
            // typed at 3 give bold over 0..4.
            if (before != null) {
                val spanStart = text.getSpanStart(before)
                text.removeSpan(before)
                text.setSpan(before, spanStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                // EXCLUSIVE_EXCLUSIVE spans do not grow when text is inserted at their end, which
                // is why the extension above is done by hand.
                text.setSpan(StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun isInlineCovered(style: Int, start: Int, end: Int): Boolean {
        val editable = text ?: return false
        val spans = editable.getSpans(start, end, StyleSpan::class.java).filter { it.style == style }
        // Every index must lie inside some span of the style; an empty range gives true.
        return (start until end).all { index ->
            spans.any { editable.getSpanStart(it) <= index && editable.getSpanEnd(it) > index }
        }
    }

    private fun setInline(style: Int, start: Int, end: Int, on: Boolean) {
        val editable = text ?: return
        var from = start
        var to = end
        for (span in editable.getSpans(start, end, StyleSpan::class.java)) {
            if (span.style != style) continue
            val spanStart = editable.getSpanStart(span)
            val spanEnd = editable.getSpanEnd(span)
            // Spans that only touch the range at its ends are still handled, so turning a style on
            // merges neighbouring spans of that style.
            if (spanEnd < start || spanStart > end) continue
            editable.removeSpan(span)
            if (on) {
                // Every overlapping or touching span is folded into one span from the lowest start
                // to the highest end. For example, bold 0..2 and 5..8 with a selection of 2..5
                // become bold 0..8.
                from = minOf(from, spanStart)
                to = maxOf(to, spanEnd)
            } else {
                // Turning a style off keeps the parts outside the range as new spans.
                if (spanStart < start) editable.setSpan(StyleSpan(style), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (spanEnd > end) editable.setSpan(StyleSpan(style), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // The check from < to skips the empty range, where there is nothing to style.
        if (on && from < to) {
            editable.setSpan(StyleSpan(style), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun inlineHtml(text: Spanned, start: Int, end: Int): String {
        val out = StringBuilder()
        var position = start
        while (position < end) {
            // Between two span transitions the set of spans does not change, so each run gets one
            // set of tags.
            val next = text.nextSpanTransition(position, end, Any::class.java)
            val image = text.getSpans(position, next, BitmapImageSpan::class.java).firstOrNull()
            // An image covers one object character. It is written as an <img> tag carrying every
            // stored attribute with HTML-escaped values, and the position moves past that single
            // character.
            if (image != null && text[position] == OBJECT_CHAR[0]) {
                out.append("<img")
                image.element?.let { element ->
                    for (index in 0 until element.length) {
                        out.append(' ').append(element.getQName(index)).append("=\"")
                            .append(TextUtils.htmlEncode(element.getValue(index))).append('"')
                    }
                }
                out.append(" />")
                position++
                continue
            }
            val run = TextUtils.htmlEncode(text.subSequence(position, next).toString())
            val styles = text.getSpans(position, next, StyleSpan::class.java)
            val bold = styles.any { it.style == Typeface.BOLD }
            val italic = styles.any { it.style == Typeface.ITALIC }
            // Only the first link over the run is written.
            val link = text.getSpans(position, next, URLSpan::class.java).firstOrNull()
            if (link != null) {
                out.append("<a href=\"").append(TextUtils.htmlEncode(link.url)).append('"')
                if ((link as? AztecURLSpan)?.openInNewWindow == true) out.append(" target=\"_blank\"")
                out.append('>')
            }
            // The tags nest as a, then strong, then em, and close in reverse, so each run is well
            // formed on its own; neighbouring runs with the same style each get their own tags.
            if (bold) out.append("<strong>")
            if (italic) out.append("<em>")
            out.append(run)
            if (italic) out.append("</em>")
            if (bold) out.append("</strong>")
            if (link != null) out.append("</a>")
            position = next
        }
        return out.toString()
    }

    private fun parseHtml(source: String): Spanned {
        // Headings and lists go through the tag handler so that each keeps its own line; the line
        // break after any other line (one line per paragraph) is read as a <br>.
        val html = source.replace(Regex("(?<!</h2>|</ul>|</ol>)\n", RegexOption.IGNORE_CASE), "<br>")
            .replace(Regex("<(/?)(h2|ul|ol|li)(\\s[^>]*)?>", RegexOption.IGNORE_CASE)) {
            "<${it.groupValues[1]}aztec_${it.groupValues[2].lowercase()}>"
        }.replace(Regex("<a\\s[^>]*target\\s*=\\s*[\"']?_blank[^>]*>", RegexOption.IGNORE_CASE)) {
            "<aztec_blank></aztec_blank>${it.value}"
        }
        // Every image is parsed with a transparent placeholder, as wide as the maximum image width
        // and half as tall.
        val placeholder = Html.ImageGetter {
            ColorDrawable(0).apply { setBounds(0, 0, maxImagesWidth, maxImagesWidth / 2) }
        }
        val handler = BlockTagHandler()
        val parsed = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT, placeholder, handler)
        val result = SpannableStringBuilder(parsed)
        // Every URLSpan becomes an AztecURLSpan. It opens in a new window when an aztec_blank
        // marker was recorded at its start, and the regex above puts such a marker right before
        // each <a> with target _blank.
        for (span in result.getSpans(0, result.length, URLSpan::class.java)) {
            val start = result.getSpanStart(span)
            val end = result.getSpanEnd(span)
            result.removeSpan(span)
            val link = AztecURLSpan(span.url)
            link.openInNewWindow = start in handler.blankStarts
            result.setSpan(link, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        for (span in result.getSpans(0, result.length, ImageSpan::class.java).reversed()) {
            val start = result.getSpanStart(span)
            val end = result.getSpanEnd(span)
            result.removeSpan(span)
            // With inline images off, the image's character is deleted outright.
            if (!inlineImagesEnabled) {
                result.delete(start, end)
                continue
            }
            val element = AztecElement()
            // Only src is kept as an attribute. A missing source becomes an empty src, which
            // loadImage then skips.
            element.setAttribute("src", span.source ?: "")
            // The placeholder bitmap has the same size as the parse placeholder, but at least 1x1,
            // because createBitmap rejects zero sizes.
            val image = BitmapImageSpan(Bitmap.createBitmap(maxImagesWidth.coerceAtLeast(1), (maxImagesWidth / 2).coerceAtLeast(1), Bitmap.Config.ARGB_8888))
            image.element = element
            result.setSpan(image, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            loadImage(image)
        }
        // Trailing newlines left at the end by the block handling are removed.
        while (result.isNotEmpty() && result[result.length - 1] == '\n') {
            result.delete(result.length - 1, result.length)
        }
        return result
    }

    /** Swaps the placeholder of [placeholder] for the picture at its src once it is loaded. */
    private fun loadImage(placeholder: BitmapImageSpan) {
        val src = placeholder.element?.getValue("src")
        if (src.isNullOrEmpty()) return
        ImageLoader.withView(this).load(src).intoTarget(object : CustomTarget<Drawable>(maxImagesWidth.coerceAtLeast(1), Int.MAX_VALUE) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val editable = text ?: return
                val start = editable.getSpanStart(placeholder)
                // A negative start means the placeholder is no longer in the text, for example
                // after the content was replaced or the image deleted, so the loaded picture is
                // dropped.
                if (start < 0) return
                val end = editable.getSpanEnd(placeholder)
                val image = BitmapImageSpan(resource.toBitmap())
                // The new span takes over the same element, so findElements and toContentText
                // still see the image's attributes.
                image.element = placeholder.element
                editable.removeSpan(placeholder)
                editable.setSpan(image, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    private fun blockFormatAt(text: Spanned, paragraphStart: Int): TextFormatType? {
        // A block counts when it starts at the line start or spans across it; a span that merely
        // ends there belongs to the line above.
        return text.getSpans(paragraphStart, paragraphStart, BlockSpan::class.java)
            .firstOrNull { text.getSpanStart(it) == paragraphStart || text.getSpanStart(it) < paragraphStart && text.getSpanEnd(it) > paragraphStart }?.format
    }

    /**
     * FORMAT_PARAGRAPH and the inline formats give null, so callers set no span for them.
     */
    private fun newBlockSpan(format: TextFormatType): BlockSpan? = when (format) {
        TextStyleFormat.FORMAT_HEADING_2 -> HeadingSpan()
        TextStyleFormat.FORMAT_UNORDERED_LIST -> BulletListSpan()
        TextStyleFormat.FORMAT_ORDERED_LIST -> NumberListSpan()
        else -> null
    }

    /** Opens a heading or list item on a line of its own and closes it with its block span. */
    private inner class BlockTagHandler : Html.TagHandler {
        /**
         * These are the start offsets of open headings and items, tagged by name; a closing tag
         * takes the latest entry with the same name.
         */
        private val starts = ArrayList<Pair<String, Int>>()
        /**
         * The most recently opened list tag decides whether items become bullets or numbers, and
         * items outside any list default to bullets.
         */
        private var listTag = "aztec_ul"
        /**
         * Holds output offsets where an aztec_blank marker opened; the link that follows starts at
         * the same offset.
         */
        val blankStarts = HashSet<Int>()

        override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader?) {
            when (tag) {
                "aztec_ul", "aztec_ol" -> if (opening) listTag = tag
                "aztec_blank" -> if (opening) blankStarts.add(output.length)
                "aztec_h2", "aztec_li" -> if (opening) {
                    // Each heading or item starts on a fresh line, because SPAN_PARAGRAPH spans
                    // must begin at a line start.
                    if (output.isNotEmpty() && output[output.length - 1] != '\n') output.append('\n')
                    starts.add(tag to output.length)
                } else {
                    val index = starts.indexOfLast { it.first == tag }
                    // A closing tag with no matching opening is ignored.
                    if (index < 0) return
                    val start = starts.removeAt(index).second
                    // The block ends with its own newline, which the span then includes, so its
                    // end also falls on a line boundary.
                    if (output.isEmpty() || output[output.length - 1] != '\n') output.append('\n')
                    val format = when {
                        tag == "aztec_h2" -> TextStyleFormat.FORMAT_HEADING_2
                        listTag == "aztec_ol" -> TextStyleFormat.FORMAT_ORDERED_LIST
                        else -> TextStyleFormat.FORMAT_UNORDERED_LIST
                    }
                    newBlockSpan(format)?.let { output.setSpan(it, start, output.length, Spanned.SPAN_PARAGRAPH) }
                }
            }
        }
    }

    private interface BlockSpan {
        val format: TextFormatType
    }

    /**
     * Heading text is drawn 1.4 times larger and fake-bold; setting the flag while measuring as
     * well keeps line widths in step with the drawing.
     */
    private class HeadingSpan : RelativeSizeSpan(1.4f), BlockSpan {
        override val format: TextFormatType = TextStyleFormat.FORMAT_HEADING_2

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isFakeBoldText = true
        }

        override fun updateMeasureState(ds: TextPaint) {
            super.updateMeasureState(ds)
            ds.isFakeBoldText = true
        }
    }

    /**
     * LIST_GAP is passed as the gap between the bullet and the text.
     */
    private class BulletListSpan : BulletSpan(LIST_GAP), BlockSpan {
        override val format: TextFormatType = TextStyleFormat.FORMAT_UNORDERED_LIST
    }

    /** Draws "n." before each line, n counting the numbered lines right above it. */
    private class NumberListSpan : LeadingMarginSpan, BlockSpan {
        override val format: TextFormatType = TextStyleFormat.FORMAT_ORDERED_LIST

        /**
         * Every line of an item is indented by LIST_MARGIN px, not only the first.
         */
        override fun getLeadingMargin(first: Boolean): Int = LIST_MARGIN

        override fun drawLeadingMargin(
            c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
            text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?
        ) {
            // Only the first line of a paragraph gets a number.
            if (!first || text !is Spanned) return
            var number = 1
            var position = start
            // Counting goes back one paragraph at a time while the line above still starts inside
            // a NumberListSpan. For example, the third of three consecutive numbered lines draws
            // "3.".
            while (position > 0) {
                val previous = paragraphStart(text, position - 1)
                if (text.getSpans(previous, previous, NumberListSpan::class.java)
                        .none { text.getSpanStart(it) <= previous && text.getSpanEnd(it) > previous }
                ) break
                number++
                position = previous
            }
            // The number is drawn LIST_GAP px in from the margin edge, in the paragraph's text
            // direction.
            c.drawText("$number.", x.toFloat() + dir * LIST_GAP, baseline.toFloat(), p)
        }
    }

    companion object {
        /**
         * This is the single character each inline image occupies; inlineHtml recognises images by
         * it.
         */
        private const val OBJECT_CHAR = "\uFFFC"
        private const val LIST_GAP = 12
        private const val LIST_MARGIN = 48
        private val INLINE_STYLES = intArrayOf(Typeface.BOLD, Typeface.ITALIC)

        private fun styleOf(format: TextFormatType): Int? = when (format) {
            // Both names of each style map to the same Typeface constant.
            TextStyleFormat.FORMAT_STRONG, TextStyleFormat.FORMAT_BOLD -> Typeface.BOLD
            TextStyleFormat.FORMAT_EMPHASIS, TextStyleFormat.FORMAT_ITALIC -> Typeface.ITALIC
            else -> null
        }

        /**
         * Returns the start of the line holding position, the index after the last newline before
         * it. In "ab\ncd", positions 3 and 4 both give 3, position 2 (the newline) gives 0, and
         * empty text gives 0.
         */
        private fun paragraphStart(text: CharSequence, position: Int): Int =
            TextUtils.lastIndexOf(text, '\n', (position - 1).coerceAtMost(text.length - 1)) + 1

        /**
         * Returns the end of the line holding position, just past its newline, or the text length
         * when no newline follows. In "ab\ncd", position 1 gives 3 and position 4 gives 5.
         */
        private fun paragraphEnd(text: CharSequence, position: Int): Int =
            TextUtils.indexOf(text, '\n', position).let { if (it < 0) text.length else it + 1 }
    }
}
