/*
 * Builds a technical-indicator alert and returns the user's choices to the calling activity. On
 * view creation it keeps only the indicator keys that MarketWarningChecker accepts for the current
 * direction, selectedIndex and mode, closes the activity if none are left, and otherwise selects
 * the first one. LiveData observers copy the view model's indicator, cycle, type and unit into the
 * labels, and a refresh signal rebuilds the description. Each row opens a picker that writes its
 * choice back to the view model. The public fields direction, selectedIndex and mode are only read
 * in onViewCreated, so they must be set before the view is created.
 */
package com.talvidor.accountmodule.alert.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.alert.common.MarketWarningChecker
import com.talvidor.accountmodule.alert.model.TechnicalItemModel
import com.talvidor.accountmodule.alert.viewmodel.AlertTechnicalItemViewModel
import com.talvidor.accountmodule.databinding.FragmentAlertAddTechnicalItemBinding
import com.talvidor.commonmodule.dialog.SimpleBottomMenuDialogLauncher
import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog
import com.talvidor.commonmodule.ticker.chart.common.model.alert.indicator.IndicatorDefaults
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager

class AlertAddTechnicalItemFragment : AppBaseFragment<FragmentAlertAddTechnicalItemBinding, AlertTechnicalItemViewModel>() {

    var selectedIndex = 0
    private var editable = false
    var direction = ""
    var mode = ""
    private val indicatorList: MutableList<String> by lazy { mutableListOf() }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appActionBar.appTitleTv.text = getString(R.string.Alert_TC_Perform_1007)
        // Only the exact mode string "1" makes the checker treat the alert as editable.
        editable = mode == "1"
        // The list lives on the fragment, not the view, so it is cleared to avoid duplicate
        // entries if the view is created again.
        indicatorList.clear()
        IndicatorDefaults.indicatorParams.keys.forEach {
            // The checker receives the upper-cased key, but the list stores the key as it is,
            // because that form is used later to look up indicatorParams.
            if (MarketWarningChecker.shouldShowWarning(it.uppercase(), direction, selectedIndex, editable)) {
                indicatorList.add(it)
            }
        }
        // Returning here also keeps indicatorList[0] below from being read on an empty list.
        if (indicatorList.isEmpty()) {
            activity?.finish()
            return
        }

