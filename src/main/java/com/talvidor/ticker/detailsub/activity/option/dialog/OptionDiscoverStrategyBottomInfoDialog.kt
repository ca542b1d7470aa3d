/*
 * Shows a bottom dialog that explains one option strategy: a title, two titled descriptions and a
 * top and bottom illustration pair picked by strategy name. Callers fill the fields through the
 * setters before the view is created, because onViewCreated reads them only once. For English, the
 * first description title also gets the strategy's price-direction phrase coloured as a clickable
 * span and set in bold.
 */
package com.talvidor.ticker.detailsub.activity.option.dialog

import android.os.Bundle
import android.text.Spanned
import android.text.style.CharacterStyle
import android.view.View

import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.baseui.views.CustomTypefaceSpan
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.applyClickableToFirstMatch
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.ticker.databinding.OptionDiscoverStrategyBottomInfoDialogBinding

class OptionDiscoverStrategyBottomInfoDialog : AppBottomWithTopDialogFragment<OptionDiscoverStrategyBottomInfoDialogBinding>(){
    private var title = ""

    private var firstDescription = ""

    private var secondDescription = ""

    private var firstDescriptionTitle = ""

    private var secondDescriptionTitle = ""

    /**
     * This is matched by exact name in onViewCreated. An unknown or empty name shows no
     * illustration and yields an empty direction.
     */
    private var strategy = ""

    fun setTitle(title: String) {
        this.title = title
    }

    fun setFirstDescription(firstDescription: String) {
        this.firstDescription = firstDescription
    }

    fun setSecondDescription(secondDescription: String) {
        this.secondDescription = secondDescription
    }

    fun setFirstDescriptionTitle(firstDescriptionTitle: String) {
        this.firstDescriptionTitle = firstDescriptionTitle
    }

    fun setSecondDescriptionTitle(secondDescriptionTitle: String) {
        this.secondDescriptionTitle = secondDescriptionTitle
    }

    fun setStrategy(strategy: String) {
        this.strategy = strategy
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty title hides the title view, although its text is still set on the next line.
        if (title.isEmpty()){
            binding?.tvTitle?.visibility = View.GONE
        }
        binding?.tvTitle?.text = title

        binding?.tvFirstDescriptionTitle?.text = firstDescriptionTitle
        binding?.tvFirstDescription?.text = firstDescription

        binding?.tvSecondDescriptionTitle?.text = secondDescriptionTitle
        binding?.tvSecondDescription?.text = secondDescription

        // These are English phrases searched for in the first description title, and each known
        // strategy maps to one of them.
        val stayAbove = "stays above"
        val stayBelow = "stays below"
        val goesUp = "goes up"
        val goesDown = "goes down"

        // CoveredCall and BuyWrite share the same illustration views and the stays below phrase.
        // CashSecuredPut, for example, shows its own pair and picks stays above.
        var direction = when(strategy){
            "CoveredCall"->{
                binding?.buyWriteCoveredCallTop?.root?.visibility = View.VISIBLE
                binding?.buyWriteCoveredCallBottom?.root?.visibility = View.VISIBLE
                stayBelow
            }
            "CashSecuredPut"->{
                binding?.cashSecuredPutTop?.root?.visibility = View.VISIBLE
                binding?.cashSecuredPutBottom?.root?.visibility = View.VISIBLE
                stayAbove
            }
            "BuyCall"->{
                binding?.buyCallTop?.root?.visibility = View.VISIBLE
                binding?.buyCallBottom?.root?.visibility = View.VISIBLE
                goesUp
            }
            "BuyPut"->{
                binding?.buyPutTop?.root?.visibility = View.VISIBLE
                binding?.buyPutBottom?.root?.visibility = View.VISIBLE
                goesDown
            }
            "BuyWrite"->{
                binding?.buyWriteCoveredCallTop?.root?.visibility = View.VISIBLE
                binding?.buyWriteCoveredCallBottom?.root?.visibility = View.VISIBLE
                stayBelow
            }
            else -> ""
        }

        // The phrases are English literals matched against the title text, so the highlight runs
        // only when the device language is en.
        if (DeviceUtils.getLanguage() == "en"){
            binding?.tvFirstDescriptionTitle?.let {
                val t = firstDescriptionTitle.toSpannable()
                t.applyClickableToFirstMatch(direction, resolveColor(com.talvidor.resource.R.attr.cg002))
                // bold the first occurrence of the direction text
                val boldSpan: CharacterStyle = CustomTypefaceSpan("", FontUtils.getBoldTypeface(context))
                // indexOf returns -1 when the phrase is absent, so no bold is applied. For "Profit
                // if price stays below 50", start is 16 and the span covers 16 to 27. An empty
                // direction matches at 0, which gives a zero-length span.
                val start = t.toString().indexOf(direction)
                if (start > -1) {
                    t.setSpan(boldSpan, start, start + direction.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                // The styled copy replaces the plain text that was set earlier.
                it.text = t
            }
        }
    }
}
