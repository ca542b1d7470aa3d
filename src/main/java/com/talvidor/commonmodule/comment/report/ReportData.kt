package com.talvidor.commonmodule.comment.report

import java.io.Serializable

/**
 * What is being reported: the target's type ("post", "user", "group" ...), its id and the name
 * shown for it. Handed between the report dialogs in their arguments.
 */
class ReportData @JvmOverloads constructor(
    val relatedType: String,
    val id: String,
    val name: String? = ""
) : Serializable
