/*
 * A floating style toolbar for an AztecText editor, with five toggle buttons mapped to formats in
 * styleButtons. A click flips the tapped button and sends formats to the editor. Selection changes
 * in the editor call back into a(selStart, selEnd), which relights the buttons from the styles
 * found in the selected range. The constructor registers that callback and runs it once so the
 * buttons match the current selection.
 */
package com.talvidor.dynamicmodule.community.postedit.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.views.actec.AztecText
import com.talvidor.commonmodule.views.actec.TextFormatType
import com.talvidor.commonmodule.views.actec.TextStyleFormat
import com.talvidor.commonmodule.views.actec.toolbar.StyleActionType
import com.talvidor.core.framework.resources.WBBasePopupWindow
import com.talvidor.dynamicmodule.databinding.LayoutSelectStylePopBinding
import java.util.Arrays

class TextStylePopup(
    context: Context,
    private val aztecText: AztecText,
) : WBBasePopupWindow(
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
),
    View.OnClickListener,
    AztecText.i {
    private val binding: LayoutSelectStylePopBinding = LayoutSelectStylePopBinding.inflate(LayoutInflater.from(context))

    private val styleButtons =
        mapOf(
            binding.buttonBoldStyle to FormatStyle.BOLD,
            binding.buttonItalicStyle to FormatStyle.ITALIC,
            binding.buttonHeadStyle to FormatStyle.HEAD,
            binding.buttonUlStyle to FormatStyle.UL_LIST,
            binding.buttonOlStyle to FormatStyle.OL_LIST
        )

    init {
        contentView = binding.root
        isOutsideTouchable = false
        // The popup is not focusable, so key input stays with the editor beneath it.
        isFocusable = false
        aztecText.setOnSelectionChangedListener(this)
        binding.buttonHeadStyle.setOnClickListener(this)
        binding.buttonBoldStyle.setOnClickListener(this)
        binding.buttonUlStyle.setOnClickListener(this)
        binding.buttonOlStyle.setOnClickListener(this)
        binding.buttonItalicStyle.setOnClickListener(this)
        this.a(aztecText.selectionStart, aztecText.selectionEnd)
    }

    override fun onClick(view: View) {
        // The button's state is flipped first, so the branches below read the new state. For
        // example, isSelected false on HEAD means the heading was just turned off.
        view.isSelected = !view.isSelected
        val format = styleButtons[view] ?: return
        if (format == FormatStyle.HEAD && !view.isSelected) {
            aztecText.a(TextStyleFormat.FORMAT_PARAGRAPH)
        } else if (!aztecText.d() && format.isInlineStyle) {
            // Deal with combination of inline styles
            val combinationOfStylesList = ArrayList<TextFormatType>()
            // Every selected button whose action type isn't OTHER contributes its first format,
            // and that holds for all five buttons. Selecting bold and italic therefore sends
            // FORMAT_STRONG and FORMAT_EMPHASIS, and a selected list or heading is included too.
            for ((key, value) in styleButtons) {
                if (key.isSelected && value.actionType !== StyleActionType.OTHER) {
                    combinationOfStylesList.add(value.styleList.first())
                }
            }
            aztecText.setSelectedStyles(combinationOfStylesList)
        } else {
            // only one active style allowed (only one style active at once. For example: header, list)
            if (format.isStylingAction) {
                if (format == FormatStyle.HEAD && !view.isSelected) {
                    aztecText.a(TextStyleFormat.FORMAT_PARAGRAPH)
                } else {
                    if (format.isSingleStyle) {
                        // Turning on one list type first clears the other. With OL lit, tapping UL
                        // unselects OL and passes FORMAT_ORDERED_LIST to the editor before
                        // FORMAT_UNORDERED_LIST.
                        for ((key, value) in styleButtons) {
                            if (value.isSingleStyle && key != view) {
                                if (key.isSelected) {
                                    key.isSelected = false
                                    aztecText.a(value.styleList.first())
                                }
                            }
                        }
                    }
                    aztecText.a(format.styleList.first())
                }
            }
        }
    }

    override fun a(selStart: Int, selEnd: Int) {
        // Update toggle status for each format button in the popup
        val activeStyles = aztecText.a(selStart, selEnd)
        for ((key, value) in styleButtons) {
            key.isSelected = false
            for (style in value.styleList) {
                if (activeStyles.contains(style)) {
                    key.isSelected = true
                }
            }
        }
    }

    /**
     * Only the first format of each list is ever sent to the editor. The other formats are matched
     * only when reading back active styles.
     */
    private enum class FormatStyle constructor(
        val actionType: StyleActionType, val styleList: List<TextStyleFormat>
    ) {
        BOLD(StyleActionType.INLINE_STYLE, Arrays.asList(TextStyleFormat.FORMAT_STRONG, TextStyleFormat.FORMAT_BOLD)), ITALIC(
            StyleActionType.INLINE_STYLE,
            Arrays.asList(
                TextStyleFormat.FORMAT_EMPHASIS,
                TextStyleFormat.FORMAT_ITALIC
            )
        ),
        HEAD(StyleActionType.LINE_BLOCK, Arrays.asList(TextStyleFormat.FORMAT_HEADING_2)), UL_LIST(
            StyleActionType.BLOCK_STYLE,
            Arrays.asList(TextStyleFormat.FORMAT_UNORDERED_LIST)
        ),
        OL_LIST(StyleActionType.BLOCK_STYLE, Arrays.asList(TextStyleFormat.FORMAT_ORDERED_LIST));

        val isStylingAction: Boolean
            get() = actionType !== StyleActionType.OTHER
        val isInlineStyle: Boolean
            get() = actionType === StyleActionType.INLINE_STYLE
        val isSingleStyle: Boolean
            get() {
                // Only one ul OR ol list style is allowed
                return this == UL_LIST || this == OL_LIST
            }
    }
}
