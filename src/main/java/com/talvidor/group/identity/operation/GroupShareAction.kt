/*
 * Builds and shows a share dialog for one group. It builds a link to the group's detail page and a
 * default web-page share param. It then adds per-channel params whose text depends on
 * UserRegionId. Every param is tagged with the group's uuid and the group share type before
 * ShareDialogFragment is shown. The dialog only appears when the context resolves to a
 * FragmentActivity.
 */
package com.talvidor.group.identity.operation

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.share.core.ShareChannel
import com.talvidor.commonmodule.share.core.shareparam.ShareImage
import com.talvidor.commonmodule.share.core.shareparam.ShareParamWebPage
import com.talvidor.commonmodule.share.core.shareparam.ShareType
import com.talvidor.commonmodule.share.selector.MultiChannelShareParamParcelable
import com.talvidor.commonmodule.share.selector.ShareDialogFragment
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.basicdata.UserRegionId
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ContextUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.group.bean.GroupBean
import java.io.Serializable
import java.util.Date

class GroupShareAction : OperateItem(getFormattedString(R.string.Community_Operate_Act_1001), 1,"Share"),
  Serializable {

  /**
   * A null activity or a null group bean ends the call before any share data is built.
   */
  fun doShared(activity: FragmentActivity?, info: GroupBean?) {
    activity ?: return
    info ?: return
    sharePost(activity, info)
  }

  fun sharePost(mContext: Context, info: GroupBean) {
    //分享的链接
    val baseurl = CommunityUrl.GROUP_DETAIL.toWbAppUrl()
    // Any format specifier in the detail-page template receives info.uuid.
    val detailUrl = String.format(baseurl, info.uuid)
    val shareTitle = info.content.title

    val url1 = WebViewUrlUtils.appendLanguageParam(detailUrl)
    // This is the default param passed to the constructor. Its text is the title, and its summary
    // is the title plus the formatted creation time from getNameTime. The channel-specific params
    // below go through putChannelParam instead.
    val shareParamWebPage = ShareParamWebPage(shareTitle, getNameTime(info), url1).apply {
      image = ShareImage(com.talvidor.commonmodule.R.drawable.icon_share)
      source = "ShareComment"
      description = info.content.title
    }
    val shareData = MultiChannelShareParamParcelable(shareParamWebPage)
    // Any region id other than 1 gets Facebook and Twitter params, including 2. So region 2 ends
    // up with Facebook, Twitter and both Weixin channels, while region 1 gets only the Weixin
    // ones.
    if (UserRegionId.getInstance().regionId != 1) {
      val content = getFormattedString(R.string.Community_Group_Poset_1023, info.content.title)
      // The regex turns every run of three or more newlines into exactly two. For example,
      // "a\n\n\n\nb" becomes "a\n\nb", while "a\n\nb" is left as is.
      val shareParamFacebook = ShareParamWebPage(content, info.content.txt.replace(Regex("\n\n\n+"), "\n\n"), url1).apply {
        image = ShareImage(com.talvidor.commonmodule.R.drawable.icon_share)
        source = "ShareComment"
      }
      shareData.putChannelParam(ShareChannel.FACEBOOK, shareParamFacebook)
      // Twitter uses the same title as Facebook. Its body adds ",\n" and a follow-us string read
      // through mContext.getString.
      val shareParamTwitter = ShareParamWebPage(
        getFormattedString(R.string.Community_Group_Poset_1023, info.content.title),
        info.content.txt.replace(Regex("\n\n\n+"), "\n\n") + ",\n" +
          mContext.getString(com.talvidor.commonmodule.R.string.Android_tw_follow_us), url1
      ).apply {
        image = ShareImage(com.talvidor.commonmodule.R.drawable.icon_share)
        source = "ShareComment"
      }
      shareData.putChannelParam(ShareChannel.TWITTER, shareParamTwitter)
    }
    // 指定微信分享链接
    if (UserRegionId.getInstance().regionId == 1) {
      // For the Weixin channels the roles swap: title and cleaned text, joined by two spaces,
      // become the first argument, and the formatted group title becomes the second.
      val content = info.content.title + "  " + info.content.txt.replace(Regex("\n\n\n+"), "\n\n")
      val page = ShareParamWebPage(
        content,
        getFormattedString(R.string.Community_Group_Poset_1023, info.content.title), url1
      ).apply {
        image = ShareImage(com.talvidor.commonmodule.R.drawable.icon_share)
        source = "ShareComment"
      }
      // One page object is shared by both Weixin channels, so a later change to it affects both.
      shareData.putChannelParam(ShareChannel.WEIXIN, page)
      shareData.putChannelParam(ShareChannel.WEIXIN_MONMENT, page)
    }
    // This block builds the same page as the region 1 block, so regions 1 and 2 get identical
    // Weixin params.
    if (UserRegionId.getInstance().regionId == 2) {
      val content = info.content.title + "  " + info.content.txt.replace(Regex("\n\n\n+"), "\n\n")
      val page = ShareParamWebPage(
        content, getFormattedString(R.string.Community_Group_Poset_1023, info.content.title), url1
      ).apply {
        image = ShareImage(com.talvidor.commonmodule.R.drawable.icon_share)
        source = "ShareComment"
      }
      shareData.putChannelParam(ShareChannel.WEIXIN, page)
      shareData.putChannelParam(ShareChannel.WEIXIN_MONMENT, page)
    }
    // This has to run after every putChannelParam call, because a param added later would get no
    // groupId, share type or group support.
    for (shareParam in shareData.params.values) {
      shareParam.groupId = info.uuid
      shareParam.shareType = ShareType.GROUPS.type
      shareParam.setSupportGroup(true)
    }
    val shareDialogFragment: ShareDialogFragment = ShareDialogFragment.newInstance(shareData)
    shareDialogFragment.setGroupId(info.uuid)
    // If the context does not resolve to a FragmentActivity, nothing is shown and the built share
    // data is dropped without notice.
    val activity = ContextUtils.getActivity(mContext)
    if (activity is FragmentActivity) {
      val manager = activity.supportFragmentManager
      shareDialogFragment.show(manager, "shareDialogFragment")
    }
  }

  /**
   * Joins the title and the formatted creation time with one space. Date(Long) reads createTime as
   * milliseconds since the epoch.
   */
  fun getNameTime(info: GroupBean): String {
    return info.content.title + " " + DateUtils2.formatDateTime(Date(info.createTime))
  }

}
