/*
 * Mutable, serializable holder of hint fields whose defaults are false, zero or empty strings
 * until a caller assigns them.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model

import java.io.Serializable

class RecurringHint : Serializable {
    var displayFlag: Boolean = false
    var mainTitle: String = ""
    var subtitle: String = ""
    var invalidDate: Int = 0
    var buttonTitle: String = ""
    var h5Address: String = ""
    var boldTitle: String = ""
    var boldFlag: Boolean = false
}
