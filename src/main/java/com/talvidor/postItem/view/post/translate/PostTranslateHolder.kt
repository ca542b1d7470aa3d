/*
 * Manages the translation panel under a post. bindPost stores the post model and its child view,
 * gives the model a TranslateData keyed by post id and subject type if it has none, and passes it
 * to the base controller's bindData. getCheckContent builds the source text from the stored model:
 * the question or title, the body, then each vote's subject and option titles.
 * showTranslatedContent draws the translation either as stripped plain text with an FAQ title or
 * as rich text with translated link titles. showTranslatedContent and showOriginalContent both
 * re-feed a vote child view, and clearViews drops the stored model and view.
 */
package com.talvidor.postItem.view.post.translate

import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.FaqViewModel
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostTranslationBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TranslateData
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.span.appendDrawableWithBounds
import com.talvidor.core.ktx.ui.span.appendGap
import com.talvidor.dynamicmodule.databinding.LayoutPostTranslateBinding
import com.talvidor.postItem.view.post.base.PostChildView
import com.talvidor.postItem.view.post.child.VotePostChildView
import com.talvidor.postItem.view.post.child.answer.AnswerFaqChildView
import com.talvidor.resource.R

class PostTranslateHolder : PostTranslateController {
    /**
     * Set by bindPost and cleared by clearViews; only its runtime type is used, to pick the check
     * text, the FAQ title and the vote refresh.
     */
    private var postItemView: PostChildView? = null
    /**
     * While this is null, getCheckContent returns null and the render paths have no key maps or
     * link targets to use.
     */
    private var postModel: PostItemViewModel? = null

    //是否需要支持默认折叠
    constructor(translateLayoutBinding: LayoutPostTranslateBinding, isNeedFold: Boolean) : super(translateLayoutBinding) {
        // Minimum and maximum text size are both 15dp, which holds the translated text at that
        // size.
        binding.apply {
            // 翻译后的内容
            translatedContentTv.enableExtraLine()
            translatedContentTv.minTextSize = 15.dpToFloat()
            translatedContentTv.setMaxTextSizeInUnit(0, 15.dpToFloat())
            // When folding is wanted, the layout's own line limit stays in place, and
            // setContentMaxLines can change it later.
            if (!isNeedFold) {
                translatedContentTv.maxLines = Integer.MAX_VALUE
            }
        }
    }

    constructor(translateLayout: ConstraintLayout, isNeedFold: Boolean) :
        this(LayoutPostTranslateBinding.bind(translateLayout), isNeedFold)

    fun bindPost(postModel: PostItemViewModel, post: PostChildView?) {
        this.postModel = postModel
        postItemView = post
        // The TranslateData is created only once per model, so later binds of the same model reuse
        // the stored instance.
        if (postModel.mTranslateData == null) {
            postModel.mTranslateData = TranslateData(postModel.postId, postModel.subjectType)
        }
        // The property is read again after the assignment, so the return is reached only if that
        // read gives null.
        val translateData = postModel.mTranslateData ?: return
        bindData(translateData)
    }

    fun setContentMaxLines(lines: Int) {
        binding.translatedContentTv.maxLines = lines
    }

    /**
     * Returns null before bindPost or after clearViews. In the else branch, content "Hi" plus a
     * vote "Color" with options Red and Blue gives "Hi Color Red, Blue", because joinToString
     * separates with ", ".
     */
    override fun getCheckContent(): String? {
        val item = postModel ?: return null
        return buildString {
            // 添加标题；各分支的值是正文
            val body: CharSequence = when {
                // Branch order matters: an FAQ answer view wins over an FaqViewModel, and both win
                // over viewType 118.
                postItemView is AnswerFaqChildView -> {
                    append("${item.mLinkFaq?.content?.question ?: ""} ")
                    PostViewMapper.stripHtml(item.content) ?: ""
                }

                item is FaqViewModel -> {
                    append("${item.mQuestionTitle ?: ""} ")
                    PostViewMapper.stripHtml(item.mQuestionDesc) ?: ""
                }

                // viewType 118 的内容需要去掉HTML标签
                item.viewType == 118 -> {
                    PostViewMapper.stripHtml(item.content) ?: ""
                }

                else -> {
                    item.content ?: ""
                }
            }
            append(body)

            // A null vote list or option list counts as empty, and a null option adds an empty
            // title.
            for (vote in item.componentBean?.voteVos ?: emptyList()) {
                append(" " + vote.subject)
                append(" " + (vote.options ?: emptyList()).joinToString { option -> option?.title ?: "" })
            }
        }
    }

