/*
 * Bottom bar of the finance tab with two tinted buttons and a label for the default fiscal period.
 * One button opens the report-type dialog and the other passes clicks to an outside listener.
 * Backgrounds and divider visibility are chosen once in init from the PreferenceService count. The
 * date label reads the view model's load state at construction, when the holder is assigned and on
 * each help click from the dialog. A help click also pushes the chosen selection into the view
 * model. The dialog fragment is created lazily and reused across clicks.
 */
package com.talvidor.ticker.detail.tab.stock.finance.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.FinanceTextTool
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.ticker.R
import com.talvidor.ticker.detail.tab.stock.finance.FinanceCardSelection
import com.talvidor.ticker.detail.tab.stock.finance.FinanceHelpClickListener
import com.talvidor.ticker.detail.tab.stock.finance.FinanceReportTypesDialogFragment
import com.talvidor.ticker.detail.tab.stock.finance.FinanceTabViewModelHolder

class FinanceTabBottomView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), FinanceHelpClickListener {
  /**
   * Assigning the holder refreshes the date text at once, so it is safe to set it after
   * construction.
   */
  var financeTabViewModelDelegate: FinanceTabViewModelHolder? = null
    set(value) {
      field = value
      updateDateText()
    }

  var financeDetailsClickListener: View.OnClickListener? = null
    set(value) {
      field = value
      detailLayout.setOnClickListener(value)
    }

  private var dialogShowing: Boolean = false
  /**
   * The fragment is created on first access. Its load state is passed only at that moment, so this
   * view does not hand later load-state changes to this instance.
   */
  private val mFinanceReportTypesDialogFragment: FinanceReportTypesDialogFragment by lazy {
    FinanceReportTypesDialogFragment().also {
      it.setLoadState(financeTabViewModelDelegate?.viewModel?.loadState?.value)
      it.setHelpClickListener(this)
    }
  }

  private lateinit var typeLayout: ViewGroup
  private lateinit var detailLayout: ViewGroup
  private lateinit var currentDateText: TextView

  init {
    inflate(context, R.layout.view_finance_bottom_view, this)

    typeLayout = findViewById(R.id.finance_type_layout)
    detailLayout = findViewById(R.id.finance_detail_layout)
    currentDateText = findViewById(R.id.finance_current)

    val gradient =
      DrawableUtils.GradientDrawableBuilder()
        .cornerRadius(
          DensityUtils.dpToPx(context, 6f).toFloat()
        )
    // Counts 0 and 2 show the divider, and count 2 uses the stronger 0.16 tint. Any other count
    // hides the divider. With no PreferenceService, no colors are set and the divider keeps its
    // layout visibility.
    ServiceRegistry.getInstance().getService(PreferenceService::class.java)?.let { service ->
      when (service.count) {
        0 -> {
          gradient.colors(
            intArrayOf(
              ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.08f)
            )
          )
          findViewById<View>(R.id.finance_bottom_view_divider).visibility = VISIBLE
        }
        2 -> {
          gradient.colors(
            intArrayOf(
              ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.16f)
            )
          )
          findViewById<View>(R.id.finance_bottom_view_divider).visibility = VISIBLE
        }
        else -> {
          gradient.colors(
            intArrayOf(
              ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.08f)
            )
          )
          findViewById<View>(R.id.finance_bottom_view_divider).visibility = GONE
        }
      }
    }
    typeLayout.background = gradient.build()
    detailLayout.background = gradient.build()

    updateDateText()

    // The flag is raised before the isAdded check, so a repeat click on an open dialog still
    // leaves it true. The view's context must be a FragmentActivity, or the cast below throws.
    typeLayout.setOnClickListener {
      dialogShowing = true
      if (mFinanceReportTypesDialogFragment.isAdded) {
        Logger2.log(TAG, "mFinanceReportTypesDialogFragment.isAdded is true return---")
        return@setOnClickListener
      }
      (context as FragmentActivity).supportFragmentManager.let { mFinanceReportTypesDialogFragment.showDialog(it) }
      // The dismiss listener is set again after each showDialog and clears the flag that
      // dismissDialog checks.
      mFinanceReportTypesDialogFragment.setOnDismissListener {
        dialogShowing = false
      }
    }
  }

  private fun updateDateText() {
    val data = financeTabViewModelDelegate?.viewModel?.loadState?.value?.reportTypesViewData
    // Without a default period, the label keeps its previous text.
    data?.getDefaultPeriod()?.let {
      currentDateText.text = FinanceTextTool.getFinanceDateStr(it.fiscalYear, it.fiscalPeriod)
    }
  }

  override fun onHelpClick(selection: FinanceCardSelection) {
    updateDateText()
    // The date label is refreshed first, and then the selection is published through dataLiveData.
    financeTabViewModelDelegate?.viewModel?.dataLiveData?.value = selection
  }

  fun dismissDialog() {
    // Any exception from dismissing is swallowed, so a call at a bad moment in the fragment
    // lifecycle is silently ignored.
    try {
      if (dialogShowing) {
        mFinanceReportTypesDialogFragment.dismiss()
      }
    } catch (ignored: Exception) {
    }
  }

  companion object {
    private const val TAG = "FinanceTabBottomView"
  }
}
