/*
 * Manages the special items in a post editor: stock tickers, topics, mentioned users, sectors and
 * emojis. Typing '@', '$' or '#' opens a picker, and the picked result comes back through
 * onResult. In plain mode the result is inserted as a span and its bean is added to a list. With
 * an AztecText attached, it is inserted as a deep link instead. On export, each span in the text
 * is turned back into its upload text for getRichText and getSubmitText. The TextWatcher callbacks
 * keep a running count of typed characters that canSubmit relies on, and reopen the pickers once
 * counts fall back under their caps.
 */
package com.talvidor.dynamicmodule.community.postedit.utils

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.ModuleConstants.PostEditTypes
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.LinkSectorBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowBeanResponse
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkTickerBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean
import com.talvidor.commonmodule.views.actec.AztecText
import com.talvidor.commonmodule.views.actec.spans.AztecURLSpan
import com.talvidor.commonmodule.widget.emoji.EmojiManager
import com.talvidor.commonmodule.widget.richtext.SpXEditText
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.utils.StringUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.comment.span.AtUserSpan
import com.talvidor.dynamicmodule.comment.span.CommentSpan as BaseSpan
import com.talvidor.dynamicmodule.comment.span.ClickableTagSpan
import com.talvidor.dynamicmodule.comment.span.ImageTagSpan
import com.talvidor.dynamicmodule.comment.span.SectorSpan
import com.talvidor.dynamicmodule.comment.span.SpanModel
import com.talvidor.dynamicmodule.comment.span.TickerSpan
import com.talvidor.dynamicmodule.comment.span.TopicSpan
import com.talvidor.dynamicmodule.community.ideas.activity.AtUserListActivity
import com.talvidor.dynamicmodule.community.postedit.model.PostExtraData
import com.talvidor.dynamicmodule.community.postedit.sectorlist.SectorListActivity
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.resource.R
import com.talvidor.views.richtext.span.watcher.SpanClassHolder
import com.talvidor.views.spannable.editable.DefaultKeyEventProxy
import java.lang.reflect.Type

/**
 * The listener is told which pickers may open. When topicDisabled is true, typing '#' never opens
 * the topic picker.
 */
