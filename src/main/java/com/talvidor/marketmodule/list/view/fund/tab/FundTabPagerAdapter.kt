/*
 * Supplies one fund list page per tab of a FundTabModel to a ViewPager. updateModel caches the
 * model's current data list under the checked tab, so that page shows the list at once. The other
 * pages load their own data by tab id and report it back through setPageData, which caches it for
 * the next time that page is created. Every model update clears the cache and rebuilds all pages.
 */
package com.talvidor.marketmodule.list.view.fund.tab

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundListItemBean

class FundTabPagerAdapter :
    PagerAdapter(), FundTabDataListener {
    private var model: FundTabModel? = null
    /**
     * Maps a position to its list. A position with no entry makes its page fetch its own data when
     * it is created.
     */
    private var pageDataMap: HashMap<Int, List<FundListItemBean>> =
        HashMap<Int, List<FundListItemBean>>()

    fun updateModel(model: FundTabModel) {
        this.model = model
        pageDataMap.clear()
        var counter = 0
        // Only the first checked tab is cached. Example: tabs A, B (checked), C give {1:
        // dataList}. With no checked tab the map stays empty and every page loads.
        for (tab in model.tabList) {
            if (tab.checked) {
                pageDataMap.put(counter, model.dataList)
                break
            }
            counter++
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return if (model?.tabList != null) model!!.tabList.size else 0
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return model?.tabList?.get(position)?.name
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as View
        container.removeView(view)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = MarketFundItemPagerItemView(container.context)
        val list = pageDataMap.get(position)
        if (list != null) {
            itemView.setData(list)
        } else {
            // After loading, the page calls setPageData with this position.
            itemView.setPositionListener(position, this)
            if (model != null) {
                // A position past the end of the tab list, or a missing model, shows the empty
                // state without loading anything.
                if (position < model!!.tabList.size) {
                    val tabBean = model!!.tabList[position]
                    itemView.setSpecialID(tabBean.id)
                    itemView.loadData()
                } else {
                    itemView.showEmptyState()
                }
            } else {
                itemView.showEmptyState()
            }
        }
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return itemView
    }

    /**
     * Storing the list does not refresh a live page; it only serves that page's next
     * instantiateItem.
     */
    override fun setPageData(position: Int, list: List<FundListItemBean>) {
        pageDataMap.put(position, list)
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
        // so updateModel always rebuilds the pages from the new cache.
        return POSITION_NONE
    }

}
