/*
 * Lets the user pick one of an account's statement files and opens the chosen one in a PDF reader
 * web view. showStatementSelect is the entry point. It does nothing for an empty list and opens a
 * single file directly. Otherwise it builds a dialog with one tappable row per file. A row click
 * closes that shared dialog and then calls openStatementPdf, which builds the reader URL and
 * starts the download activity.
 */
package com.talvidor.library.broker.wbjp.statement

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

object StatementSelectDialog {
    private fun createStatementItem(
        context: Context,
        accountInfo: AccountInfo?,
        statementFile: JPStatementFile,
        dialog: AlertDialog
    ): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_statement_select_dialog_layout, null)
        val title_tv = view.findViewById<View>(R.id.title) as TextView
        title_tv.text = statementFile.appName
        // Only the item_ll view handles taps, not the whole inflated row. The dialog is dismissed
        // before the file is opened.
        view.findViewById<View>(R.id.item_ll).setOnClickListener {
            dialog.dismiss()
            openStatementPdf(context, accountInfo, statementFile)
        }
        return view
    }

    private fun openStatementPdf(
        context: Context,
        accountInfo: AccountInfo?,
        statementFile: JPStatementFile
    ) {
        // The template receives the account id, the file path and the broker id, in that order. A
        // null account puts 0 in both id slots. The activity call below still gets the raw
        // secAccountId, which stays null in that case.
        val url = String.format(
            HelpFaqUrl.SG_DOCUMENT_PDF_READER.toUrl(),
            accountInfo?.secAccountId.orElse(0L),
            statementFile.path,
            accountInfo?.brokerId.orElse(0)
        )
        SGStatementDownloadWebViewActivity.start(
            context,
            url,
            "",
            accountInfo?.secAccountId,
            statementFile.path,
            statementFile.boName,
            statementFile.byteSize
        )
    }

    fun showStatementSelect(
        context: Context,
        accountInfo: AccountInfo?,
        title: String?,
        data: List<JPStatementFile>
    ) {
        // An empty list returns without showing a dialog or opening anything.
        if (CollectionUtils.isEmpty(data)) {
            return
        }
        // With exactly one file the dialog is skipped and the file opens straight away.
        if (data.size == 1) {
            openStatementPdf(context, accountInfo, data.first())
            return
        }

        val dialog = DialogHelper.createDialog(context)
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.layout_statement_select_dialog, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = title
        view.findViewById<View>(R.id.iv_close).setOnClickListener { v: View? -> dialog.dismiss() }
        val categoryLl = view.findViewById<LinearLayout>(R.id.pop_ll)
        // Clears the container, then adds one row per file in list order.
        categoryLl.removeAllViews()
        for (i in data.indices) {
            categoryLl.addView(
                createStatementItem(
                    context,
                    accountInfo,
                    data[i],
                    dialog
                )
            )
        }

        // The transparent window background lets the inflated layout's own background show.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setView(view)
        dialog.show()
    }
}
