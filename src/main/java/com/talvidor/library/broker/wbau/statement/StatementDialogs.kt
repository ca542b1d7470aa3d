/*
 * Opens the PDF viewer for a statement's files and lets the user choose when there is more than
 * one. showSelectDialog opens a single file at once; otherwise it builds an alert dialog with one
 * tappable row per file. Tapping a row dismisses the dialog and opens that file. openStatementPdf
 * builds the viewer URL and starts the web view activity.
 */
package com.talvidor.library.broker.wbau.statement

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.trade.R
import com.talvidor.library.trade.webview.SGStatementDownloadWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils

object StatementDialogs {
    fun showSelectDialog(context: Context, account: AccountInfo?, title: String?, data: List<StatementFile>) {
        // An empty list shows nothing, not even an empty dialog.
        if (CollectionUtils.isEmpty(data)) return
        // One file skips the picker, so the title is not shown in that case.
        if (data.size == 1) {
            openStatementPdf(context, account, data.single())
        } else {
            val alertDialog = DialogHelper.createDialog(context)
            val popView = LayoutInflater.from(context)
                .inflate(R.layout.layout_statement_select_dialog, null)
            (popView.findViewById<View>(R.id.tv_title) as TextView).text = title
            popView.findViewById<View>(R.id.iv_close).setOnClickListener {
                dismissDialog(alertDialog, it)
            }
            val itemList = popView.findViewById<LinearLayout>(R.id.pop_ll)
            // Clears any rows already in the container, so the list holds exactly one row per
            // file, in data order.
            itemList.removeAllViews()
            for (index in data.indices) {
                val it = data[index]
                val itemView = createItemView(context, account, it, alertDialog)
                itemList.addView(itemView)
            }
            // A transparent window background means only the inflated layout's own background
            // shows.
            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog.setView(popView)
            alertDialog.show()
        }
    }

    private fun createItemView(context: Context, account: AccountInfo?, statementFile: StatementFile, alertDialog: AlertDialog): View {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_statement_select_dialog_layout, null)
        val titleTxt = view.findViewById<View>(R.id.title) as TextView
        // Rows are labelled by appName, not by the file name or path.
        titleTxt.text = statementFile.appName
        view.findViewById<View>(R.id.item_ll).setOnClickListener { v: View ->
            onItemClick(
                alertDialog, context, account, statementFile, v
            )
        }
        return view
    }

    private fun onItemClick(alertDialog: AlertDialog, context: Context, account: AccountInfo?, statementFile: StatementFile, view: View) {
        alertDialog.dismiss()
        openStatementPdf(context, account, statementFile)
    }

    private fun openStatementPdf(context: Context, account: AccountInfo?, statementFile: StatementFile) {
        // The URL template is filled in order with the account id, the file path and the broker
        // id.
        val url =
            String.format(HelpFaqUrl.SG_DOCUMENT_PDF_READER.toUrl(), account?.secAccountId.orElse(0), statementFile.path, account?.brokerId.orElse(0))
        // The activity gets the file's path, boName and byteSize as well as the URL.
        SGStatementDownloadWebViewActivity.start(context, url, "", account?.secAccountId, statementFile.path, statementFile.boName, statementFile.byteSize)
    }

    private fun dismissDialog(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }
}
