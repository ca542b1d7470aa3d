package com.talvidor.pad.usercenter.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.jump.JumpRouteRegistry
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.utils.fragment.CommunityActivity
import com.talvidor.pad.usercenter.databinding.ActivityPadExpandableBinding
import java.net.URLDecoder

/**
 * Pad版 -- 可展开页面 ("expandable_page"): shows the page that "key_target_url" names in the left
 * container, and every page opened from it in the sub page container beside it. A target that is
 * no fragment route is opened the usual way and this page closes.
 */
class PadExpandableActivity : AppBaseActivity<ActivityPadExpandableBinding, EmptyViewModel>(), CommunityActivity {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Callers encode the target url before passing it as a parameter.
        val targetUrl = intent.getStringExtra("key_target_url")?.let { URLDecoder.decode(it, "UTF-8") }
        if (targetUrl.isNullOrEmpty()) {
            finish()
            return
        }
        supportFragmentManager.addOnBackStackChangedListener {
            setSubPageVisible(supportFragmentManager.backStackEntryCount > 0)
        }
        if (savedInstanceState == null) {
            val fragment = JumpRouteRegistry.createFragment(targetUrl)
            if (fragment == null) {
                JumpRouter.jump(this, targetUrl)
                finish()
                return
            }
            supportFragmentManager.beginTransaction()
                .replace(binding.pageContainerFl.id, fragment, JumpRouter.getRoute(targetUrl))
                .commitAllowingStateLoss()
        }
        setSubPageVisible(supportFragmentManager.backStackEntryCount > 0)
    }

    private fun setSubPageVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.pageDiv.visibility = visibility
        binding.subPageContainer.visibility = visibility
    }

    override fun getFragmentManager(tag: String): FragmentManager {
        return supportFragmentManager
    }

    override fun getContainerId(tag: String): Int {
        return binding.subPageContainer.id
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun isTagAllowed(tag: String): Boolean {
        return true
    }
}
