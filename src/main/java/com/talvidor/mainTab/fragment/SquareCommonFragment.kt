/*
 * Shows one content fragment under a visible title bar, chosen from the string typeId: a course
 * tab, a web portfolio page or a news flash list. Both lazies compute once, so typeId must be set
 * before category is first read, and later changes to it are ignored. onViewCreated sets the
 * title, adds search for Learning and puts the content into fragmentContainer. An unknown type
 * clicks back instead.
 */
package com.talvidor.mainTab.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.globalsearch.GlobalSearchPadActivity
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.ModuleConstants
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.databinding.AppFragmentEmptyLayoutBinding
import com.talvidor.core.ktx.cast.className
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.AccountUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.course.CourseTabFragment
import com.talvidor.dynamicmodule.community.wefolio.WeFolioHomeWebFragment
import com.talvidor.dynamicmodule.ui.newslistv2.fragment.NewsFlashFragment

class SquareCommonFragment : AppBaseFragment<AppFragmentEmptyLayoutBinding, EmptyViewModel>() {
    /**
     * Matches typeId against each entry's typeId; "2" gives Wefolios, and anything unmatched,
     * including the default "-1", gives None.
     */
    private val categoryLazy = lazy {
        when (typeId) {
            SquareTabType.Learning.typeId -> SquareTabType.Learning
            SquareTabType.Wefolios.typeId -> SquareTabType.Wefolios
            SquareTabType.NewsLetter.typeId -> SquareTabType.NewsLetter
            else -> SquareTabType.None
        }
    }
    private val category: SquareTabType by categoryLazy

    var typeId: String = "-1"

    /**
     * For Wefolios the first read also changes the action bar, so it must come after appActionBar
     * exists, as the read in onViewCreated does.
     */
    private val contentFragmentLazy = lazy {
        val fragment: Fragment = when (category) {
            SquareTabType.Learning -> CourseTabFragment()
            SquareTabType.Wefolios -> {
                WeFolioHomeWebFragment().also { initCloseButton() }
            }
            SquareTabType.NewsLetter -> NewsFlashFragment()
            else -> Fragment()
        }
        return@lazy fragment
    }
    private val contentFragment: Fragment by contentFragmentLazy

    /**
     * Shows a close icon on the back button and sets the title's left padding to 10dp, keeping its
     * other paddings.
     */
    private fun initCloseButton() {
        appActionBar.appBackImg.setImageResource(com.talvidor.resource.R.drawable.ic_close2)
        val titleView = appActionBar.appTitleTv
        titleView.setPadding(
            10.dpToPx(),
            titleView.paddingTop,
            titleView.paddingRight,
            titleView.paddingBottom
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No content exists for an unknown type, so the page closes itself; returning here also
        // keeps None's -1 resId away from setText.
        if (category == SquareTabType.None) {
            appActionBar.appBackImg.performClick()
            return
        }
        appActionBar.appTitleTv.setText(category.resId)
        if (category == SquareTabType.Learning) {
            // Opens the pad search activity when isCnLegacy is true; otherwise jumps to the learn
            // search URL only if checkLoggedInOrSetAccount returns true.
            appActionBar.setMenuIcon(com.talvidor.core.R.string.icon_search_v8_24) {
                if (BaseApplication.instance?.isCnLegacy() == true) {
                    GlobalSearchPadActivity.start(context)
                } else if (AccountUtils.checkLoggedInOrSetAccount("SearchLanuchGuide")) {
                    JumpRouter.jump(
                        context,
                        ActionCollection.buildSearchUrl(ModuleConstants.MessageTypes.MessageType.LEARN.type)
                    )
                }
            }
        }
        // commitAllowingStateLoss lets the replace run even after state has been saved, though it
        // may then be lost on restore.
        childFragmentManager.beginTransaction().also {
            it.replace(R.id.fragmentContainer, contentFragment)
        }.commitAllowingStateLoss()
    }

    override fun isTitleBarVisible(): Boolean {
        return true
    }

    override fun getPageName(): String {
        return if (contentFragment is NewsFlashFragment) "newsletter_detail"
        else contentFragment.className()
    }

    override fun isReverseReport(): Boolean {
        return true
    }


}
