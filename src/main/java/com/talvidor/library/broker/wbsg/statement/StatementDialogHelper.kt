/*
 * Lets the user pick one of a statement's files and opens it in
 * SGStatementDownloadWebViewActivity. showStatementPicker opens a single file directly, with no
 * dialog. With more files it fills a dialog with one tappable row per file. Tapping a row or the
 * close icon dismisses the dialog. A row tap then passes that file to openStatementPdf, which
 * builds the reader URL from the account and the file path.
 */
package com.talvidor.library.broker.wbsg.statement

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

object StatementDialogHelper {
    fun showStatementPicker(
        context: Context,
        account: AccountInfo?,
        title: String?,
        data: List<StatementFile>
    ) {
        // With no files, neither a dialog nor the reader is shown.
        if (CollectionUtils.isEmpty(data)) return
        if (data.size == 1) {
            openStatementPdf(context, account, data.first())
            return
        }
        val filePicker = DialogHelper.createDialog(context)
        val inflate: View = LayoutInflater.from(context)
            .inflate(R.layout.layout_statement_select_dialog, null)
        (inflate.findViewById<View?>(R.id.tv_title) as TextView).text = title
        inflate.findViewById<View>(R.id.iv_close)
            .setOnClickListener { view: View? -> dismissDialog(filePicker, view) }
        val pop_ll = inflate.findViewById<LinearLayout>(R.id.pop_ll)
        // Clears whatever the layout already holds, so the container has only the file rows added
        // below.
        pop_ll.removeAllViews()
        val sz = data.size
        for (i in 0 until sz) {
            val item = data[i]
            pop_ll.addView(createItemView(context, account, item, filePicker))
        }
        // Makes the window background transparent, so only the inflated layout's own background
        // shows.
        filePicker.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        filePicker.setView(inflate)
        filePicker.show()
    }

    private fun dismissDialog(dlg: AlertDialog, view: View?) {
        dlg.dismiss()
    }

    private fun createItemView(
        context: Context,
        account: AccountInfo?,
        item: StatementFile,
        filePicker: AlertDialog
    ): View {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_statement_select_dialog_layout, null)
        // Each row is labelled with the file's appName.
        view.findViewById<TextView>(R.id.title).text = item.appName
        view.findViewById<View>(R.id.item_ll)
            .setOnClickListener { view1: View? -> onItemClick(filePicker, context, account, item, view1) }
        return view
    }

    private fun onItemClick(
        filePicker: AlertDialog,
        context: Context,
        account: AccountInfo?,
        item: StatementFile,
        view1: View?
    ) {
        // Closes the picker before opening the reader screen.
        filePicker.dismiss()
        openStatementPdf(context, account, item)
    }

    private fun openStatementPdf(
        context: Context,
        account: AccountInfo?,
        item: StatementFile
    ) {
        // The arguments must follow the order of the format specifiers in the URL template.
        // Without an account, both the account id and the broker id are filled with 0.
        val mOriginUrl = String.format(
            HelpFaqUrl.SG_DOCUMENT_PDF_READER.toUrl(),
            account?.secAccountId.orElse(0L),
            item.path,
            account?.brokerId.orElse(0)
        )
        SGStatementDownloadWebViewActivity.start(
            context,
            mOriginUrl,
            "",
            account?.secAccountId,
            item.path,
            item.boName,
            item.byteSize
        )
    }
}
