package com.talvidor.ticker.detail.container

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.ticker.detail.view.lazyViewPager.LazyPagerAdapter

class TickerContainerPagerAdapter(
    private val list: List<TickerData>,
    fm: FragmentManager
) : LazyPagerAdapter(fm) {

    init {
        // Turns on lazy loading before any page is requested.
        setLazyLoad(true)
    }

    /**
     * While visible, only the shown page resumes and its neighbours wait at STARTED; once set to
     * false the neighbours are resumed as well.
     */
    fun setVisibleState(visible: Boolean) {
        setLazyLoad(visible)
    }

    override fun createItem(position: Int): Any? {
        return createFragment(position)
    }

    override fun getCount(): Int {
        return list.size
    }

    protected fun createFragment(position: Int): Fragment {
        // An out-of-range position, or an entry without a key, passes null as the tickerId.
        val entry = list.getOrNull(position)
        val tickerId = entry?.tickerKey?.tickerId
        return TickerContainerFragmentLauncher.newInstance(tickerId)
    }
}
