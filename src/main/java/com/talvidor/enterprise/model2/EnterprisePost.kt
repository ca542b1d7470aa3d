/*
 * Records a vote on a post detail bean, creating missing observer and counter objects so the flag
 * and count always exist.
 */
package com.talvidor.enterprise.model2

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.CounterBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ObserverBean

/**
 * describe：企业号拓展方法
 **/

fun EnterprisePostDetailBean.vote() {
    if (observer == null) {
        observer = ObserverBean()
    }
    observer?.vote = 1
    if (counter == null) {
        counter = CounterBean()
    }
    // A null count is treated as zero, so it becomes 1.
    counter?.votes = (counter?.votes ?: 0L) + 1
}
