package com.talvidor.commonmodule.views.actec.toolbar

/**
 * How a style button acts: on characters (inline), on one line (line block), on a run of lines
 * (block), or not as a style at all.
 */
enum class StyleActionType {
    INLINE_STYLE,
    LINE_BLOCK,
    BLOCK_STYLE,
    OTHER
}