        binding.btnAlertAddComplete.applyNeutralStyle()
        // The unit row appears only in the A/B-test variant, which is also the only branch of
        // updateDescription that uses the unit.
        binding.groupUnit.visibility = if (viewModel.isAbTestEnabled()) View.VISIBLE else View.GONE
        viewModel.setIndicator(indicatorList[0])
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.getIndicatorData().observeSafe(viewLifecycleOwner) {
            binding.tvAlertAddIndicators.text = it.uppercase()
            val paramList = IndicatorDefaults.indicatorParams[it]
            // A null parameter list counts as size 0. INVISIBLE rather than GONE keeps the row's
            // layout steady when the arrow is hidden.
            binding.icAlertAddItemCycle.visibility = if (paramList?.size.orElse(0) > 1) View.VISIBLE else View.INVISIBLE
        }
        viewModel.getCycleData().observeSafe(viewLifecycleOwner) {
            binding.tvAlertAddCycle.text = it
        }
        viewModel.getTypeData().observeSafe(viewLifecycleOwner) {
            binding.tvAlertAddType.text = getString(it.displayId)
        }
        viewModel.getUnit().observeSafe(viewLifecycleOwner) {
            binding.tvAlertAddUnit.text = getString(it.displayId)
        }
        viewModel.getRefreshSignal().observeSafe(viewLifecycleOwner) {
            // Only a true signal rebuilds the text; false values are ignored.
            if (it) updateDescription()
        }
    }

    override fun initViews() {
        super.initViews()
        binding.llAlertAddTechnicalIndicators.setOnClickNotDoubleListener {
            registerBackStackListener()
        }
        binding.llAlertAddTechnicalCycle.setOnClickNotDoubleListener {
            // Cycle selection only applies to indicators with more than one parameter set
            val paramList = viewModel.getIndicatorData().value?.let { IndicatorDefaults.indicatorParams[it] }
            if (paramList?.size.orElse(0) > 1) {
                showCyclePicker()
            }
        }
        binding.llAlertAddTechnicalType.setOnClickNotDoubleListener {
            showTypePicker()
        }
        binding.llAlertAddTechnicalUnit.setOnClickNotDoubleListener {
            showUnitWindow()
        }
        binding.btnAlertAddComplete.setOnClickListener {
            val intent = Intent()
            // A missing indicator or type is sent as an empty string, while UNIT is only added
            // when a unit is set, so the receiver can tell that no unit was chosen.
            intent.putExtra("INDICATORS", viewModel.getIndicatorData().value ?: "")
            intent.putExtra("CYCLE", viewModel.getCycleParameters())
            viewModel.getUnit().value?.key?.let { intent.putExtra("UNIT", it) }
            intent.putExtra("TYPE", viewModel.getTypeData().value?.key ?: "")
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }
    }

    private fun registerBackStackListener() {
        // The current indicator is matched ignoring case and falls back to 0 when absent. For
        // example, with list ["ma","macd"] and current "MACD", the picker shows "MA","MACD" with
        // index 1 selected.
        val dialog = SimpleBottomMenuDialogLauncher
            .newInstance(true)
            .setData(
                indicatorList.map { it.uppercase() },
                indicatorList.indexOfFirst { it.equals(viewModel.getIndicatorData().value, true) }.takeIf { it > -1 }.orElse(0),
                getString(R.string.Alert_TC_Perform_1008)
            )
        dialog.setItemClickListener { _, index, _ ->
            viewModel.setIndicator(indicatorList[index])
            // Logs the chosen indicator key under content_value.
            TalvidorReportManager.reportPageWithExtra(
                "Stock_alert_technical_addalert", "click",
                ReportParams.from("content_type", "indicator").addKeyMap("content_value", indicatorList[index])
            )
            Unit
        }
        dialog.show(childFragmentManager)
    }

    private fun descriptionLegacy() {
        // Any other key, including a null type, uses the fourth template.
        val id = when (viewModel.getTypeData().value?.key) {
            "above" -> R.string.Alert_TC_Perform_1015
            "below" -> R.string.Alert_TC_Perform_1016
            "up" -> R.string.Alert_TC_Perform_1017
            else -> R.string.Alert_TC_Perform_1018
        }
        // Indicator and cycle are joined without a separator, for example "RSI" and "14" give
        // "RSI14", and the same text fills both placeholders of the template.
        var text = "${viewModel.getIndicatorData().value?.uppercase()}${viewModel.getCycleData().value}"
        // With no attached context the description is left unchanged.
        context?.getString(id)?.let {
            binding.tvAlertAddTechnicalDes.text = String.format(it, text, text)
        }
    }

    private fun updateDescription() {
        if (viewModel.isAbTestEnabled()) {
            // The template takes six values in order: indicator, cycle, unit label, then
            // indicator, cycle and type label again. Each missing value becomes an empty string.
            binding.tvAlertAddTechnicalDes.text = getFormattedString(
                R.string.App_Update_Watch_0009,
                viewModel.getIndicatorData().value?.uppercase() ?: "",
                viewModel.getCycleData().value ?: "",
                viewModel.getUnit().value?.displayId?.let { getFormattedString(it) } ?: "",
                viewModel.getIndicatorData().value?.uppercase() ?: "",
                viewModel.getCycleData().value ?: "",
                viewModel.getTypeData().value?.displayId?.let { getFormattedString(it) } ?: ""
            )
        } else {
            descriptionLegacy()
        }
    }

    private fun showCyclePicker() {
        // Does nothing if the indicator has no parameter list or no cycle is selected yet.
        val paramList = IndicatorDefaults.indicatorParams[viewModel.getIndicatorData().value ?: ""] ?: return
        val selectedCycle = viewModel.getCycleData().value ?: return

        val dialog = SimpleBottomMenuDialogLauncher
            .newInstance(true)
            .setData(
                paramList.asList(),
                paramList.indexOf(selectedCycle).takeIf { it > -1 }.orElse(0),
                getString(R.string.Alert_TC_Perform_1009)
            )
        dialog.setItemClickListener { _, position, _ ->
            viewModel.setCycle(paramList[position])
            Unit
        }
        dialog.show(childFragmentManager)
    }

    private fun showTypePicker() {
        // The dialog receives the current type key and indicator, and the option chosen there is
        // passed straight to setType.
        val typeDialogFragment = AlertAddTechnicalTypeDialogFragmentLauncher.newInstance(
            viewModel.getTypeData().value?.key,
            viewModel.getIndicatorData().value
        )
        typeDialogFragment.setItemClickListener { _, _, option ->
            viewModel.setType(option)
        }
        typeDialogFragment.show(childFragmentManager)
    }

    private fun showUnitWindow() {
        // Local dialog subclass whose only change is showing each option's string resource as its
        // text.
        class UnitDialog : TalvidorBaseSimpleSelectDialog<TechnicalItemModel>() {
            override fun bindItemText(holder: CommonViewHolder, viewId: Int, entity: TechnicalItemModel?) {
                entity?.let { holder.setTextResource(viewId, it.displayId) }
            }
        }
        val dialog = UnitDialog()
        val cycleOptions = viewModel.getCycleOptions()
        // This local selectedIndex hides the field of the same name and is the position of the
        // current unit among the options, or 0 if it is not found.
        val selectedIndex = cycleOptions.indexOf(viewModel.getUnit().value).takeIf { it > -1 }.orElse(0)

        dialog.setData(cycleOptions, selectedIndex, getString(R.string.App_Update_Watch_0000))
        dialog.setItemClickListener { _, pos, option ->
            viewModel.setUnit(option)
        }
        dialog.show(childFragmentManager)
    }
}
