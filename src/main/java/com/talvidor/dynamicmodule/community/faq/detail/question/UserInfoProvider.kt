/*
 * Each invocation builds a new UserDetailJumpData from the stored publisher, handed over as a
 * function so it can be created whenever it is needed.
 */
package com.talvidor.dynamicmodule.community.faq.detail.question

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PublisherBean
import com.talvidor.dynamicmodule.community.faq.detail.answer.view.QuestionUserInfoView

internal class UserInfoProvider(private val bean: PublisherBean) :
    () -> QuestionUserInfoView.UserDetailJumpData {
    override fun invoke(): QuestionUserInfoView.UserDetailJumpData {
        return QuestionUserInfoView.UserDetailJumpData(bean)
    }
}
