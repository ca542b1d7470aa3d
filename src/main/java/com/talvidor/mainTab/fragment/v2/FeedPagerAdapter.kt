/*
 * Supplies the tabs of a ViewPager2 feed pager, choosing from the confChannelOne setting in
 * CommentSettingsManager which of four feed fragment types to show, in the fixed order feed, my
 * feed, following, top news. buildItems fills the parallel fragments, titles and itemIds lists
 * from scratch. refreshItems applies the setting again but keeps existing fragment instances. Both
 * fall back to a single feed tab when no channel is enabled.
 */
package com.talvidor.mainTab.fragment.v2

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.ui.newslistv2.fragment.TopNewsFragment
import com.talvidor.mainTab.fragment.subTab.FollowingSubTabFragment
import com.talvidor.mainTab.fragment.subTab.SubscribeMyFeedFragment

class FeedPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    companion object {}

    /**
     * Fragment instances in tab order; the same index in titles and itemIds describes the same
     * tab.
     */
    private val fragments = mutableListOf<Fragment>()

    /**
     * Tab labels, public so a tab layout can read them, added in step with fragments.
     */
    val titles = mutableListOf<String>()

    /**
     * A var because refreshItems swaps in a freshly built list instead of editing this one.
     */
    private var itemIds = mutableListOf<Long>()

    init {
        buildItems()
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        // An out-of-range position yields an empty Fragment instead of throwing.
        return fragments.runCatching { get(position) }.getOrNull() ?: Fragment()
    }

    override fun getItemId(position: Int): Long {
        // Out-of-range positions map to -1, which containsItem never reports as present.
        return itemIds.runCatching { get(position) }.getOrNull() ?: -1
    }

    // Item ids: 1 my feed, 2 feed, 3 following, 4 top news
    override fun containsItem(itemId: Long): Boolean {
        // Answers by fragment type rather than by looking in itemIds, so an id counts as present
        // while a fragment of that type is in the list; FragmentStateAdapter uses this answer to
        // decide which fragments to keep after a data change.
        return when (itemId) {
            1L -> fragments.any { it is SubscribeMyFeedFragment }
            2L -> fragments.any { it is SubscribeFeedFragment }
            3L -> fragments.any { it is FollowingSubTabFragment }
            4L -> fragments.any { it is TopNewsFragment }
            else -> false
        }
    }

    fun buildItems() {
        fragments.clear()
        itemIds.clear()

        // Each enabled channel appends its fragment, title and id together; for example, a setting
        // containing "follow" and "sub" gives the tabs feed then following, with ids [2, 3].
        if (CommentSettingsManager.instance.settings.feedVO?.confChannelOne?.contains("sub") == true) {
            fragments.add(SubscribeFeedFragment())
            titles.add(getFormattedString(R.string.Feeds_Content_View_1016))
            itemIds.add(2L)
        }

        if (CommentSettingsManager.instance.settings.feedVO?.confChannelOne?.contains("myFeed") == true) {
            fragments.add(SubscribeMyFeedFragment())
            titles.add(getFormattedString(R.string.Feeds_Content_View_1059))
            itemIds.add(1L)
        }

        if (CommentSettingsManager.instance.settings.feedVO?.confChannelOne?.contains("follow") == true) {
            fragments.add(FollowingSubTabFragment())
            titles.add(getFormattedString(R.string.Feeds_Content_View_1017))
            itemIds.add(3L)
        }

        if (CommentSettingsManager.instance.settings.feedVO?.confChannelOne?.contains("topNews") == true) {
            fragments.add(TopNewsFragment())
            titles.add(getFormattedString(R.string.Feeds_Content_View_1018))
            itemIds.add(4L)
        }

        // With no channel enabled the pager would be empty, so the feed tab is shown alone.
        if (fragments.isEmpty()) {
            fragments.add(SubscribeFeedFragment())
            titles.add(getFormattedString(R.string.Feeds_Content_View_1016))
            itemIds.add(2L)
        }
    }

    fun refreshItems() {
        // There is nothing to reuse yet, so a full build is done instead.
        if (fragments.isEmpty()) {
            buildItems()
            return
        }
        val openSub = CommentSettingsManager.instance.settings.feedVO?.confChannelOne?.contains("sub") == true
        val openMyFeed = CommentSettingsManager.instance.settings.feedVO?.confChannelOne?.contains("myFeed") == true
        val openFollow = CommentSettingsManager.instance.settings.feedVO?.confChannelOne?.contains("follow") == true
        val openTopNews = CommentSettingsManager.instance.settings.feedVO?.confChannelOne?.contains("topNews") == true

        // Existing instances are captured before removal so that a tab which stays enabled keeps
        // its fragment instead of getting a new one.
        val oldSubFragment = fragments.firstOrNull { it is SubscribeFeedFragment }
        val oldMyFeedFragment = fragments.firstOrNull { it is SubscribeMyFeedFragment }
        val oldFollowFragment = fragments.firstOrNull { it is FollowingSubTabFragment }
        val oldTopNewsFragment = fragments.firstOrNull { it is TopNewsFragment }

        titles.clear()
        val tempItemIds = mutableListOf<Long>()

        // Each fragment is removed and, if still enabled, appended again, which rebuilds the list
        // in the same order that buildItems uses.
        oldSubFragment?.let { fragments.remove(it) }
        if (openSub) {
            fragments.add(oldSubFragment ?: SubscribeFeedFragment())
            titles.add(getFormattedString(R.string.Feeds_Content_View_1016))
            tempItemIds.add(2L)
        }

        oldMyFeedFragment?.let { fragments.remove(it) }
        if (openMyFeed) {
            fragments.add(oldMyFeedFragment ?: SubscribeMyFeedFragment())
            titles.add(getFormattedString(R.string.Feeds_Content_View_1059))
            tempItemIds.add(1L)
        }

        oldFollowFragment?.let { fragments.remove(it) }
        if (openFollow) {
            fragments.add(oldFollowFragment ?: FollowingSubTabFragment())
            titles.add(getFormattedString(R.string.Feeds_Content_View_1017))
            tempItemIds.add(3L)
        }

        oldTopNewsFragment?.let { fragments.remove(it) }
        if (openTopNews) {
            fragments.add(oldTopNewsFragment ?: TopNewsFragment())
            titles.add(getFormattedString(R.string.Feeds_Content_View_1018))
            tempItemIds.add(4L)
        }

        if (fragments.isEmpty()) {
            fragments.add(SubscribeFeedFragment())
            titles.add(getFormattedString(R.string.Feeds_Content_View_1016))
            tempItemIds.add(2L)
        }

        // The ids list is replaced only after every tab has been placed.
        itemIds = tempItemIds
    }
}
