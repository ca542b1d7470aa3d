/*
 * One statement row; every field is nullable and defaults to null, and the list shows appName and
 * statementType.
 */
package com.talvidor.library.broker.wbau.statement

import com.talvidor.core.framework.baseui.model.ListItem

data class Statement(
    val id: String? = null,
    val name: String? = null,
    val accountId: String? = null,
    val bizDate: String? = null,
    val statementType: String? = null,
    val appName: String? = null,
    ) : ListItem() {

}
