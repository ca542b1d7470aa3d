/*
 * Holds display strings for an expanded option detail header as plain nullable fields, with no
 * loading or logic.
 */
package com.talvidor.commonmodule.option.viewmodel

import com.talvidor.core.framework.model.AppViewModel

class OptionDetailHeaderExpandViewModelV2: AppViewModel<Int>() {
    var expireDateText: String? = null
    var strikeText: String? = null
    var callPutText: String? = null
    var priceText: String? = null
    var volumeText: String? = null
    var openInterestText: String? = null
}
