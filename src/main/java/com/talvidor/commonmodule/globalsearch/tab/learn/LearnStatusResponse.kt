/*
 * Serializable holder for one flag, kptReminderStatus, which defaults to false.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn

import java.io.Serializable

data class LearnStatusResponse(var kptReminderStatus: Boolean = false) : Serializable {
}
