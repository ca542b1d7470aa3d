/*
 * Supplies static-style helpers for finance help icons. A bound icon opens an activity dialog with
 * a fixed help message and an OK button, and showTitledDialog shows a bottom info dialog built
 * from a title resource and a text resource.
 */
package com.talvidor.ticker.detail.tab.stock.finance.view

import android.app.Activity
import android.content.Context
import android.view.View
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.ktx.ui.dialog.showBottomInfoDialog
import com.talvidor.financechats.util.ActivityUtils
import com.talvidor.ticker.R

class FinanceHelpIcons {

    companion object helper {

        /**
         * A view passed here always opens the same help string, whatever icon it is.
         */
        fun bindHelpIcon(helpIconView: View) {
            helpIconView.setOnClickListener { v: View -> onHelpIconClick(v) }
        }

        private fun onHelpIconClick(helpIconView: View) {
            showMessageDialog(helpIconView.context, R.string.GGXQ_GS_Financials_1015)
        }

        /**
         * A null context returns silently; the dialog gets an empty title, an empty second button
         * label and a null listener.
         */
        private fun showMessageDialog(con: Context?, resId: Int) {
            if (con == null) return
            val activity: Activity = ActivityUtils.getActivity(con)
            DialogHelper.showActivityDialog(activity, "", activity.getString(resId), activity.getString(R.string.Android_ok_string), "", null)
        }

        fun showTitledDialog(con: Context?, resId: Int, titleResId: Int) {
            if (con == null) return

            con.showBottomInfoDialog(
                title = con.resources.getString(titleResId),
                text = con.resources.getString(resId)
            )
        }
    }
}
