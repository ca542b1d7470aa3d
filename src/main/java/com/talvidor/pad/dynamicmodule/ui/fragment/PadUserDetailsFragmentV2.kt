/*
 * Shows a user's home page. The uuid, nickname and avatar come from the arguments, and the
 * nickname and avatar are drawn at once in initView. The presenter, built with the uuid, loads the
 * detail in initData and reloads it on pull. bindUserDetail fills the header, works out whether
 * the page is the viewer's own, sets the certification line and picks the content tabs. The tab
 * pager adapter is built once and only updated when the tab list changes. The follow button is
 * disabled on each tap and enabled again by setFollowState, which both bindUserDetail and
 * updateRelationState call.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment

import android.text.TextUtils
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedUserDetail
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.indicator.TitleTabAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.utils.StringUtils
import com.talvidor.dynamicmodule.community.usercenter.adapter.UserTabsAdapter
import com.talvidor.pad.dynamicmodule.R
import com.talvidor.pad.dynamicmodule.databinding.FragmentUserDetailHomeV2Binding
import com.talvidor.pad.dynamicmodule.ui.fragment.presenter.UserDetailsPresenterV2
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * Pad版 -- 用户主页 ("user_detail_activity"): the user's header (avatar, nickname, certification,
 * post/following/follower counts, follow button) over the user's content tabs. The presenter
 * loads the detail for the uuid in the arguments and drives the follow state.
 */
class PadUserDetailsFragmentV2 : PadBaseFragment<UserDetailsPresenterV2>() {
    private lateinit var binding: FragmentUserDetailHomeV2Binding
    /**
     * createPresenter reads this, so it relies on initParameters having run first; otherwise the
     * presenter gets a null uuid.
     */
    private var userUuid: String? = null
    private var nickname: String? = null
    private var avatarUrl: String? = null
    /**
     * Created on the first initAdapter call and reused after that, so the pager keeps one adapter.
     */
    private var pagerAdapter: UserTabsAdapter? = null

