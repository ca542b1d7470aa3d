/*
 * Maps each share target kind to the type string it is sent as.
 */
package com.talvidor.commonmodule.share.core.shareparam

enum class ShareType(
    var type: String,
)
{
    POST("2"), COMMENTS("4"), REPLY("8"), TOPICS("16"), FAQ("256"), COLUMN("512"), NEWS(
        "8192"
    ),
    COMBINATION("16384"), LIVES("32768"), GROUPS("2097153");
}
