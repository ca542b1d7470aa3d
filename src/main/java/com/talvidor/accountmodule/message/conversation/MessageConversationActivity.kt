/*
 * Screen that hosts a MessageConversationFragment as its content, creating a new one each time the
 * base activity asks for it.
 */
package com.talvidor.accountmodule.message.conversation

import androidx.fragment.app.Fragment

import com.talvidor.core.framework.baseui.activity.BaseFragmentActivity

class MessageConversationActivity : BaseFragmentActivity() {
    override fun createContentFragment(): Fragment {
        return createConversationFragment()
    }

    fun createConversationFragment(): MessageConversationFragment {
        return MessageConversationFragment()
    }
}
