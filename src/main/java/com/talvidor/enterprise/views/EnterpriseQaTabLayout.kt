/*
 * Draws a three-tab filter bar and reports the tapped tab to a listener as a string key. Each tab
 * click first restyles all three tabs so only the tapped one is selected and bold, then invokes
 * onTabClick. Construction selects the first tab without calling the listener.
 */
package com.talvidor.enterprise.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.dynamicmodule.databinding.ViewEnterpriseTabLayoutBinding

class EnterpriseQaTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflation happens during construction, because init touches the binding at once.
     */
    private val binding: ViewEnterpriseTabLayoutBinding by lazy {
        ViewEnterpriseTabLayoutBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    /**
     * Receives "all", "most_voted" or "answered"; while null, taps only change the styling.
     */
    var onTabClick: ((type: String) -> Unit)? = null

    /**
     * Sets the selected state and bold text on the matching layout and its label, and clears them
     * on the other two, so at most one tab looks selected; a view matching no tab changes nothing.
     */
    private fun selectTab(view: View) {
        when (view) {
            binding.tabAllLayout -> {
                binding.tabAllLayout.isSelected = true
                binding.tabAllNameTv.isSelected = true
                binding.tabAllNameTv.setBold(true)

                binding.tabUpvotedLayout.isSelected = false
                binding.tabUpvotedNameTv.isSelected = false
                binding.tabUpvotedNameTv.setBold(false)

                binding.taAnsweredLayout.isSelected = false
                binding.tabAnsweredNameTv.isSelected = false
                binding.tabAnsweredNameTv.setBold(false)
            }

            binding.tabUpvotedLayout -> {
                binding.tabAllLayout.isSelected = false
                binding.tabAllNameTv.isSelected = false
                binding.tabAllNameTv.setBold(false)

                binding.tabUpvotedLayout.isSelected = true
                binding.tabUpvotedNameTv.isSelected = true
                binding.tabUpvotedNameTv.setBold(true)

                binding.taAnsweredLayout.isSelected = false
                binding.tabAnsweredNameTv.isSelected = false
                binding.tabAnsweredNameTv.setBold(false)
            }

            binding.taAnsweredLayout -> {
                binding.tabAllLayout.isSelected = false
                binding.tabAllNameTv.isSelected = false
                binding.tabAllNameTv.setBold(false)

                binding.tabUpvotedLayout.isSelected = false
                binding.tabUpvotedNameTv.isSelected = false
                binding.tabUpvotedNameTv.setBold(false)

                binding.taAnsweredLayout.isSelected = true
                binding.tabAnsweredNameTv.isSelected = true
                binding.tabAnsweredNameTv.setBold(true)
            }
        }
    }

    init {
        // Styling is updated before the callback, so the listener sees the bar already in its new
        // state.
        binding.tabAllLayout.setOnClickListener {
            selectTab(it)
            onTabClick?.invoke("all")
        }
        binding.tabUpvotedLayout.setOnClickListener {
            selectTab(it)
            onTabClick?.invoke("most_voted")
        }
        binding.taAnsweredLayout.setOnClickListener {
            selectTab(it)
            onTabClick?.invoke("answered")
        }
        // default selected
        selectTab(binding.tabAllLayout)
    }
}
