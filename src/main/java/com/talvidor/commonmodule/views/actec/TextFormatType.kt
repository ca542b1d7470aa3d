package com.talvidor.commonmodule.views.actec

/**
 * A format that [AztecText] can apply to its text: an inline style, a heading or a list.
 */
interface TextFormatType
