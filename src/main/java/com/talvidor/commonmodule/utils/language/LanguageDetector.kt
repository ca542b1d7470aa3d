package com.talvidor.commonmodule.utils.language

import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.thread.runInBackground
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Tells which languages a text is written in, by the writing systems of its letters: Han (zh),
 * kana (ja), Hangul (ko), Cyrillic (ru), Thai (th), Arabic (ar) and Latin (en). Each language gets
 * its share of the letters. Results for a post are kept by post id, so a post is checked once.
 */
object LanguageDetector {
    private val cache = ConcurrentHashMap<String, List<LanguageRatio>>()

    @JvmStatic
    fun getCache(): MutableMap<String, List<LanguageRatio>> = cache

    /**
     * The language the user reads the app in.
     */
    @JvmStatic
    fun getUserLanguage(): String = Locale.getDefault().language

    /**
     * True when lang is one the detector can tell, so posts can be matched against it.
     */
    @JvmStatic
    fun isUserLanguage(lang: String?): Boolean = lang != null && lang in KNOWN

    /**
     * True when the main language of a post is not the user's, so the post is worth translating.
     */
    @JvmStatic
    fun isPrimaryLanguage(detectLang: List<LanguageRatio>): Boolean {
        val primary = detectLang.firstOrNull()?.lang ?: return false
        return primary.isNotEmpty() && primary != getUserLanguage()
    }

    @JvmStatic
    fun detectLanguages(text: String, callback: (List<LanguageRatio>) -> Unit) {
        detectLanguages(text, true, true, 0f, callback)
    }

    /**
     * The languages of text whose share is at least minRatio, largest first, passed to callback on
     * the main thread. async runs the counting off the main thread; dropUnknown leaves texts without
     * letters with an empty list rather than the user's language.
     */
    @JvmStatic
    fun detectLanguages(
        text: String,
        async: Boolean,
        dropUnknown: Boolean,
        minRatio: Float,
        callback: (List<LanguageRatio>) -> Unit
    ) {
        val work = Runnable {
            var result = detect(text).filter { (it.ratio.toFloatOrNull() ?: 0f) >= minRatio }
            if (result.isEmpty() && !dropUnknown) {
                result = listOf(LanguageRatio(getUserLanguage(), "1.00"))
            }
            if (async) postAction { callback(result) } else callback(result)
        }
        if (async) runInBackground(work) else work.run()
    }

    /**
     * Detects the languages of a post (reusing known ones) and caches them under postId. callback
     * gets whether the post is worth translating and the languages.
     */
    @JvmStatic
    fun detectLanguage(
        text: String,
        postId: String?,
        known: List<LanguageRatio>,
        callback: (Boolean, List<LanguageRatio>) -> Unit
    ) {
        val done: (List<LanguageRatio>) -> Unit = { langs ->
            if (!postId.isNullOrEmpty()) cache[postId] = langs
            callback(isUserLanguage(getUserLanguage()) && isPrimaryLanguage(langs), langs)
        }
        if (known.isNotEmpty()) done(known) else detectLanguages(text, done)
    }

    private val KNOWN = setOf("zh", "ja", "ko", "ru", "th", "ar", "en")

    private fun detect(text: String): List<LanguageRatio> {
        val counts = HashMap<String, Int>()
        var total = 0
        var i = 0
        while (i < text.length) {
            val cp = text.codePointAt(i)
            i += Character.charCount(cp)
            if (!Character.isLetter(cp)) continue
            val lang = when (Character.UnicodeScript.of(cp)) {
                Character.UnicodeScript.HAN -> "zh"
                Character.UnicodeScript.HIRAGANA, Character.UnicodeScript.KATAKANA -> "ja"
                Character.UnicodeScript.HANGUL -> "ko"
                Character.UnicodeScript.CYRILLIC -> "ru"
                Character.UnicodeScript.THAI -> "th"
                Character.UnicodeScript.ARABIC -> "ar"
                Character.UnicodeScript.LATIN -> "en"
                else -> null
            } ?: continue
            counts[lang] = (counts[lang] ?: 0) + 1
            total++
        }
        if (total == 0) return emptyList()
        // Kana among Han characters means Japanese, so the Han count goes to Japanese then.
        if ((counts["ja"] ?: 0) > 0 && (counts["zh"] ?: 0) > 0) {
            counts["ja"] = (counts["ja"] ?: 0) + (counts.remove("zh") ?: 0)
        }
        return counts.entries.sortedByDescending { it.value }.map {
            LanguageRatio(it.key, String.format(Locale.US, "%.2f", it.value.toFloat() / total))
        }
    }
}