    private val detailsPresenter: UserDetailsPresenterV2
        get() = presenter as UserDetailsPresenterV2

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_detail_home_v2
    }

    override fun initParameters() {
        userUuid = getStringArgument("key_comment_uuid_id")
        nickname = getStringArgument("key_comment_nickname")
        avatarUrl = getStringArgument("key_comment_avatarUrl")
    }

    override fun createPresenter(): UserDetailsPresenterV2 {
        return UserDetailsPresenterV2(userUuid)
    }

    override fun initView() {
        // The binding attaches to the already-inflated parent_view. Because it is lateinit, any
        // use before initView throws.
        binding = FragmentUserDetailHomeV2Binding.bind(findView(R.id.parent_view))
        setNickName(nickname)
        // Until the detail arrives the avatar uses the argument URL; bindUserDetail redraws it
        // with the user's live status.
        binding.avatarImage.updateHeader(true, "", avatarUrl, 0)
        val navigator = CommonNavigator(context)
        // The normal and selected colours are the same attribute, so tab text does not change
        // colour on selection.
        navigator.setAdapter(TitleTabAdapter(binding.viewpager)
            .setNormalColorId(com.talvidor.resource.R.attr.zx001)
            .setSelectedColorId(com.talvidor.resource.R.attr.zx001))
        binding.magicIndicator.navigator = navigator
        // Binding the indicator to the ViewPager keeps the selected tab and the visible page in
        // step both ways.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewpager)
    }

    override fun addListener() {
        binding.ivHeaderBack.setOnClickListener { goBack() }
        binding.btnFollow.setOnClickListener {
            // Clicks stay off until the relation result arrives and setFollowState runs.
            binding.btnFollow.isClickable = false
            detailsPresenter.toggleFollow()
        }
        binding.wbSwipeRefreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { detailsPresenter.refreshDetail() })
    }

    override fun initData() {
        detailsPresenter.loadDetail()
    }

    fun bindUserDetail(detail: FeedUserDetail?) {
        // The spinner is stopped before the null check, so a failed refresh with no detail still
        // ends it.
        binding.wbSwipeRefreshLayout.setRefreshing(false)
        if (detail == null) return
        val userVo = detail.userVo
        val countVo = detail.countVo
        setNickName(userVo.nickName)
        binding.avatarImage.updateHeader(true, "", userVo.avatarUrl, userVo.liveStatus)
        binding.userDataLayout.txPostTotal.text = NumberUtils.formatCount(countVo.postTotal).toString()
        binding.userDataLayout.txFollowing.text = NumberUtils.formatCount(countVo.followingTotal).toString()
        setFollowerCount(countVo.followerTotal)
        // A meFollow value above zero counts as following.
        setFollowState(detail.meBlack, detail.meFollow > 0)

        val loginService = ServiceRegistry.getInstance().getService(LoginService::class.java)
        // A missing login service counts as another user's page, so the follow button is shown and
        // tabSets apply.
        val myAccount = loginService != null && TextUtils.equals(loginService.session?.uuid, userVo.userUuid)
        // The nickname warning is shown only on the viewer's own page, when nickStatus is above
        // zero.
        binding.nickNameWarnIcon.visibility = if (userVo.nickStatus > 0 && myAccount) View.VISIBLE else View.GONE
        binding.btnFollow.visibility = if (myAccount) View.GONE else View.VISIBLE

        // Certification is shown only for show type 10 (official) or 15 (institution).
        val showDesc = userVo.showDesc
        val showType = userVo.showType.toString()
        if (!showDesc.isNullOrEmpty() && ("10" == showType || "15" == showType)) {
            binding.llUserSign.visibility = View.VISIBLE
            // showDesc is a list of strings, shown joined by single spaces.
            binding.tvUserSign.text = showDesc.joinToString(" ")
            binding.icVIcon.setImageResource(
                if ("10" == showType) com.talvidor.resource.R.drawable.talvidor_office
                else com.talvidor.resource.R.drawable.institutional
            )
        } else {
            binding.llUserSign.visibility = View.GONE
        }

        val wiki = userVo.isTalvidorWiki
        binding.magicIndicator.visibility = if (wiki) View.GONE else View.VISIBLE
        binding.divMagicIndicator.visibility = if (wiki) View.GONE else View.VISIBLE
        // A null tabSets is treated as hiding nothing.
        initAdapter(buildTabList(myAccount, wiki, detail.tabSets ?: emptyList()))
    }

    /**
     * Tab 0 (posts) always comes first. On another user's page a name in tabSets hides its tab:
     * "wefolioTab" hides 1, "preTab" hides 3 and "markerTab" hides 4.
     */
    private fun buildTabList(myAccount: Boolean, wiki: Boolean, tabSets: List<String>): List<Int> {
        // A wiki account gets only the posts tab, matching the hidden indicator above.
        if (wiki) return listOf(0)
        val tabs = mutableListOf(0)
        val settings = CommentSettingsManager.instance
        // Example: on another user's page with tabSets ["preTab"] and all three settings on, the
        // tabs are [0, 1, 4]. On the viewer's own page tabSets is ignored, giving [0, 1, 3, 4].
        if ((myAccount || !tabSets.contains("wefolioTab")) && settings.isWefolioPersonEnter()) tabs.add(1)
        if ((myAccount || !tabSets.contains("preTab")) && settings.isForecastTabEnter()) tabs.add(3)
        if ((myAccount || !tabSets.contains("markerTab")) && settings.isTimelineTabEnter()) tabs.add(4)
        return tabs
    }

    private fun initAdapter(tabs: List<Int>) {
        // requireContext throws when the fragment is detached, so a late detail result is ignored.
        if (!isAdded) return
        // The adapter gets the fragment's own arguments and is set on the ViewPager only when it
        // is first created.
        val adapter = pagerAdapter ?: UserTabsAdapter(requireContext(), arguments, childFragmentManager).also {
            pagerAdapter = it
            binding.viewpager.adapter = it
        }
        // List equality means a refresh with the same tabs leaves the pages and indicator alone;
        // only a change triggers the rebuild.
        if (adapter.tabTypes != tabs) {
            adapter.tabTypes = tabs
            adapter.notifyDataSetChanged()
            binding.magicIndicator.navigator?.notifyDataSetChanged()
        }
    }

    private fun setNickName(name: String?) {
        // A blank name keeps the nickname already shown, but the header title takes the value as
        // given, even if blank or null.
        if (!StringUtils.isBlank(name)) {
            binding.tvNickName.text = name
        }
        binding.tvHeaderTopicTitle.text = name
    }

    fun updateRelationState(detail: FeedUserDetail) {
        // Relation updates read meBlackTemp, while bindUserDetail reads meBlack.
        setFollowState(detail.meBlackTemp, detail.meFollow > 0)
    }

    fun setFollowerCount(count: Int) {
        binding.userDataLayout.txFollowers.text = NumberUtils.formatCount(count).toString()
    }

    fun setFollowState(meBlack: Int, follow: Boolean) {
        // This re-enables the button that the follow click disabled; calling setFollowState is the
        // only way it becomes clickable again.
        binding.btnFollow.isClickable = true
        binding.btnFollow.updateStatus(meBlack, follow)
        binding.btnFollow.blackStatus = meBlack
    }

    fun dismissLoading() {
        hideLoading()
    }
}
