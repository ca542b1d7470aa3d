/*
 * All properties are nullable and default to null, so a Statement can be built from any subset of
 * fields.
 */
package com.talvidor.library.broker.wbsg.statement

import com.talvidor.core.framework.baseui.model.ListItem

data class Statement(
    val id: String? = null,
    val name: String? = null,
    val accountId: String? = null,
    val bizDate: String? = null,
    val statementType: String? = null,
    val appName: String? = null,
) : ListItem()
