package com.talvidor.dynamicmodule.community.postedit.utils

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.LinkSectorBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowBeanResponse
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.DiscussionDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkGroupData
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.SubjectBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean
import com.talvidor.commonmodule.comment.postedit.PostSubmitModel
import com.talvidor.core.R
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.service.services.session.TaggedKey
import com.talvidor.dynamicmodule.community.postedit.widget.BindingWidget
import com.talvidor.dynamicmodule.community.postedit.widget.GroupWidget
import com.talvidor.dynamicmodule.community.postedit.widget.PostFaqWidget
import com.talvidor.dynamicmodule.community.postedit.widget.PostImageWidget
import com.talvidor.networkapi.logging.JsonUtils

/**
 * Helpers of the post editor: the incoming share, the text checks before saving or sending, and
 * the post built locally after sending.
 */
object PostEditUtils {

    /** Inline link tokens of the post text, e.g. "<A|913>". */
    private val PLACEHOLDER_REGEX = Regex("<[A-Za-z]\\|\\w+>")

    /** What another app shares into the editor: text, a topic (the share subject) and images. */
    class PostShareData {
        @JvmField
        var text: String? = null

        @JvmField
        var topic: String? = null

        @JvmField
        var images: List<ImageBean> = emptyList()
    }

    /** The uuids of the linked activities, blanks and repeats dropped. */
    @JvmStatic
    fun normalizeActivities(activities: List<SubjectBean?>?): ArrayList<String> {
        return activities.orEmpty().mapNotNull { it?.uuid?.takeIf { uuid -> uuid.isNotBlank() } }
            .distinct().toCollection(ArrayList())
    }

    /** The share the activity was started with, or null when it was not started by a share. */
    @JvmStatic
    fun parseShareData(activity: Activity): PostShareData? {
        val intent = activity.intent ?: return null
        val streams: List<Uri> = when (intent.action) {
            Intent.ACTION_SEND -> listOfNotNull(intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
            Intent.ACTION_SEND_MULTIPLE -> intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM).orEmpty()
            else -> return null
        }
        return PostShareData().apply {
            text = intent.getStringExtra(Intent.EXTRA_TEXT)
            topic = intent.getStringExtra(Intent.EXTRA_SUBJECT)
            // Only images are taken; other shared files are left out.
            images = if (intent.type?.startsWith("image/") == true || intent.type == null) {
                streams.map { ImageBean(it.toString()) }
            } else {
                emptyList()
            }
        }
    }

    /** The text as judged and sent: non-breaking spaces made plain, whitespace at either end cut. */
    @JvmStatic
    fun normalizeContent(content: String?): String {
        return content.orEmpty().replace('\u00A0', ' ').trim()
    }

    /** The text without its inline link tokens, to tell whether anything was written. */
    @JvmStatic
    fun stripPlaceholders(content: String?): String {
        return content.orEmpty().replace(PLACEHOLDER_REGEX, "")
    }

    /** The post just sent, with what the widgets and the editor link, for the page to show. */
    @JvmStatic
    fun buildPostDetail(
        postId: String?,
        digestType: Int,
        postContent: String?,
        currentWidget: BindingWidget<*>?,
        groupWidget: GroupWidget?,
        tickers: List<TickerBase>?,
        topics: List<TopicDetailBean>?,
        discussionDetail: DiscussionDetailBean?,
        users: List<FollowBeanResponse>?,
        sectors: List<LinkSectorBean>?
    ): PostDetailBean {
        val images = (currentWidget as? PostImageWidget)?.imageBeans
        return PostDetailUtils.createPostDetail(postId, digestType, postContent, images, tickers, topics, null, users, sectors).apply {
            // An FAQ widget past the question step posts an answer.
            if ((currentWidget as? PostFaqWidget)?.mode?.let { it != PostFaqWidget.MODE_QUESTION } == true) {
                childType = "answer"
            }
            link.discusses = discussionDetail?.let { listOf(it) }
            groupWidget?.groupUuid?.takeIf { it.isNotEmpty() }?.let { link.groups = listOf(LinkGroupData(uuid = it)) }
        }
    }

    /**
     * Links a post sent from a simple panel to the page it was written on: a ticker (type 1), a
     * group (type 3) or a sector (type 0), each given by its key.
     */
    @JvmStatic
    fun attachSourceInfo(model: PostSubmitModel, sourceInfo: TaggedKey?) {
        val key = sourceInfo?.key()?.takeIf { it.isNotEmpty() } ?: return
        when (sourceInfo.type()) {
            1 -> key.toIntOrNull()?.let { model.setTickers(listOf(it)) }
            3 -> model.setGroups(listOf(key))
            0 -> model.setSectors(listOf(key))
        }
    }

    /** The post just sent from a simple panel, with the links its source gives as JSON in label(). */
    @JvmStatic
    fun buildPostDetail(postId: String?, digestType: Int, postContent: String?, sourceInfo: TaggedKey?): PostDetailBean {
        return PostDetailUtils.createPostDetail(postId, digestType, postContent, null, null, null, null, null, null).apply {
            sourceInfo?.label()?.let { JsonUtils.fromJson(it, PostDetailBean.PostLinkBean::class.java) }?.let { link = it }
        }
    }

    /** The question just asked, shown before the list reloads. */
    @JvmStatic
    fun buildQuestionPost(uuid: String?, title: String?, detail: String?): PostDetailBean {
        return PostDetailUtils.createPostDetail(uuid, SubjectBean.Type.FAQS, detail, null, null, null, null, null, null).apply {
            this.title = title
            content.title = title
        }
    }

    /** Shows [message] with an OK button; the caller keeps the dialog to close it. */
    @JvmStatic
    fun buildTipDialog(activity: Activity, message: String?): Dialog {
        return DialogHelper.createBuilder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.Operate_Button_Prs_1007) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    @JvmStatic
    fun showMessage(activity: Activity, message: String) {
        if (!activity.isFinishing) {
            buildTipDialog(activity, message)
        }
    }
}
