package com.talvidor.commonmodule.views.actec

/**
 * The formats of [AztecText]. STRONG/BOLD and EMPHASIS/ITALIC give the same look; a paragraph is
 * a line without heading or list.
 */
enum class TextStyleFormat : TextFormatType {
    FORMAT_PARAGRAPH,
    FORMAT_STRONG,
    FORMAT_BOLD,
    FORMAT_EMPHASIS,
    FORMAT_ITALIC,
    FORMAT_HEADING_2,
    FORMAT_UNORDERED_LIST,
    FORMAT_ORDERED_LIST
}
