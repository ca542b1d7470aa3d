/*
 * Turns a tap on the footer's add-stock area into a new WeFolioAddTickerFragmentV2 pushed through
 * the enclosing EditWeFolioTickerListFragmentV2. The click climbs from the tapped view's fragment
 * up to that list fragment. It hands the list fragment's host manager, tab position and folio type
 * to the new fragment and adds it with a back stack entry.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.viewholder

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.dynamicmodule.community.wefolio.v2.EditWeFolioTickerListFragmentV2
import com.talvidor.dynamicmodule.community.wefolio.v2.WeFolioAddTickerFragmentV2
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.LayoutEditWefolioPercentFootBinding
import com.talvidor.networkapi.logging.Logger
import java.util.UUID

class EditWeFolioAddTickerViewHolder(itemView:View) : BaseViewHolder(itemView) {
    private val binding = LayoutEditWefolioPercentFootBinding.bind(itemView)

    private val viewModel by lazy {
        itemView.getViewModelStoreOwner()?.getViewModel<WefolioV8ViewModel>()
    }


    init {
        binding.addStockLayout.setOnClickListener {
            openAddTicker(it)
        }
    }

    companion object {
        private fun openAddTicker(view: View) {
            val frg = WeFolioAddTickerFragmentV2()

            // Local extension, so the list fragment's hostFragmentManager, tabPosition and
            // folioType read as receiver members. It returns silently when either of the first two
            // is null.
            fun EditWeFolioTickerListFragmentV2.jumpSingleStack() {
                val fm: FragmentManager = hostFragmentManager ?: return
                // tabPosition doubles as the container view id passed to add below.
                val idContain = tabPosition ?: return
                frg.apply {
                    this.hostFragmentManager = fm
                    this.tabPosition = idContain
                    this.entryMode = this@jumpSingleStack.folioType
                }
                // A random suffix makes each tag unique, so repeated taps push separate instances
                // instead of colliding on one tag.
                val frgTag: String = "WeFolioAddTickerFragmentV2" + UUID.randomUUID()
                runCatching {
                    fm.beginTransaction()
                        .apply {
                            // 同一类型的fragment也可以在当前容器push进来
                            fm.findFragmentByTag(frgTag)
                            Logger.log("wefolio2_WefolioHelper", "jumpSingleStack add tag:$frgTag $frg")
                            this@apply.add(idContain, frg, frgTag)
                            this@apply.addToBackStack(frgTag)
                            // The transaction runs inside runCatching, so a thrown failure is only
                            // printed and that tap opens nothing.
                            this@apply.commitAllowingStateLoss()
                        }
                }.onFailure { it.printStackTrace() }
            }

            var listFragment = FragmentManager.findFragment(view) as? Fragment
            // Stops at the first EditWeFolioTickerListFragmentV2 or at the topmost fragment. If
            // the top is not that type, nothing opens.
            while (listFragment?.parentFragment != null && listFragment !is EditWeFolioTickerListFragmentV2) {
                listFragment = listFragment.parentFragment
            }
            if (listFragment is EditWeFolioTickerListFragmentV2) {
                listFragment.jumpSingleStack()
            }
        }
    }
}
