/*
 * A compound view that inflates its title-row layout into itself and exposes setters for a content
 * text and an extra text. The extra text has two setters that differ only in the theme color
 * attribute they apply, so callers pick value or hint styling.
 */
package com.talvidor.group.groupcontrol.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.dynamicmodule.databinding.ViewGroupTitleItemBinding
import com.talvidor.resource.R

class GroupTitleMenuItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val binding = ViewGroupTitleItemBinding.inflate(LayoutInflater.from(context), this)

    fun setExtraTextView(value: String){
        binding.groupTitleExtraTextView.text = value
        binding.groupTitleExtraTextView.setTextColor(R.attr.zx001.resolveColor())
    }

    /**
     * Shares its view with setExtraTextView; whichever of the two runs last decides both the text
     * and the color.
     */
    fun setExtraHint(value: String){
        binding.groupTitleExtraTextView.text = value
        binding.groupTitleExtraTextView.setTextColor(R.attr.zx004.resolveColor())
    }

    fun setContentText(value: CharSequence){
        binding.groupTitleContentTextView.text = value
    }
}
