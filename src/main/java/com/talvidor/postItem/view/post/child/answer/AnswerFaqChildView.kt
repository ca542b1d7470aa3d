/*
 * Renders a post's linked FAQ question as a styled title, with up to three lines of the post's
 * answer text below it, inside a binding inflated once at construction. The host must call
 * createView first, because it records the content type that createLayoutParams and setData branch
 * on. setData builds the title through showTitleWithIcon, which joins a header, an icon
 * placeholder and the question into one spannable. Tapping the title forwards to the root view, so
 * both the title and the card reach openFaqDetail.
 */
package com.talvidor.postItem.view.post.child.answer

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean
import com.talvidor.commonmodule.views.ClickableColorSpan
import com.talvidor.commonmodule.widget.span.HelpIconSpan
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.LayoutFeedFaqQuestionWidgetBinding
import com.talvidor.postItem.view.post.base.PostChildView
import com.talvidor.postItem.view.post.child.PostChildStyler

/**
 * Child view showing a linked FAQ question and its answer text.
 */
class AnswerFaqChildView(context: Context?) : PostChildView  {

    /**
     * Null when no context is given; every later use is null-safe, so createView then returns null
     * and setData leaves the UI untouched.
     */
    private val binding: LayoutFeedFaqQuestionWidgetBinding? =
        context?.let { LayoutFeedFaqQuestionWidgetBinding.inflate(LayoutInflater.from(it)) }
    /**
     * Set by createView and read by setData, so calling setData before createView treats the item
     * as type 1.
     */
    private var contentType = 1

    override fun createView(context: Context, contentType: Int): View? {
        this.contentType = contentType
        return binding?.root
    }

    override fun createLayoutParams(contentType: Int): ViewGroup.MarginLayoutParams? {
        val mp = PostChildStyler.createLayoutParams(contentType)
        // Type 4 sits flush against the view above it; every other type gets a 4 dp gap.
        mp.topMargin = if(contentType == 4) 0 else 4.dpToPx()
        return mp
    }

    override fun setData(item: PostItemViewModel?) {
        contentType.let {
            when (it) {
                // Types 4 and 5 pass a header and a link to the poster's detail page; without
                // headerContent the link falls back to an empty string.
                4, 5 ->{
                    val mLinkFaqInfoData = item?.mLinkFaq
                    val userUrl = item?.headerContent?.let { h ->
                        ActionCollection.getUserDetailPageUrl(
                            h.userUUId,
                            h.name,
                            h.headerUrl,
                            h.showType,
                            h.userSubType.toString(),
                            h.showDesc
                        )
                    } ?: ""
                    val useName = item?.headerContent?.name
                    val header = String.format(
                        "",
                        useName ?: ""
                    )
                    val title = mLinkFaqInfoData?.content?.question ?: ""
                    // Only an isBlocked value of exactly 1 hides the question; null or any other
                    // value shows it.
                    val showBlock = if (mLinkFaqInfoData?.isBlocked == 1) true else false
                    showTitleWithIcon(header,userUrl,title,showBlock)
                }
                else -> {
                    val mLinkFaqInfoData = item?.mLinkFaq
                    val title = mLinkFaqInfoData?.content?.question ?: ""
                    val showBlock = if (mLinkFaqInfoData?.isBlocked == 1) true else false
                    showTitleWithIcon("","",title,showBlock)
                }
            }
        }

        // The content goes through PostViewMapper.stripHtml before Html.fromHtml parses the result
        // into styled text.
        binding?.tvAnswerContent?.text =
            Html.fromHtml(PostViewMapper.stripHtml(item?.content))

        binding?.tvAnswerContent?.maxLines=3
        // Each bind replaces both listeners, so the root listener always opens the FAQ of the item
        // most recently bound.
        binding?.tvQuestionTitle?.setOnClickListener { onQuestionTitleClick(this, it) }
        binding?.root?.setOnClickListener {
            openFaqDetail(item, it)
        }
    }

    private fun showTitleWithIcon(header:String,userUrl:String,title:String,showBlock:Boolean) {
        val binding = binding ?: return

        var askTitle = title
        if (showBlock) {
            // A blocked question is replaced by a fixed string resource instead of its text.
            askTitle = binding.tvQuestionTitle.resources.getString(R.string.SQ_NRCJ_WD_006)
        }

        // The literal " icon" reserves five characters for the icon span: with an empty header the
        // span covers 0..5, the whole placeholder; with a 3-character header it covers 4..8 and
        // skips the separating space.
        var textTitle = SpannableStringBuilder(header+" icon"+askTitle)

        // 问答标题 question title
        val helcontext =  binding.tvQuestionTitle.getContext()
        val lsDrawable: Drawable? = AppCompatResources.getDrawable(helcontext, R.drawable.ic_colorful_dawenti_16)
        // If the drawable cannot be loaded, no span is set and the placeholder word stays visible.
        lsDrawable?.let {
            val leftSpan= HelpIconSpan(it)
            // Bounds must be set before the span draws, giving a 16 dp square icon with a 4 dp
            // margin.
            lsDrawable.setBounds(0, 0, 16f.dpToPx(), 16f.dpToPx())
            leftSpan.setMargin(4.dpToPx())
            textTitle.setSpan(leftSpan,header.length+(if(header.isNotEmpty()) 1 else 0),header.length+5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        // The header range 0..header.length gets the fz011 theme color, normal weight and a
        // clickable span that opens userUrl.
        if(header.isNotEmpty()){
            textTitle.setSpan(
                ForegroundColorSpan(ThemeUtils.resolveThemeColor(binding.tvQuestionTitle.context,com.talvidor.resource.R.attr.fz011)),0,header.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            textTitle.setSpan(StyleSpan(Typeface.NORMAL), 0, header.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            val context =  binding.tvQuestionTitle.getContext()
            val fz011 = ThemeUtils.resolveThemeColor(binding.tvQuestionTitle.getContext(),com.talvidor.resource.R.attr.fz011)
            val userdeSpan =
                object : ClickableColorSpan(context,fz011) {
                    override fun onClick(view: View) {

                        binding.tvQuestionTitle.setDontConsumeNonUrlClicks(false)
                        JumpRouter.jump(view, binding.tvQuestionTitle.context, userUrl)
                    }
                }
            textTitle.setSpan(userdeSpan, 0, header.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // Bold runs from the end of the header to the end, so the icon placeholder and the
        // question are both included.
        textTitle.setSpan(StyleSpan(Typeface.BOLD), header.length, textTitle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.tvQuestionTitle.text = textTitle
    }
    override fun getLinkTickerId(): Int? {
        return null
    }

    override fun getUploadMap(): Map<String, Any>? {
        return null
    }

    companion object {

        private fun onQuestionTitleClick(view: AnswerFaqChildView, v: View) {
            // Forward the click to the root view, which opens the FAQ detail
            view.binding?.root?.performClick()
        }

        private fun openFaqDetail(item: PostItemViewModel?, view: View) {
            val faq = FaqDetailBean()
            val mLinkFaqInfoData = item?.mLinkFaq ?: return
            val uuid = mLinkFaqInfoData.uuid ?: return
            faq.uuid = uuid
            faq.content = mLinkFaqInfoData.content

            // As with a missing FAQ link or uuid, a missing postId ends the click silently; the
            // postId is also passed to the jump as a "postId:" string.
            val postId = item.postId ?: return
            JumpRouter.jump(view, view.context, ActionCollection.faqDetailUrl(postId, faq), "postId:$postId")
        }
    }

}
