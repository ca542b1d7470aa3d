/*
 * A list row holding one statement's identifiers, date, type and app name, all nullable and
 * defaulting to null.
 */
package com.talvidor.library.broker.wbjp.statement

import com.talvidor.core.framework.baseui.model.ListItem

data class JPStatement(
    val id: String? = null,
    val name: String? = null,
    val accountId: String? = null,
    val bizDate: String? = null,
    val statementType: String? = null,
    val appName: String? = null
): ListItem()