open class PostEditSpanManager(
    val postEditText: SpXEditText,
    private val listener: SpanLimitListener,
    protected val topicDisabled: Boolean
) : TextWatcher, ActivityResultListener, PostEditPanelManager.SpanListener {

    /**
     * When true, the next single typed character is ignored by onCharTyped and the flag resets.
     * This lets a caller insert a trigger character without opening a picker.
     */
    var skipTextChange = false

    /**
     * false lifts the caps on tickers, topics and sectors, so their pickers stay allowed.
     */
    @JvmField
    protected var spanLimitEnabled = true

    /**
     * true: the edit text takes the focus back once a picked item is inserted.
     */
    private var autoFocus = true
    /**
     * Holds the trigger character typed just before a picker opened. deleteTriggerChar removes it
     * when a result arrives, and a canceled or empty result clears it.
     */
    protected var pendingTrigger: String? = null
    private var aztecText: AztecText? = null
    /**
     * Chooses between the deep-link path and the span path in every insert method. It is set only
     * through setAztecText.
     */
    private var useAztec = false
    val linkColor = ThemeUtils.resolveThemeColor(postEditText.context, R.attr.fz011)
    /**
     * A running count of characters the user typed. Text covered by non-emoji spans is left out,
     * and emoji spans still count.
     */
    private var validCharCount = 0
    /**
     * Set in beforeTextChanged and read in the following onTextChanged, so the two callbacks must
     * run in pairs.
     */
    private var deleteCount = 0

    /**
     * Beans picked or restored. They feed replace*Markers and getSubmitText, while the id getters
     * read spans from the text instead.
     */
    val tickerList = arrayListOf<TickerBase>()
    val topicList = arrayListOf<TopicDetailBean>()
    val userList = arrayListOf<FollowBeanResponse>()
    val sectorList = arrayListOf<LinkSectorBean>()

    /**
     * Gets false when a pick reaches a cap and spanLimitEnabled is set. It gets true from
     * backspace handling once the count is back under the cap.
     */
    interface SpanLimitListener {
        fun setTickerAllowed(allowed: Boolean)
        fun setTopicAllowed(allowed: Boolean)
        fun setSectorAllowed(allowed: Boolean)
    }

    init {
        // The cast below throws if the edit text's key proxy is not a DefaultKeyEventProxy. Each
        // backspace re-runs updateSpanLimits.
        postEditText.addTextChangedListener(this)
        (postEditText.mKeyEventProxy as DefaultKeyEventProxy).setBackspaceListener { updateSpanLimits() }
    }

    private fun setAztecText(aztecText: AztecText?) {
        this.aztecText = aztecText
        useAztec = aztecText != null
    }

    /**
     * For each ticker in tickerList, swaps its upload text in richContent for a TickerSpan. The
     * text argument only guards against null.
     */
    fun replaceTickerMarkers(text: String?, richContent: SpannableStringBuilder) {
        replaceMarkers(tickerList, text, richContent) { bean ->
            TickerSpan(bean, linkColor)
        }
    }

    fun replaceTopicMarkers(text: String?, richContent: SpannableStringBuilder) {
        replaceMarkers(topicList, text, richContent) { bean ->
            TopicSpan(bean, linkColor)
        }
    }

    fun replaceSectorMarkers(text: String?, richContent: SpannableStringBuilder) {
        replaceMarkers(sectorList, text, richContent) { bean ->
            SectorSpan(bean, linkColor)
        }
    }

    /**
     * In Aztec mode, inserts a deep link over the current Aztec selection, shown as "#title ".
     * Otherwise it records the bean and replaces the editor selection with a TopicSpan.
     */
    fun insertTopic(topicBean: TopicDetailBean) {
        if (useAztec) {
            val url = String.format("talvidor://talvidor/subjectDetail?id=%s", topicBean.uuid)
            insertLink(url, "#${topicBean.content.title} ")
        } else {
            topicList.add(topicBean)
            insertSpan(TopicSpan(topicBean, linkColor).toSpannableString())
        }
    }

    fun insertTicker(tickerBase: TickerBase) {
        if (useAztec) {
            val url = String.format(
                "talvidor://talvidor/ticker?tickerId=%s&symbol=%s&disExchangeCode=%s",
                tickerBase.tickerId, tickerBase.symbol, tickerBase.disExchangeCode
            )
            // The escaped dollar gives a display text of "$name ", with a trailing space that ends
            // the token.
            insertLink(url, "\$${tickerBase.name} ")
        } else {
            tickerList.add(tickerBase)
            insertSpan(TickerSpan(tickerBase, linkColor).toSpannableString())
        }
    }

    private fun insertUser(user: FollowBeanResponse) {
        if (useAztec) {
            val url = String.format("talvidor://talvidor/communityUserDetail?uuid=%s", user.userUuid)
            insertLink(url, "@${user.nickName} ")
        } else {
            userList.add(user)
            insertSpan(AtUserSpan(user, linkColor).toSpannableString())
        }
    }

    fun insertSector(sectorBean: LinkSectorBean) {
        if (useAztec) {
            val url = String.format("talvidor://talvidor/communityUserDetail?uuid=%s", sectorBean.uuid)
            // The display text here starts with two dollar signs.
            insertLink(url, "\$\$${sectorBean.title} ")
        } else {
            sectorList.add(sectorBean)
            insertSpan(SectorSpan(sectorBean, linkColor).toSpannableString())
        }
    }

    private fun insertEmoji(emojiName: String) {
        // Unknown emoji names give no bitmap, so nothing is inserted.
        EmojiManager.getBitmap(emojiName)?.let {
            insertSpan(ImageTagSpan(emojiName, it).toSpannableString())
        }
    }

    /**
     * An id of 0 means there is no default. Non-numeric values are dropped. For example, spans
     * holding 5 and 7 with id 9 give [5, 7, 9], and with id 7 give [5, 7].
     */
    fun getTickerIndexes(id: Int): List<Int> {
        return collectSpanValues(if (id == 0) null else id, TickerSpan::class.java) { key ->
            key.toIntOrNull()
        }
    }

    fun getTopicIds(id: String?): List<String> {
        // A null or empty id adds no default. Any other id is appended if no topic span already
        // holds it.
        return collectSpanValues(id.takeUnless { it.isNullOrEmpty() }, TopicSpan::class.java) { it }
    }

    /** The ids of the topics in the text joined by commas, e.g. "12,34"; empty when there are none. */
    fun getTopicIdsText(): String {
        return getTopicIds(null).joinToString(",")
    }

    fun getUserIds(): List<String> {
        return collectSpanValues<String, AtUserSpan>(null, AtUserSpan::class.java) { it }
    }

    fun getSectorIds(): List<String> {
        return collectSpanValues<String, SectorSpan>(null, SectorSpan::class.java) { it }
    }

    /**
     * With no text, it returns an empty array of the requested type, built by reflection, so
     * callers can iterate without null checks.
     */
    fun <T> getSpans(clazz: Class<T>): Array<T> {
        return postEditText.text?.getSpans(0, postEditText.text?.length ?: 0, clazz) ?: java.lang.reflect.Array.newInstance(clazz, 0) as Array<T>
    }

    /**
     * Pairs with applySpanModels: each span is captured together with its place in the current
     * text.
     */
    fun getSpanModels(): List<SpanModel> {
        val models = ArrayList<SpanModel>()
        val text = postEditText.text ?: return models
        val spans = getSpans(BaseSpan::class.java)
        spans.forEach { span ->
            models.add(span.toSpanModel(text))
        }
        return models
    }

    fun getPlainText(): String {
        // Once Aztec is attached, the Aztec content wins even over a non-empty plain editor.
        aztecText?.toContentText(false)?.let { return it }
        return postEditText.text?.toString() ?: ""
    }

    fun getRichText(): String? {
        if (useAztec) {
            // Empty content gives null. Otherwise each line is wrapped in a paragraph, so "a\nb"
            // becomes "<p>a</p><p>b</p>".
            return aztecText?.toContentText(false)?.takeIf { it.isNotEmpty() }?.split('\n')?.joinToString("") { line -> "<p>$line</p>" }
        } else {
            val text = postEditText.text ?: return null
            // Works on a copy, so the editor text keeps its display form.
            val sb = StringBuilder(text.toString())
            val spans = getSpans(BaseSpan::class.java)
                .sortedWith(SpanStartComparator(text))
            spans.forEach { span ->
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)
                sb.replace(start, end, span.getUploadText())
            }
            // Runs of three or more newlines shrink to two. For example, four newlines become
            // "\n\n".
            return sb.replace(Regex("\n\n\n+"), "\n\n")
        }
    }

    /**
     * Switches to Aztec mode and watches the Aztec text as well. The lists are cleared because
     * items in this mode are stored as links, not beans.
     */
    fun attachAztec(aztecText: AztecText) {
        setAztecText(aztecText)
        aztecText.addTextChangedListener(this)
        aztecText.setAztecKeyListener(AztecKeyListener(aztecText))
        aztecText.setEditableFactory(AztecEditableFactory())
        userList.clear()
        tickerList.clear()
        topicList.clear()
        sectorList.clear()
    }

    /**
     * Each value is read from the span's upload text, between the first '|' and the following '>'.
     * For example, "<A|123>" gives "123". Null mapper results are skipped, duplicates are kept,
     * and the default is appended at the end once if no span matched it.
     */
    private fun <T, V : ClickableTagSpan> collectSpanValues(
        defaultValue: T?,
        clazz: Class<V>,
        mapper: (String) -> T?
    ): List<T> {
        val spans = getSpans(clazz)
        val result = ArrayList<T>()
        var hasDefault = false
        if (spans.isNotEmpty()) {
            spans.forEach {
                val value = mapper(it.getUploadText().substringAfter('|').substringBefore('>'))
                if (value != null) {
                    if (value == defaultValue) {
                        hasDefault = true
                    }
                    result.add(value)
                }
            }
        }
        if (!hasDefault && defaultValue != null) {
            result.add(defaultValue)
        }
        return result
    }

    /**
     * Models are applied in list order, using their stored offsets, against the text as changed by
     * earlier replacements. A model whose span or spannable is null is skipped.
     */
    fun applySpanModels(spanModelList: List<SpanModel>) {
        val text = postEditText.text ?: return
        spanModelList.forEach { spanModel ->
            val start = spanModel.start
            val end = spanModel.end
            spanModel.toSpan(linkColor)?.let {
                val spannable = it.toSpannable() ?: return@let
                text.replace(start, end, spannable)
            }
        }
    }

    private fun insertLink(link: String, insertText: String) {
        // Does nothing unless Aztec is attached. The link replaces the current Aztec selection.
        aztecText?.let {
            it.linkFormatter.addLink(link, insertText, false, it.selectionStart, it.selectionEnd)
        }
    }

    private fun insertSpan(spannable: Spannable) {
        val text = postEditText.text ?: return
        // Text may hold at most 20000 characters after the insert. Past that limit a toast is
        // shown and nothing is inserted.
        if (text.length + spannable.length > 20000) {
            ToastHelper.showToast(
                postEditText.resources.getString(
                    com.talvidor.dynamicmodule.R.string.Android_comment_input_text_max_hint,
                    "20000"
                )
            )
        } else {
            var start = text.getSpanStart(Selection.SELECTION_START)
            var end = text.getSpanEnd(Selection.SELECTION_END)
            // A selection made backwards has its end before its start. Swapping the two gives
            // replace a valid range, and selected text is overwritten by the span.
            if (end < start) {
                start = end.also { end = start }
            }
            text.replace(start, end, spannable)
            if (autoFocus) {
                postEditText.requestFocus()
            }
        }
    }

    /**
     * Null beans are skipped. Each bean replaces at most one marker.
     */
    private inline fun <T> replaceMarkers(
        list: List<@JvmSuppressWildcards T?>,
        text: String?,
        builder: SpannableStringBuilder,
        newSpan: (T) -> BaseSpan
    ) {
        text ?: return
        list.forEach { bean ->
            bean ?: return@forEach
            val span = newSpan(bean)
            // Offsets are found in `builder` as it stands, at the first match. Beans whose marker
            // is not there are skipped.
            val idx = builder.indexOf(span.getUploadText())
            if (idx < 0) return@forEach
            val spannable = span.toSpannable()
            builder.replace(idx, idx + span.getUploadText().length, spannable)
        }
    }

    /**
     * Replaces all four lists with the saved data. Spans already in the text are not touched.
     */
    fun applyTempSaveData(tempSaveData: PostExtraData) {
        tickerList.clear()
        tickerList.addAll(tempSaveData.mTickerList)
        topicList.clear()
        topicList.addAll(tempSaveData.mTopicList)
        userList.clear()
        userList.addAll(tempSaveData.mLinkUser)
        sectorList.clear()
        sectorList.addAll(tempSaveData.mLinkSectors)
    }

    fun reinsertTickers() {
        if (!CollectionUtils.isEmpty(tickerList)) {
            // A snapshot is taken and the list cleared first, because insertTicker adds each
            // ticker back in plain mode. In Aztec mode the list ends up empty. Every ticker is
            // inserted at the current selection.
            tickerList.toList().also { tickerList.clear() }.forEach { ticker ->
                insertTicker(ticker)
            }
        }
    }

    /**
     * Appends to tickerList without clearing it. Empty or unparsable JSON leaves the list as it
     * was.
     */
    fun restoreTickers(json: String?) {
        val type: Type = object : TypeToken<ArrayList<LinkTickerBean>>() {}.type
        fromJson<ArrayList<LinkTickerBean>>(json, type)?.let {
            tickerList.addAll(PostTickerUtils.toTickerBaseList(it))
        }
    }

    fun restoreTopics(json: String?) {
        val type: Type = object : TypeToken<ArrayList<TopicDetailBean>>() {}.type
        fromJson<ArrayList<TopicDetailBean>>(json, type)?.let {
            topicList.addAll(it)
        }
    }

    fun getFirstTopicTitle(): String {
        // Takes the first topic in list order. It returns "" when the list is empty or the title
        // is null.
        return topicList.getOrNull(0)?.content?.title.orEmpty()
    }

    /**
     * Returns null for empty JSON, or when parsing throws; in that case the stack trace is
     * printed.
     */
    private inline fun <reified T> fromJson(json: String?, type: Type): T? {
        if (StringUtils.isEmpty(json)) return null
        return try {
            JsonUtils.fromJson(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * '@' always calls the user picker action. '$' needs fewer than 10 ticker spans. '#' needs
     * fewer than 2 topic spans and topics not disabled. pendingTrigger is set only after one of
     * these actions was called.
     */
    open fun onCharTyped(char: Char) {
        if (skipTextChange) {
            skipTextChange = false
            return
        }
        when (char) {
            '@' -> onPrimaryAction()
            '$' -> {
                if (getSpans(TickerSpan::class.java).size >= 10) return
                onTertiaryAction()
            }
            '#' -> {
                if ((getSpans(TopicSpan::class.java).size >= 2 || topicDisabled)) return
                onSecondaryAction()
            }
            else -> return
        }
        pendingTrigger = char.toString()
    }

    fun setSpanLimitEnabled(enabled: Boolean) {
        spanLimitEnabled = enabled
    }

    fun setAutoFocus(enabled: Boolean) {
        autoFocus = enabled
    }

    /**
     * Only ever re-enables pickers. Disabling happens in onResult, right after an insert reaches a
     * cap.
     */
    private fun updateSpanLimits() {
        if (getSpans(TickerSpan::class.java).size < 10) {
            listener.setTickerAllowed(true)
        }
        if (getSpans(TopicSpan::class.java).size < 2) {
            listener.setTopicAllowed(true)
        }
        if (getSpans(SectorSpan::class.java).size < 2) {
            listener.setSectorAllowed(true)
        }
    }

    private fun deleteTriggerChar() {
        if (!TextUtils.isEmpty(pendingTrigger)) {
            // Uses the Aztec view when one is attached, because the trigger was typed there.
            val view: TalvidorEditTextView? = if (useAztec) aztecText else postEditText
            view ?: return
            val len = view.selectionStart
            if (len <= 0) return
            val editable = view.text ?: return
            // Removes the char just before the cursor. pendingTrigger stays set if there is no
            // view or nothing precedes the cursor.
            editable.delete(len - 1, len)
            pendingTrigger = null
        }
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result code of 0 is Activity.RESULT_CANCELED. It clears the trigger but leaves the
        // typed character in the text.
        if (resultCode == 0 || data == null) {
            pendingTrigger = null
            return
        }
        when (requestCode) {
            10086 -> {
                // Request code 10086 matches the one used in onQuaternaryAction. A missing or
                // wrong-typed extra returns without inserting anything.
                val sectorBean = data.getSerializableExtra("result_key_sector") as? LinkSectorBean ?: return
                insertSector(sectorBean)
                if (spanLimitEnabled && getSpans(SectorSpan::class.java).size >= 2) {
                    listener.setSectorAllowed(false)
                }
            }
            14 -> {
                // A missing id or content extra returns early, leaving pendingTrigger set.
                val topicId = data.getStringExtra("search_result_topic_id") ?: return
                val content = data.getStringExtra("search_result_topic_content") ?: return
                val topic = TopicDetailBean(topicId, content)
                deleteTriggerChar()
                insertTopic(topic)
                if (spanLimitEnabled && getSpans(TopicSpan::class.java).size >= 2) {
                    listener.setTopicAllowed(false)
                }
            }
            3 -> {
                val json = data.getStringExtra("search_result_tuple") ?: return
                val ticker = JsonUtils.fromJson(json, TickerBase::class.java)
                // Swaps ASCII '$' in the name for the fullwidth dollar sign U+FF04, so the display
                // text holds no ASCII '$' after the leading trigger.
                ticker.name = ticker.name.replace("$", "\uff04")
                deleteTriggerChar()
                insertTicker(ticker)
                if (spanLimitEnabled && getSpans(TickerSpan::class.java).size >= 10) {
                    listener.setTickerAllowed(false)
                }
            }
            101 -> {
                val json = data.getStringExtra("key_at_user_ret") ?: return
                // The JSON here is not guarded by fromJson, so a parse failure escapes this
                // method.
                val user = JsonUtils.fromJson(json, FollowBeanResponse::class.java)
                deleteTriggerChar()
                insertUser(user)
            }
        }
    }

    override fun onPrimaryAction() {
        val context = postEditText.context
        // Without an Activity context, no picker opens, yet onCharTyped still records the trigger.
        if (context is Activity) {
            AtUserListActivity.start(context, 101)
        }
    }

    override fun onSecondaryAction() {
        // When the settings check fails, no topic picker opens.
        if (CommentSettingsManager.instance.isTopicPostEnter()) {
            JumpRouter.jumpForResult(
                postEditText.context,
                ActionCollection.topicSearchAction(PostEditTypes.PostEditType.POST_EDIT),
                14
            )
        }
    }

    override fun onTertiaryAction() {
        JumpRouter.jumpForResult(
            postEditText.context,
            ActionCollection.tickerSearchAction(PostEditTypes.PostEditType.POST_EDIT),
            3
        )
    }

    override fun onEmojiSelected(emoji: String) {
        insertEmoji(emoji)
    }

    override fun onQuaternaryAction() {
        val context = postEditText.context
        // Resolves the Activity even from a wrapped context. If none is found, nothing starts.
        context.findActivity()?.let {
            it.startActivityForResult(Intent(it, SectorListActivity::class.java), 10086)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // In Aztec mode nothing is counted, so validCharCount only changes in plain mode.
        if (useAztec) return
        // Removed characters minus the display length of non-emoji spans found in the removed
        // range. For example, deleting a 6-character ticker span gives 6 - 6 = 0.
        deleteCount = if (s is SpannableStringBuilder && count > 0) {
            val spans = s.getSpans(start, start + count, BaseSpan::class.java)
            var validDeleteNum = 0
            spans.forEach {
                if (it !is ImageTagSpan) {
                    validDeleteNum += it.getDisplayText().length
                }
            }
            count - validDeleteNum
        } else {
            0
        }
        if (BaseApplication.instance.isEmulator()) {
            Logger2.debug(
                "PostEditSpanManager",
                "beforeTextChanged: s = $s, start = $start, after = $after, count = $count, deleteNum = $deleteCount"
            )
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A single character inserted with nothing replaced counts as typing. This check runs in
        // Aztec mode too, so triggers still work there.
        if (before == 0 && count == 1) {
            val char = s?.getOrNull(start) ?: return
            onCharTyped(char)
        }
        if (useAztec) return
        // Mirrors beforeTextChanged: inserting a 6-character ticker span gives 6 - 6 = 0, while
        // typing "a" gives 1.
        val inputNum = if (s is SpannableStringBuilder && count > 0) {
            val spans = s.getSpans(start, start + count, BaseSpan::class.java)
            var validInputNum = 0
            spans.forEach {
                if (it !is ImageTagSpan) {
                    validInputNum += it.getDisplayText().length
                }
            }
            count - validInputNum
        } else {
            0
        }
        // For example, typing "a" adds 1 - 0. Replacing a selected "ab" with "c" adds 1 - 2 = -1.
        validCharCount += inputNum - deleteCount
        if (BaseApplication.instance.isEmulator()) {
            Logger2.debug(
                "PostEditSpanManager",
                "onTextChanged: s = $s, start = $start, before = $before, count = $count, inputNum = $inputNum, deleteNum = $deleteCount, validCharNum = $validCharCount"
            )
        }
    }

    fun canSubmit(): Boolean {
        // Text made only of non-emoji spans leaves the counter at 0, so it cannot be submitted
        // even when not blank.
        return validCharCount > 0 && !postEditText.text.isNullOrBlank()
    }

    fun getSubmitText(): String {
        // Starts from the rich text and removes each listed bean's marker, such as "<D|uuid>" for
        // users. Beans no longer in the text match nothing.
        var text = getRichText().orEmpty()
        userList.forEach {
            text = text.replace("<D|${it.userUuid}>", "")
        }
        topicList.forEach {
            text = text.replace("<C|${it.uuid}>", "")
        }
        tickerList.forEach {
            text = text.replace("<A|${it.tickerId}>", "")
        }
        sectorList.forEach {
            text = text.replace("<F|${it.uuid}>", "")
        }
        // Non-greedy patterns remove every "<B|...>" and "<G|...>" marker, each up to its first
        // '>'.
        text = text.replace(Regex("<B\\|.*?>"), "")
        text = text.replace(Regex("<G\\|.*?>"), "")
        return text
    }

    companion object

    // Orders spans by start offset, last first, so replacing them keeps earlier offsets valid.
    private class SpanStartComparator(val text: Editable) : Comparator<BaseSpan> {
        override fun compare(o1: BaseSpan, o2: BaseSpan): Int {
            // Compares o2 against o1, so a later start sorts first.
            return text.getSpanStart(o2) compareTo text.getSpanStart(o1)
        }
    }

    /**
     * onKeyDelete returns false so default delete handling goes on. Backspace is passed to a
     * DefaultKeyEventProxy set up for AztecURLSpan, using a synthesized DEL key-down event.
     */
    private class AztecKeyListener(private val aztecText: AztecText) : AztecText.KeyListener {
        private val handler = DefaultKeyEventProxy(AztecURLSpan::class.java)
        private val deleteEvent = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)

        override fun onKeyDelete(text: Spannable, flag: Boolean, start: Int, end: Int): Boolean {
            return false
        }

        override fun onBackspace(): Boolean {
            return handler.onKeyEvent(deleteEvent, aztecText.text)
        }
    }

    private class AztecEditableFactory : Editable.Factory() {
        override fun newEditable(source: CharSequence): Editable {
            val editable = super.newEditable(source)
            val spanClassHolder = SpanClassHolder(AztecURLSpan::class.java)
            // The holder covers the whole text and is inclusive at both ends, so it grows with
            // text typed at either edge. Setting all the SPAN_PRIORITY bits orders it ahead of
            // lower-priority spans.
            editable.setSpan(spanClassHolder, 0, source.length, Spannable.SPAN_PRIORITY or Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            return editable
        }
    }
}
