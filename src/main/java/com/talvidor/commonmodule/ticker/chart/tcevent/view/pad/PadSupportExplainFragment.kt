/*
 * Shows an explanation title and content that are kept in a PadSupportExplainModel belonging to
 * the hosting activity, not the fragment. newInstance writes the texts into that model before the
 * fragment is created. Once the view exists, the fragment observes the model's data and copies
 * each ExplainData into the two text views. newInstance and findActivityModel both look the model
 * up with the same class and the same empty key from the same activity, so they are meant to reach
 * one shared instance.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view.pad

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talvidor.commonmodule.databinding.DialogExplainBinding
import com.talvidor.commonmodule.ticker.chart.tcevent.view.pad.model.ExplainData
import com.talvidor.commonmodule.ticker.chart.tcevent.view.pad.model.PadSupportExplainModel
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.viewmodel.getViewModel

class PadSupportExplainFragment : AppBaseFragment<DialogExplainBinding, PadSupportExplainModel>() {

  /**
   * Returns null when the fragment has no context, because findActivityModel then finds no
   * activity to ask.
   */
  override fun getCustomViewModel(): PadSupportExplainModel? {
    return this.findActivityModel()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
      // The fragment is the lifecycle owner here, and each new ExplainData sets the title margin
      // and both texts again.
      viewModel.data.observe(this) { explain: ExplainData ->
          binding.run {
              // If the title has no layout params yet, new wrap-content LinearLayout params are
              // made so the top margin can still be set.
              val lp = binding.tvTitle.layoutParams
                  ?: LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
              // Only LinearLayout params get the 32 dp top margin. With any other params type the
              // title keeps its current spacing, but its text is still set.
              if (lp is LinearLayout.LayoutParams) {
                  lp.topMargin = 32.dpToPx()
                  binding.tvTitle.layoutParams = lp
              }
              binding.tvTitle.text = explain.title
              binding.tvContent.text = explain.content
          }
      }
  }

  // The model is scoped to the hosting activity so the texts survive fragment recreation
  fun findActivityModel(): PadSupportExplainModel? {
    return this.context?.findFragmentActivity()
        ?.getViewModel(PadSupportExplainModel::class.java, "") { PadSupportExplainModel() }
  }

  companion object FragmentLauncher {
    fun newInstance(context: Context?, title: String, content: String): PadSupportExplainFragment {
      // Without a context the texts are never stored, yet a fragment is still returned and shows
      // whatever the model already holds.
      if (context != null) {
          context
              .findFragmentActivity()
              ?.getViewModel(PadSupportExplainModel::class.java, "") { PadSupportExplainModel() }
              ?.updateExplain(title, content)
      }
      return PadSupportExplainFragment()
    }
  }
}
