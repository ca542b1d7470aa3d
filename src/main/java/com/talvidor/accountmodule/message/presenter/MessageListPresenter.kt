/*
 * Connects a MessageListModel to a MessageListView: loadMessages triggers the model, and its two
 * callbacks forward loaded items to showMessages and prompt text to showPrompt.
 */
package com.talvidor.accountmodule.message.presenter

import com.talvidor.accountmodule.usercenter.model.MessageListModel
import com.talvidor.commonmodule.networkinterface.infoapi.beans.MessageListItemBean
import com.talvidor.core.framework.baseui.presenter.BasePresenter

class MessageListPresenter @JvmOverloads constructor(needDefaultData: Boolean = false) :
    BasePresenter<MessageListPresenter.MessageListView>() {
    /**
     * Callbacks resolve the view on each call, so results are skipped when getView() returns null;
     * the Int passed with a prompt is ignored.
     */
    private val model = MessageListModel(
        needDefaultData,
        { result: List<MessageListItemBean> -> getView()?.showMessages(result) },
        { _: Int, prompt: String -> getView()?.showPrompt(prompt) }
    )

    fun loadMessages() {
        model.load()
    }

    interface MessageListView {
        fun showPrompt(msg: String)

        fun showMessages(messages: List<MessageListItemBean>)
    }
}