    override fun showTranslatedContent(translationBean: PostTranslationBean) {
        binding.apply {
            translatedContentTv.visibility = View.VISIBLE
            (postItemView as? VotePostChildView)?.setData(postModel)
            //viewType 118 或者FAQ 格式不一样
            if (postModel?.viewType == 118 || postModel is FaqViewModel) {
                renderContent(translationBean)
            } else {
                renderWithLinks(translationBean)
            }
        }
    }

    /**
     * The title is only touched for FAQ answer views or FAQ models. For answers it is the first
     * linked FAQ's title, otherwise the bean's own title. A blank title hides the title view and
     * leaves its old text in place.
     */
    private fun renderContent(it: PostTranslationBean) {
        val text = PostViewMapper.stripHtml(it.content)
        //FAQ翻译内容显示
        binding.translatedContentTv.isVisible = !text.isNullOrBlank()
        binding.translatedContentTv.text = text
        if (postItemView is AnswerFaqChildView || postModel is FaqViewModel) {
            val title = if (it.isAnswer()) it.link?.faqs?.firstOrNull()?.content?.title else it.title
            binding.translatedTitleTv.isVisible = !title.isNullOrBlank()
            if (!title.isNullOrBlank()) {
                // The icon is drawn in a 19dp square and followed by a 2dp gap before the title.
                val faq = Rect(0, 0, 19f.dpToPx(), 19f.dpToPx())
                binding.translatedTitleTv.text = SpannableStringBuilder().appendDrawableWithBounds(
                    binding.root.context,
                    R.drawable.ic_colorful_dawenti_24,
                    faq
                ).appendGap(2.dpToPx()).append(title)
            }
        }
    }

    /**
     * When the translation has link entries and the post has a key map, a copy of that map is
     * stored on the model and each "<H|uuid>" key gets the translated title. The original map
     * stays unchanged. For example, {"<H|a1>"="Old"} plus a link with uuid a1 titled "New" gives
     * {"<H|a1>"="New"} at the same position, because LinkedHashMap keeps insertion order.
     */
    private fun renderWithLinks(translationBean: PostTranslationBean) {
        val item = postModel
        val textHypes = translationBean.link?.textHypes
        val originalMap = item?.keyContentMap
        val translateKeyContentMap = if (!textHypes.isNullOrEmpty() && !originalMap.isNullOrEmpty()) {
            // 复制一份原始内容 Map，再将链接标题 value 替换为翻译后的标题
            item?.translateKeyContentMap = LinkedHashMap(originalMap)
            textHypes.forEach { link ->
                item?.translateKeyContentMap?.put("<H|${link?.uuid}>", link?.title)
            }
            item?.translateKeyContentMap
        } else {
            item?.keyContentMap
        }

        binding.translatedContentTv.setRichContent(
            translationBean.content,
            item?.keyList,
            translateKeyContentMap,
            item?.jumpUrlForTargetClicked
        )
    }

    /**
     * Hides both translated views and redraws any vote view from the stored model.
     */
    override fun showOriginalContent() {
        binding.apply {
            translatedContentTv.visibility = View.GONE
            translatedTitleTv.visibility = View.GONE
            (postItemView as? VotePostChildView)?.setData(postModel)
        }
    }

    /**
     * Drops both references; afterwards getCheckContent returns null and rendering has no model
     * data.
     */
    override fun clearViews() {
        postModel = null
        postItemView = null
    }

}
