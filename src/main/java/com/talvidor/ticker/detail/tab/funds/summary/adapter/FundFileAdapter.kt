/*
 * Lists a fund's published documents using one fixed row layout, showing each file's name,
 * formatted publish date and a file-type icon.
 */
package com.talvidor.ticker.detail.tab.funds.summary.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundFileBean
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.ticker.R
import java.util.Locale

class FundFileAdapter(private val list: MutableList<FundFileBean>) :
    BaseQuickAdapter<FundFileBean, BaseViewHolder>(R.layout.item_fund_file_item, list) {
    override fun convert(holder: BaseViewHolder, item: FundFileBean) {
        holder.setText(R.id.tv_fund_file_name, item.fileName)
        holder.setText(R.id.tv_fund_file_publish_date, DateUtils2.formatDate(item.publishDate))
        // The content type is compared after lowercasing with the root locale, so "PDF" and "pdf"
        // both get the PDF icon. A null or any other type falls back to the HTML icon.
        when(item.fileContentType?.lowercase(Locale.ROOT)){
            "pdf" ->{
                holder.setImageResource(R.id.itv_fund_file_icon,R.drawable.file_type_pdf)
            }
            else ->{
                holder.setImageResource(R.id.itv_fund_file_icon,R.drawable.file_type_html)
            }
        }
    }
}
