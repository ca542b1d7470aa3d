package com.talvidor.pad.usercenter.fragment.menu

import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.accountmodule.usercenter.MenuFragment
import com.talvidor.accountmodule.usercenter.message.MenuAdapter
import com.talvidor.core.ktx.dimen.dpToPx

class PadMenuFragment : MenuFragment() {

    /**
     * One adapter instance per fragment, so every read of shortcutAdapter hands back the same
     * adapter.
     */
    private val adapter = PadMenuAdapter()

    override val shortcutAdapter: MenuAdapter get() {
        return getPromotionStubBinding()
    }

    override fun createShortcutLayoutManager(): RecyclerView.LayoutManager {
        return setupShortcutList()
    }

    protected open fun getPromotionStubBinding(): PadMenuAdapter {
        return adapter
    }

    override fun setupHeader() {
        super.setupHeader()
        val shortcutList = binding.shortcutList
        // Wrap-content height plus a layout manager that refuses vertical scrolling makes the list
        // as tall as all its rows.
        shortcutList.updateLayoutParams<ViewGroup.LayoutParams> {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Adds 60dp of space below the last row.
        shortcutList.setPadding(0, 0, 0, 60.dpToPx())
    }

    protected open fun setupShortcutList(): LinearLayoutManager {
        // The shortcut list is laid out at full height and never scrolls on its own
        return object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
    }
}
