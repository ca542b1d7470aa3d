/*
 * Bottom sheet that lists seven fixed translation languages and reports a page view when shown.
 * The adapter's selection starts at the app's current language. Tapping a different row updates
 * the selection, reports it, refreshes the list and dismisses the sheet. onDismiss then applies
 * the selection to LanguageSettings if it changed, and always passes it to languageCallback before
 * the base dismissal runs. Closing the sheet without a tap hands back the unchanged current
 * language.
 */
package com.talvidor.res.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.resources.language.Language
import com.talvidor.core.framework.resources.language.LanguageSettings
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.DialogSelectTransLanguageLayoutBinding
import com.talvidor.dynamicmodule.databinding.ItemStringSelectedLanguageBinding

class StringSelectedLanguageDialog : AppBottomWithTopDialogFragment<DialogSelectTransLanguageLayoutBinding>() {
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        TalvidorReportManager.reportPageView(
            SuperBaseActivity.lastPageName, "SelectTranslationLanguage", null
        )
    }

    // 回调所选语言
    var languageCallback: (language: Language) -> Unit = {}

    /**
     * Labels are resolved on first access, which normally happens when the adapter is attached in
     * onViewCreated.
     */
    private val languages by lazy {
        mutableListOf(
            Language.Japanese to R.string.Select_Language_Type_1002.getFormattedString(),
            Language.Russian to R.string.Select_Language_Type_1003.getFormattedString(),
            Language.Spanish to R.string.Select_Language_Type_1004.getFormattedString(),
            Language.Portuguese to R.string.Select_Language_Type_1005.getFormattedString(),
            Language.Korean to R.string.Select_Language_Type_1006.getFormattedString(),
            Language.French to R.string.Select_Language_Type_1007.getFormattedString(),
            Language.German to R.string.Select_Language_Type_1008.getFormattedString()
        )
    }

    private val adapter by lazy { LanguageAdapter(languages) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.languageRecycler?.adapter = adapter
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Setting the language only on a real change avoids rewriting the current setting on every
        // close.
        if (LanguageSettings.instance.getLanguage() != adapter.selectedLanguage) {
            // 切换语言
            LanguageSettings.instance.setLanguage(adapter.selectedLanguage)
        }
        // Called on every dismissal, whether or not the language changed.
        languageCallback(adapter.selectedLanguage)
        super.onDismiss(dialog)
    }

    /**
     * 语言列表
     */
    inner class LanguageAdapter(list: MutableList<Pair<Language, String>>) :
        BaseQuickAdapter<Pair<Language, String>, BaseViewHolder>(R.layout.item_string_selected_language, list) {
        /**
         * Read once when the adapter is created; if the current language is not among the seven
         * entries, no row appears selected.
         */
        var selectedLanguage = LanguageSettings.instance.getLanguage()

        override fun convert(holder: BaseViewHolder, item: Pair<Language, String>) {
            // 复用缓存在 itemView tag 上的 ViewBinding
            var bind = holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
            if (bind == null) {
                bind = ItemStringSelectedLanguageBinding.bind(holder.itemView)
                holder.itemView.setTag(Int.MIN_VALUE, bind)
            }
            (bind as ItemStringSelectedLanguageBinding).run {
                langTv.text = item.second
                langTv.textDelegate.setOriginalText(item.second)
                root.isSelected = selectedLanguage == item.first
                root.setOnClickListener {
                    // Tapping the row that is already selected does nothing and keeps the sheet
                    // open.
                    if (selectedLanguage != item.first) {
                        selectedLanguage = item.first
                        TalvidorReportManager.reportPageWithExtra(
                            "SelectTranslationLanguage", "Confirm", ReportParams.from(
                                "Language", item.first.code
                            )
                        )
                        // A full refresh is needed because the old row, the new row and the
                        // dividers next to both change.
                        notifyDataSetChanged()
                        dismiss()
                    }
                }
                // The divider is hidden under the selected row and under the row just above it.
                // Example: with Spanish (index 2) selected, Russian hides its divider because its
                // next item is Spanish, Spanish hides its own, and the rest show theirs. For the
                // last row, nextItem is null, so only its own selection counts.
                val nextItem = getItemOrNull(holder.bindingAdapterPosition + 1)
                divider.visibility =
                    if (selectedLanguage == item.first || selectedLanguage == nextItem?.first) View.GONE else View.VISIBLE
            }
        }

    }
}
